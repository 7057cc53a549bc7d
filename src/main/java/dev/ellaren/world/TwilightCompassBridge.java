/*
 * Runs structure compass searches off the server thread for targets that LandmarkLocator handles,
 * and writes the outcome into the stack's tag. start checks the stack's target, records one
 * pending request per player, clears the old result fields and submits the search to a single
 * daemon worker. The result is passed back to the server thread, where finish applies it only if
 * the request is still current and the stack still names the same target. Server stop clears
 * pending requests and shuts the worker down; worker() builds a new one on next use.
 */
package dev.ellaren.world;

import com.mojang.datafixers.util.Pair;
import com.mojang.logging.LogUtils;
import com.mrbysco.structurecompass.config.StructureConfig;
import com.mrbysco.structurecompass.util.StructureUtil;

import dev.ellaren.world.descent.LandmarkLocator;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class TwilightCompassBridge {
    private static final String NAME = "structurecompass:structureName";
    private static final String TAG = "structurecompass:structureIsTag";
    private static final String FOUND = "structurecompass:structureFound";
    private static final String POSITION = "structurecompass:structurePosition";
    private static final String DIMENSION = "structurecompass:structureDimension";
    /**
     * Maps a player UUID to a token object for that player's pending search, so a completion can
     * tell whether it is still the live request.
     */
    private static final Map<UUID, Object> SEARCHES = new ConcurrentHashMap<>();
    private static ExecutorService executor;

    static {
        MinecraftForge.EVENT_BUS.addListener((ServerStoppedEvent event) -> {
            SEARCHES.clear();
            if (executor != null) executor.shutdownNow();
        });
    }

    /**
     * Synchronized so concurrent callers share one executor; a shut-down executor is replaced,
     * which lets searches run again after a server restart.
     */
    private static synchronized ExecutorService worker() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "EllaRen-Twilight-Compass");
                // Daemon, so a leftover search thread does not keep the JVM running.
                t.setDaemon(true);
                return t;
            });
        }
        return executor;
    }

    public static boolean isSearching(UUID player) {
        return SEARCHES.containsKey(player);
    }

    public static boolean start(ItemStack stack, Player player) {
        if (!(player.m_9236_() instanceof ServerLevel level) || !stack.m_41782_()) return false;
        CompoundTag tag = stack.m_41783_();
        String name = tag.m_128461_(NAME);
        boolean isTag = tag.m_128471_(TAG);
        ResourceLocation id = ResourceLocation.m_135820_(name);
        // An unparsable name gives null and ends the call before any state changes.
        if (id == null || StructureUtil.isBlacklisted(id)) return false;
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
        // A tag target becomes the tag's holder set and a plain id a one-element set; an unknown
        // tag or id gives null, and the call returns false.
        HolderSet<Structure> targets = isTag
                ? registry.m_203431_(TagKey.m_203882_(Registries.f_256944_, id)).orElse(null)
                : registry.m_203636_(ResourceKey.m_135785_(Registries.f_256944_, id)).map(HolderSet::m_205809_).orElse(null);
        if (targets == null || !LandmarkLocator.handles(level, targets)) return false;
        // Reports success without starting a second search while one is already pending for this
        // player.
        if (isSearching(player.m_20148_())) return true;

        Object request = new Object();
        SEARCHES.put(player.m_20148_(), request);
        tag.m_128379_(FOUND, false);
        tag.m_128473_(POSITION);
        tag.m_128473_(DIMENSION);
        BlockPos origin = player.m_20183_();
        String display = isTag ? "#" + name : name;
        player.m_213846_(Component.m_237110_("structurecompass.structure.locating", display)
                .m_130940_(ChatFormatting.YELLOW));
        // Puts the item on a 100-tick cooldown while searching; finish sets it again when the
        // result arrives.
        player.m_36335_().m_41524_(stack.m_41720_(), 100);
        boolean skip = StructureConfig.COMMON.locateUnexplored.get();
        // The search radius argument is 100, and the completion, whether it succeeded or failed,
        // is queued onto the server thread before it touches the stack or player.
        CompletableFuture.supplyAsync(() -> StructureUtil.findNearestMapStructure(level, targets, origin, 100, skip), worker())
                .whenComplete((found, error) -> level.m_7654_().execute(() -> {
                    // The two-argument remove only succeeds for this request's token, so a result
                    // whose entry was cleared by server stop, or replaced by a later search, is
                    // dropped.
                    if (!SEARCHES.remove(player.m_20148_(), request)) return;
                    // The result is also dropped when the player has changed level or the stack
                    // now names a different target.
                    if (player.m_9236_() != level || !stack.m_41782_() || !stack.m_41783_().m_128461_(NAME).equals(name)
                            || stack.m_41783_().m_128471_(TAG) != isTag) return;
                    finish(stack, player, level, origin, display, isTag, found, error);
                }));
        return true;
    }

    private static void finish(ItemStack stack, Player player, ServerLevel level, BlockPos origin, String display,
                               boolean isTag, Pair<BlockPos, Holder<Structure>> found, Throwable error) {
        CompoundTag tag = stack.m_41783_();
        if (error != null) LogUtils.getLogger().warn("Twilight compass search failed", error);
        // A null pair with no error means nothing was found and is handled like a failure.
        if (error == null && found != null) {
            BlockPos p = found.getFirst();
            tag.m_128379_(FOUND, true);
            // The position is stored as a packed long and the dimension as its id string.
            tag.m_128356_(POSITION, p.m_121878_());
            tag.m_128359_(DIMENSION, level.m_46472_().m_135782_().toString());
            tag.m_128379_(TAG, isTag);
            player.m_213846_(Component.m_237110_("structurecompass.structure.found", display, origin.m_123333_(p))
                    .m_130940_(ChatFormatting.GREEN));
        } else {
            tag.m_128379_(FOUND, false);
            tag.m_128473_(POSITION);
            tag.m_128473_(DIMENSION);
            player.m_213846_(Component.m_237110_("structurecompass.structure.failed", display,
                            StructureConfig.COMMON.compassRange.get())
                    .m_130940_(ChatFormatting.RED));
        }
        player.m_36335_().m_41524_(stack.m_41720_(), 100);
    }
}
