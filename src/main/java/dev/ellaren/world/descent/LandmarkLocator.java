package dev.ellaren.world.descent;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.PriorityQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Nearest-structure search for Twilight Forest landmarks in a descent world.
 *
 * <p>Instead of scanning placement chunks, it walks the descent regions near the origin, nearest lower bound
 * first, skips regions whose theme places none of the targets, and checks each planned site against the
 * structure start that actually generates in its chunk.</p>
 */
public final class LandmarkLocator {

	/** Whether this locator answers the search: a descent world and only Twilight Forest targets. */
	public static boolean handles(ServerLevel level, HolderSet<Structure> candidates) {
		// An empty set or a holder without a key makes this false, so every target must be a keyed
		// Twilight Forest structure.
		return DescentContext.get(level) != null
				&& candidates.m_203632_() > 0
				&& candidates.m_203614_().allMatch(h -> h.m_203543_()
				.map(k -> k.m_135782_().m_135827_().equals("twilightforest")).orElse(false));
	}

	/**
	 * Finds the nearest planned landmark among the targets, or returns {@code baseline} when none is closer.
	 */
	public static Pair<BlockPos, Holder<Structure>> locate(ServerLevel level, HolderSet<Structure> candidates, BlockPos origin,
														   int range, boolean findUnexplored, Pair<BlockPos, Holder<Structure>> baseline,
														   double spacingBlocks) {
		DescentContext world = DescentContext.get(level);
		if (world == null) return baseline;

		// Keyed by path so each planned site's id looks up its holder directly. Ids outside
		// LandmarkPlanner.ENABLED are dropped, and if none remain the baseline stands.
		HashMap<String, Holder<Structure>> targets = new HashMap<>();
		for (Holder<Structure> candidate : candidates) {
			candidate.m_203543_().ifPresent(key -> {
				if (key.m_135782_().m_135827_().equals("twilightforest")
						&& LandmarkPlanner.ENABLED.contains(key.m_135782_().m_135815_())) {
					targets.put(key.m_135782_().m_135815_(), candidate);
				}
			});
		}
		if (targets.isEmpty()) return baseline;

		// Search no farther than the requested block range, the radius ceiling, or the baseline answer.
		double limit = Math.min(Math.max(0, spacingBlocks), Math.max(0, Math.min(range, 100)) * 256.0 + 256.0);
		// distance() is squared, so the baseline is rooted before it joins the limit in blocks.
		if (baseline != null) {
			double closest = Math.sqrt(distance(baseline.getFirst(), origin));
			limit = Math.min(limit, closest);
		}

		// Nearest regions first: no site in a region is closer than its lower bound.
		ArrayList<RegionPlanner.Region> regions = new ArrayList<>(world.terrain().regions()
				.nearby(origin.m_123341_(), origin.m_123343_(), (int) Math.ceil(limit)));
		// Sorting by bound lets the loop stop at the first region past the limit, since every
		// later region is at least as far.
		regions.sort(Comparator.comparingDouble(region -> lowerBound(region, origin)));

		PriorityQueue<Candidate> verified = new PriorityQueue<>(Comparator.comparingDouble(Candidate::distance));
		for (RegionPlanner.Region region : regions) {
			if (world.landmarks().structures(region.theme()).stream().noneMatch(targets::containsKey)) continue;

			// Compared squared below, because candidate distances are squared.
			double depth = lowerBound(region, origin);
			if (depth > limit) break;

			// Candidates closer than this region's bound cannot be beaten by any remaining region.
			while (!verified.isEmpty() && verified.peek().distance() < depth * depth) {
				Pair<BlockPos, Holder<Structure>> hit = validate(world, verified.remove(), findUnexplored);
				// A candidate that fails validation is dropped and the next nearest is tried.
				if (hit != null) return hit;
			}

			for (NativeStructureAdapter.Snapshot site : world.landmarks().plan(region).accepted()) {
				Holder<Structure> target = targets.get(site.id());
				// Sites that are not targets, or that the level check rejects, never become
				// candidates.
				if (target == null || !level.m_6857_().m_61937_(site.locatePos())) continue;
				double distance = distance(site.locatePos(), origin);
				// Both sides are squared; a limit of 1024 blocks admits squared distances up to
				// 1048576.
				if (distance > limit * limit) continue;
				verified.add(new Candidate(site, target, distance));
			}
		}

		// No region is left to undercut these, so they are tried nearest first.
		while (!verified.isEmpty()) {
			Pair<BlockPos, Holder<Structure>> hit = validate(world, verified.remove(), findUnexplored);
			if (hit != null) return hit;
		}
		// Can be null when no baseline was given and nothing validated.
		return baseline;
	}

	/**
	 * distance is squared, in blocks squared, as returned by distance().
	 */
	private record Candidate(NativeStructureAdapter.Snapshot plan, Holder<Structure> holder, double distance) {
	}

	/**
	 * Checks a candidate against the structure start generated in its chunk, on the server thread. When looking
	 * for unexplored structures, only starts that can still be referenced count, and they get a reference added.
	 */
	private static Pair<BlockPos, Holder<Structure>> validate(DescentContext world, Candidate candidate, boolean findUnexplored) {
		ServerLevel level = world.level();
		// The chunk and structure lookups below run on the server thread; any other caller waits
		// on the joined result.
		if (!level.m_7654_().m_18695_()) {
			return level.m_7654_().m_18691_(() -> validate(world, candidate, findUnexplored)).join();
		}
		ChunkPos at = candidate.plan().chunk();
		StructureStart start = level.m_46819_(at.f_45578_, at.f_45579_, ChunkStatus.f_62315_).m_213652_(candidate.holder().m_203334_());
		// A planned site counts only if its chunk really holds a valid start of that structure.
		if (start == null || !start.m_73603_() || (findUnexplored && !start.m_73606_())) return null;
		if (findUnexplored) level.m_215010_().m_220484_(start);
		return Pair.of(candidate.plan().locatePos(), candidate.holder());
	}

	/** A lower bound, in blocks, on the distance from {@code origin} to any site in the region. */
	private static double lowerBound(RegionPlanner.Region region, BlockPos origin) {
		// Sites are assumed to lie within 0.7 of the radius plus 32 blocks of the centre. A centre
		// 1000 blocks away with radius 400 gives 1000 - 280 - 32 = 688. An origin inside that area
		// gives 0.
		return Math.max(0, Math.hypot(region.centerX() - origin.m_123341_(), region.centerZ() - origin.m_123343_())
				- region.radius() * 0.7 - 32);
	}

	private static double distance(BlockPos a, BlockPos b) {
		// The casts come before subtracting so large coordinates cannot overflow int. The result
		// is squared and never rooted here.
		double dx = (double) a.m_123341_() - b.m_123341_(), dz = (double) a.m_123343_() - b.m_123343_();
		return dx * dx + dz * dz;
	}
}
