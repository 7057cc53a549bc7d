// Stand-in for Twilight Forest twilightforest.world.components.TFCavesCarver (TF's cave carver: rooms and winding, branching tunnels).
package twilightforest.world.components;

import java.util.function.Function;

import com.mojang.serialization.Codec;

import org.apache.commons.lang3.mutable.MutableBoolean;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.carver.CarverConfiguration;
import net.minecraft.world.level.levelgen.carver.CarvingContext;
import net.minecraft.world.level.levelgen.carver.CaveCarverConfiguration;
import net.minecraft.world.level.levelgen.carver.WorldCarver;

/** Extends the raw WorldCarver on purpose (see host-surface 7.1): subclasses override carveBlock by its erased signature. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class TFCavesCarver extends WorldCarver {
    private static final int RANGE = 4;
    private final boolean isHighlands;

    public TFCavesCarver(Codec<CaveCarverConfiguration> codec, boolean isHighlands) {
        super(codec);
        this.isHighlands = isHighlands;
    }

    /** Starts rooms and tunnels from the source chunk; only the part inside the carved chunk is cut. */
    @Override
    public boolean m_224884_(CarvingContext context, CarverConfiguration config, ChunkAccess chunk, Function biomes, RandomSource random,
                             Aquifer aquifer, ChunkPos source, CarvingMask mask) {
        CaveCarverConfiguration caves = (CaveCarverConfiguration) config;
        CarveSkipChecker skip = (ctx, rx, ry, rz, y) -> ry <= caves.f_159157_;
        for (int n = random.m_188503_(random.m_188503_(random.m_188503_(15) + 1) + 1); n > 0; n--) {
            double x = source.m_45604_() + random.m_188503_(16), y = (this.isHighlands ? 40 : 8) + random.m_188503_(56), z = source.m_45605_() + random.m_188503_(16);
            int tunnels = 1;
            if (random.m_188503_(4) == 0) {
                this.createRoom(context, caves, chunk, biomes, aquifer, x, y, z, 1.0F + random.m_188501_() * 6.0F, 0.5D, mask, skip);
                tunnels += random.m_188503_(4);
            }
            for (int t = 0; t < tunnels; t++) {
                float yaw = random.m_188501_() * (float) Math.PI * 2.0F, pitch = (random.m_188501_() - 0.5F) / 4.0F;
                float thickness = random.m_188501_() * 2.0F + random.m_188501_();
                int count = RANGE * 16 - 16 - random.m_188503_(RANGE * 4);
                this.createTunnel(context, caves, chunk, biomes, random.m_188505_(), aquifer, x, y, z, caves.f_159155_, caves.f_159156_, thickness, yaw, pitch, 0, count, 1.0D, mask, skip);
            }
        }
        return true;
    }

    protected void createRoom(CarvingContext context, CaveCarverConfiguration config, ChunkAccess chunk, Function<BlockPos, Holder<Biome>> biomes, Aquifer aquifer,
                              double x, double y, double z, float radius, double yScale, CarvingMask mask, CarveSkipChecker skip) {
        double horizontal = 1.5D + radius;
        this.carveEllipsoid(context, config, chunk, biomes, aquifer, x + 1.0D, y, z, horizontal, horizontal * yScale, mask, skip);
    }

    /** A tunnel of count steps from (x, y, z), turning a little each step; a thick tunnel splits once into two branches. */
    protected void createTunnel(CarvingContext context, CaveCarverConfiguration config, ChunkAccess chunk, Function<BlockPos, Holder<Biome>> biomes, long seed,
                                Aquifer aquifer, double x, double y, double z, double horizontal, double vertical, float thickness, float yaw,
                                float pitch, int index, int count, double yScale, CarvingMask mask, CarveSkipChecker skip) {
        RandomSource random = RandomSource.m_216335_(seed);
        int split = random.m_188503_(Math.max(1, count / 2)) + count / 4;
        float yawTurn = 0.0F, pitchTurn = 0.0F;
        double centreX = chunk.m_7697_().m_45604_() + 8, centreZ = chunk.m_7697_().m_45605_() + 8;
        for (int i = index; i < count; i++) {
            double radius = 1.5D + Math.sin(Math.PI * i / count) * thickness;
            x += Math.cos(yaw) * Math.cos(pitch);
            y += Math.sin(pitch);
            z += Math.sin(yaw) * Math.cos(pitch);
            pitch = pitch * 0.7F + pitchTurn * 0.1F;
            yaw += yawTurn * 0.1F;
            pitchTurn = pitchTurn * 0.9F + (random.m_188501_() - random.m_188501_()) * random.m_188501_() * 2.0F;
            yawTurn = yawTurn * 0.75F + (random.m_188501_() - random.m_188501_()) * random.m_188501_() * 4.0F;
            if (i == split && thickness > 1.0F) {
                this.createTunnel(context, config, chunk, biomes, random.m_188505_(), aquifer, x, y, z, horizontal, vertical, random.m_188501_() * 0.5F + 0.5F, yaw - (float) Math.PI / 2, pitch / 3.0F, i, count, 1.0D, mask, skip);
                this.createTunnel(context, config, chunk, biomes, random.m_188505_(), aquifer, x, y, z, horizontal, vertical, random.m_188501_() * 0.5F + 0.5F, yaw + (float) Math.PI / 2, pitch / 3.0F, i, count, 1.0D, mask, skip);
                return;
            }
            double left = count - i, reach = thickness + 18.0D;
            if ((x - centreX) * (x - centreX) + (z - centreZ) * (z - centreZ) - left * left > reach * reach) return;
            if (random.m_188503_(4) != 0) this.carveEllipsoid(context, config, chunk, biomes, aquifer, x, y, z, radius * horizontal, radius * yScale * vertical, mask, skip);
        }
    }

    protected boolean canReplaceBlock(CaveCarverConfiguration config, BlockState state) {
        return state.m_280296_();
    }

    /** Calls carveBlock for every not yet carved (masked) block of the chunk inside the ellipsoid. */
    private void carveEllipsoid(CarvingContext context, CaveCarverConfiguration config, ChunkAccess chunk, Function<BlockPos, Holder<Biome>> biomes, Aquifer aquifer,
                                double x, double y, double z, double horizontal, double vertical, CarvingMask mask, CarveSkipChecker skip) {
        ChunkPos pos = chunk.m_7697_();
        int minX = Math.max(pos.m_45604_(), (int) Math.floor(x - horizontal)), maxX = Math.min(pos.m_45608_(), (int) Math.floor(x + horizontal));
        int minZ = Math.max(pos.m_45605_(), (int) Math.floor(z - horizontal)), maxZ = Math.min(pos.m_45609_(), (int) Math.floor(z + horizontal));
        int minY = Math.max(chunk.m_141937_() + 1, (int) Math.floor(y - vertical)), maxY = (int) Math.floor(y + vertical);
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos(), above = new BlockPos.MutableBlockPos();
        MutableBoolean surface = new MutableBoolean();
        for (int bx = minX; bx <= maxX; bx++) for (int bz = minZ; bz <= maxZ; bz++) {
            double rx = (bx + 0.5D - x) / horizontal, rz = (bz + 0.5D - z) / horizontal;
            if (rx * rx + rz * rz >= 1.0D) continue;
            surface.setFalse();
            for (int by = maxY; by >= minY; by--) {
                double ry = (by + 0.5D - y) / vertical;
                if (rx * rx + ry * ry + rz * rz >= 1.0D || skip.m_159425_(context, rx, ry, rz, by) || mask.m_187594_(bx & 15, by, bz & 15)) continue;
                mask.m_187585_(bx & 15, by, bz & 15);
                at.m_122178_(bx, by, bz);
                above.m_122178_(bx, by + 1, bz);
                this.m_183633_(context, config, chunk, biomes, mask, at, above, aquifer, surface);
            }
        }
    }
}
