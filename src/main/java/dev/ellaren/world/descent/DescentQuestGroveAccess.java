package dev.ellaren.world.descent;

/** Lets a quest grove keep native leaf decay. */
public interface DescentQuestGroveAccess {
    /**
     * Has no return value, so callers cannot tell whether native decay was kept.
     */
    void descent$retainNativeDecay();
}
