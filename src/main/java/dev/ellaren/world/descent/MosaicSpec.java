package dev.ellaren.world.descent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Everything needed to rebuild a region's biome mosaic: the random layer's salt and rare chance, its common
 * and rare biomes, the zoom salts, and each member biome with its edge biome and terrain shape.
 */
public record MosaicSpec(
		long randomSalt,
		int rareChance,
		List<String> common,
		List<String> rare,
		List<Long> zoomSalts,
		List<Member> members) {

	/**
	 * Every field is required, so input missing any key fails to decode.
	 */
	public static final Codec<MosaicSpec> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.LONG.fieldOf("random_salt").forGetter(MosaicSpec::randomSalt),
			Codec.INT.fieldOf("rare_chance").forGetter(MosaicSpec::rareChance),
			Codec.STRING.listOf().fieldOf("common").forGetter(MosaicSpec::common),
			Codec.STRING.listOf().fieldOf("rare").forGetter(MosaicSpec::rare),
			Codec.LONG.listOf().fieldOf("zoom_salts").forGetter(MosaicSpec::zoomSalts),
			Member.CODEC.listOf().fieldOf("members").forGetter(MosaicSpec::members)
	).apply(instance, MosaicSpec::new));

	/**
	 * depth and scale are narrowed to float when used as a terrain shape.
	 */
	public record Member(String biome, String edge, double depth, double scale) {
		public static final Codec<Member> CODEC = RecordCodecBuilder.create(instance -> instance.group(
				Codec.STRING.fieldOf("biome").forGetter(Member::biome),
				Codec.STRING.fieldOf("edge").forGetter(Member::edge),
				Codec.DOUBLE.fieldOf("depth").forGetter(Member::depth),
				Codec.DOUBLE.fieldOf("scale").forGetter(Member::scale)
		).apply(instance, Member::new));
	}

	/**
	 * Only member biomes and their edges, each once in first-seen order. Common and rare lists are
	 * not included.
	 */
	public List<ResourceKey<Biome>> keys() {
		return this.members.stream().flatMap(member -> Stream.of(member.biome(), member.edge()))
				.map(ThemeBiomes::key).distinct().toList();
	}
}
