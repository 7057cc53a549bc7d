// Stand-in for Minecraft 1.20.1 net.minecraft.core.registries.BuiltInRegistries (the static, code-filled registries).
package net.minecraft.core.registries;

import com.mojang.serialization.Codec;
import com.mojang.serialization.Lifecycle;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.carver.WorldCarver;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
    /** The registry of registries: every registry below, by its key's location. */
    public static final WritableRegistry<Registry<?>> f_257047_ = new MappedRegistry<>(ResourceKey.m_135788_(new ResourceLocation("root")), Lifecycle.stable());
    /**
     * Unlike Minecraft, where the block, item and fluid registries are defaulted registries filled
     * with the game's entries at bootstrap, each registry here starts empty as a plain
     * MappedRegistry with no default entry. Built-in registries not listed here have no
     * counterpart.
     */
    public static final Registry<Block> f_256975_ = add(Registries.BLOCK);
    public static final Registry<Item> f_257033_ = add(Registries.ITEM);
    public static final Registry<Fluid> f_257020_ = add(Registries.FLUID);
    public static final Registry<StructurePieceType> f_257014_ = add(Registries.f_256786_);
    public static final Registry<Feature<?>> FEATURE = add(Registries.f_256833_);
    public static final Registry<WorldCarver<?>> CARVER = add(Registries.f_256812_);
    public static final Registry<PlacementModifierType<?>> PLACEMENT_MODIFIER_TYPE = add(Registries.f_256843_);
    public static final Registry<Codec<? extends BiomeSource>> BIOME_SOURCE = add(Registries.f_256826_);
    public static final Registry<Codec<? extends DensityFunction>> DENSITY_FUNCTION_TYPE = add(Registries.f_256746_);
    public static final Registry<StructureType<?>> STRUCTURE_TYPE = add(Registries.STRUCTURE_TYPE);
    public static final Registry<StructurePlacementType<?>> STRUCTURE_PLACEMENT = add(Registries.STRUCTURE_PLACEMENT);

    private BuiltInRegistries() {}
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Registry<T> add(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key, Lifecycle.stable());
        f_257047_.m_255290_((ResourceKey) ResourceKey.m_135785_(f_257047_.m_123023_(), key.m_135782_()), registry, Lifecycle.stable());
        return registry;
    }
}
