// Stand-in for Twilight Forest twilightforest.world.components.layer.vanillalegacy.BiomeLayerFactory (a layer of the legacy biome layer stack).
package twilightforest.world.components.layer.vanillalegacy;

import java.util.function.LongFunction;

import twilightforest.world.components.layer.vanillalegacy.area.LazyArea;
import twilightforest.world.components.layer.vanillalegacy.context.LazyAreaContext;

public interface BiomeLayerFactory {
    /** Builds this layer (and its parents), each with a context made from its own salt. */
    LazyArea build(LongFunction<LazyAreaContext> contextFactory);
}
