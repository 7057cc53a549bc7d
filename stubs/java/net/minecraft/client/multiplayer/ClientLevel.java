// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.ClientLevel (the client's copy of a level; holds no chunks here).
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level {
    private final RegistryAccess registries;
    /**
     * Vanilla's constructor also takes a network connection and level data; this one takes only
     * registries, dimension and type.
     */
    public ClientLevel(RegistryAccess registries, ResourceKey<Level> dimension, Holder<DimensionType> type) { super(dimension, type, true); this.registries = registries; }
    /** This client holds no chunks or biomes. */
    public ChunkAccess m_46819_(int x, int z, ChunkStatus status) { return null; }
    public Holder<Biome> m_204166_(BlockPos pos) { return null; }
    public RegistryAccess m_9598_() { return registries; }
    public MinecraftServer m_7654_() { return null; }
}
