// Stand-in for Structure Compass com.mrbysco.structurecompass.config.StructureConfig (the mod's common config values).
package com.mrbysco.structurecompass.config;

import java.util.List;

public final class StructureConfig {
    public static final Common COMMON = new Common();

    private StructureConfig() {}

    public static final class Common {
        /** Blocks around the player within which a found structure counts. */
        public final IntValue compassRange = new IntValue(10000);
        /** Also find structures in chunks not generated yet. */
        public final BooleanValue locateUnexplored = new BooleanValue(false);
        /** Structure ids (namespace:path) the compass refuses to look for. */
        public final Value<List<? extends String>> structureBlacklist = new Value<>(List.of());
    }

    public static class Value<T> {
        private volatile T value;
        Value(T value) { this.value = value; }
        public T get() { return this.value; }
        public void set(T value) { this.value = value; }
    }

    public static final class IntValue extends Value<Integer> {
        IntValue(int value) { super(value); }
    }

    public static final class BooleanValue extends Value<Boolean> {
        BooleanValue(boolean value) { super(value); }
    }
}
