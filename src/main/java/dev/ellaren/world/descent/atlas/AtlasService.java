/*
 * Runs at most one survey job at a time on a single background thread and reports it to players
 * from the server tick. request checks the dimension and the world border. It then reuses a
 * finished job, joins a running job for the same folder, refuses while a job for another folder is
 * running, or starts a new job that loads the cached file or runs AtlasSurvey. The worker thread
 * writes only the job's volatile progress and result fields. The server thread reads them in tick,
 * and complete archives the bytes and hands out bound items once. Viewers get progress updates,
 * while recipients get the item even after they stop viewing.
 */
package dev.ellaren.world.descent.atlas;

import dev.ellaren.world.descent.DescentContext;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

import org.slf4j.LoggerFactory;

public final class AtlasService {
    /**
     * Created lazily by request and discarded on server stop; an executor that has been shut down
     * is replaced on the next request.
     */
    private static ExecutorService worker;
    /**
     * The single current job. It stays set after finishing, so a later request for the same folder
     * can reuse its bytes.
     */
    private static Job active;

    private static final class Job {
        final MinecraftServer server; final Path path; final int x, z;
        /**
         * These sets, binding and delivered are touched only from request, tick, complete and
         * stopViewing, all on the server side.
         */
        final Set<UUID> viewers = new HashSet<>(); final Set<UUID> recipients = new HashSet<>();
        CompoundTag binding; boolean delivered;
        /**
         * These fields are written by the worker and read by the server thread. finished is set
         * last, in a finally block, so it becomes true after both success and failure.
         */
        volatile int percent; volatile String message = "等待开始"; volatile byte[] bytes; volatile String error; volatile boolean finished;
        Job(MinecraftServer server, Path path, int x, int z) { this.server = server; this.path = path; this.x = x; this.z = z; }
    }

