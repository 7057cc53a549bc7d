// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.placement.StructurePlacement (which chunks may start a structure set).
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public abstract class StructurePlacement {
    protected StructurePlacement() {}
    public boolean m_255071_(ChunkGeneratorStructureState state, int chunkX, int chunkZ) { return m_214090_(state, chunkX, chunkZ); }
    protected abstract boolean m_214090_(ChunkGeneratorStructureState state, int chunkX, int chunkZ);
    public abstract StructurePlacementType<?> m_203443_();
}
