package dev.ellaren.world.mixin;

import com.mojang.datafixers.util.Pair;

import dev.ellaren.world.descent.DescentBiomeSource;

import java.util.ArrayList;
import java.util.Comparator;

import net.minecraft.core.Registry;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * When Blueprint's modded biome source wraps a descent source of profile format 9 or later, its
 * entry list is sorted by the string form of each entry's first element before construction.
 * Forward-reference mixin: a no-op when Blueprint is absent.
 */
@Pseudo
@Mixin(targets = "com.teamabnormals.blueprint.common.world.modification.ModdedBiomeSource", remap = false)
public class DescentBlueprintOrderMixin {

    /**
     * Replaces the constructor's sources argument before the body runs. The other parameters only
     * mirror the constructor signature.
     */
    @ModifyVariable(method = "<init>", at = @At("HEAD"), argsOnly = true, remap = false)
    private static ArrayList<?> descent$order(ArrayList<?> sources, Registry<Biome> registry, BiomeSource original, ArrayList<?> decorators, int zRange, long vertical, long elliptic) {
        DescentBiomeSource descent = DescentBiomeSource.find(original);
        // Formats below 9 keep the given order.
        if (descent == null || descent.profile().format() < 9) return sources;

        // A copy is sorted, so the caller's list is left untouched.
        ArrayList<Object> ordered = new ArrayList<>(sources);
        // Each entry is cast to Pair, and any other type throws. The sort is stable, so entries
        // with equal strings keep their order.
        ordered.sort(Comparator.comparing(entry -> ((Pair<?, ?>) entry).getFirst().toString()));
        return ordered;
    }
}
