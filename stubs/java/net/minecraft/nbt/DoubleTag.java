// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.DoubleTag (a double NBT value).
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag m_128500_(double value) { return new DoubleTag(value); }
    public byte m_7060_() { return 6; }
    public Tag m_6426_() { return this; }
    public Number m_8103_() { return value; }
    @Override public String toString() { return value + "d"; }
}
