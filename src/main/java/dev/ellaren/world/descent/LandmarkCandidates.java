/*
 * Lists candidate chunks for each structure of a region's theme, scanning the region once and
 * caching the result by region id. scan() places one seeded point per 64-block cell around the
 * region. It keeps points inside the region whose biome suits at least one structure, then ranks
 * each structure's points by local relief with a seeded tie-break. The three-argument
 * forStructure() then moves candidates near structures already accepted to the end of that list.
 */
package dev.ellaren.world.descent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;

/** Per-region structure candidate chunks, cached by region id. */
final class LandmarkCandidates {
    /**
     * relief is the height spread around the site, and tie is its cell hash, used for the seeded
     * ranking and as the final ordering key.
     */
    private record Site(ChunkPos chunk, double relief, long tie) {}
    private final DescentContext world;
    /**
     * Access-ordered, so beyond 128 regions the least recently used scan is dropped and redone on
     * the next request.
     */
    private final Map<Long, Map<String, List<ChunkPos>>> regions =
        new LinkedHashMap<>(32, 0.75F, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Long, Map<String, List<ChunkPos>>> e) {
                return size() > 128;
            }
        };

    LandmarkCandidates(DescentContext world) { this.world = world; }

    List<ChunkPos> forStructure(RegionPlanner.Region region, String id) {
        return regions.computeIfAbsent(region.id(), k -> scan(region))
            .getOrDefault(id, List.of());
    }

    /** Region order, with candidates near already accepted structures moved last. */
    List<ChunkPos> forStructure(RegionPlanner.Region region, String id,
                                List<NativeStructureAdapter.Snapshot> accepted) {
        // List.sort is stable, so candidates keep their ranked order within the clear group and
        // within the crowded group. The probe point is the chunk value offset by 7 in each axis.
        ArrayList<ChunkPos> ordered = new ArrayList<>(forStructure(region, id));
        List<BoundingBox> occupied = accepted.stream()
            .map(s -> s.bounds().m_191961_(96)).toList();
        ordered.sort(Comparator.comparingInt(p -> occupied.stream().anyMatch(b ->
            b.m_71019_(p.m_45604_()+7, p.m_45605_()+7,
                p.m_45604_()+7, p.m_45605_()+7)) ? 1 : 0));
        return ordered;
    }

    private Map<String, List<ChunkPos>> scan(RegionPlanner.Region r) {
        List<String> types = world.source().profile().effectiveThemes().stream()
            .filter(t -> t.id().equals(r.theme())).findFirst()
            .orElseThrow().effectiveStructures();
        Registry<Structure> registry = world.level().m_9598_()
            .m_175515_(Registries.f_256944_);
        LinkedHashMap<String, Structure> structures = new LinkedHashMap<>();
        LinkedHashMap<String, List<Site>> bins = new LinkedHashMap<>();
        for (String id : types) {
            structures.put(id,
                registry.m_7745_(new ResourceLocation("twilightforest", id)));
            bins.put(id, new ArrayList<>());
        }
        // Scans past the region's radius: radius 100 gives a reach of 322 blocks each way.
        int reach = (int) Math.ceil(r.radius()*1.3 + 192);
        int spacing = 64;
        for (int gx = Math.floorDiv((int) r.centerX()-reach, spacing);
             gx <= Math.floorDiv((int) r.centerX()+reach, spacing); gx++) {
            for (int gz = Math.floorDiv((int) r.centerZ()-reach, spacing);
                 gz <= Math.floorDiv((int) r.centerZ()+reach, spacing); gz++) {
                long hash = NativeStructureAdapter.mix(world.level().m_7328_()
                    ^ r.id() ^ gx*341873128712L ^ gz*132897987541L);
                // floorMod keeps the choice in 0..2 even for negative hashes. The point therefore
                // lands 23, 39 or 55 blocks into the cell, at block 7 of one of the cell's last
                // three chunks.
                int x = gx*spacing + 16 + Math.floorMod(hash, 3)*16 + 7;
                // Shifting the hash by 16 makes the z choice independent of the x choice.
                int z = gz*spacing + 16 + Math.floorMod(hash >>> 16, 3)*16 + 7;
                RegionPlanner.Region at = world.terrain().regions().sample(x, z);
                if (at.id() != r.id() || at.weight() < 0.8) continue;
                Holder<Biome> biome = world.source().m_203407_(x >> 2,
                    (world.level().m_151558_() - 16) >> 2, z >> 2,
                    world.random().m_224579_());
                ArrayList<String> eligible = new ArrayList<>();
                for (Map.Entry<String, Structure> entry : structures.entrySet())
                    if (entry.getValue().m_226559_().m_203333_(biome))
                        eligible.add(entry.getKey());
                if (eligible.isEmpty()) continue;
                double low = Double.POSITIVE_INFINITY, high = Double.NEGATIVE_INFINITY;
                // Relief is high minus low over nine host samples spaced 40 blocks apart, covering
                // an 80-block square.
                for (int dx : new int[]{-40, 0, 40}) for (int dz : new int[]{-40, 0, 40}) {
                    double y = world.terrain().host().biomeSample(x+dx, z+dz).height();
                    low = Math.min(low, y);
                    high = Math.max(high, y);
                }
                Site site = new Site(new ChunkPos(x >> 4, z >> 4), high-low, hash);
                // A site can join the lists of several structures.
                for (String id : eligible) bins.get(id).add(site);
            }
        }
        LinkedHashMap<String, List<ChunkPos>> result = new LinkedHashMap<>();
        for (var entry : bins.entrySet()) {
            int salt = entry.getKey().hashCode();
            // The score is relief plus a per-structure penalty below 12, so flatter sites lead but
            // near-equal sites are shuffled differently for each structure. Equal scores fall back
            // to the hash, and at most 256 sites are kept.
            entry.getValue().sort(Comparator
                .comparingDouble((Site s) -> s.relief()
                    + 12.0*unit(NativeStructureAdapter.mix(s.tie() ^ salt)))
                .thenComparingLong(Site::tie));
            result.put(entry.getKey(), entry.getValue().stream()
                .limit(256).map(Site::chunk).toList());
        }
        return Map.copyOf(result);
    }

    /**
     * Uses the top 53 bits of n, giving a double in [0, 1).
     */
    private static double unit(long n) { return (n >>> 11) * 0x1.0p-53; }
}
