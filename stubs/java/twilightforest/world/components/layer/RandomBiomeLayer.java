// Stand-in for Twilight Forest twilightforest.world.components.layer.RandomBiomeLayer (base layer: a random common or rare biome per cell).
package twilightforest.world.components.layer;

import java.util.List;
import java.util.function.LongFunction;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

import twilightforest.world.components.layer.vanillalegacy.BiomeLayerFactory;
import twilightforest.world.components.layer.vanillalegacy.area.LazyArea;
import twilightforest.world.components.layer.vanillalegacy.context.LazyAreaContext;

public final class RandomBiomeLayer {
    private RandomBiomeLayer() {}

    /** One cell in rareChance picks a rare biome (when there are any), the others a common one. */
    public record Factory(long salt, int rareChance, List<ResourceKey<Biome>> commonBiomes, List<ResourceKey<Biome>> rareBiomes) implements BiomeLayerFactory {
        @Override
        public LazyArea build(LongFunction<LazyAreaContext> contextFactory) {
            LazyAreaContext context = contextFactory.apply(this.salt);
            return context.createResult((x, z) -> {
                context.initRandom(x, z);
                boolean rare = !this.rareBiomes.isEmpty() && (this.commonBiomes.isEmpty() || this.rareChance > 0 && context.nextRandom(this.rareChance) == 0);
                List<ResourceKey<Biome>> from = rare ? this.rareBiomes : this.commonBiomes;
                return from.get(context.nextRandom(from.size()));
            });
        }
    }
}
