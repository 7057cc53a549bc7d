// Stand-in for Minecraft 1.20.1 net.minecraft.server.packs.PackResources (read access to one pack's files).
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends AutoCloseable {
    /** A file at the pack's root (e.g. pack.mcmeta), null when absent. */
    IoSupplier<InputStream> getRootResource(String path);
    /** {@code <type dir>/<namespace>/<path>}, null when absent. */
    IoSupplier<InputStream> getResource(PackType type, ResourceLocation location);
    /** Every file under {@code <type dir>/<namespace>/<path>/}, keyed by namespace and path relative to the namespace folder. */
    void listResources(PackType type, String namespace, String path, BiConsumer<ResourceLocation, IoSupplier<InputStream>> output);
    Set<String> getNamespaces(PackType type);
    @Override default void close() {}
}
