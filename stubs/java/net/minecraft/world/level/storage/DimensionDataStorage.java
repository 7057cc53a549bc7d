// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.DimensionDataStorage (named saved data of a dimension, read from and
// written to the world's data/<name>.dat as gzipped NBT).
package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.nbt.*;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path folder;
    public DimensionDataStorage(Path folder) { this.folder = folder; }
    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        if (!cache.containsKey(name) && Files.exists(folder.resolve(name + ".dat")))
            try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(folder.resolve(name + ".dat"))))) {
                in.readByte(); in.readUTF();
                cache.put(name, load.apply(((CompoundTag) read(in, (byte) 10)).m_128469_("data")));
            } catch (IOException e) { throw new UncheckedIOException(e); }
        return (T) cache.get(name);
    }
    public synchronized <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = m_164858_(load, name);
        if (data == null) { data = create.get(); cache.put(name, data); }
        return data;
    }
    /** Writes every changed saved data to its file. */
    public synchronized void m_78151_() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            try {
                Files.createDirectories(folder);
                try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(folder.resolve(name + ".dat"))))) {
                    out.writeByte(10); out.writeUTF(""); write(out, root);
                }
            } catch (IOException e) { throw new UncheckedIOException(e); }
            data.m_77760_(false);
        });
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
