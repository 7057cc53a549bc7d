// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.dimension.DimensionType (properties and vertical bounds of a dimension).
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalLong;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * Decodes the dimension type JSON with unbounded number codecs, where Minecraft range-checks
 * min_y, height, logical_height, coordinate_scale and the block light limit; the constructor
 * checks minimum height, multiples of 16 and logical height, but not Minecraft's upper bound on
 * min_y plus height.
 */
public record DimensionType(OptionalLong f_63854_, boolean f_223549_, boolean f_63856_, boolean f_63857_, boolean f_63858_, double f_63859_,
        boolean f_63862_, boolean f_63863_, int f_156647_, int f_156648_, int f_63865_, TagKey<Block> f_63836_, ResourceLocation f_63837_,
        float f_63838_, MonsterSettings f_223550_) {
    private static final Codec<TagKey<Block>> TAG = Codec.STRING.comapFlatMap(
            s -> s.startsWith("#") ? DataResult.success(TagKey.m_203882_(Registries.BLOCK, new ResourceLocation(s.substring(1)))) : DataResult.error(() -> "Not a tag: " + s),
            t -> "#" + t.location());
    /** The vanilla dimension_type JSON shape. */
    public static final Codec<DimensionType> f_63852_ = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.optionalFieldOf("fixed_time").xmap(o -> o.map(OptionalLong::of).orElse(OptionalLong.empty()), o -> o.isPresent() ? Optional.of(o.getAsLong()) : Optional.<Long>empty()).forGetter(DimensionType::f_63854_),
            Codec.BOOL.fieldOf("has_skylight").forGetter(DimensionType::f_223549_), Codec.BOOL.fieldOf("has_ceiling").forGetter(DimensionType::f_63856_),
            Codec.BOOL.fieldOf("ultrawarm").forGetter(DimensionType::f_63857_), Codec.BOOL.fieldOf("natural").forGetter(DimensionType::f_63858_),
            Codec.DOUBLE.fieldOf("coordinate_scale").forGetter(DimensionType::f_63859_), Codec.BOOL.fieldOf("bed_works").forGetter(DimensionType::f_63862_),
            Codec.BOOL.fieldOf("respawn_anchor_works").forGetter(DimensionType::f_63863_), Codec.INT.fieldOf("min_y").forGetter(DimensionType::f_156647_),
            Codec.INT.fieldOf("height").forGetter(DimensionType::f_156648_), Codec.INT.fieldOf("logical_height").forGetter(DimensionType::f_63865_),
            TAG.fieldOf("infiniburn").forGetter(DimensionType::f_63836_),
            ResourceLocation.f_135803_.optionalFieldOf("effects", new ResourceLocation("minecraft", "overworld")).forGetter(DimensionType::f_63837_),
            Codec.FLOAT.fieldOf("ambient_light").forGetter(DimensionType::f_63838_), MonsterSettings.CODEC.forGetter(DimensionType::f_223550_)
    ).apply(i, DimensionType::new));
    public static final Codec<Holder<DimensionType>> f_63853_ = RegistryDataLoader.holderCodec(Registries.f_256787_, f_63852_);

    public DimensionType {
        if (f_156648_ < 16 || (f_156647_ & 15) != 0 || (f_156648_ & 15) != 0 || f_63865_ > f_156648_)
            throw new IllegalStateException("Dimension bounds must be positive multiples of 16: " + f_156647_ + "/" + f_156648_);
    }

    /** Monster spawning rules: piglin safety, raids, the light test range and the block light limit. */
    public record MonsterSettings(boolean f_223566_, boolean f_223567_, int lightMin, int lightMax, int f_223569_) {
        /**
         * Accepts a plain number or any map holding min_inclusive and max_inclusive, ignoring its
         * type, and stores two ints; Minecraft stores an int provider and decodes every provider
         * type by its type field.
         */
        private static final Codec<int[]> LIGHT = new Codec<>() {
            public <T> DataResult<int[]> parse(DynamicOps<T> ops, T in) {
                DataResult<Number> n = ops.getNumberValue(in);
                if (n.isSuccess()) return n.map(v -> new int[]{v.intValue(), v.intValue()});
                return ops.getMapValues(in).flatMap(m -> {
                    Map<String, T> body = m.containsKey("value") ? ops.getMapValues(m.get("value")).result().orElse(m) : m;
                    if (!body.containsKey("min_inclusive") || !body.containsKey("max_inclusive")) return DataResult.error(() -> "Bad light level " + in);
                    return ops.getNumberValue(body.get("min_inclusive")).flatMap(a -> ops.getNumberValue(body.get("max_inclusive")).map(b -> new int[]{a.intValue(), b.intValue()}));
                });
            }
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, int[] v) {
                return DataResult.success(v[0] == v[1] ? ops.createInt(v[0]) : ops.createMap(Map.of("type", ops.createString("minecraft:uniform"),
                        "value", ops.createMap(Map.of("min_inclusive", ops.createInt(v[0]), "max_inclusive", ops.createInt(v[1]))))));
            }
        };
        static final MapCodec<MonsterSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.BOOL.fieldOf("piglin_safe").forGetter(MonsterSettings::f_223566_), Codec.BOOL.fieldOf("has_raids").forGetter(MonsterSettings::f_223567_),
                LIGHT.fieldOf("monster_spawn_light_level").forGetter(m -> new int[]{m.lightMin, m.lightMax}),
                Codec.INT.fieldOf("monster_spawn_block_light_limit").forGetter(MonsterSettings::f_223569_)
        ).apply(i, (p, r, l, b) -> new MonsterSettings(p, r, l[0], l[1], b)));
    }
}
