/*
 * Keeps completed atlas payloads on the server and hands them to players as items. archive()
 * stores the bytes once under their SHA-256 hash and returns a binding tag with the world id,
 * image id, dimension and centre. completed() records that binding as a pending entry per
 * recipient in a per-world saved record and delivers at once to recipients who are online.
 * deliver() turns each pending entry into an item, and open() checks an item's binding against the
 * world and the stored file before resending the map.
 */
package dev.ellaren.world.descent.atlas;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HexFormat;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.LevelResource;

/** Stable item bindings and player-specific delivery for completed atlas images. */
public final class AtlasItems {
    public static final String TAG = "DescentAtlas";

    public static boolean bound(ItemStack stack) {
        // A stack counts as bound when its tag holds a compound (NBT type 10) under TAG.
        return stack.m_41782_() && stack.m_41783_().m_128425_(TAG, 10);
    }

    public static CompoundTag archive(MinecraftServer server, byte[] bytes) throws IOException {
        String id;
        // The lowercase hex SHA-256 of the bytes is the image id, so identical payloads share one
        // file.
        try { id = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes)); }
        catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
        Path file = image(server, id); Files.createDirectories(file.getParent());
        // Existing files are not rewritten, since the same hash means the same bytes.
        if (!Files.exists(file)) Files.write(file, bytes);
        // Decoding supplies the dimension and centre for the binding, so bytes that fail to decode
        // yield no binding.
        var data = AtlasSurvey.decode(bytes); var binding = new CompoundTag();
        // World ties the binding to this save's random id, which open() compares later.
        binding.m_128362_("World", records(server).world); binding.m_128359_("Image", id);
        binding.m_128359_("Dimension", data.report().get("dimension").getAsString());
        binding.m_128405_("X", data.centerX()); binding.m_128405_("Z", data.centerZ());
        return binding;
    }

    public static void completed(MinecraftServer server, Collection<UUID> recipients,
                                 CompoundTag binding) {
        // players maps each player UUID string to a compound of image id to entry.
        var state = records(server); String id = binding.m_128461_("Image");
        for (UUID uuid : recipients) {
            var player = state.players.m_128469_(uuid.toString());
            // An image already recorded for the player is left as is, so a repeat completion never
            // resets a delivered entry to pending.
            if (!player.m_128441_(id)) {
                var entry = binding.m_6426_(); entry.m_128379_("Delivered", false);
                player.m_128365_(id, entry); state.players.m_128365_(uuid.toString(), player); state.m_77762_();
            }
            var online = server.m_6846_().m_11259_(uuid);
            // Offline players keep the pending entry until deliver() is called for them.
            if (online != null) deliver(online);
        }
    }

    public static void deliver(ServerPlayer player) {
        var state = records(player.f_8924_); var entries = state.players
                .m_128469_(player.m_20148_().toString());
        // Every entry not yet marked Delivered produces one item whose tag is the entry without
        // the Delivered flag.
        for (String id : entries.m_128431_()) {
            var entry = entries.m_128469_(id);
            if (entry.m_128471_("Delivered")) continue;
            ItemStack stack = new ItemStack(DescentAtlas.ATLAS.get());
            var tag = entry.m_6426_(); tag.m_128473_("Delivered");
            stack.m_41784_().m_128365_(TAG, tag);
            // When the inventory cannot take the stack it is dropped; if no dropped entity comes
            // back, the entry stays pending and is tried again on the next call.
            if (!player.m_150109_().m_36054_(stack)) {
                var dropped = player.m_36176_(stack, false);
                if (dropped == null) continue;
                dropped.m_266426_(player.m_20148_()); dropped.m_32061_();
            }
            // Marked delivered only after the item was placed or dropped.
            entry.m_128379_("Delivered", true); state.m_77762_();
            player.m_5661_(Component.m_237113_("已获得暮色地图：中心 "
                    + entry.m_128451_("X") + ", " + entry.m_128451_("Z")), false);
        }
    }

    public static void open(ServerPlayer player, ItemStack stack) {
        var tag = stack.m_41783_().m_128469_(TAG); String id = tag.m_128461_("Image");
        // Maps from another save carry a different World id and are refused.
        if (!tag.m_128403_("World") || !tag.m_128342_("World").equals(records(player.f_8924_).world)) {
            player.m_5661_(Component.m_237113_("这张暮色地图属于另一个世界"), true); return;
        }
        // Only the 64 lowercase hex characters archive() produces are accepted, which keeps the id
        // a plain file name in image().
        if (!id.matches("[0-9a-f]{64}")) {
            player.m_5661_(Component.m_237113_("暮色地图编号无效"), true); return;
        }
        try {
            byte[] bytes = Files.readAllBytes(image(player.f_8924_, id));
            var data = AtlasSurvey.decode(bytes);
            // The stored file must still describe the same centre and dimension as the item's tag;
            // a mismatch is reported like a read failure.
            if (data.centerX() != tag.m_128451_("X") || data.centerZ() != tag.m_128451_("Z")
                    || !data.report().get("dimension").getAsString().equals(
                    tag.m_128461_("Dimension")))
                throw new IOException("地图区域不匹配");
            AtlasService.stopViewing(player);
            // The open status goes out before the bytes, so the client resets its transfer and
            // opens the screen ahead of the parts.
            AtlasNetwork.status(player, 100, "已读取保存的完整地图", data.centerX(), data.centerZ(), true);
            AtlasNetwork.result(player, bytes);
        } catch (IOException e) {
            player.m_5661_(Component.m_237113_("保存的暮色地图读取失败：" + e.getMessage()), true);
        }
    }

    private static Path image(MinecraftServer s, String id) {
        return s.m_129843_(LevelResource.f_78182_).resolve(
                "ellaren/atlas-images/" + id + ".bin.gz");
    }

    private static Records records(MinecraftServer s) {
        return s.m_129783_().m_8895_().m_164861_(Records::load, Records::new,
                "ellaren_atlas_items");
    }

    private static final class Records extends SavedData {
        /**
         * A new record draws a random world id; load() replaces it with the saved one.
         */
        UUID world = UUID.randomUUID(); CompoundTag players = new CompoundTag();
        Records() { m_77762_(); }
        static Records load(CompoundTag n) {
            var r = new Records(); r.world = n.m_128342_("World"); r.players = n.m_128469_("Players"); return r;
        }
        @Override public CompoundTag m_7176_(CompoundTag n) {
            n.m_128362_("World", world); n.m_128365_("Players", players); return n;
        }
    }
}
