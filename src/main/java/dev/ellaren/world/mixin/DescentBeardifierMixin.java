package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentContext;
import dev.ellaren.world.descent.LandmarkPlanner;
import dev.ellaren.world.descent.StructureWorldAccess;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Beardifier;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Group;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * In a descent, the Beardifier no longer sees the starts of Twilight Forest structures that
 * {@link LandmarkPlanner} has enabled.
 *
 * The call is redirected under both its mapped and its SRG name; the group requires exactly one
 * of the two to apply.
 */
@Mixin(value = Beardifier.class, remap = false)
public abstract class DescentBeardifierMixin {

    /**
     * Both redirects hit the same call. require = 0 lets this one miss without error and leaves
     * the count to the group.
     */
    @Redirect(
            method = { "forStructuresInChunk", "m_223937_" },
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/level/StructureManager;startsForStructure(Lnet/minecraft/world/level/ChunkPos;Ljava/util/function/Predicate;)Ljava/util/List;"),
            require = 0, remap = false)
    @Group(name = "descentTerrainStarts", min = 1, max = 1)
    private static List<StructureStart> descent$mapped(StructureManager manager, ChunkPos chunkPos, Predicate<Structure> predicate) {
        return descent$starts(manager, chunkPos, predicate);
    }

    @Redirect(
            method = { "forStructuresInChunk", "m_223937_" },
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/level/StructureManager;m_220477_(Lnet/minecraft/world/level/ChunkPos;Ljava/util/function/Predicate;)Ljava/util/List;"),
            require = 0, remap = false)
    @Group(name = "descentTerrainStarts", min = 1, max = 1)
    private static List<StructureStart> descent$srg(StructureManager manager, ChunkPos chunkPos, Predicate<Structure> predicate) {
        return descent$starts(manager, chunkPos, predicate);
    }

    /** Outside a descent, or without a generation level, the native lookup is used unchanged. */
    private static List<StructureStart> descent$starts(StructureManager manager, ChunkPos chunkPos, Predicate<Structure> predicate) {
        // Every StructureManager must implement StructureWorldAccess, or this cast throws.
        LevelAccessor level = ((StructureWorldAccess) manager).descent$structureWorld();
        if (!(level instanceof WorldGenLevel generating) || DescentContext.get(generating.m_6018_()) == null)
            return manager.m_220477_(chunkPos, predicate);

        // The registry is looked up once per call, not once per structure.
        Registry<Structure> structures = manager.m_220521_().m_175515_(Registries.f_256944_);
        // Only the predicate is wrapped. The same native lookup runs, so results keep their native
        // order.
        return manager.m_220477_(chunkPos, structure -> {
            // A structure missing from the registry has a null key and is kept.
            ResourceLocation key = structures.m_7981_(structure);
            // Drop only the Twilight Forest structures the planner has enabled.
            return predicate.test(structure) && (key == null || !key.m_135827_().equals("twilightforest") || !LandmarkPlanner.ENABLED.contains(key.m_135815_()));
        });
    }
}
