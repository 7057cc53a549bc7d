/*
 * Rebuilds the overworld stem of baked world dimensions around a taller noise generator. If the
 * overworld is missing, is not noise-based, or already uses a DescentBiomeSource, expand returns
 * its input unchanged. Otherwise it derives a HeightFrame, wraps two router densities, picks
 * surface rules from the profile's themes, and registers a dimension type with the frame's bounds
 * before swapping the stem. bakeSaved sets a per-thread flag so that enabledForNewWorlds reports
 * false while saved dimensions are being baked.
 */
package dev.ellaren.world.descent;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.WorldDimensions;

/** Replaces the overworld's noise generator and dimension height with the expanded Descent ones. */
public final class DescentWorldBootstrap {
 public static final String VERSION="descent-v1";
 /**
  * Per-thread flag, false unless bakeSaved is running on this thread.
  */
 private static final ThreadLocal<Boolean> READING_SAVE=ThreadLocal.withInitial(()->false);
 /**
  * parseBoolean ignores case, and the property defaults to "true", so only a set value other than
  * true disables the feature.
  */
 public static boolean enabledForNewWorlds(){return !READING_SAVE.get()&&Boolean.parseBoolean(System.getProperty("ellaren.descent.enabled","true"));}
 /** Bake saved dimensions with new-world generation disabled on this thread. */
 public static WorldDimensions.Complete bakeSaved(WorldDimensions dimensions,Registry<LevelStem> registry){boolean previous=READING_SAVE.get();READING_SAVE.set(true);try{return dimensions.m_245300_(registry);}finally{READING_SAVE.set(previous);}}
 public static WorldDimensions.Complete expand(WorldDimensions.Complete input){LevelStem source=input.f_244049_().m_6246_(LevelStem.f_63971_);
  // The DescentBiomeSource check keeps expand from wrapping an already expanded generator twice.
  if(source==null||!(source.f_63976_() instanceof NoiseBasedChunkGenerator generator)||DescentBiomeSource.find(generator.m_62218_())!=null)return input;
  // For a source spanning -64 up to 320, the ceiling becomes max(416, 320) = 416, giving a frame
  // from -64 to 416 with height 480.
  NoiseGeneratorSettings old=generator.m_224341_().m_203334_();HeightFrame frame=HeightFrame.expand(source.f_63975_().m_203334_(),old.f_64439_(),old.f_64444_());
  NoiseSettings n=old.f_64439_();NoiseRouter r=old.f_209353_();
  // Only the two densities labelled "initial" and "final" are wrapped; every other router entry is
  // passed through in its original order.
  NoiseRouter router=new NoiseRouter(r.f_209378_(),r.f_209379_(),r.f_209380_(),r.f_209381_(),r.f_209384_(),r.f_224392_(),r.f_209386_(),r.f_209387_(),r.f_209388_(),r.f_209389_(),new DescentDensity(r.f_209390_(),"initial"),new DescentDensity(r.f_209391_(),"final"),r.f_209392_(),r.f_209393_(),r.f_209394_());
  DescentBiomeSource biomes=new DescentBiomeSource(generator.m_62218_(),VERSION,Optional.empty());
  // The snow rule wraps the host surface first, and the highland rule then wraps that result, so
  // the highland rule is outermost when both apply.
  SurfaceRules.RuleSource surface=biomes.profile().effectiveThemes().stream().anyMatch(t->t.snow().isPresent())?DescentSurfaceComponents.snow(old.f_188871_()):old.f_188871_();
  if(biomes.profile().effectiveThemes().stream().anyMatch(t->t.highland().isPresent()))surface=DescentSurfaceComponents.highlands(surface);
  // Only the vertical start and height change; the two horizontal size values from the old noise
  // settings are kept.
  NoiseGeneratorSettings settings=new NoiseGeneratorSettings(NoiseSettings.m_224525_(frame.minY(),frame.height(),n.f_64512_(),n.f_64513_()),old.f_64440_(),old.f_64441_(),router,surface,old.f_224370_(),old.f_64444_(),old.f_64445_(),old.f_158533_(),old.m_209369_(),old.f_209354_());
  NoiseBasedChunkGenerator replacement=new NoiseBasedChunkGenerator(biomes,Holder.m_205709_(settings));
  Holder<DimensionType> targetType=DescentDimensionTypes.expanded(source.f_63975_(),frame);
  // The generator and the registered dimension must agree on vertical bounds, so any mismatch
  // fails here rather than at generation time.
  if(targetType.m_203334_().f_156647_()!=frame.minY()||targetType.m_203334_().f_156648_()!=frame.height())throw new IllegalStateException("Registered dimension bounds differ from host noise bounds");
  Registry<LevelStem> dimensions=WorldDimensions.m_247534_(input.f_244049_(),targetType,replacement);
  // The second component of the input is carried over unchanged.
  return new WorldDimensions.Complete(dimensions,input.f_244634_());
 }
}
