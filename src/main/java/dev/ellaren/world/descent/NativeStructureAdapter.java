/*
 * Builds Twilight Forest landmarks from their registered structures into serialized piece lists,
 * placed at a chosen height and wrapped in an immutable Snapshot. assemble looks up the structure,
 * builds its pieces from seeded randoms under a global lock, moves them to targetY, counts boss
 * rooms and picks an anchor. Snapshot later rebuilds the pieces from its tags, and its with* and
 * lifted methods add pieces or move them, then return a new Snapshot. Bounds are widened per piece
 * by volume, so snapshots record the space that pieces actually build in.
 */
package dev.ellaren.world.descent;

import dev.ellaren.world.TwilightTemplateShift;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

import twilightforest.world.components.structures.TFStructureComponentOld;
import twilightforest.world.components.structures.TFStructureComponentTemplate;
import twilightforest.world.components.structures.finalcastle.FinalCastleBellFoundation21Component;
import twilightforest.world.components.structures.finalcastle.FinalCastleEntranceStairsComponent;
import twilightforest.world.components.structures.finalcastle.FinalCastleFoundation13Component;
import twilightforest.world.components.structures.icetower.IceTowerBossWingComponent;
import twilightforest.world.components.structures.icetower.IceTowerStairsComponent;
import twilightforest.world.components.structures.minotaurmaze.MazeRoomBossComponent;
import twilightforest.world.components.structures.stronghold.StrongholdBossRoomComponent;
import twilightforest.world.components.structures.trollcave.CloudCastleComponent;
import twilightforest.world.components.structures.trollcave.CloudTreeComponent;

/** Assembles native Twilight Forest landmarks into serialized piece snapshots. */
public final class NativeStructureAdapter {
	/**
	 * Shared by every thread, so only one assembly runs at a time; the flag below is per thread
	 * and is seen only by code running on the assembling thread.
	 */
	private static final Object ASSEMBLY_LOCK = new Object();
	private static final ThreadLocal<Boolean> ASSEMBLING = ThreadLocal.withInitial(() -> false);

	public static boolean assembling() { return ASSEMBLING.get(); }

	/**
	 * Returns Integer.MAX_VALUE while this thread is inside assemble, otherwise the value passed
	 * in unchanged.
	 */
	public static int towerAssemblyLimit(int original) {
		return ASSEMBLING.get() ? Integer.MAX_VALUE : original;
	}

	/**
	 * Two xor-shift-multiply rounds and a final xor-shift, so seeds that differ by one bit give
	 * unrelated outputs; assemble uses it to split one seed into separate random streams.
	 */
	public static long mix(long h) {
		h = (h ^ h >>> 30) * 0xbf58476d1ce4e5b9L;
		h = (h ^ h >>> 27) * 0x94d049bb133111ebL;
		return h ^ h >>> 31;
	}

	public static BoundingBox copy(BoundingBox b) {
		return new BoundingBox(b.m_162395_(), b.m_162396_(), b.m_162398_(),
				b.m_162399_(), b.m_162400_(), b.m_162401_());
	}

	// Some pieces build outside their native bounds; widen those bounds to
	// cover what they actually place.
	private static BoundingBox volume(StructurePiece piece) {
		// Works on a copy so the piece's own box is never widened.
		BoundingBox b = copy(piece.m_73547_());
		// Constructor arguments are min x, y, z then max x, y, z, so the stair box is extended ten
		// blocks lower.
		if (piece instanceof IceTowerStairsComponent) b = new BoundingBox(
				b.m_162395_(), b.m_162396_() - 10, b.m_162398_(),
				b.m_162399_(), b.m_162400_(), b.m_162401_());
		// The castle entrance stair is extended twelve blocks below its box and two above.
		if (piece instanceof FinalCastleEntranceStairsComponent) b = new BoundingBox(
				b.m_162395_(), b.m_162396_() - 12, b.m_162398_(),
				b.m_162399_(), b.m_162400_() + 2, b.m_162401_());
		// The cloud castle reaches three blocks above its bounds.
		if (piece instanceof CloudCastleComponent) b = new BoundingBox(
				b.m_162395_(), b.m_162396_(), b.m_162398_(),
				b.m_162399_(), b.m_162400_() + 3, b.m_162401_());
		// The cloud tree reaches four blocks below its bounds.
		if (piece instanceof CloudTreeComponent) b = new BoundingBox(
				b.m_162395_(), b.m_162396_() - 4, b.m_162398_(),
				b.m_162399_(), b.m_162400_(), b.m_162401_());
		return b;
	}

