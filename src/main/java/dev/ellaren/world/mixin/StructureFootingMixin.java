/*
 * Runs after a structure start finishes placing pieces in one chunk and adds footings beneath
 * three twilight structures, chosen by the structure's registry id. Mushroom-tower wings marked as
 * based, and lich-tower main and outbuilding pieces, are filled column by column within the
 * overlap of the piece's box and the chunk. Dark-tower footings instead cover the whole chunk at a
 * height taken from the descent's recorded landmark. Every branch acts only when the level has a
 * DescentContext. Each column is filled downward from one block below the floor, with a per-branch
 * depth limit.
 */
package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentContext;
import dev.ellaren.world.descent.NativeStructureAdapter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import twilightforest.world.components.structures.lichtower.TowerMainComponent;
import twilightforest.world.components.structures.lichtower.TowerOutbuildingComponent;
import twilightforest.world.components.structures.mushroomtower.MushroomTowerWingComponent;

/**
 * Extend the native structures' footings down to the ground below them.
 *
 * After a structure start has placed its pieces in a chunk, every column of that chunk
 * that the piece rests on is filled downward until solid ground or fluid is reached.
 * The footing is derived from the structure's own bounds and what its pieces already
 * placed, never from randomness.
 */
@Mixin(value = StructureStart.class, remap = false)
public abstract class StructureFootingMixin {

