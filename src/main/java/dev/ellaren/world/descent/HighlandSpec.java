package dev.ellaren.world.descent;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record HighlandSpec(String borderBiome,TerrainRecipe borderTerrain,double borderStart,double plateauStart,double foundationDepth){
 public static final Codec<HighlandSpec> CODEC=RecordCodecBuilder.create(i->i.group(
  Codec.STRING.fieldOf("border_biome").forGetter(HighlandSpec::borderBiome),TerrainRecipe.CODEC.fieldOf("border_terrain").forGetter(HighlandSpec::borderTerrain),
  Codec.DOUBLE.fieldOf("border_start").forGetter(HighlandSpec::borderStart),Codec.DOUBLE.fieldOf("plateau_start").forGetter(HighlandSpec::plateauStart),Codec.DOUBLE.fieldOf("foundation_depth").forGetter(HighlandSpec::foundationDepth)).apply(i,HighlandSpec::new));
 /**
  * Two stages: base to border as interior reaches borderStart, then border to plateau up to
  * plateauStart. plateauStart must exceed borderStart.
  */
 public double nativeHeight(double interior,double base,double border,double plateau){return interior<borderStart?RegionPlanner.lerp(RegionPlanner.smooth(interior/borderStart),base,border):RegionPlanner.lerp(RegionPlanner.smooth((interior-borderStart)/(plateauStart-borderStart)),border,plateau);}
 /** Preserve host terrain outside the elevated mass; inside it, add a foundation below the raised surface. */
 public double density(double y,double hostHeight,double displacement,double hostDensity){
  // The span runs foundationDepth below the host surface up to the raised surface.
  double bottom=hostHeight-foundationDepth,top=hostHeight+displacement;
  // Outside the raised span the host density is kept unchanged.
  if(displacement<=0||y<=bottom||y>=top)return hostDensity;
  // Solid inside the span, fading over 8 blocks toward its top and bottom.
  return Math.max(hostDensity,Math.min((top-y)/8,(y-bottom)/8));
 }
}
