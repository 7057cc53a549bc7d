// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.FeatureSorter (orders placed features per decoration step across biomes).
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class FeatureSorter {
    /**
     * Builds one ordered feature list per step from the elements' per-step feature sets: each step keeps every feature once,
     * in first-seen order over the elements; a feature that appears in two different steps is an error.
     */
    public static <T> List<StepFeatureData> m_220603_(List<T> elements, Function<T, List<HolderSet<PlacedFeature>>> extractor, boolean yDecides) {
        int steps = 0;
        for (T element : elements) steps = Math.max(steps, extractor.apply(element).size());
        List<LinkedHashSet<PlacedFeature>> ordered = new ArrayList<>();
        Map<PlacedFeature, Integer> stepOf = new HashMap<>();
        for (int step = 0; step < steps; step++) {
            LinkedHashSet<PlacedFeature> features = new LinkedHashSet<>();
            for (T element : elements) {
                List<HolderSet<PlacedFeature>> perStep = extractor.apply(element);
                if (step >= perStep.size()) continue;
                for (Holder<PlacedFeature> holder : perStep.get(step).contents()) {
                    PlacedFeature feature = holder.m_203334_();
                    Integer previous = stepOf.putIfAbsent(feature, step);
                    if (previous != null && previous != step) throw new IllegalStateException("Feature order cycle: " + feature + " in steps " + previous + " and " + step);
                    features.add(feature);
                }
            }
            ordered.add(features);
        }
        List<StepFeatureData> result = new ArrayList<>();
        for (LinkedHashSet<PlacedFeature> features : ordered) {
            List<PlacedFeature> list = List.copyOf(features);
            Map<PlacedFeature, Integer> index = new HashMap<>();
            for (int i = 0; i < list.size(); i++) index.put(list.get(i), i);
            result.add(new StepFeatureData(list, f -> index.getOrDefault(f, -1)));
        }
        return List.copyOf(result);
    }

    public record StepFeatureData(List<PlacedFeature> f_220624_, ToIntFunction<PlacedFeature> f_220625_) {}
}
