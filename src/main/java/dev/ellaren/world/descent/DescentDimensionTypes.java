/*
 * Adds dimension types with a taller height frame while registries load: one prototype under
 * descent/v1/overworld, plus a derived type for each world preset whose stem under the chosen key
 * uses a noise-based generator. Derived keys encode the source type id and the frame, and key and
 * expanded share that scheme so later lookups resolve what register created. Each registration is
 * guarded by a check on the key's id, so repeated calls or presets sharing a source and frame add
 * one entry.
 */
package dev.ellaren.world.descent;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Lifecycle;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

/** Registers expanded dimension types for the Descent prototype and for each world preset's noise overworld.*/
public final class DescentDimensionTypes {
    /** Key of the Descent prototype overworld dimension type.*/
    public static final ResourceKey<DimensionType> OVERWORLD = ResourceKey.m_135785_(Registries.f_256787_,
            new ResourceLocation("ellaren", "descent/v1/overworld"));

    /**
     * Expects pairs whose first element is a writable registry; it picks the dimension type and
     * preset registries by key and returns before adding anything if dimension types are absent.
     */
    public static void register(List<?> loading) {
        WritableRegistry<DimensionType> types = null;
        WritableRegistry<?> registry = null;
        for (Object row : loading) {
            WritableRegistry<?> candidate = (WritableRegistry<?>)((Pair<?, ?>)row).getFirst();
            if (candidate.m_123023_().equals(Registries.f_256787_)) types = (WritableRegistry<DimensionType>)candidate;
            if (candidate.m_123023_().equals(Registries.f_256729_)) registry = candidate;
        }
        if (types == null) return;
        registerPrototype(types);
        if (registry == null) return;
        for (Object entry : registry) {
            WorldPreset preset = (WorldPreset) entry;
            var stem = preset.m_247748_().m_245957_(LevelStem.f_63971_);
            if (stem.isEmpty() || !(stem.get().f_63976_() instanceof NoiseBasedChunkGenerator noise)) continue;
            Holder<DimensionType> source = stem.get().f_63975_();
            // HeightFrame.expand builds the frame from the source type and two values taken from
            // the noise generator.
            HeightFrame frame = HeightFrame.expand(source.m_203334_(),
                    noise.m_224341_().m_203334_().f_64439_(), noise.m_6337_());
            ResourceKey<DimensionType> key = key(source, frame);
            if (!types.m_7804_(key.m_135782_()))
                types.m_255290_(key, frame.expand(source.m_203334_()), Lifecycle.experimental());
        }
    }

    private static void registerPrototype(WritableRegistry<DimensionType> types) {
        DimensionType host = types.m_6246_(BuiltinDimensionTypes.f_223538_);
        if (host == null) throw new IllegalStateException("Missing host overworld dimension type");
        // The prototype spans at least -64 to 416 and grows to cover the host: a host at -64 with
        // height 384 ends at 320, so the frame stays -64 to 416, with 63 as its third value.
        int bottom = Math.min(-64, host.f_156647_());
        int top = Math.max(416, host.f_156647_() + host.f_156648_());
        HeightFrame frame = new HeightFrame(bottom, top, 63);
        if (!types.m_7804_(OVERWORLD.m_135782_()))
            types.m_255290_(OVERWORLD, frame.expand(host), Lifecycle.experimental());
    }

    public static ResourceKey<DimensionType> key(Holder<DimensionType> source, HeightFrame frame) {
        var id = source.m_203543_().orElseThrow().m_135782_();
        // Keys look like descent/v1/dimension/namespace/path/minY_topExclusive, so one source type
        // at two frames gets two entries.
        return ResourceKey.m_135785_(Registries.f_256787_, new ResourceLocation("ellaren",
                "descent/v1/dimension/" + id.m_135827_() + "/" + id.m_135815_()
                        + "/" + frame.minY() + "_" + frame.topExclusive()));
    }

    public static Holder<DimensionType> expanded(Holder<DimensionType> source, HeightFrame frame) {
        @SuppressWarnings("unchecked")
        HolderLookup.RegistryLookup<DimensionType> types = (HolderLookup.RegistryLookup<DimensionType>)
                ((RegistryHolderAccess)source).descent$owner();
        // Resolves the key through the registry that owns the source holder, so the frame must
        // equal the one register used for that type.
        return types.m_255043_(key(source, frame));
    }
}
