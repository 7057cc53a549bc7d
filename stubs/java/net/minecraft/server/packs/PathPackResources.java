// Stand-in for Minecraft 1.20.1 net.minecraft.server.packs.PathPackResources (a pack read from a folder or a jar file system path).
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources implements PackResources {
    private final String name;
    private final Path root;
    private final boolean isBuiltin;

    public PathPackResources(String name, Path root, boolean isBuiltin) { this.name = name; this.root = root; this.isBuiltin = isBuiltin; }

    public boolean isBuiltin() { return isBuiltin; }

    private static IoSupplier<InputStream> open(Path file) { return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null; }

    @Override public IoSupplier<InputStream> getRootResource(String path) { return open(root.resolve(path)); }

    @Override public IoSupplier<InputStream> getResource(PackType type, ResourceLocation location) {
        return open(root.resolve(type.getDirectory()).resolve(location.m_135827_()).resolve(location.m_135815_()));
    }

    @Override public void listResources(PackType type, String namespace, String path, BiConsumer<ResourceLocation, IoSupplier<InputStream>> output) {
        Path base = root.resolve(type.getDirectory()).resolve(namespace);
        Path dir = base.resolve(path);
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            files.filter(Files::isRegularFile).sorted().forEach(f -> {
                String relative = base.relativize(f).toString().replace(f.getFileSystem().getSeparator(), "/");
                // A file path with a character a resource location forbids throws here and stops
                // the listing; Minecraft logs and skips such files.
                output.accept(new ResourceLocation(namespace, relative), () -> Files.newInputStream(f));
            });
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    @Override public Set<String> getNamespaces(PackType type) {
        Set<String> namespaces = new TreeSet<>();
        Path dir = root.resolve(type.getDirectory());
        if (!Files.isDirectory(dir)) return namespaces;
        try (Stream<Path> entries = Files.list(dir)) {
            // Every folder name is kept, even one that is invalid as a namespace, which Minecraft
            // skips with a warning.
            entries.filter(Files::isDirectory).forEach(p -> namespaces.add(p.getFileName().toString().replace("/", "")));
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return namespaces;
    }
}
