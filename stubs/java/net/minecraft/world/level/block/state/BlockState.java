// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockState (a block with property values).
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

/**
 * Keeps the owner block and an immutable copy of its property values; no table of every state is
 * built per block as in Minecraft, so each property change creates a separate object.
 */
public class BlockState {
    /** Reads and writes {"Name": block id, "Properties": {name: value}}. */
    public static final Codec<BlockState> f_61039_ = new Codec<>() {
        @Override public <T> DataResult<BlockState> parse(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input).flatMap(map -> {
                T name = map.get("Name");
                if (name == null) return DataResult.error(() -> "Missing Name in block state");
                return ops.getStringValue(name).flatMap(id -> {
                    Block block = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(id));
                    if (block == null) return DataResult.error(() -> "Unknown block: " + id);
                    BlockState state = block.m_49966_();
                    T props = map.get("Properties");
                    if (props == null) return DataResult.success(state);
                    Map<String, T> values = ops.getMapValues(props).result().orElse(Map.of());
                    for (Property<?> p : state.values.keySet()) {
                        T v = values.get(p.m_61708_());
                        if (v != null) state = state.with(p, ops.getStringValue(v).result().orElse(""));
                    }
                    return DataResult.success(state);
                });
            });
        }
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, BlockState state) {
            Map<String, T> map = new LinkedHashMap<>();
            map.put("Name", ops.createString(BuiltInRegistries.f_256975_.m_7981_(state.owner).toString()));
            if (!state.values.isEmpty()) {
                Map<String, T> props = new LinkedHashMap<>();
                state.values.forEach((p, v) -> props.put(p.m_61708_(), ops.createString(name(p, v))));
                map.put("Properties", ops.createMap(props));
            }
            return DataResult.success(ops.createMap(map));
        }
    };
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = Map.copyOf(values); }
    public Block m_60734_() { return owner; }
    public boolean m_60713_(Block block) { return owner == block; }
    public boolean m_204336_(TagKey<Block> tag) { return BuiltInRegistries.f_256975_.m_263177_(owner).m_203656_(tag); }
    public boolean m_60795_() { return owner.f_60439_.air; }
    public boolean m_280296_() { return owner.f_60439_.solid; }
    public boolean m_247087_() { return owner.f_60439_.replaceable; }
    public FluidState m_60819_() { return owner.m_5888_(this); }
    public boolean m_60710_(LevelReader level, BlockPos pos) { return owner.m_7898_(this, level, pos); }
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.m_61709_().cast(v);
    }
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return new BlockState(owner, next);
    }
    private <T extends Comparable<T>> BlockState with(Property<T> p, String name) { return p.m_6215_(name).map(v -> m_61124_(p, v)).orElse(this); }
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.m_6940_(p.m_61709_().cast(v)); }
    /**
     * Compares by owner and values because m_61124_ builds fresh objects; Minecraft keeps one
     * shared instance per property combination, so its states compare by identity.
     */
    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.owner == owner && s.values.equals(values); }
    @Override public int hashCode() { return owner.hashCode() * 31 + values.hashCode(); }
    @Override public String toString() { return owner + (values.isEmpty() ? "" : values.toString()); }
}
