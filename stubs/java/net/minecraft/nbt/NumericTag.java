// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.NumericTag (a numeric NBT value).
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number m_8103_();
    /**
     * These conversions go through java.lang.Number and truncate toward zero, so a float or double
     * tag of -1.5 gives -1 here, where the game floors it to -2.
     */
    default long m_7046_() { return m_8103_().longValue(); }
    default int m_7047_() { return m_8103_().intValue(); }
    default byte m_7063_() { return m_8103_().byteValue(); }
    default double m_7061_() { return m_8103_().doubleValue(); }
    default float m_7057_() { return m_8103_().floatValue(); }
}
