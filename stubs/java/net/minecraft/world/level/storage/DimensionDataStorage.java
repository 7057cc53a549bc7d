// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.DimensionDataStorage (named saved data of a dimension, read from and
// written to the world's data/<name>.dat as gzipped NBT).
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path folder;
    public DimensionDataStorage(Path folder) { this.folder = folder; }
    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        if (!cache.containsKey(name) && Files.exists(folder.resolve(name + ".dat")))
            try (InputStream in = Files.newInputStream(folder.resolve(name + ".dat"))) {
                // A failed read throws here; Minecraft logs it and returns null instead, so
                // creating fresh data would go ahead.
                cache.put(name, load.apply(NbtIo.readCompressed(in).m_128469_("data")));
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
                try (OutputStream out = Files.newOutputStream(folder.resolve(name + ".dat"))) { NbtIo.writeCompressed(root, out); }
            } catch (IOException e) { throw new UncheckedIOException(e); }
            data.m_77760_(false);
        });
    }
}
