// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.presets.WorldPreset (a named set of dimensions offered for new worlds).
package net.minecraft.world.level.levelgen.presets;

import com.mojang.serialization.Codec;
import com.mojang.serialization.Lifecycle;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.WorldDimensions;

public class WorldPreset {
    /** {"dimensions": {id: level stem}} */
    public static final Codec<WorldPreset> f_226415_ = Codec.unboundedMap(ResourceLocation.f_135803_, LevelStem.f_63970_).fieldOf("dimensions")
            .xmap(WorldPreset::new, p -> p.dimensions).codec();

    private final Map<ResourceLocation, LevelStem> dimensions;

    public WorldPreset(Map<ResourceLocation, LevelStem> dimensions) { this.dimensions = new LinkedHashMap<>(dimensions); }

    /** The preset's dimensions as a fresh frozen stem registry. */
    public WorldDimensions m_247748_() {
        MappedRegistry<LevelStem> registry = new MappedRegistry<>(Registries.LEVEL_STEM, Lifecycle.stable());
        // Stems are registered in the map's insertion order. Minecraft puts the overworld, nether
        // and end first.
        dimensions.forEach((id, stem) -> registry.m_255290_(ResourceKey.m_135785_(Registries.LEVEL_STEM, id), stem, Lifecycle.stable()));
        return new WorldDimensions(registry.m_203521_());
    }
}
