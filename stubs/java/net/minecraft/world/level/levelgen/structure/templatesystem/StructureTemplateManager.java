// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager (templates by id, read
// from data/<namespace>/structures/<path>.nbt of the server's data packs, later packs first; an unknown id gives an empty template).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new ConcurrentHashMap<>();
    private final List<PackResources> packs;

    public StructureTemplateManager(List<PackResources> packs) { this.packs = packs; }

    public StructureTemplate m_230359_(ResourceLocation id) { return templates.computeIfAbsent(id, this::load); }

    /**
     * Only data packs are searched; Minecraft first checks the world's generated structures
     * folder.
     */
    private StructureTemplate load(ResourceLocation id) {
        StructureTemplate template = new StructureTemplate();
        for (int i = packs.size() - 1; i >= 0; i--) {
            IoSupplier<InputStream> file = packs.get(i).getResource(PackType.SERVER_DATA, new ResourceLocation(id.m_135827_(), "structures/" + id.m_135815_() + ".nbt"));
            if (file == null) continue;
            try (InputStream in = file.get()) { template.load(NbtIo.readCompressed(in)); } catch (IOException e) { throw new UncheckedIOException(e); }
            break;
        }
        return template;
    }
}
