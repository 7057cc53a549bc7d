// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.StructureManager (finds structure starts through chunk references).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) { this.level = level; }
    public List<StructureStart> m_220477_(ChunkPos pos, Predicate<Structure> predicate) {
        List<StructureStart> out = new ArrayList<>();
        ChunkAccess chunk = level.m_46819_(pos.f_45578_, pos.f_45579_, ChunkStatus.f_62316_);
        if (chunk == null) return out;
        chunk.m_62769_().forEach((structure, refs) -> {
            if (!predicate.test(structure)) return;
            for (long ref : refs) {
                ChunkPos at = new ChunkPos(ref);
                ChunkAccess origin = level.m_46819_(at.f_45578_, at.f_45579_, ChunkStatus.f_62315_);
                StructureStart start = origin == null ? null : origin.m_213652_(structure);
                if (start != null && start.m_73603_()) out.add(start);
            }
        });
        return out;
    }
    public LevelAccessor level() { return level; }
    public RegistryAccess m_220521_() { return level.m_9598_(); }
    /**
     * Unlike Minecraft, which also records the reference in the level's structure check, this stub
     * only calls the start's own method.
     */
    public void m_220484_(StructureStart start) { start.m_73607_(); }
}
