package dev.ellaren.world.mixin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.FeatureSorter;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** When a batch of biomes mixes Twilight Forest biomes with others, each group is sorted on its own by the stock
 *  sorter and the per-step feature lists are joined, the other biomes' features first and duplicates dropped.
 *  Batches from a single origin, or containing anything other than biome holders, keep the stock sort. */
@Mixin(value = FeatureSorter.class, remap = false)
public abstract class FeatureOrderMixin {

    /**
     * Both spellings are listed. The stock sort is cancelled only where setReturnValue is reached.
     */
    @Inject(method = { "buildFeaturesPerStep", "m_220603_" }, at = @At("HEAD"), cancellable = true, remap = false)
    private static <T> void ellaren$order(List<T> sortableElements,
            Function<T, List<HolderSet<PlacedFeature>>> featureExtractor, boolean yDecides,
            CallbackInfoReturnable<List<FeatureSorter.StepFeatureData>> cir) {
        // Only batches of biome holders carry the origin; anything else keeps the stock sort.
        List<T> normal = new ArrayList<>();
        List<T> twilight = new ArrayList<>();
        for (T element : sortableElements) {
            // A single non-biome element returns at once, even after earlier elements were
            // grouped, so the whole batch gets the stock sort.
            if (!(element instanceof Holder<?> holder) || !(holder.m_203334_() instanceof Biome)) return;
            // A holder without a key goes to the normal group.
            boolean twilightBiome = holder.m_203543_()
                    .map(key -> key.m_135782_().m_135827_().equals("twilightforest")).orElse(false);
            (twilightBiome ? twilight : normal).add(element);
        }
        if (normal.isEmpty() || twilight.isEmpty()) return; // single origin: the stock sort is used

        // These calls come back into this handler, but each list now has one origin, so it returns
        // early and the stock sort runs.
        List<FeatureSorter.StepFeatureData> normalSteps = FeatureSorter.m_220603_(normal, featureExtractor, yDecides);
        List<FeatureSorter.StepFeatureData> twilightSteps = FeatureSorter.m_220603_(twilight, featureExtractor, yDecides);

        List<FeatureSorter.StepFeatureData> steps = new ArrayList<>();
        // Steps are paired by index. A step only one group has is taken from that group alone.
        for (int i = 0; i < Math.max(normalSteps.size(), twilightSteps.size()); i++) {
            // Insertion order is kept, so a feature in both groups appears once, at its
            // normal-group position.
            LinkedHashSet<PlacedFeature> ordered = new LinkedHashSet<>();
            if (i < normalSteps.size()) ordered.addAll(normalSteps.get(i).f_220624_());
            if (i < twilightSteps.size()) ordered.addAll(twilightSteps.get(i).f_220624_());
            List<PlacedFeature> features = List.copyOf(ordered);
            Map<PlacedFeature, Integer> indexMap = new HashMap<>();
            for (int f = 0; f < features.size(); f++) indexMap.put(features.get(f), f);
            // A feature not in this step's list maps to -1.
            steps.add(new FeatureSorter.StepFeatureData(features, f -> indexMap.getOrDefault(f, -1)));
        }
        cir.setReturnValue(List.copyOf(steps));
    }
}