	/**
	 * Starts from the container's own box and grows it by every widened piece volume.
	 */
	private static BoundingBox envelope(PiecesContainer pieces) {
		BoundingBox b = copy(pieces.m_192756_());
		for (StructurePiece p : pieces.f_192741_()) b.m_162386_(volume(p));
		return b;
	}

	/**
	 * volumes holds one box per entry of pieces in the same order, which lets locatePos pair tag i
	 * with box i; bossRooms and assemblySeed carry over unchanged through every with* method.
	 */
	public record Snapshot(String id, ChunkPos chunk, BlockPos anchor, long assemblySeed, ListTag pieces,
			BoundingBox bounds, List<BoundingBox> volumes, int bossRooms) {

		/**
		 * Builds fresh piece objects from the saved tags on each call; the with* methods work on
		 * these rather than on any earlier objects.
		 */
		public PiecesContainer restore(ServerLevel level) {
			return PiecesContainer.m_192753_(pieces.m_6426_(),
					StructurePieceSerializationContext.m_192770_(level));
		}

		public int pieceCount() { return pieces.size(); }

		// The landmark's entrance position.
		public BlockPos locatePos() {
			// Tags are checked in list order and the first matching piece wins, ahead of all the
			// id-based fallbacks.
			for (int i = 0; i < pieces.size(); i++) {
				CompoundTag p = pieces.m_128728_(i);
				if (p.m_128461_("id").equals("ellaren:descent_stronghold_entry"))
					return new BlockPos(p.m_128451_("EntryX"), p.m_128451_("Surface") + 1, p.m_128451_("EntryZ"));
				if (p.m_128461_("id").equals("ellaren:descent_yeti_shape"))
					return new BlockPos(p.m_128451_("YetiX"), p.m_128451_("YetiEntryY"), p.m_128451_("YetiZ") - 64);
				// The labyrinth entrance lies just north of this piece.
				if (id.equals("labyrinth") && p.m_128461_("id").equals("twilightforest:tfmmue")) {
					BoundingBox b = volumes.get(i);
					// With volumes.get(i) matching tag i, a labyrinth piece box at (100, 30, 200)
					// gives an entrance at (107, 31, 199).
					return new BlockPos(b.m_162395_() + 7, b.m_162396_() + 1, b.m_162398_() - 1);
				}
			}
			if (id.equals("quest_grove")) return anchor.m_7918_(1, 5, 1);
			// Palace and castle anchors already sit at their entrances.
			if (id.equals("aurora_palace") || id.equals("final_castle"))
				return anchor;
			// Fallback above the anchor: five blocks for naga_courtyard and hedge_maze, one for
			// every other id.
			return anchor.m_6630_((id.equals("naga_courtyard") || id.equals("hedge_maze")) ? 5 : 1);
		}

		// One block outward from the door, away from the first piece's centre.
		public BlockPos mushroomApproach() {
			// Needs at least one volume; in snapshots from withHydraShape, withYetiShape,
			// withHillShape or withCourtyardGround, entry 0 is the added shape piece.
			BoundingBox mass = volumes.get(0);
			BlockPos door = locatePos();
			// signum gives -1, 0 or 1 per axis: for a piece spanning x 0 to 20, centre 10, a door
			// at x 22 steps to 23, and a door level with the centre stays put.
			return door.m_7918_(
					Integer.signum(door.m_123341_() - ((mass.m_162395_() + mass.m_162399_()) >> 1)), 0,
					Integer.signum(door.m_123343_() - ((mass.m_162398_() + mass.m_162401_()) >> 1)));
		}

		public Snapshot withHydraShape(ServerLevel level) {
			ArrayList<StructurePiece> list = new ArrayList<>();
			// Added first, so the shape piece is index 0 in both the tags and the volumes.
			list.add(new DescentHydraShape(bounds, anchor.m_123342_()));
			list.addAll(restore(level).f_192741_());
			PiecesContainer all = new PiecesContainer(list);
			// Unlike withTrollClouds, this uses the container's box and raw piece boxes, without
			// volume widening.
			return new Snapshot(id, chunk, anchor, assemblySeed,
					(ListTag) all.m_192749_(StructurePieceSerializationContext.m_192770_(level)), all.m_192756_(),
					list.stream().map(p -> copy(p.m_73547_())).toList(), bossRooms);
		}

		// Adds the cloud layer above the cloud castle.
		public Snapshot withTrollClouds(ServerLevel level) {
			ArrayList<StructurePiece> list = new ArrayList<>();
			PiecesContainer restored = restore(level);
			// Throws NoSuchElementException if no cloud castle piece was restored.
			StructurePiece castle = restored.f_192741_().stream()
					.filter(CloudCastleComponent.class::isInstance).findFirst().orElseThrow();
			BoundingBox box = castle.m_73547_();
			// Cloud centre lies 16 blocks in from the castle box's first corner on both axes and
			// 166 blocks above the anchor; the assembly seed is passed so the clouds repeat for
			// the same seed.
			list.add(new DescentTrollClouds(box.m_162395_() + 16,
					box.m_162398_() + 16,
					anchor.m_123342_() + 150 + 16, assemblySeed));
			list.addAll(restored.f_192741_());
			PiecesContainer all = new PiecesContainer(list);
			return new Snapshot(id, chunk, anchor, assemblySeed,
					(ListTag) all.m_192749_(StructurePieceSerializationContext.m_192770_(level)), envelope(all),
					list.stream().map(NativeStructureAdapter::volume).toList(), bossRooms);
		}

		// Adds a causeway leading out from each entrance stair. If any of them
		// does not fit, the whole snapshot is rejected.
		public Snapshot withCastleApproaches(DescentContext world) {
			ArrayList<StructurePiece> list = new ArrayList<>(restore(world.level()).f_192741_());
			ArrayList<StructurePiece> paths = new ArrayList<>();
			for (StructurePiece piece : list) {
				if (!(piece instanceof FinalCastleEntranceStairsComponent s)) continue;
				// Horizontal direction the stair runs outward.
				BlockPos p = s.getBlockPosWithOffset(12, -11, 5);
				BlockPos before = s.getBlockPosWithOffset(11, -10, 5);
				int dx = p.m_123341_() - before.m_123341_();
				int dz = p.m_123343_() - before.m_123343_();
				// Ground height sampled where the causeway ends, LENGTH steps out along that
				// direction.
				int end = world.landmarks().ground(p.m_123341_() + dx * DescentCastleApproach.LENGTH,
						p.m_123343_() + dz * DescentCastleApproach.LENGTH);
				DescentCastleApproach path = new DescentCastleApproach(p, dx, dz, end);
				// Returns null at the first misfit, so callers must handle a missing snapshot;
				// paths are only added once every stair has passed.
				if (!path.fits(world)) return null;
				paths.add(path);
			}
			list.addAll(paths);
			PiecesContainer all = new PiecesContainer(list);
			return new Snapshot(id, chunk, anchor, assemblySeed,
					(ListTag) all.m_192749_(StructurePieceSerializationContext.m_192770_(world.level())), envelope(all),
					list.stream().map(NativeStructureAdapter::volume).toList(), bossRooms);
		}

		public Snapshot withYetiShape(DescentContext world) {
			ArrayList<StructurePiece> list = new ArrayList<>();
			// Integer division truncates toward zero, unlike the >> 1 used in mushroomApproach, so
			// negative centres round differently.
			int cx = (bounds.m_162395_() + bounds.m_162399_()) / 2;
			int cz = (bounds.m_162398_() + bounds.m_162401_()) / 2;
			// Ground height 64 blocks out from the centre on each side.
			int[] approaches = new int[] {
				world.landmarks().ground(cx + 64, cz), world.landmarks().ground(cx - 64, cz),
				world.landmarks().ground(cx, cz + 64), world.landmarks().ground(cx, cz - 64)};
			// Heights are passed in the order east (+x), west (-x), south (+z), north (-z).
			list.add(new DescentYetiShape(bounds, anchor.m_123342_(), approaches));
			list.addAll(restore(world.level()).f_192741_());
			PiecesContainer all = new PiecesContainer(list);
			return new Snapshot(id, chunk, anchor, assemblySeed,
					(ListTag) all.m_192749_(StructurePieceSerializationContext.m_192770_(world.level())), all.m_192756_(),
					list.stream().map(p -> copy(p.m_73547_())).toList(), bossRooms);
		}

		public Snapshot withHillShape(ServerLevel level, int size) {
			ArrayList<StructurePiece> list = new ArrayList<>();
			list.add(new DescentHillShape(bounds, size, anchor.m_123342_()));
			list.addAll(restore(level).f_192741_());
			PiecesContainer all = new PiecesContainer(list);
			return new Snapshot(id, chunk, anchor, assemblySeed,
					(ListTag) all.m_192749_(StructurePieceSerializationContext.m_192770_(level)), all.m_192756_(),
					list.stream().map(p -> copy(p.m_73547_())).toList(), bossRooms);
		}

		public Snapshot withCourtyardGround(ServerLevel level, int surface) {
			// Defaults: blend 32 and maxEdit 8, over the snapshot's bounds.
			return withCourtyardGround(level, surface, 32, 8);
		}

		public Snapshot withCourtyardGround(ServerLevel level, int surface, int blend, int maxEdit) {
			return withCourtyardGround(level, bounds, surface, blend, maxEdit);
		}

		public Snapshot withCourtyardGround(ServerLevel level, BoundingBox footprint,
											int surface, int blend, int maxEdit) {
			ArrayList<StructurePiece> list = new ArrayList<>();
			list.add(new DescentCourtyardGround(footprint, surface, blend, maxEdit));
			list.addAll(restore(level).f_192741_());
			PiecesContainer all = new PiecesContainer(list);
			return new Snapshot(id, chunk, anchor, assemblySeed,
					(ListTag) all.m_192749_(StructurePieceSerializationContext.m_192770_(level)), all.m_192756_(),
					list.stream().map(p -> copy(p.m_73547_())).toList(), bossRooms);
		}

		public Snapshot withEntry(ServerLevel level, DescentStrongholdEntry entry) {
			ArrayList<StructurePiece> list = new ArrayList<>(restore(level).f_192741_());
			// Appended after the native pieces, so its volume is the last entry.
			list.add(entry);
			PiecesContainer all = new PiecesContainer(list);
			return new Snapshot(id, chunk, anchor, assemblySeed,
					(ListTag) all.m_192749_(StructurePieceSerializationContext.m_192770_(level)), all.m_192756_(),
					list.stream().map(p -> copy(p.m_73547_())).toList(), bossRooms);
		}

		// Moves every piece, its template data and the anchor up by dy.
		public Snapshot lifted(ServerLevel level, int dy) {
			PiecesContainer restored = restore(level);
			for (StructurePiece piece : restored.f_192741_()) {
				// The lazy template loader runs before the move, in the same order assemble uses.
				if (piece instanceof TFStructureComponentTemplate template)
					template.LAZY_TEMPLATE_LOADER.run();
				piece.m_6324_(0, dy, 0);
				// Only castle pieces that already hold a datum are shifted here; assemble shifts
				// every final castle frame unconditionally.
				if (piece instanceof DescentCastleFrame castle
						&& castle.descent$hasDatum()) {
					castle.descent$shiftDatum(dy);
				}
				if (piece instanceof TwilightTemplateShift shifted) {
					shifted.ellaren$shiftTemplate(dy);
				}
			}
			return new Snapshot(id, chunk, anchor.m_6630_(dy), assemblySeed,
					(ListTag) restored.m_192749_(StructurePieceSerializationContext.m_192770_(level)),
					envelope(restored),
					restored.f_192741_().stream()
							.map(NativeStructureAdapter::volume).toList(),
					bossRooms);
		}
	}

