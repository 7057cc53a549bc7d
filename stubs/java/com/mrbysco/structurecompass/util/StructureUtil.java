// Stand-in for Structure Compass com.mrbysco.structurecompass.util.StructureUtil (structure lookups for the compass).
package com.mrbysco.structurecompass.util;

import com.mojang.datafixers.util.Pair;
import com.mrbysco.structurecompass.config.StructureConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class StructureUtil {
    private StructureUtil() {}

    public static boolean isBlacklisted(ResourceLocation id) {
        return StructureConfig.COMMON.structureBlacklist.get().contains(id.toString());
    }

    /** Nearest of the structures within range chunks of pos, as the level's chunk generator finds it. */
    public static Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures, BlockPos pos, int range, boolean findUnexplored) {
        return level.m_7726_().m_8481_().m_223037_(level, structures, pos, range, findUnexplored);
    }
}
