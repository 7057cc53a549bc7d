/*
 * Offers the mod's data folder as a server data pack at the top of the order, and reads bundled
 * JSON documents from the class path. Both use the resource root that holds this class, found by
 * walking up from the class file's own location.
 */
package dev.ellaren.world.descent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.event.AddPackFindersEvent;

/** The always-on data pack with the mod's Descent biomes, features, carvers and tag additions, plus bundled documents. */
public final class RuntimeWorldgenPack {
    private static final String ID = "ellaren_descent";

    public static void add(AddPackFindersEvent event) {
        // Other pack types, such as client resources, get nothing from this finder.
        if (event.getPackType() != PackType.SERVER_DATA) return;
        // root is resolved when add runs, so a bad location throws at registration instead of
        // inside the repository source.
        Path root = root();
        event.addRepositorySource(consumer -> {
            Pack pack = Pack.m_245429_(ID, Component.m_237113_("Twilight Descent worldgen"), true,
                    name -> new PathPackResources(name, root, true), PackType.SERVER_DATA, Pack.Position.TOP, PackSource.f_10528_);
            // A null pack is skipped, so nothing is offered to the consumer.
            if (pack != null) consumer.accept(pack);
        });
    }

    /** Reads a bundled JSON document from the class path root. */
    public static JsonElement document(String fileName) throws IOException {
        // The leading slash makes the name start at the class path root instead of this class's
        // package.
        try (InputStream input = RuntimeWorldgenPack.class.getResourceAsStream("/" + fileName)) {
            if (input == null) throw new IOException("Missing bundled document " + fileName);
            return JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        }
    }

    /** The resource root this class was loaded from (a directory or the mod jar), which holds {@code data/}. */
    private static Path root() {
        try {
            URI uri = RuntimeWorldgenPack.class.getResource("RuntimeWorldgenPack.class").toURI();
            Path file;
            try {
                file = Path.of(uri);
            } catch (FileSystemNotFoundException e) {
                // Path.of throws when the URI points into a jar whose zip file system is not open
                // yet, so one is opened here first.
                file = FileSystems.newFileSystem(uri, Map.of()).provider().getPath(uri);
            }
            // Five steps undo the four package folders dev/ellaren/world/descent plus the file
            // name; moving this class to another package breaks this count.
            return file.getParent().getParent().getParent().getParent().getParent();
        } catch (Exception e) {
            throw new IllegalStateException("Descent worldgen pack root unavailable", e);
        }
    }
}
