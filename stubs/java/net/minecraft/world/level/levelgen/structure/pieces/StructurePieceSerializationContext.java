// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext (what pieces need to save/load).
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Minecraft's context also carries a resource manager, absent here.
 */
public record StructurePieceSerializationContext(RegistryAccess f_192762_, StructureTemplateManager f_192763_) {
    public static StructurePieceSerializationContext m_192770_(ServerLevel level) {
        return new StructurePieceSerializationContext(level.m_9598_(), level.m_215082_());
    }
}