    public static void register() {
        MinecraftForge.EVENT_BUS.addListener(AtlasService::tick);
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer p) AtlasItems.deliver(p);
        });
        MinecraftForge.EVENT_BUS.addListener((ServerStoppingEvent e) -> {
            // shutdownNow interrupts a running survey, and clearing active means the next server
            // start begins with no job.
            if (worker != null) worker.shutdownNow();
            worker = null; active = null;
        });
    }

    public static Path directory(ServerLevel level, int x, int z) {
        // A level whose identifier is "ellaren:descent", surveyed at centre 100, -200, maps to
        // .../descent_atlas/VERSION/ellaren_descent/100_-200. Each version, dimension and centre
        // therefore gets its own folder.
        return level.m_7654_().m_129843_(LevelResource.f_78182_)
                .resolve("ellaren/descent_atlas/" + AtlasSurvey.VERSION + "/"
                        + level.m_46472_().m_135782_().toString().replace(':', '_') + "/" + x + "_" + z);
    }

    public static void request(ServerPlayer player, boolean useSpawn) {
        ServerLevel level = player.m_284548_();
        DescentContext context = DescentContext.get(level);
        // A dimension without a DescentContext gets an immediate -1 status and no job.
        if (context == null) {
            AtlasNetwork.status(player, -1, "当前维度没有启用暮色降临", 0, 0, true); return;
        }
        BlockPos center = useSpawn ? level.m_220360_() : player.m_20183_();
        int x = center.m_123341_(), z = center.m_123343_();
        WorldBorder b = level.m_6857_();
        // Each side of the square, SPAN / 2 from the centre, must lie within the border. Because
        // the tests are strict, an edge exactly on the border is accepted.
        if (x - AtlasSurvey.SPAN / 2 < b.m_61955_() || x + AtlasSurvey.SPAN / 2 > b.m_61957_() || z - AtlasSurvey.SPAN / 2 < b.m_61956_() || z + AtlasSurvey.SPAN / 2 > b.m_61958_()) {
            AtlasNetwork.status(player, -1, "当前位置距离世界边界不足10,000格", x, z, true); return;
        }
        Path path = directory(level, x, z);
        // Calling complete first makes a job that has just finished archive its bytes and set
        // binding before the branches below inspect it.
        if (active != null) complete(active);
        // A different centre cannot start while another job is still running, because there is
        // only one job slot and one worker.
        if (active != null && !active.finished && !active.path.equals(path)) {
            AtlasNetwork.status(player, -1, "另一张预览仍在计算，请稍后再试", x, z, true); return;
        }
        // A finished job for the same folder whose archive succeeded is served from memory: the
        // requester gets a bound item and the stored bytes without rerunning the survey.
        if (active != null && active.path.equals(path) && active.finished && active.bytes != null && active.binding != null) {
            AtlasItems.completed(player.f_8924_, List.of(player.m_20148_()), active.binding);
            AtlasNetwork.status(player, 100, "已读取保存的预览", x, z, true);
            AtlasNetwork.result(player, active.bytes);
            return;
        }
        // Joining a running job adds the player to both sets, so they get progress now and the
        // item when the job completes.
        if (active != null && active.path.equals(path) && !active.finished) {
            active.viewers.add(player.m_20148_()); active.recipients.add(player.m_20148_());
            AtlasNetwork.status(player, active.percent, active.message, x, z, true); return;
        }
        // Reaching this point means there is no job, or the old one finished for another folder,
        // or it lacks bytes or binding. The new job replaces it.
        Job job = new Job(player.f_8924_, path, x, z); job.viewers.add(player.m_20148_()); job.recipients.add(player.m_20148_());
        active = job;
        AtlasNetwork.status(player, 0, "准备20,000×20,000格预览；关闭界面后仍会继续", x, z, true);
        // The survey runs on a daemon thread at minimum priority, so it does not keep the JVM
        // alive.
        if (worker == null || worker.isShutdown()) worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "EllaRen-Atlas"); t.setDaemon(true); t.setPriority(Thread.MIN_PRIORITY); return t;
        });
        worker.submit(() -> {
            try {
                Path cached = path.resolve("atlas.bin.gz");
                if (Files.exists(cached)) {
                    byte[] saved = Files.readAllBytes(cached);
                    // decode is called here only to validate the saved file. If it throws, the
                    // catch records an error instead of serving those bytes.
                    AtlasSurvey.decode(saved);
                    job.bytes = saved;
                    job.percent = 100; job.message = "已读取保存的预览";
                } else {
                    AtlasSurvey.Data data = AtlasSurvey.run(context, x, z, (p, m) -> {
                        job.percent = p;
                        // Compound keys are replaced before plain "forest". Otherwise
                        // "dark_forest" would first become "dark_普通森林", and its own replacement
                        // would never match.
                        job.message = m.replace("dark_forest", "黑暗森林").replace("mushroom_forest", "蘑菇森林")
                                .replace("enchanted_forest", "魔法森林").replace("forest", "普通森林")
                                .replace("swamp", "沼泽").replace("snow", "雪林冰川").replace("highlands", "高地");
                    }, path);
                    job.bytes = AtlasSurvey.encode(data);
                }
            } catch (Exception e) {
                // The error text joins the exception's simple class name and its message. tick
                // shows it to viewers with percent -1.
                job.error = e.getClass().getSimpleName() + ": " + e.getMessage();
                LoggerFactory.getLogger("EllaRenAtlas").error("Atlas generation failed", e);
            } finally { job.finished = true; }
        });
    }

    private static void tick(TickEvent.ServerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || active == null) return;
        Job j = active;
        // Progress goes out once a second, and at once when the job has finished.
        if (j.server.m_129921_() % 20 != 0 && !j.finished) return;
        // complete runs before the loop, so archiving and the item hand-out happen before results
        // reach viewers. Its delivered flag turns repeat calls into no-ops.
        complete(j);
        // Iterates over a copy because viewers are removed inside the loop. Players no longer
        // found by id are dropped.
        for (UUID id : List.copyOf(j.viewers)) {
            ServerPlayer p = j.server.m_6846_().m_11259_(id);
            if (p == null) { j.viewers.remove(id); continue; }
            AtlasNetwork.status(p, j.error == null ? j.percent : -1, j.error == null ? j.message : "预览失败：" + j.error, j.x, j.z, false);
            // Once the job is finished, each viewer gets the final status and, if the bytes
            // survived, the result parts. The viewer is then removed, so nothing is sent twice.
            if (j.finished) {
                if (j.bytes != null) AtlasNetwork.result(p, j.bytes);
                j.viewers.remove(id);
            }
        }
    }

    private static void complete(Job j) {
        // The body runs at most once per job, and only after the worker has finished.
        if (!j.finished || j.delivered) return;
        if (j.bytes != null) {
            // If archiving throws an IOException, the error is recorded and the bytes are cleared.
            // tick then reports failure without sending parts, and request will not reuse this
            // job.
            try {
                j.binding = AtlasItems.archive(j.server, j.bytes);
                AtlasItems.completed(j.server, j.recipients, j.binding);
            } catch (IOException e) { j.error = "保存实物地图失败：" + e.getMessage(); j.bytes = null; }
        }
        // This is set even on failure or when bytes are null, so a failed job is never archived
        // again.
        j.delivered = true;
    }

    /**
     * Only viewers changes here. The player stays a recipient and still gets the item when the job
     * completes.
     */
    public static void stopViewing(ServerPlayer player) { if (active != null) active.viewers.remove(player.m_20148_()); }
}
