package dev.ellaren.world.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import twilightforest.FoliageColorHandler;

@Mixin(value = FoliageColorHandler.class, remap = false)
public abstract class DescentFoliageMixin {
    @Inject(method = "get", at = @At("HEAD"), cancellable = true, remap = false)
    private static void descent$palette(int original, Biome biome, double x, double z, CallbackInfoReturnable<Integer> cir) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // With no client level there is no registry to resolve the key, so the native colouring
        // runs unchanged.
        if (level == null) return;
        Registry<Biome> registry = level.m_9598_().m_175515_(Registries.f_256952_);
        ResourceLocation key = registry.m_7981_(biome);
        if (key == null || !key.m_135827_().equals("ellaren")) return;
        // Variants share one palette; for example "descent/v1/swamp_edge" and "descent/v1/swamp"
        // are both coloured as twilightforest:swamp.
        String nativeName = switch (key.m_135815_()) {
            case "descent/v1/dark_forest", "descent/v1/dark_forest_edge", "descent/v1/dark_forest_underground" -> "dark_forest";
            case "descent/v1/dark_forest_center" -> "dark_forest_center";
            case "descent/v1/enchanted_forest", "descent/v1/enchanted_edge" -> "enchanted_forest";
            case "descent/v1/woodland_spooky_forest", "descent/v1/woodland_spooky_forest_edge" -> "spooky_forest";
            case "descent/v1/swamp", "descent/v1/swamp_edge" -> "swamp";
            default -> null;
        };
        if (nativeName == null) return;
        Biome nativeBiome = registry.m_7745_(new ResourceLocation("twilightforest", nativeName));
        // The inner call passes a twilightforest biome, which fails the "ellaren" namespace check,
        // so it does not recurse again. If the native biome is missing from the registry, the
        // original call proceeds.
        if (nativeBiome != null) cir.setReturnValue(FoliageColorHandler.get(original, nativeBiome, x, z));
    }
}
