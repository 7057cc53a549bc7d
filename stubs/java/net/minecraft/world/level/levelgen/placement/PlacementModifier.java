// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.placement.PlacementModifier (turns a position into placement positions) and a few vanilla modifiers.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class PlacementModifier {
    /** {"type": id, ...}: the vanilla count, in_square, heightmap, rarity_filter and biome, or a registered type. */
    public static final Codec<PlacementModifier> f_191770_ = ResourceLocation.f_135803_.dispatch("type", PlacementModifier::typeId, PlacementModifier::typeCodec);

    public abstract Stream<BlockPos> m_213676_(PlacementContext context, RandomSource random, BlockPos pos);
    public abstract PlacementModifierType<?> m_183327_();

    private static final Map<String, PlacementModifierType<?>> BUILTIN = Map.of(
            "minecraft:count", Count.TYPE, "minecraft:in_square", InSquare.TYPE, "minecraft:heightmap", HeightmapPlacement.TYPE,
            "minecraft:rarity_filter", Rarity.TYPE, "minecraft:biome", InBiome.TYPE);
    /**
     * Ids in BUILTIN are resolved before the registry. An unknown type throws here, whereas
     * Minecraft's registry codec gives a decode error.
     */
    private static Codec<? extends PlacementModifier> typeCodec(ResourceLocation id) {
        PlacementModifierType<?> type = BUILTIN.get(id.toString());
        if (type == null) { Registry<PlacementModifierType<?>> types = RegistryDataLoader.builtIn(Registries.f_256843_); type = types == null ? null : types.m_7745_(id); }
        if (type == null) throw new IllegalArgumentException("Unknown placement modifier type " + id);
        return type.m_191868_();
    }
    private static ResourceLocation typeId(PlacementModifier modifier) {
        PlacementModifierType<?> type = modifier.m_183327_();
        for (Map.Entry<String, PlacementModifierType<?>> e : BUILTIN.entrySet()) if (e.getValue() == type) return new ResourceLocation(e.getKey());
        Registry<PlacementModifierType<?>> types = RegistryDataLoader.builtIn(Registries.f_256843_);
        ResourceLocation id = types == null ? null : types.m_7981_(type);
        if (id == null) throw new IllegalArgumentException("Unregistered placement modifier " + modifier);
        return id;
    }

    /** Repeats the position a fixed number of times. */
    public static final class Count extends PlacementModifier {
        /**
         * Count is one fixed int in this stub, unlike Minecraft, which reads an int provider
         * limited to 0 to 256 and samples it for each position.
         */
        static final PlacementModifierType<Count> TYPE = () -> Codec.INT.fieldOf("count").xmap(Count::new, c -> c.count).codec();
        private final int count;
        public Count(int count) { this.count = count; }
        public Stream<BlockPos> m_213676_(PlacementContext c, RandomSource r, BlockPos pos) { return IntStream.range(0, count).mapToObj(i -> pos); }
        public PlacementModifierType<?> m_183327_() { return TYPE; }
    }
    /** Moves the position to a random column of its chunk. */
    public static final class InSquare extends PlacementModifier {
        static final InSquare INSTANCE = new InSquare();
        static final PlacementModifierType<InSquare> TYPE = () -> Codec.unit(INSTANCE);
        public Stream<BlockPos> m_213676_(PlacementContext c, RandomSource r, BlockPos pos) { return Stream.of(pos.m_7918_(r.m_188503_(16), 0, r.m_188503_(16))); }
        public PlacementModifierType<?> m_183327_() { return TYPE; }
    }
    /** Moves the position to the top of a heightmap. */
    public static final class HeightmapPlacement extends PlacementModifier {
        static final PlacementModifierType<HeightmapPlacement> TYPE = () -> Codec.STRING.fieldOf("heightmap").xmap(s -> new HeightmapPlacement(Heightmap.Types.valueOf(s)), h -> h.type.name()).codec();
        private final Heightmap.Types type;
        public HeightmapPlacement(Heightmap.Types type) { this.type = type; }
        public Stream<BlockPos> m_213676_(PlacementContext c, RandomSource r, BlockPos pos) {
            int y = c.m_191824_(type, pos.m_123341_(), pos.m_123343_());
            return y > c.m_191830_() ? Stream.of(pos.m_175288_(y)) : Stream.empty();
        }
        public PlacementModifierType<?> m_183327_() { return TYPE; }
    }
    /** Keeps the position with a chance of 1/chance. */
    public static final class Rarity extends PlacementFilter {
        /**
         * Any int is accepted here, and a chance of 0 keeps every position. Minecraft's codec
         * requires a positive chance.
         */
        static final PlacementModifierType<Rarity> TYPE = () -> Codec.INT.fieldOf("chance").xmap(Rarity::new, f -> f.chance).codec();
        private final int chance;
        public Rarity(int chance) { this.chance = chance; }
        protected boolean m_213917_(PlacementContext c, RandomSource r, BlockPos pos) { return r.m_188500_() < 1.0 / chance; }
        public PlacementModifierType<?> m_183327_() { return TYPE; }
    }
    /** Keeps the position only where the placed feature is listed by the biome there. */
    public static final class InBiome extends PlacementFilter {
        static final InBiome INSTANCE = new InBiome();
        static final PlacementModifierType<InBiome> TYPE = () -> Codec.unit(INSTANCE);
        protected boolean m_213917_(PlacementContext c, RandomSource r, BlockPos pos) {
            PlacedFeature top = c.m_191832_().orElse(null);
            // With no top feature, this stub keeps the position, unlike Minecraft's biome filter,
            // which throws an IllegalStateException.
            if (top == null) return true;
            return c.m_191831_().m_204166_(pos).m_203334_().m_47536_().m_47818_().stream().anyMatch(set -> set.contents().stream().anyMatch(h -> h.m_203334_() == top));
        }
        public PlacementModifierType<?> m_183327_() { return TYPE; }
    }
}
