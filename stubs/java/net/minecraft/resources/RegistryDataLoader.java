// Stand-in for Minecraft 1.20.1 net.minecraft.resources.RegistryDataLoader (fills data-driven registries from the JSON of the data packs).
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.Lifecycle;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * WORLDGEN_REGISTRIES lists fewer registries than Minecraft's, which also loads chat types, damage
 * types, template pools and processor lists, among others. Data-pack files in those directories
 * are not loaded here.
 */
public class RegistryDataLoader {
    /** The registries in {@code data/<ns>/<registry path>/} loaded with a world's data packs. */
    public static final List<RegistryData<?>> WORLDGEN_REGISTRIES = List.of(
            new RegistryData<>(Registries.f_256787_, lazy(() -> DimensionType.f_63852_)), new RegistryData<>(Registries.f_256952_, lazy(() -> Biome.f_47429_)),
            new RegistryData<>(Registries.CONFIGURED_CARVER, lazy(() -> ConfiguredWorldCarver.f_64847_)), new RegistryData<>(Registries.f_256911_, lazy(() -> ConfiguredFeature.f_65373_)),
            new RegistryData<>(Registries.f_256988_, lazy(() -> PlacedFeature.f_191773_)), new RegistryData<>(Registries.f_256865_, lazy(() -> NormalNoise.NoiseParameters.f_192853_)),
            new RegistryData<>(Registries.DENSITY_FUNCTION, lazy(() -> DensityFunction.f_208218_)), new RegistryData<>(Registries.NOISE_SETTINGS, lazy(() -> NoiseGeneratorSettings.f_64430_)),
            new RegistryData<>(Registries.f_256729_, lazy(() -> WorldPreset.f_226415_)), new RegistryData<>(Registries.f_256944_, lazy(() -> Structure.DIRECT_CODEC)),
            new RegistryData<>(Registries.STRUCTURE_SET, lazy(() -> StructureSet.DIRECT_CODEC)));
    /** The level stems ({@code data/<ns>/dimension/}). */
    public static final List<RegistryData<?>> DIMENSION_REGISTRIES = List.of(new RegistryData<>(Registries.LEVEL_STEM, lazy(() -> LevelStem.f_63970_)));

    /** Holder lookups that the holder codecs resolve ids against (set while loading or while decoding saved data). */
    private static final ThreadLocal<Map<ResourceKey<?>, HolderGetter<?>>> CONTEXT = new ThreadLocal<>();

    public record RegistryData<T>(ResourceKey<? extends Registry<T>> key, Codec<T> elementCodec) {
        Pair<WritableRegistry<?>, Loader> create(Lifecycle lifecycle, Map<ResourceKey<?>, Exception> errors) {
            WritableRegistry<T> registry = new MappedRegistry<>(key, lifecycle);
            return Pair.of(registry, (resources, lookups) -> { loadRegistryContents(resources, lookups, registry, elementCodec, errors); loadTags(resources, registry, errors); });
        }
    }

    @FunctionalInterface
    public interface Loader { void load(List<PackResources> resources, Map<ResourceKey<?>, HolderGetter<?>> lookups); }

    /** Creates the registries, fills each from its JSON directory of the packs (later packs win; references resolve across all
     *  of them) and binds its tags, then freezes them. */
    public static RegistryAccess.Frozen load(List<PackResources> resources, RegistryAccess base, List<RegistryData<?>> registries) {
        // Minecraft's load reads from a ResourceManager. This one takes the packs themselves, in
        // order. A later pack replaces an earlier file with the same id because eachJson feeds
        // every file into one map keyed by id.
        Map<ResourceKey<?>, Exception> errors = new HashMap<>();
        List<Pair<WritableRegistry<?>, Loader>> loaders = registries.stream().map(d -> d.create(Lifecycle.stable(), errors)).toList();
        Map<ResourceKey<?>, HolderGetter<?>> lookups = new HashMap<>();
        base.m_206193_().forEach(e -> lookups.put(e.key(), e.value().m_255331_()));
        for (Pair<WritableRegistry<?>, Loader> p : loaders) lookups.put(p.getFirst().m_123023_(), p.getFirst().m_254893_());
        loaders.forEach(p -> p.getSecond().load(resources, lookups));
        loaders.forEach(p -> {
            try { p.getFirst().m_203521_(); } catch (Exception e) { errors.put(p.getFirst().m_123023_(), e); }
        });
        if (!errors.isEmpty()) throw new IllegalStateException("Failed to load registries: " + errors);
        List<Registry<?>> loaded = new ArrayList<>();
        for (Pair<WritableRegistry<?>, Loader> p : loaders) loaded.add(p.getFirst());
        return new RegistryAccess.ImmutableRegistryAccess(loaded);
    }

