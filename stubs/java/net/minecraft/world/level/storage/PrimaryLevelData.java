// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.PrimaryLevelData (the level.dat values of a world).
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import net.minecraft.core.BlockPos;

public class PrimaryLevelData implements ServerLevelData {
    private final long seed;
    private int x, y, z; private boolean initialized;
    public PrimaryLevelData(long seed) { this.seed = seed; }
    public long seed() { return seed; }
    public int m_6789_() { return x; }
    public int m_6527_() { return y; }
    public int m_6526_() { return z; }
    /**
     * The angle is dropped here, while Minecraft stores it as the spawn angle.
     */
    public void m_7250_(BlockPos spawn, float angle) { x = spawn.m_123341_(); y = spawn.m_123342_(); z = spawn.m_123343_(); }
    public boolean m_6535_() { return initialized; }
    public void m_5555_(boolean initialized) { this.initialized = initialized; }
    JsonObject write() {
        JsonObject tag = new JsonObject();
        tag.addProperty("Seed", seed); tag.addProperty("SpawnX", x); tag.addProperty("SpawnY", y); tag.addProperty("SpawnZ", z); tag.addProperty("Initialized", initialized);
        return tag;
    }
    static PrimaryLevelData read(JsonObject tag) {
        PrimaryLevelData data = new PrimaryLevelData(tag.get("Seed").getAsLong());
        data.m_7250_(new BlockPos(tag.get("SpawnX").getAsInt(), tag.get("SpawnY").getAsInt(), tag.get("SpawnZ").getAsInt()), 0);
        data.initialized = tag.get("Initialized").getAsBoolean();
        return data;
    }
}
