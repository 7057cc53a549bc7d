// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.DensityFunction (a 3D scalar field used for terrain).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import net.minecraft.util.KeyDispatchDataCodec;

public interface DensityFunction {
    /** A density function: a number (constant), an id of a registered function, or an inline {"type": ...} object. */
    Codec<DensityFunction> f_208218_ = DensityFunctions.CODEC;

    double m_207386_(FunctionContext context);
    void m_207362_(double[] values, ContextProvider provider);
    DensityFunction m_207456_(Visitor visitor);
    double m_207402_();
    double m_207401_();
    KeyDispatchDataCodec<? extends DensityFunction> m_214023_();

    /**
     * Vanilla's context also has a default blender getter that gives the empty blender; this stub
     * has none.
     */
    interface FunctionContext { int m_207115_(); int m_207114_(); int m_207113_(); }

    record SinglePointContext(int f_208258_, int f_208259_, int f_208260_) implements FunctionContext {
        public int m_207115_() { return f_208258_; }
        public int m_207114_() { return f_208259_; }
        public int m_207113_() { return f_208260_; }
    }

    interface ContextProvider {
        FunctionContext m_207263_(int index);
        void m_207207_(double[] values, DensityFunction function);
    }

    @FunctionalInterface
    interface Visitor { DensityFunction m_214017_(DensityFunction function); }

    interface SimpleFunction extends DensityFunction {
        default void m_207362_(double[] values, ContextProvider provider) { provider.m_207207_(values, this); }
        default DensityFunction m_207456_(Visitor visitor) { return visitor.m_214017_(this); }
    }
}