    private static <T> void loadRegistryContents(List<PackResources> resources, Map<ResourceKey<?>, HolderGetter<?>> lookups, WritableRegistry<T> registry, Codec<T> codec, Map<ResourceKey<?>, Exception> errors) {
        String dir = registry.m_123023_().m_135782_().m_135815_();
        // Minecraft decodes elements with RegistryOps carrying the lookups. This parses with plain
        // JsonOps and passes the lookups through the thread-local CONTEXT, so holder codecs
        // resolve ids only on this thread and only while withContext is running.
        withContext(lookups, () -> {
            Map<ResourceLocation, IoSupplier<InputStream>> files = new LinkedHashMap<>();
            eachJson(resources, dir, files::put);
            files.forEach((id, open) -> {
                ResourceKey<T> key = ResourceKey.m_135785_(registry.m_123023_(), id);
                try (Reader reader = new InputStreamReader(open.get(), StandardCharsets.UTF_8)) {
                    JsonElement json = JsonParser.parseReader(reader);
                    T value = codec.parse(JsonOps.INSTANCE, json).getOrThrow(false, message -> {});
                    registry.m_255290_(key, value, Lifecycle.stable());
                } catch (Exception e) {
                    errors.put(key, e);
                }
            });
            return null;
        });
    }

    /** Each JSON file under {@code data/<ns>/<dir>/} of the packs, in pack order, with its id (the path below dir, without ".json"). */
    private static void eachJson(List<PackResources> resources, String dir, java.util.function.BiConsumer<ResourceLocation, IoSupplier<InputStream>> action) {
        for (PackResources pack : resources) for (String namespace : pack.getNamespaces(PackType.SERVER_DATA))
            pack.listResources(PackType.SERVER_DATA, namespace, dir, (file, open) -> {
                if (file.m_135815_().endsWith(".json"))
                    action.accept(new ResourceLocation(file.m_135827_(), file.m_135815_().substring(dir.length() + 1, file.m_135815_().length() - 5)), open);
            });
    }

    private record TagEntry(String id, boolean required) {}

