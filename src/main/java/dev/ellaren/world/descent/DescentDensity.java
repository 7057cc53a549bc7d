/*
 * Density function wrapper that evaluates its input and, once a terrain composer is attached,
 * passes each value to that composer with the stored channel name. The static bind attaches the
 * composer by walking the function tree with a private visitor that sets it on wrappers in place.
 * The codec carries only input and channel, so decoded instances start unattached and return their
 * input unchanged.
 */
package dev.ellaren.world.descent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * Wraps a density function and, once bound, passes its value through the terrain composer
 * for the given channel.
 */
public final class DescentDensity implements DensityFunction {
    private final DensityFunction input;
    private final String channel;
    /**
     * Volatile so a composer attached on one thread is visible to other threads evaluating this
     * wrapper.
     */
    private volatile TerrainComposer terrain;

    public DescentDensity(DensityFunction input, String channel) {
        this.input = input;
        this.channel = channel;
    }

    public DensityFunction input() { return input; }
    public String channel() { return channel; }

    public static void bind(DensityFunction function, TerrainComposer terrain) {
        function.m_207456_(new Bind(terrain));
    }

    /** Visitor that binds the terrain composer in place and leaves other functions unchanged.*/
    private record Bind(TerrainComposer terrain) implements Visitor {
        /**
         * Returns every node unchanged, so the bind walk keeps the tree's identity and only sets
         * fields.
         */
        public DensityFunction m_214017_(DensityFunction function) { return function; }
    }

    public static final Codec<DescentDensity> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            DensityFunction.f_208218_.fieldOf("input").forGetter(DescentDensity::input),
            Codec.STRING.fieldOf("channel").forGetter(DescentDensity::channel)
    ).apply(instance, DescentDensity::new));

    public static final KeyDispatchDataCodec<DescentDensity> KEY_CODEC =
            KeyDispatchDataCodec.m_216236_(CODEC);

    @Override
    public double m_207386_(FunctionContext context) {
        double value = input.m_207386_(context);
        return terrain == null ? value : terrain.compose(context, value, channel);
    }

    @Override
    public void m_207362_(double[] values, ContextProvider provider) {
        // Filling goes through the provider with this wrapper, so each point still passes through
        // the composer.
        provider.m_207207_(values, this);
    }

    @Override
    public DensityFunction m_207456_(Visitor visitor) {
        if (visitor instanceof Bind bind) {
            terrain = bind.terrain();
            input.m_207456_(visitor);
            return this;
        }
        // Copies made by other visitors keep the current terrain binding.
        DescentDensity copy = new DescentDensity(input.m_207456_(visitor), channel);
        copy.terrain = terrain;
        return visitor.m_214017_(copy);
    }

    /**
     * Bounds are widened to at least -64 and 64 because the composer can move values past the
     * input's range; an input of -1 to 1 reports -64 to 64.
     */
    @Override public double m_207402_() { return Math.min(input.m_207402_(), -64.0); }
    @Override public double m_207401_() { return Math.max(input.m_207401_(), 64.0); }
    @Override public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() { return KEY_CODEC; }
}
