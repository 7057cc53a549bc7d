/*
 * Calls DescentContext.initialSpawn with the overworld level once MinecraftServer's
 * setInitialSpawn finishes, matching either of the method's names.
 */
package dev.ellaren.world.mixin;

import dev.ellaren.world.descent.DescentContext;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.ServerLevelData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hands the level to the descent once the server has set its initial spawn. */
@Mixin(value = MinecraftServer.class, remap = false)
public abstract class InitialSpawnMixin {

    /**
     * The RETURN injection runs after the stock spawn setup is complete; the level data and the
     * bonus and debug flags are received but not passed on.
     */
    @Inject(method = { "setInitialSpawn", "m_177896_" }, at = @At("RETURN"), remap = false)
    private static void ellaren$spawn(ServerLevel overworld, ServerLevelData levelData,
            boolean bonus, boolean debug, CallbackInfo ci) {
        DescentContext.initialSpawn(overworld);
    }
}
