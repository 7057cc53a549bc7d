// Stand-in for Twilight Forest twilightforest.FoliageColorHandler (client foliage colour per biome).
package twilightforest;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class FoliageColorHandler {
    private FoliageColorHandler() {}

    /** Foliage colour at a position: a Twilight Forest biome (by the client level's registry) gives its own foliage colour; others keep the original. */
    public static int get(int original, Biome biome, double x, double z) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        ResourceLocation id = level == null ? null : level.m_9598_().m_175515_(Registries.f_256952_).m_7981_(biome);
        return id != null && id.m_135827_().equals("twilightforest") ? biome.m_47542_() : original;
    }
}
