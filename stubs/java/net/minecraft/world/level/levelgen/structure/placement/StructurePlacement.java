// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.placement.StructurePlacement (which chunks may start a structure set).
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public abstract class StructurePlacement {
    /** {"type": id in the structure placement type registry, ...the type's fields}. */
    public static final Codec<StructurePlacement> CODEC = ResourceLocation.f_135803_.dispatch("type", p -> BuiltInRegistries.STRUCTURE_PLACEMENT.m_7981_(p.m_203443_()),
            id -> Optional.ofNullable(BuiltInRegistries.STRUCTURE_PLACEMENT.m_7745_(id)).orElseThrow(() -> new IllegalArgumentException("Unknown structure placement " + id)).codec());
    protected StructurePlacement() {}
    /**
     * Only the subclass test runs here; Minecraft also applies the frequency reduction and the
     * exclusion zone.
     */
    public boolean m_255071_(ChunkGeneratorStructureState state, int chunkX, int chunkZ) { return m_214090_(state, chunkX, chunkZ); }
    protected abstract boolean m_214090_(ChunkGeneratorStructureState state, int chunkX, int chunkZ);
    public abstract StructurePlacementType<?> m_203443_();
}
