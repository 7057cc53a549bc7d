// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.ShortTag (a short NBT value).
package net.minecraft.nbt;

public record ShortTag(short value) implements NumericTag {
    public static ShortTag m_129258_(short value) { return new ShortTag(value); }
    public byte m_7060_() { return 2; }
    public Tag m_6426_() { return this; }
    public Number m_8103_() { return value; }
    @Override public String toString() { return value + "s"; }
}
