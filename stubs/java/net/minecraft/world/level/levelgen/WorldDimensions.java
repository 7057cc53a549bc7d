// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.WorldDimensions (the dimensions of a world and their baking into a registry).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.Lifecycle;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;

public record WorldDimensions(Registry<LevelStem> f_243948_) {
    /** {"dimensions": {id: level stem}} */
    public static final Codec<WorldDimensions> f_243978_ = Codec.unboundedMap(ResourceLocation.f_135803_, LevelStem.f_63970_).fieldOf("dimensions")
            .xmap(map -> new WorldDimensions(registry(map)), d -> { Map<ResourceLocation, LevelStem> m = new java.util.LinkedHashMap<>(); d.f_243948_.m_6579_().forEach(e -> m.put(e.getKey().m_135782_(), e.getValue())); return m; }).codec();

    private static Registry<LevelStem> registry(Map<ResourceLocation, LevelStem> stems) {
        MappedRegistry<LevelStem> registry = new MappedRegistry<>(Registries.LEVEL_STEM, Lifecycle.stable());
        stems.forEach((id, stem) -> registry.m_255290_(ResourceKey.m_135785_(Registries.LEVEL_STEM, id), stem, Lifecycle.stable()));
        return registry.m_203521_();
    }

    public java.util.Optional<LevelStem> m_245957_(ResourceKey<LevelStem> key) { return java.util.Optional.ofNullable(f_243948_.m_6246_(key)); }

    /** A copy of the stems with the overworld's type and generator replaced (added when missing). */
    public static Registry<LevelStem> m_247534_(Registry<LevelStem> stems, Holder<DimensionType> type, ChunkGenerator generator) {
        MappedRegistry<LevelStem> registry = new MappedRegistry<>(Registries.LEVEL_STEM, Lifecycle.experimental());
        registry.m_255290_(LevelStem.f_63971_, new LevelStem(type, generator), Lifecycle.stable());
        for (Map.Entry<ResourceKey<LevelStem>, LevelStem> e : stems.m_6579_())
            if (!e.getKey().equals(LevelStem.f_63971_)) registry.m_255290_(e.getKey(), e.getValue(), Lifecycle.stable());
        return registry.m_203521_();
    }

    /** Merges these dimensions with the registry's other stems (these first, the overworld required) into a frozen registry. */
    public Complete m_245300_(Registry<LevelStem> registry) {
        MappedRegistry<LevelStem> baked = new MappedRegistry<>(Registries.LEVEL_STEM, Lifecycle.stable());
        for (Map.Entry<ResourceKey<LevelStem>, LevelStem> e : f_243948_.m_6579_()) baked.m_255290_(e.getKey(), e.getValue(), Lifecycle.stable());
        for (Map.Entry<ResourceKey<LevelStem>, LevelStem> e : registry.m_6579_())
            if (!baked.m_142003_(e.getKey())) baked.m_255290_(e.getKey(), e.getValue(), Lifecycle.stable());
        if (!baked.m_142003_(LevelStem.f_63971_)) throw new IllegalStateException("Overworld settings missing");
        // Complete always gets NONE in this stub, unlike Minecraft, which marks a world as FLAT or
        // DEBUG when its overworld uses a flat or debug chunk generator.
        return new Complete(baked.m_203521_(), SpecialWorldProperty.NONE);
    }

    public enum SpecialWorldProperty { NONE, FLAT, DEBUG }

    public record Complete(Registry<LevelStem> f_244049_, SpecialWorldProperty f_244634_) {}
}
