// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.FloatTag (a float NBT value).
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    public static FloatTag m_128566_(float value) { return new FloatTag(value); }
    public byte m_7060_() { return 5; }
    public Tag m_6426_() { return this; }
    public Number m_8103_() { return value; }
    @Override public String toString() { return value + "f"; }
}