	public static Snapshot assemble(DescentContext world, String id, ChunkPos chunk, int targetY, long seed) {
		// The flag is set inside the lock and cleared in finally, so it resets even on a null
		// return or an exception.
		synchronized (ASSEMBLY_LOCK) {
			ASSEMBLING.set(true);
			try {
				ServerLevel level = world.level();
				Structure structure = level.m_9598_().m_175515_(Registries.f_256944_)
						.m_7745_(new ResourceLocation("twilightforest", id));
				// Any landmark whose structure lacks the access interface fails here rather than
				// returning null.
				if (!(structure instanceof NativeLandmarkAccess access))
					throw new IllegalStateException("Missing native landmark adapter: " + id);

				// Children and the first piece draw from streams seeded by the same seed xored
				// with different constants, so one assembly seed reproduces the whole layout.
				WorldgenRandom children = new WorldgenRandom(new LegacyRandomSource(mix(seed ^ 0x3C6EF372FE94F82BL)));
				// The biome filter accepts every biome.
				Structure.GenerationContext context = new Structure.GenerationContext(level.m_9598_(),
						world.generator(), world.generator().m_62218_(), world.random(), level.m_215082_(),
						children, level.m_7328_(), chunk, level, b -> true);
				// x and z sit 7 past the chunk's base coordinates; the first piece is built at
				// height 0 and later moved to targetY.
				int x = chunk.m_45604_() + 7;
				int z = chunk.m_45605_() + 7;
				StructurePiece first = access.descent$first(context,
						RandomSource.m_216335_(mix(seed ^ 0xBB67AE8584CAA73BL)), chunk, x, 0, z);
				if (first == null) return null;
				// Keep the quest grove's native decay.
				if (first instanceof DescentQuestGroveAccess grove)
					grove.descent$retainNativeDecay();
				StructurePiecesBuilder builder = new StructurePiecesBuilder();
				// The first piece is registered, then given the builder and the child random so it
				// can add the remaining pieces.
				builder.m_142679_(first);
				first.m_214092_(first, builder, children);
				PiecesContainer built = builder.m_192780_();
				int boss = 0;
				// Offset from the nearest multiple of 256: x = 135 gives (262 >> 8) << 8 = 256, so
				// dx = -121; x = 7 gives dx = 7. The range is -127 to 128.
				int dx = id.equals("final_castle") ? x - (x + 127 >> 8 << 8) : 0;
				int dz = id.equals("final_castle") ? z - (z + 127 >> 8 << 8) : 0;
				for (StructurePiece piece : built.f_192741_()) {
					if (piece instanceof TFStructureComponentTemplate template)
						template.LAZY_TEMPLATE_LOADER.run();
					if (piece instanceof StrongholdBossRoomComponent) boss++;
					if (piece instanceof MazeRoomBossComponent) boss++;
					if (piece instanceof IceTowerBossWingComponent) boss++;
					// Keep the maze pieces' native frames.
					if (piece instanceof DescentMazeFrame maze) maze.descent$retainNativeFrame();
					// Castle datum is shifted by targetY before the piece itself is moved.
					if (id.equals("final_castle") && piece instanceof DescentCastleFrame castle)
						castle.descent$shiftDatum(targetY);
					// Exact class comparison, so subclasses of these two foundations keep their
					// boxes.
					if (id.equals("final_castle") &&
								(piece.getClass() == FinalCastleFoundation13Component.class
										|| piece.getClass() == FinalCastleBellFoundation21Component.class)) {
						BoundingBox b = piece.m_73547_();
						b.m_162371_(new BlockPos(b.m_162395_() + b.m_71058_() - 1, b.m_162400_(), b.m_162401_()));
					}
					// The y offset is the full targetY because pieces were built at height 0.
					piece.m_6324_(dx, targetY, dz);
					if (piece instanceof TwilightTemplateShift shifted)
						shifted.ellaren$shiftTemplate(targetY);
				}
				// Volumes are taken after every move, so they are in final world positions.
				List<BoundingBox> volumes = built.f_192741_().stream().map(NativeStructureAdapter::volume).toList();
				ListTag saved = (ListTag) built.m_192749_(StructurePieceSerializationContext.m_192770_(level));
				BlockPos anchor = new BlockPos(x, targetY, z);
				// The mushroom tower anchors at the middle of its first piece.
				if (id.equals("mushroom_tower"))
					anchor = ((TFStructureComponentOld) first)
							.getBlockPosWithOffset(0, 0, saved.m_128728_(0).m_128451_("towerSize") / 2);
				// The palace and the castle anchor at their entrance stairs.
				if (id.equals("aurora_palace")) {
					for (StructurePiece piece : built.f_192741_())
						if (piece instanceof IceTowerStairsComponent s) {
							anchor = s.getBlockPosWithOffset(11, -8, 5);
							break;
						}
				}
				if (id.equals("final_castle")) {
					for (StructurePiece piece : built.f_192741_())
						if (piece instanceof FinalCastleEntranceStairsComponent s) {
							// One block above the point withCastleApproaches starts each causeway
							// from (offset -11).
							anchor = s.getBlockPosWithOffset(12, -10, 5);
							break;
						}
				}
				// Stores the original seed, not the mixed values, so later pieces can derive from
				// it again.
				return new Snapshot(id, chunk, anchor, seed, saved, envelope(built), volumes, boss);
			} finally {
				ASSEMBLING.set(false);
			}
		}
	}
}
