// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.MobSpawnSettings (a biome's mob spawn lists).
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.random.WeightedEntry;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    public static final MobSpawnSettings f_48326_ = new MobSpawnSettings(0.1F, Map.of(), Map.of());
    /**
     * The creature probability is taken unchecked here, while Minecraft's codec limits it to
     * between 0 and just under 1.
     */
    public static final MapCodec<MobSpawnSettings> f_48327_ = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.FLOAT.optionalFieldOf("creature_spawn_probability", 0.1F).forGetter(s -> s.creatureProbability),
            Codec.unboundedMap(Codec.STRING, SpawnerData.CODEC.listOf()).optionalFieldOf("spawners", Map.of()).forGetter(s -> s.raw),
            Codec.unboundedMap(ResourceLocation.f_135803_, MobSpawnCost.CODEC).optionalFieldOf("spawn_costs", Map.of()).forGetter(s -> s.costs)
    ).apply(i, MobSpawnSettings::new));

    private final float creatureProbability;
    private final Map<String, List<SpawnerData>> raw;
    private final Map<MobCategory, WeightedRandomList<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);
    private final Map<ResourceLocation, MobSpawnCost> costs;

    public MobSpawnSettings(float creatureProbability, Map<String, List<SpawnerData>> spawners, Map<ResourceLocation, MobSpawnCost> costs) {
        this.creatureProbability = creatureProbability;
        this.raw = Map.copyOf(spawners);
        this.costs = Map.copyOf(costs);
        for (MobCategory category : MobCategory.values())
            this.spawners.put(category, WeightedRandomList.m_146328_(raw.getOrDefault(category.name().toLowerCase(java.util.Locale.ROOT), List.of())));
    }

    /** The weighted spawn list of a category. */
    public WeightedRandomList<SpawnerData> m_151798_(MobCategory category) { return spawners.get(category); }

    /** One spawn entry: entity type id, weight and group size. */
    public static class SpawnerData extends WeightedEntry.IntrusiveBase {
        /**
         * Any id is accepted as type and minCount may exceed maxCount, whereas Minecraft's codec
         * requires a registered entity type and fails when minCount is above maxCount.
         */
        public static final Codec<SpawnerData> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.f_135803_.fieldOf("type").forGetter(d -> d.f_48404_),
                Codec.INT.fieldOf("weight").forGetter(d -> d.m_142631_().m_146281_()),
                Codec.INT.fieldOf("minCount").forGetter(d -> d.f_48405_),
                Codec.INT.fieldOf("maxCount").forGetter(d -> d.f_48406_)).apply(i, SpawnerData::new));
        public final ResourceLocation f_48404_;
        public final int f_48405_, f_48406_;
        public SpawnerData(ResourceLocation type, int weight, int minCount, int maxCount) { super(weight); this.f_48404_ = type; this.f_48405_ = minCount; this.f_48406_ = maxCount; }
        @Override public String toString() { return f_48404_ + "*(" + f_48405_ + "-" + f_48406_ + "):" + m_142631_().m_146281_(); }
    }

    public record MobSpawnCost(double f_48395_, double f_48396_) {
        public static final Codec<MobSpawnCost> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.DOUBLE.fieldOf("energy_budget").forGetter(MobSpawnCost::f_48395_), Codec.DOUBLE.fieldOf("charge").forGetter(MobSpawnCost::f_48396_)).apply(i, MobSpawnCost::new));
    }
}
