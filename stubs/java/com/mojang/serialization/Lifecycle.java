// Stand-in for DataFixerUpper com.mojang.serialization.Lifecycle (stability marker of registered data).
package com.mojang.serialization;

/**
 * Lacks the library's deprecated lifecycles.
 */
public final class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle("Stable"), EXPERIMENTAL = new Lifecycle("Experimental");
    private final String name;

    private Lifecycle(String name) { this.name = name; }
    public static Lifecycle stable() { return STABLE; }
    public static Lifecycle experimental() { return EXPERIMENTAL; }
    public Lifecycle add(Lifecycle other) { return this == EXPERIMENTAL || other == EXPERIMENTAL ? EXPERIMENTAL : STABLE; }
    @Override public String toString() { return name; }
}