    /**
     * RETURN placement means the pieces' blocks are already in the world when the floor blocks are
     * tested. Both method names are listed so the injection finds the method under either.
     */
    @Inject(method = {"placeInChunk", "m_226850_"}, at = @At("RETURN"), remap = false)
    private void ellaren$footings(WorldGenLevel world, StructureManager manager, ChunkGenerator generator,
                                          RandomSource random, BoundingBox clipping, ChunkPos chunk, CallbackInfo ci) {

        StructureStart start = (StructureStart)(Object)this;
        // Resolves the start's structure to its registry id. A null id matches none of the
        // branches below, so nothing is changed.
        ResourceLocation id = world.m_9598_().m_175515_(Registries.f_256944_).m_7981_(start.m_226861_());

        if (id != null && id.toString().equals("twilightforest:mushroom_tower") && DescentContext.get(world.m_6018_()) != null) {
            // reuse the piece's own serializer so we can read 'hasBase' back out of nbt.
            StructurePieceSerializationContext serialization = StructurePieceSerializationContext.m_192770_(world.m_6018_());

            // Only wing pieces whose serialized tag carries a true hasBase flag get a footing;
            // other wings and other piece types are skipped.
            for (StructurePiece piece : start.m_73602_()) {
                if (!(piece instanceof MushroomTowerWingComponent wing) || !piece.m_192644_(serialization).m_128471_("hasBase"))
                    continue;

                // Fill the gap below a based wing's floor with the wing's stem block.
                BoundingBox floor = piece.m_73547_();
                BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
                BlockState stem = wing.deco.blockState;
                // Both loops clip the piece box to this chunk, since each call writes only the
                // chunk being placed. For chunk x 16..31 and box x 20..40, x runs 20..31; a box
                // outside the chunk gives zero iterations.
                for (int x = Math.max(chunk.m_45604_(), floor.m_162395_()); x <= Math.min(chunk.m_45608_(), floor.m_162399_()); x++) {
                    for (int z = Math.max(chunk.m_45605_(), floor.m_162398_()); z <= Math.min(chunk.m_45609_(), floor.m_162401_()); z++) {
                        BlockState base = world.m_8055_(at.m_122178_(x, floor.m_162396_(), z));
                        // A column qualifies only if its floor-level block is one of these three
                        // blocks; otherwise there is nothing to extend.
                        if (!(base.m_60713_(Blocks.f_50182_) || base.m_60713_(Blocks.f_50705_) || base.m_60713_(Blocks.f_50743_)))
                            continue;

                        // Goes at most 64 blocks below the floor and never below one above the
                        // level's lower limit. A floor at y 70 fills 69 down to 6 unless that
                        // limit is higher.
                        for (int y = floor.m_162396_() - 1; y >= Math.max(world.m_141937_() + 1, floor.m_162396_() - 64); y--) {
                            BlockState below = world.m_8055_(at.m_122178_(x, y, z));
                            // Blocks of this first kind are passed over without being overwritten
                            // or stopping the fill, so the column continues beneath them.
                            if (below.m_60713_(Blocks.f_50182_))
                                continue;

                            // Stops at ground, meaning a solid state in neither tag, or at any
                            // fluid. Solid blocks in either tag do not stop the fill and are
                            // replaced.
                            if (below.m_280296_() && !below.m_204336_(BlockTags.f_13035_) && !below.m_204336_(BlockTags.f_13106_)
                                    || !below.m_60819_().m_76178_())
                                break;

                            // Each block replaced is the wing's own stem state, so the footing
                            // matches the wing.
                            world.m_7731_(at, stem, 2);
                        }
                    }
                }
            }
            // Returning here keeps the later id checks from running once a branch has handled the
            // start.
            return;
        }

        if (id != null && id.toString().equals("twilightforest:lich_tower") && DescentContext.get(world.m_6018_()) != null) {
            // Only main and outbuilding pieces get footings; every other lich-tower piece is
            // skipped.
            for (StructurePiece piece : start.m_73602_()) {
                if (!(piece instanceof TowerMainComponent) && !(piece instanceof TowerOutbuildingComponent))
                    continue;

                BoundingBox floor = piece.m_73547_();
                BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();

                for (int x = Math.max(chunk.m_45604_(), floor.m_162395_()); x <= Math.min(chunk.m_45608_(), floor.m_162399_()); x++) {
                    for (int z = Math.max(chunk.m_45605_(), floor.m_162398_()); z <= Math.min(chunk.m_45609_(), floor.m_162401_()); z++) {

                        // only columns whose floor block is solid get a footing
                        if (!world.m_8055_(at.m_122178_(x, floor.m_162396_(), z)).m_280296_())
                            continue;

                        // and extend down at most 12 blocks
                        for (int y = floor.m_162396_() - 1; y >= floor.m_162396_() - 12; y--) {
                            at.m_122178_(x, y, z);
                            BlockState below = world.m_8055_(at);

                            // Uses the same stop rule as the mushroom-tower branch, so tagged
                            // solid blocks are overwritten and fluids end the column.
                            if (below.m_280296_() && !below.m_204336_(BlockTags.f_13035_) && !below.m_204336_(BlockTags.f_13106_)
                                    || !below.m_60819_().m_76178_())
                                break;

                            // Unlike the wing branch, every lich-tower footing uses this one fixed
                            // block regardless of the piece.
                            world.m_7731_(at, Blocks.f_50652_.m_49966_(), 2);
                        }
                    }
                }
            }
            return;
        }

        if (id != null && id.toString().equals("twilightforest:dark_tower")) {
            DescentContext descent = DescentContext.get(world.m_6018_());
            if (descent == null)
                return;

            // Looks up the recorded dark-tower landmark for this start, keyed by m_163625_.
            // Without one there is no anchor height, so no footing is built.
            NativeStructureAdapter.Snapshot site = descent.landmarks().at("dark_tower", start.m_163625_());
            if (site == null)
                return;

            // The tower's floor is taken as one below the anchor. For an anchor at y 80, ground is
            // 79 and fill runs from 78 down to 67.
            int ground = site.anchor().m_123342_() - 1;
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();

            // Scans the whole chunk rather than a piece box; the towerwood test below is what
            // limits footings to the tower's base.
            for (int x = chunk.m_45604_(); x <= chunk.m_45608_(); x++) {
                for (int z = chunk.m_45605_(); z <= chunk.m_45609_(); z++) {
                    p.m_122178_(x, ground, z);

                    // only columns standing on solid towerwood get a footing
                    BlockState state = world.m_8055_(p);
                    ResourceLocation block = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
                    // Requires a twilightforest block whose path contains "towerwood" and that is
                    // solid. Unregistered blocks, with a null key, are skipped.
                    if (block == null || !block.m_135827_().equals("twilightforest") || !block.m_135815_().contains("towerwood") || !state.m_280296_())
                        continue;

                    for (int y = ground - 1; y >= ground - 12; y--) {
                        p.m_122178_(x, y, z);
                        BlockState below = world.m_8055_(p);

                        // Uses the same ground-or-fluid stop rule as the other branches, within
                        // the 12-block limit.
                        if (below.m_280296_() && !below.m_204336_(BlockTags.f_13035_) && !below.m_204336_(BlockTags.f_13106_)
                                || !below.m_60819_().m_76178_())
                            break;

                        world.m_7731_(p, Blocks.f_50222_.m_49966_(), 2);
                    }
                }
            }
        }
    }
}
