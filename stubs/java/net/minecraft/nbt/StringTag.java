// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.StringTag (a string NBT value).
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag m_129297_(String value) { return new StringTag(value); }
    public byte m_7060_() { return 8; }
    public Tag m_6426_() { return this; }
    @Override public String m_7916_() { return value; }
    /**
     * A value holding a double quote is backslash-escaped inside double quotes here, while the
     * game wraps it in single quotes instead.
     */
    @Override public String toString() { return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
}
