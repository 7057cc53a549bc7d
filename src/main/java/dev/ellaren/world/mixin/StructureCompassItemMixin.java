/*
 * Lets the twilight bridge take over the compass's lookup before the compass mod's own method
 * runs. @Pseudo keeps the mixin from failing when that class is absent.
 */
package dev.ellaren.world.mixin;

import dev.ellaren.world.TwilightCompassBridge;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancel the compass's own structure lookup whenever the twilight bridge takes the request.
 */
@Pseudo
@Mixin(targets = "com.mrbysco.structurecompass.items.StructureCompassItem", remap = false)
public abstract class StructureCompassItemMixin {

    @Inject(
            method = "locateStructure",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void ellaren$asyncTwilight(ItemStack stack, Player player, CallbackInfo ci) {
        // The compass method is cancelled only when start returns true. When it returns false, the
        // compass's normal lookup proceeds untouched.
        if (TwilightCompassBridge.start(stack, player))
            ci.cancel();
    }
}
