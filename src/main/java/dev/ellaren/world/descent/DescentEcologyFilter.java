/*
 * Rejects feature positions unless the level has a DescentContext, the biome there is a descent/v1
 * biome in the ellaren namespace, and the fluid at the spot suits the dry or wet variant. The
 * placed feature's registry path then adds rules. Well placers need a clear chunk-wide volume.
 * Tree-like features need landmark permission, dry footing in the dry variant, and on edge biomes
 * a weighted random roll.
 */
package dev.ellaren.world.descent;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementFilter;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class DescentEcologyFilter extends PlacementFilter {
	public static final DescentEcologyFilter INSTANCE = new DescentEcologyFilter(false);
	public static final DescentEcologyFilter WET = new DescentEcologyFilter(true);

	private final boolean wet;

	public DescentEcologyFilter(boolean wet) {
		this.wet = wet;
	}

	public static final Codec<DescentEcologyFilter> CODEC = Codec.unit(DescentEcologyFilter.INSTANCE);

	@Override
	public PlacementModifierType<?> m_183327_() {
		// The wet flag alone picks which registered modifier type is reported.
		return this.wet ? DescentBootstrap.WET_ECOLOGY_FILTER.get() : DescentBootstrap.ECOLOGY_FILTER.get();
	}

	@Override
	protected boolean m_213917_(PlacementContext context, RandomSource random, BlockPos pos) {
		DescentContext world = DescentContext.get(context.m_191831_().m_6018_());
		if (world == null) return false;

		Holder<Biome> biome = context.m_191831_().m_204166_(pos);
		// A holder with no registry key rejects the position.
		if (!biome.m_203543_().map(key -> key.m_135782_().m_135827_().equals("ellaren") && key.m_135782_().m_135815_().startsWith("descent/v1/")).orElse(false)) return false;

		// The spot must hold no fluid, though the wet variant also accepts fluid in the checked
		// tag.
		if (!context.m_191831_().m_6425_(pos).m_76178_() && !(this.wet && context.m_191831_().m_6425_(pos).m_205070_(FluidTags.f_13131_))) return false;

		// With no feature in the context the key is null, and every path-based rule below is
		// skipped.
		ResourceLocation key = context.m_191832_().map(f -> context.m_191831_().m_9598_().m_175515_(Registries.f_256988_).m_7981_(f))
				.orElse(null);

		if (key != null && key.m_135815_().endsWith("/well_placer") && !wellHasClearance(context, world, pos)) return false;

		boolean tree = key != null
				&& (key.m_135815_().contains("/tree/") || key.m_135815_().contains("/host/trees_") || key.m_135815_().contains("/mushroom/"));
		if (tree && !this.wet && !context.m_191831_().m_6425_(pos.m_7495_()).m_76178_()) return false;

		if (tree && !world.landmarks().decoration(pos, true, false, 16)) return false;

		// Edge-biome trees are kept at random. Region weight times host land value is rescaled so
		// 0.08 maps to 0 and 0.65 to 1, so 0.365 gives 0.5, and the smoothed result is the chance
		// of keeping the tree.
		if (tree && world.source().isEdgeBiome(biome)) {
			double weight = world.terrain().regions().sample(pos.m_123341_(), pos.m_123343_()).weight()
					* world.terrain().host().biomeSample(pos.m_123341_(), pos.m_123343_()).land();
			return random.m_188500_() < RegionPlanner.smooth((weight - 0.08) / 0.57);
		}

		return true;
	}

	/**
	 * Down and up are the largest Y extents among the bottom and top templates of both variants,
	 * with the simple top counting one block extra. The box spans the whole chunk, from the lowest
	 * ground minus down to the highest ground plus up.
	 */
	private static boolean wellHasClearance(PlacementContext context, DescentContext world, BlockPos pos) {
		StructureTemplateManager templates = context.m_191831_().m_6018_().m_7654_().m_236738_();
		int down = 0;
		int up = 0;
		for (String variant : new String[] {"simple", "fancy"}) {
			StructureTemplate bottom = templates.m_230359_(new ResourceLocation("twilightforest", "feature/well/" + variant + "_well_bottom"));
			StructureTemplate top = templates.m_230359_(new ResourceLocation("twilightforest", "feature/well/" + variant + "_well_top"));
			down = Math.max(down, bottom.m_163801_().m_123342_());
			up = Math.max(up, top.m_163801_().m_123342_() + (variant.equals("simple") ? 1 : 0));
		}

		ChunkPos chunk = new ChunkPos(pos);
		int low = Integer.MAX_VALUE;
		int high = Integer.MIN_VALUE;
		for (int x = chunk.m_45604_(); x <= chunk.m_45608_(); x++) {
			for (int z = chunk.m_45605_(); z <= chunk.m_45609_(); z++) {
				// Minus one gives the topmost motion-blocking block, ignoring leaves.
				int ground = context.m_191831_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
				low = Math.min(low, ground);
				high = Math.max(high, ground);
			}
		}
		BoundingBox body = new BoundingBox(chunk.m_45604_(), low - down, chunk.m_45605_(),
				chunk.m_45608_(), high + up, chunk.m_45609_());
		return world.landmarks().decoration(body, 3);
	}
}
