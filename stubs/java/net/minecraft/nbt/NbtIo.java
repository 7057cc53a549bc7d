// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.NbtIo (reads and writes gzipped binary NBT: the named root compound).
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {}
    public static CompoundTag readCompressed(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(new GZIPInputStream(stream));
        if (in.readByte() != 10) throw new IOException("Root tag must be a compound");
        in.readUTF();
        return (CompoundTag) read(in, (byte) 10);
    }
    public static void writeCompressed(CompoundTag root, OutputStream stream) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(stream))) { out.writeByte(10); out.writeUTF(""); write(out, root); }
    }
    private static void write(DataOutputStream out, Tag tag) throws IOException {
        if (tag instanceof CompoundTag c) { for (String key : c.m_128431_()) { Tag t = c.m_128423_(key); out.writeByte(t.m_7060_()); out.writeUTF(key); write(out, t); } out.writeByte(0); }
        else if (tag instanceof ListTag l) { out.writeByte(l.m_7264_()); out.writeInt(l.size()); for (Tag t : l) write(out, t); }
        else if (tag instanceof IntArrayTag a) { out.writeInt(a.size()); for (int v : a.getAsArray()) out.writeInt(v); }
        else if (tag instanceof StringTag s) out.writeUTF(s.value());
        else if (tag instanceof ByteTag b) out.writeByte(b.value());
        else if (tag instanceof IntTag i) out.writeInt(i.value());
        else if (tag instanceof LongTag l) out.writeLong(l.value());
        else if (tag instanceof FloatTag f) out.writeFloat(f.value());
        else if (tag instanceof DoubleTag d) out.writeDouble(d.value());
        else throw new IOException("Unsupported tag " + tag);
    }
    /**
     * Only tag types 1, 3 to 6 and 8 to 11 are handled, here and in write. Short, byte-array and
     * long-array tags (2, 7, 12), which Minecraft reads and writes, fail with an IOException.
     */
    private static Tag read(DataInputStream in, byte type) throws IOException {
        switch (type) {
            case 10: { CompoundTag c = new CompoundTag(); for (byte t; (t = in.readByte()) != 0; ) { String key = in.readUTF(); c.m_128365_(key, read(in, t)); } return c; }
            case 9: { byte t = in.readByte(); ListTag l = new ListTag(); for (int n = in.readInt(); n > 0; n--) l.add(read(in, t)); return l; }
            case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new IntArrayTag(a); }
            case 8: return StringTag.m_129297_(in.readUTF());
            case 1: return ByteTag.m_128266_(in.readByte());
            case 3: return IntTag.m_128679_(in.readInt());
            case 4: return LongTag.m_128882_(in.readLong());
            case 5: return FloatTag.m_128566_(in.readFloat());
            case 6: return DoubleTag.m_128500_(in.readDouble());
            default: throw new IOException("Unsupported tag type " + type);
        }
    }
}
