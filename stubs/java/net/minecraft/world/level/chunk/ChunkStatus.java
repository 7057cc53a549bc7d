// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.chunk.ChunkStatus (ordered chunk generation stages).
package net.minecraft.world.level.chunk;

/**
 * Only named constants: no ordering, index, parent status or generation task, which Minecraft's
 * statuses carry.
 */
public final class ChunkStatus {
    public static final ChunkStatus f_62314_ = new ChunkStatus("empty");
    public static final ChunkStatus f_62315_ = new ChunkStatus("structure_starts");
    public static final ChunkStatus f_62316_ = new ChunkStatus("structure_references");
    public static final ChunkStatus f_62317_ = new ChunkStatus("biomes");
    public static final ChunkStatus f_62318_ = new ChunkStatus("noise");
    public static final ChunkStatus f_62319_ = new ChunkStatus("surface");
    public static final ChunkStatus f_62320_ = new ChunkStatus("carvers");
    public static final ChunkStatus f_62321_ = new ChunkStatus("liquid_carvers");
    public static final ChunkStatus f_62322_ = new ChunkStatus("features");
    public static final ChunkStatus f_62323_ = new ChunkStatus("light");
    public static final ChunkStatus f_62324_ = new ChunkStatus("spawn");
    public static final ChunkStatus f_62325_ = new ChunkStatus("heightmaps");
    public static final ChunkStatus f_62326_ = new ChunkStatus("full");
    private final String name;

    private ChunkStatus(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
