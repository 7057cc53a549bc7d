/*
 * Hooks the two ends of server chunk cache construction. Before the constructor body runs, the
 * incoming generator is inspected, and the host biome lifecycle is initialized with the level when
 * the generator qualifies. Once construction finishes, the completed cache is bound to its level
 * through DescentContext. So for each cache built, lifecycle initialization always comes before
 * the bind, and the bind never sees a half-built cache. The generator itself is never replaced.
 */
package dev.ellaren.world.mixin;

import com.mojang.datafixers.DataFixer;

import dev.ellaren.world.descent.DescentBiomeSource;
import dev.ellaren.world.descent.DescentContext;
import dev.ellaren.world.descent.HostBiomeLifecycle;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.entity.ChunkStatusUpdateListener;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Two jobs. First, bind the descent context to the level once its chunk cache is built.
 * Second, at the {@code HEAD} of the constructor, take the incoming {@code ChunkGenerator}
 * argument and, when it is a noise generator over a descent biome source, initialize the
 * host biome lifecycle for it. The argument is passed through unchanged.
 */
@Mixin(value = ServerChunkCache.class, remap = false)
public abstract class ServerChunkCacheMixin {

    /**
     * Runs at TAIL so the cache handed to DescentContext.bind has finished constructing; anything
     * that reads it through the context gets a complete object.
     */
    @Inject(method = "<init>", at = @At("TAIL"), remap = false)
    private void descent$earlyProtection(ServerLevel level, LevelStorageSource.LevelStorageAccess storage, DataFixer fixer, StructureTemplateManager templates,
                                         Executor executor, ChunkGenerator generator, int view, int simulation, boolean sync, ChunkProgressListener progress,
                                         ChunkStatusUpdateListener update, Supplier<DimensionDataStorage> data, CallbackInfo ci) {

        // The mixin class is not a ServerChunkCache to the compiler, so the cast goes through
        // Object. At runtime this is the real cache instance.
        ServerChunkCache cache = (ServerChunkCache)(Object)this;
        DescentContext.bind(level, cache);
    }

    /**
     * With argsOnly, the first parameter is the constructor's own ChunkGenerator argument. The
     * remaining parameters mirror the full constructor signature, which is how the level becomes
     * available here. The handler is static because it runs before the instance is initialized.
     */
    @ModifyVariable(
            method = "<init>",
            at = @At("HEAD"),
            argsOnly = true,
            remap = false
    )
    private static ChunkGenerator ellaren$initializeHost(ChunkGenerator input, ServerLevel level, LevelStorageSource.LevelStorageAccess storage, DataFixer fixer,
                                                       StructureTemplateManager templates, Executor executor, ChunkGenerator generator, int view,
                                                       int simulation, boolean sync, ChunkProgressListener progress, ChunkStatusUpdateListener update,
                                                       Supplier<DimensionDataStorage> data) {

        // Both conditions must hold. The pattern binding supplies the noise-typed reference that
        // initialize needs, and a null from find means no descent source was found, so the level
        // is left alone.
        if (input instanceof NoiseBasedChunkGenerator noise && DescentBiomeSource.find(input.m_62218_()) != null)
            HostBiomeLifecycle.initialize(level, noise);

        // Returning the same reference leaves the constructor's argument unchanged; only the side
        // effect above matters.
        return input;
    }
}
