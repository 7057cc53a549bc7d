/*
 * Wraps a host biome source and, inside planned regions, replaces the host's biome with biomes
 * from the profile's themes, stream and lake. Construction resolves the component biome keys
 * against the host's own registry and indexes theme roles and edge biomes. Terrain and lake
 * planners are attached later through bind and bindLakes; until terrain is bound, each query
 * returns the host's biome. Spawn protection is computed lazily from the first sampler and
 * serialized along with the host, version, profile and components.
 */
package dev.ellaren.world.descent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.NoiseSettings;

public final class DescentBiomeSource extends BiomeSource {
    public static final ResourceKey<Biome> EDGE = key("dark_forest_edge");
    public static final ResourceKey<Biome> FOREST = key("dark_forest");
    public static final ResourceKey<Biome> CENTER = key("dark_forest_center");
    public static final ResourceKey<Biome> UNDERGROUND = key("dark_forest_underground");
    public static final ResourceKey<Biome> NORMAL = key("forest");
    public static final ResourceKey<Biome> NORMAL_EDGE = key("forest_edge");
    public static final ResourceKey<Biome> NORMAL_UNDERGROUND = key("forest_underground");

    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("ellaren", "descent/v1/" + name));
    }

    /**
     * Components are stored as resolved holders, so a decoded source skips resolve and uses the
     * public five-argument constructor; missing protection decodes to null and is computed later.
     */
    public static final Codec<DescentBiomeSource> CODEC = RecordCodecBuilder.create(i -> i.group(
            BiomeSource.f_47888_.fieldOf("host").forGetter(DescentBiomeSource::host),
            Codec.STRING.fieldOf("generation_version").forGetter(DescentBiomeSource::generationVersion),
            SpawnProtection.CODEC.optionalFieldOf("initial_spawn_protection").forGetter(s -> Optional.ofNullable(s.protection)),
            DescentProfile.CODEC.fieldOf("profile").forGetter(DescentBiomeSource::profile),
            Biome.f_47431_.listOf().fieldOf("components").forGetter(s -> s.components)
    ).apply(i, DescentBiomeSource::new));

    private BiomeSource host;
    private final String generationVersion;
    private final DescentProfile profile;
    private volatile SpawnProtection protection;
    private final List<Holder<Biome>> components;
    private final Map<ResourceKey<Biome>, Holder<Biome>> componentKeys;
    private final Map<String, ThemeBiomes> themeBiomes;
    private final Set<ResourceKey<Biome>> edgeKeys;
    /**
     * Volatile because bind, bindLakes and protection write these after construction while biome
     * queries may read them; null terrain or lakes turns off the matching step.
     */
    private volatile TerrainComposer terrain;
    private volatile LakePlanner lakes;
    /**
     * Cached possible-biome set; null makes m_207840_ rebuild it on every call.
     */
    private volatile Set<Holder<Biome>> initializedBiomes;

    public DescentBiomeSource(BiomeSource host, String generationVersion, Optional<SpawnProtection> protection) {
        this(host, generationVersion, protection, DescentProfile.current());
    }

    private DescentBiomeSource(BiomeSource host, String generationVersion, Optional<SpawnProtection> protection, DescentProfile profile) {
        this(host, generationVersion, protection, profile, resolve(host, profile));
    }

    public DescentBiomeSource(BiomeSource host, String generationVersion, Optional<SpawnProtection> protection,
                              DescentProfile profile, List<Holder<Biome>> components) {
        this.host = host;
        this.generationVersion = generationVersion;
        this.protection = protection.orElse(null);
        this.profile = profile;
        this.components = List.copyOf(components);
        // Each component holder must carry a resource key and the keys must be distinct, or
        // toUnmodifiableMap throws; the distinct step in resolve keeps resolved lists valid.
        this.componentKeys = this.components.stream().collect(Collectors.toUnmodifiableMap(h -> h.m_203543_().orElseThrow(), h -> h));
        this.themeBiomes = profile.effectiveThemes().stream().collect(Collectors.toUnmodifiableMap(ThemeSpec::id, ThemeSpec::effectiveBiomes));
        // Edge keys cover each theme's edge biome plus the edge of every mosaic member, so
        // isEdgeBiome answers for both.
        this.edgeKeys = Stream.concat(themeBiomes.values().stream().map(b -> ThemeBiomes.key(b.edge())),
                        profile.effectiveThemes().stream().flatMap(t -> t.mosaic().stream()).flatMap(m -> m.members().stream()).map(m -> ThemeBiomes.key(m.edge())))
                .collect(Collectors.toUnmodifiableSet());
    }

    private static List<Holder<Biome>> resolve(BiomeSource host, DescentProfile profile) {
        // The lookup comes from the owner of the host's first possible biome, so components share
        // the host's registry; a host with no possible biomes throws NoSuchElementException here.
        Holder<Biome> holder = host.m_207840_().iterator().next();
        HolderLookup.RegistryLookup<Biome> registry = (HolderLookup.RegistryLookup<Biome>) ((RegistryHolderAccess) holder).descent$owner();
        List<ResourceKey<Biome>> keys = Stream.concat(
                        profile.effectiveThemes().stream().flatMap(t -> t.componentKeys().stream()),
                        Stream.concat(profile.stream().stream().map(s -> ThemeBiomes.key(s.biome())),
                                profile.lake().stream().map(s -> ThemeBiomes.key(s.biome()))))
                .distinct().toList();
        // A key the registry lacks throws here, at construction, rather than during a biome query.
        return keys.stream().map(registry::m_255043_).toList();
    }

    public void bind(TerrainComposer terrain) { this.terrain = terrain; }
    public void bindLakes(LakePlanner lakes) { this.lakes = lakes; }
    /**
     * Clearing the cache makes possible biomes recompute from the new host until
     * initializePossibleBiomes runs again.
     */
    public void attachHost(BiomeSource replacement) { this.host = replacement; this.initializedBiomes = null; }
    public void initializePossibleBiomes() { this.initializedBiomes = m_274359_().collect(Collectors.toUnmodifiableSet()); }
    public BiomeSource host() { return host; }
    public String generationVersion() { return generationVersion; }
    public DescentProfile profile() { return profile; }

    public boolean isEdgeBiome(Holder<Biome> biome) {
        return biome.m_203543_().map(edgeKeys::contains).orElse(false);
    }

    public boolean protectionReady() { return protection != null; }

    public static DescentBiomeSource find(BiomeSource source) {
        if (source instanceof DescentBiomeSource d) return d;
        return source instanceof HostBiomeSourceAccess wrapper ? find(wrapper.descent$hostSource()) : null;
    }

    /**
     * The null check runs under the lock, so the candidate is computed at most once even when
     * several threads sample biomes at the same time.
     */
    public synchronized SpawnProtection protection(Climate.Sampler sampler) {
        if (protection == null) protection = SpawnProtection.aroundCandidate(sampler.m_183230_());
        return protection;
    }

    @Override protected Codec<? extends BiomeSource> m_5820_() { return CODEC; }
    @Override protected Stream<Holder<Biome>> m_274359_() { return Stream.concat(host.m_207840_().stream(), components.stream()).distinct(); }
    @Override public Set<Holder<Biome>> m_207840_() { Set<Holder<Biome>> ready = initializedBiomes; return ready != null ? ready : m_274359_().collect(Collectors.toUnmodifiableSet()); }

    @Override
    public Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler) {
        // Each biome query first makes sure spawn protection exists, using this query's sampler.
        protection(sampler);
        Holder<Biome> original = host.m_203407_(x, y, z, sampler);
        if (terrain == null) return original;
        // Noise coordinates are quarter-block cells, so x = 10 gives block x 40; a region weight
        // below .08 keeps the host biome.
        int bx = x * 4;
        int bz = z * 4;
        RegionPlanner.Region planned = terrain.regions().sample(bx, bz);
        if (planned.weight() < .08) return original;
        if (lakes != null && lakes.enabled()) {
            LakePlanner.Column lake = lakes.column(bx, bz);
            // In wet lake columns the lake biome fills from 16 blocks below the lake floor upward:
            // floor 40 gives a cutoff of 24, so y = 7 (block 28) takes the lake biome and y = 5
            // (block 20) keeps the host's.
            if (lake != null && lake.wet()) return y * 4 >= lake.floor() - 16 ? componentKeys.get(ThemeBiomes.key(profile.lake().orElseThrow().biome())) : original;
        }
        HostTerrainQuery.Column column = terrain.host().biomeSample(bx, bz);
        if (profile.stream().isPresent()) {
            StreamSpec stream = profile.stream().get();
            // The surface biome is probed at the column height, never lower than sea level plus 8,
            // converted to a quarter-cell y.
            Holder<Biome> surface = host.m_203407_(x, (int) Math.max(column.height(), terrain.host().generator().m_6337_() + 8) >> 2, z, sampler);
            if (planned.weight() >= stream.regionWeight() && surface.m_203656_(BiomeTags.f_207605_)) {
                NoiseSettings noise = terrain.host().generator().m_224341_().m_203334_().f_64439_();
                // Within the stream region, cells that are at least the stream depth below both
                // the world top and the sampled terrain height keep the host biome; cells closer
                // to the surface take the stream biome.
                if (y * 4 < noise.f_158688_() + noise.f_64508_() - stream.undergroundDepth() && !(y * 4 >= terrain.host().sample(bx, bz).height() - stream.undergroundDepth())) return original;
                return componentKeys.get(ThemeBiomes.key(stream.biome()));
            }
        }
        // Region weight is scaled by the column's land factor: weight .9 with land .5 gives .45,
        // which is enough to replace the host biome but falls under the .65 edge threshold.
        double weight = planned.weight() * column.land();
        if (weight < .08) return original;
        // The surface biome is probed no lower than block 71, and a column whose surface biome has
        // either tag keeps the host's biome at every height.
        Holder<Biome> surface = host.m_203407_(x, (int) Math.max(column.height(), 71.0) >> 2, z, sampler);
        if (surface.m_203656_(BiomeTags.f_207603_) || surface.m_203656_(BiomeTags.f_207605_)) return original;
        int sea = terrain.host().generator().m_6337_();
        ThemeBiomes roles = themeBiomes.get(planned.theme());
        // With sea level 63 and undergroundDepth 16, block 44 (y = 11) is under 47 and counts as
        // underground, provided it is also more than 16 below the world top.
        int undergroundDepth = roles.undergroundDepth();
        NoiseSettings noise = terrain.host().generator().m_224341_().m_203334_().f_64439_();
        // Alex's Caves biomes from the host stay; other underground columns take the theme's underground biome.
        if (y * 4 < noise.f_158688_() + noise.f_64508_() - undergroundDepth &&
            (y * 4 < sea - undergroundDepth || y * 4 < terrain.groundAboveSea(bx, bz) - undergroundDepth)) {
            if (original.m_203543_().map(k -> k.m_135782_().m_135827_().equals("alexscaves")).orElse(false)) return original;
            return componentKeys.get(ThemeBiomes.key(roles.underground()));
        }
        NativeForestMosaic mosaic = terrain.regions().mosaic(planned.theme());
        if (mosaic != null) {
            // Mosaic themes pick a member for each quarter cell and use its edge biome when the
            // weight is under .65, and its main biome otherwise.
            MosaicSpec.Member member = mosaic.sample(x, z);
            return componentKeys.get(ThemeBiomes.key(weight < .65 ? member.edge() : member.biome()));
        }
        if (weight < .65) return componentKeys.get(ThemeBiomes.key(roles.edge()));
        HighlandSpec highland = terrain.regions().highland(planned.theme());
        if (highland != null) {
            // Highland themes split by interior times land: at or above plateauStart gives the
            // center biome, at or above borderStart gives the border biome, and anything lower
            // gives the surface biome.
            double interior = planned.interior() * column.land();
            return componentKeys.get(ThemeBiomes.key(interior >= highland.plateauStart() ? roles.center() : interior >= highland.borderStart() ? highland.borderBiome() : roles.surface()));
        }
        // Interior .8 with land .9 gives .72, above .65, so the center biome is chosen.
        return componentKeys.get(ThemeBiomes.key(planned.interior() * column.land() > .65 ? roles.center() : roles.surface()));
    }
}
