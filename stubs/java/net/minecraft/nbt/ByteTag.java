// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.ByteTag (a byte NBT value).
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    public static ByteTag m_128266_(byte value) { return new ByteTag(value); }
    public static ByteTag m_128273_(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }
    public byte m_7060_() { return 1; }
    public Tag m_6426_() { return this; }
    public Number m_8103_() { return value; }
    @Override public String toString() { return value + "b"; }
}
