// Stand-in for Minecraft 1.20.1 net.minecraft.server.packs.repository.Pack (a pack offered to the repository: id, title, metadata and how to open it).
package net.minecraft.server.packs.repository;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.slf4j.LoggerFactory;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

public class Pack {
    public enum Position { TOP, BOTTOM }

    @FunctionalInterface
    public interface ResourcesSupplier { PackResources open(String id); }

    private final String id;
    private final Component title;
    private final boolean required;
    private final ResourcesSupplier resources;
    private final int packFormat;
    private final Position position;
    private final PackSource source;

    private Pack(String id, Component title, boolean required, ResourcesSupplier resources, int packFormat, Position position, PackSource source) {
        this.id = id; this.title = title; this.required = required; this.resources = resources; this.packFormat = packFormat; this.position = position; this.source = source;
    }

    /** readMetaAndCreate: reads the pack's pack.mcmeta; null when the pack has none or it cannot be read. */
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources, PackType type, Position position, PackSource source) {
        try (PackResources pack = resources.open(id)) {
            IoSupplier<InputStream> meta = pack.getRootResource("pack.mcmeta");
            if (meta == null) return null;
            JsonObject json;
            try (InputStream in = meta.get()) { json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject(); }
            if (!json.has("pack")) return null;
            // Only pack_format is read: the description and other metadata are dropped, and format
            // compatibility is not checked as Minecraft does.
            return new Pack(id, title, required, resources, json.getAsJsonObject("pack").get("pack_format").getAsInt(), position, source);
        } catch (Exception e) {
            LoggerFactory.getLogger(Pack.class).warn("Pack {} has no readable pack.mcmeta: {}", id, e.toString());
            return null;
        }
    }

    public String getId() { return id; }
    public PackResources open() { return resources.open(id); }
}
