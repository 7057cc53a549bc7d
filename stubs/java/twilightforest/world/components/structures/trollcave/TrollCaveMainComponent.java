// Stand-in for Twilight Forest 1.20.1 twilightforest.world.components.structures.trollcave.TrollCaveMainComponent (troll cave hollow; lays out the lair).
package twilightforest.world.components.structures.trollcave;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import twilightforest.init.TFBlocks;
import twilightforest.init.TFStructurePieceTypes;
import twilightforest.world.components.structures.TFStructureComponentOld;

public class TrollCaveMainComponent extends TFStructureComponentOld {
    protected static final ResourceKey<ConfiguredFeature<?, ?>> SURFACE_MUSHROOM =
            ResourceKey.m_135785_(Registries.f_256911_, new ResourceLocation("twilightforest", "big_mushgloom"));
    public static final int CLOUD_HEIGHT = 140;

    public TrollCaveMainComponent(int depth, int x, int y, int z) { this(TFStructurePieceTypes.TFTCMai.get(), depth, centred(x, y - 26, z, 41, 20, 41)); }

    protected TrollCaveMainComponent(StructurePieceType type, int depth, BoundingBox box) { super(type, depth, box); }

    public TrollCaveMainComponent(StructurePieceType type, CompoundTag tag) { super(type, tag); }

    public TrollCaveMainComponent(StructurePieceSerializationContext context, CompoundTag tag) { super(TFStructurePieceTypes.TFTCMai.get(), tag); }

    @Override
    public void m_214092_(StructurePiece start, StructurePieceAccessor pieces, RandomSource random) {
        BoundingBox b = m_73547_();
        int x = (b.m_162395_() + b.m_162399_()) / 2, z = (b.m_162398_() + b.m_162401_()) / 2;
        for (Direction dir : new Direction[] {Direction.EAST, Direction.WEST}) {
            BlockPos at = front(b, dir);
            pieces.m_142679_(new TrollCaveGardenComponent(2, at.m_123341_(), at.m_123342_() + 4, at.m_123343_(), dir));
        }
        pieces.m_142679_(new TrollVaultComponent(2, x, b.m_162396_() + 1, z));
        int top = b.m_162400_() + 26 + CLOUD_HEIGHT;
        pieces.m_142679_(new CloudCastleComponent(3, x, top, z));
        pieces.m_142679_(new CloudTreeComponent(3, x + 20, top - 12, z + 20));
    }

    @Override
    protected BlockState material() { return TFBlocks.TROLLSTEINN.get().m_49966_(); }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
            BoundingBox area, ChunkPos chunk, BlockPos origin) {
        super.m_213694_(level, manager, generator, random, area, chunk, origin);
        if (level.m_9598_().m_175515_(Registries.f_256911_).m_142003_(SURFACE_MUSHROOM))
            generateAtSurface(level, generator, SURFACE_MUSHROOM, random, m_73547_().m_71056_() / 2, m_73547_().m_71058_() / 2, area);
    }

    /** Places the configured feature on the surface above local (x, z), if that spot lies in writeBounds. */
    protected void generateAtSurface(WorldGenLevel level, ChunkGenerator generator, ResourceKey<ConfiguredFeature<?, ?>> feature,
            RandomSource random, int x, int z, BoundingBox writeBounds) {
        BlockPos local = getBlockPosWithOffset(x, 0, z);
        BlockPos p = new BlockPos(local.m_123341_(), level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, local.m_123341_(), local.m_123343_()), local.m_123343_());
        if (writeBounds.m_71051_(p))
            level.m_9598_().m_175515_(Registries.f_256911_).m_123013_(feature).m_224953_(level, generator, random, p);
    }
}