    /** Reads {@code data/<ns>/tags/<registry path>/**.json} of every pack in order ("replace": true drops the earlier entries),
     *  resolves elements and nested "#tags", and binds the tags on the registry. */
    private static <T> void loadTags(List<PackResources> resources, WritableRegistry<T> registry, Map<ResourceKey<?>, Exception> errors) {
        String dir = "tags/" + registry.m_123023_().m_135782_().m_135815_();
        Map<ResourceLocation, List<TagEntry>> raw = new LinkedHashMap<>();
        eachJson(resources, dir, (id, open) -> {
            try (Reader reader = new InputStreamReader(open.get(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                List<TagEntry> entries = raw.computeIfAbsent(id, k -> new ArrayList<>());
                if (json.has("replace") && json.get("replace").getAsBoolean()) entries.clear();
                for (JsonElement e : json.getAsJsonArray("values")) entries.add(e.isJsonObject()
                        ? new TagEntry(e.getAsJsonObject().get("id").getAsString(), !e.getAsJsonObject().has("required") || e.getAsJsonObject().get("required").getAsBoolean())
                        : new TagEntry(e.getAsString(), true));
            } catch (Exception e) { errors.put(tagKey(registry, id), e); }
        });
        Map<TagKey<T>, List<Holder<T>>> bound = new LinkedHashMap<>();
        for (ResourceLocation id : raw.keySet()) {
            try { bound.put(TagKey.m_203882_(registry.m_123023_(), id), resolveTag(registry, raw, id, new HashSet<>())); } catch (Exception e) { errors.put(tagKey(registry, id), e); }
        }
        registry.bindTags(bound);
    }

    private static <T> ResourceKey<T> tagKey(Registry<T> registry, ResourceLocation tag) { return ResourceKey.m_135785_(registry.m_123023_(), new ResourceLocation(tag.m_135827_(), "tags/" + tag.m_135815_())); }

    private static <T> List<Holder<T>> resolveTag(Registry<T> registry, Map<ResourceLocation, List<TagEntry>> raw, ResourceLocation tag, Set<ResourceLocation> visiting) {
        if (!visiting.add(tag)) throw new IllegalStateException("Tag cycle at #" + tag);
        Set<Holder<T>> out = new LinkedHashSet<>();
        for (TagEntry e : raw.get(tag)) {
            boolean nested = e.id().startsWith("#");
            ResourceLocation id = new ResourceLocation(nested ? e.id().substring(1) : e.id());
            Optional<Holder.Reference<T>> element = nested ? Optional.empty() : registry.m_203636_(ResourceKey.m_135785_(registry.m_123023_(), id));
            if (nested && raw.containsKey(id)) out.addAll(resolveTag(registry, raw, id, visiting));
            else if (element.isPresent()) out.add(element.get());
            else if (e.required()) throw new IllegalStateException("Missing " + e.id() + " in tag #" + tag + " of " + registry.m_123023_().m_135782_());
        }
        visiting.remove(tag);
        return new ArrayList<>(out);
    }

    /** Runs an action with ids in holder codecs resolved against the given registries (e.g. while decoding saved data). */
    public static <R> R decodeWith(RegistryAccess registries, Supplier<R> action) {
        Map<ResourceKey<?>, HolderGetter<?>> lookups = new HashMap<>();
        registries.m_206193_().forEach(e -> lookups.put(e.key(), e.value().m_255331_()));
        return withContext(lookups, action);
    }

    private static <R> R withContext(Map<ResourceKey<?>, HolderGetter<?>> lookups, Supplier<R> action) {
        Map<ResourceKey<?>, HolderGetter<?>> previous = CONTEXT.get();
        CONTEXT.set(lookups);
        try { return action.get(); } finally { CONTEXT.set(previous); }
    }

    @SuppressWarnings("unchecked")
    private static <T> HolderGetter<T> getter(ResourceKey<? extends Registry<T>> registry) {
        Map<ResourceKey<?>, HolderGetter<?>> lookups = CONTEXT.get();
        return lookups == null ? null : (HolderGetter<T>) lookups.get(registry);
    }

    /** A codec resolved on first use (breaks static initialisation cycles between codecs). */
    public static <T> Codec<T> lazy(Supplier<Codec<T>> codec) {
        return new Codec<>() {
            public <O> DataResult<T> parse(DynamicOps<O> ops, O in) { return codec.get().parse(ops, in); }
            public <O> DataResult<O> encodeStart(DynamicOps<O> ops, T value) { return codec.get().encodeStart(ops, value); }
            public com.mojang.serialization.MapCodec<T> asMap() { return codec.get().asMap(); }
        };
    }

    /** A built-in (code-registered) registry by key, or null. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> builtIn(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) ((Registry<Registry<?>>) (Registry<?>) BuiltInRegistries.f_257047_).m_7745_(key.m_135782_());
    }

    /** An element given by id (resolved against the registries in context) or inline; encoded by id when it has one. */
    public static <T> Codec<Holder<T>> holderCodec(ResourceKey<? extends Registry<T>> registry, Codec<T> direct) {
        return new Codec<>() {
            // With no registry context, Minecraft's registry file codec decodes the input inline
            // with the direct codec. Here any string input returns an error instead. A string that
            // is not a valid id also errors here rather than falling back to the direct codec.
            public <O> DataResult<Holder<T>> parse(DynamicOps<O> ops, O in) {
                DataResult<String> id = ops.getStringValue(in);
                if (!id.isSuccess()) return direct.parse(ops, in).map(Holder::m_205709_);
                HolderGetter<T> getter = getter(registry);
                if (getter == null) return DataResult.error(() -> "No registry context for " + registry.m_135782_() + " reference " + in);
                String value = id.result().orElseThrow();
                ResourceLocation location = ResourceLocation.m_135820_(value);
                if (location == null) return DataResult.error(() -> "Bad id " + value);
                return getter.m_254902_(ResourceKey.m_135785_(registry, location)).<DataResult<Holder<T>>>map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Missing " + registry.m_135782_() + " element " + value));
            }
            public <O> DataResult<O> encodeStart(DynamicOps<O> ops, Holder<T> holder) {
                return holder.m_203543_().map(k -> DataResult.success(ops.createString(k.m_135782_().toString()))).orElseGet(() -> direct.encodeStart(ops, holder.m_203334_()));
            }
        };
    }

    /** A set of elements: "#tag", one element, or a list of elements. */
    public static <T> Codec<HolderSet<T>> holderSetCodec(ResourceKey<? extends Registry<T>> registry, Codec<T> direct) {
        Codec<Holder<T>> element = holderCodec(registry, direct);
        Codec<List<Holder<T>>> list = element.listOf();
        return new Codec<>() {
            public <O> DataResult<HolderSet<T>> parse(DynamicOps<O> ops, O in) {
                DataResult<String> id = ops.getStringValue(in);
                if (id.isSuccess() && id.result().orElseThrow().startsWith("#")) {
                    HolderGetter<T> getter = getter(registry);
                    if (getter == null) return DataResult.error(() -> "No registry context for tag " + in);
                    TagKey<T> tag = TagKey.m_203882_(registry, new ResourceLocation(id.result().orElseThrow().substring(1)));
                    return getter.m_254901_(tag).<DataResult<HolderSet<T>>>map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Missing tag " + in));
                }
                if (id.isSuccess()) return element.parse(ops, in).map(h -> HolderSet.m_205800_(List.of(h)));
                return list.parse(ops, in).map(HolderSet::m_205800_);
            }
            public <O> DataResult<O> encodeStart(DynamicOps<O> ops, HolderSet<T> set) {
                // Unless it forces lists, Minecraft's holder-set codec writes a direct set of one
                // element as that bare element. Here a direct set is always encoded as a list.
                return set.m_203658_().map(tag -> DataResult.success(ops.createString("#" + tag.location()))).orElseGet(() -> list.encodeStart(ops, set.contents()));
            }
        };
    }
}
