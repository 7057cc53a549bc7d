/*
 * Defines a versioned Forge channel with three packets: Status progress and Part chunks going from
 * server to client, and a Request going from client to server that asks for a survey. AtlasService
 * drives the server side. It calls status for progress, and it calls result once a survey's gzip
 * bytes exist. result splits those bytes so that each Part stays within the 32 KiB read limit. The
 * two client-bound handlers run only on the client distribution and forward to AtlasClient.
 */
package dev.ellaren.world.descent.atlas;

import java.util.Arrays;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Sends the finished survey to clients in parts of at most 32 KiB each; the parts are reassembled by index.
 */
public final class AtlasNetwork {
    /**
     * Both peers must report exactly "1". Any other protocol string is rejected on either side.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("ellaren", "descent_atlas"))
            .networkProtocolVersion(() -> "1")
            .clientAcceptedVersions("1"::equals)
            .serverAcceptedVersions("1"::equals)
            .simpleChannel();

    public record Status(int percent, String message, int x, int z, boolean open) {
        /**
         * The 2048-character cap used when writing matches the cap in read, so any message this
         * accepts also decodes.
         */
        void write(FriendlyByteBuf b) { b.writeInt(percent); b.m_130072_(message, 2048); b.writeInt(x); b.writeInt(z); b.writeBoolean(open); }
        static Status read(FriendlyByteBuf b) { return new Status(b.readInt(), b.m_130136_(2048), b.readInt(), b.readInt(), b.readBoolean()); }
    }

    public record Part(UUID id, int index, int count, byte[] bytes) {
        void write(FriendlyByteBuf b) { b.m_130077_(id); b.m_130130_(index); b.m_130130_(count); b.m_130087_(bytes); }
        /**
         * The 32 * 1024 read limit equals the chunk size in result, so every full part and the
         * final short part decode.
         */
        static Part read(FriendlyByteBuf b) { return new Part(b.m_130259_(), b.m_130242_(), b.m_130242_(), b.m_130101_(32 * 1024)); }
    }

    public record Request(boolean spawn) {
        void write(FriendlyByteBuf b) { b.writeBoolean(spawn); }
        static Request read(FriendlyByteBuf b) { return new Request(b.readBoolean()); }
    }

    public static void register() {
        // Discriminators 0, 1 and 2 are fixed per packet type, and both ends must agree on them.
        CHANNEL.messageBuilder(Status.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Status::write).decoder(Status::read)
                .consumerMainThread((m, c) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> AtlasClient.status(m))).add();
        CHANNEL.messageBuilder(Part.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Part::write).decoder(Part::read)
                .consumerMainThread((m, c) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> AtlasClient.part(m))).add();
        CHANNEL.messageBuilder(Request.class, 2, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Request::write).decoder(Request::read)
                .consumerMainThread((m, c) -> {
                    ServerPlayer p = c.get().getSender();
                    if (p != null && (p.m_20310_(2) || p.m_21205_().m_150930_(DescentAtlas.ATLAS.get())
                            || p.m_21206_().m_150930_(DescentAtlas.ATLAS.get())))
                        AtlasService.request(p, m.spawn());
                }).add();
    }

    static void status(ServerPlayer p, int percent, String message, int x, int z, boolean open) {
        // Players whose f_8906_ is null are skipped rather than sent to.
        if (p.f_8906_ != null) CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new Status(percent, message, x, z, open));
    }

    static void result(ServerPlayer p, byte[] gz) {
        if (p.f_8906_ == null) return;
        // A fresh id for each call lets the client tell the parts of this transfer apart from
        // those of an earlier one.
        UUID id = UUID.randomUUID();
        final int chunk = 32 * 1024;
        // Ceiling division: 70,000 bytes gives (70,000 + 32,767) / 32,768 = 3 parts, of 32,768,
        // 32,768 and 4,464 bytes. An empty array gives 0 parts, so nothing is sent.
        int count = (gz.length + chunk - 1) / chunk;
        for (int i = 0; i < count; i++)
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> p),
                    new Part(id, i, count, Arrays.copyOfRange(gz, i * chunk, Math.min(gz.length, (i + 1) * chunk))));
    }

    /**
     * spawn is passed through unchanged as the useSpawn flag of AtlasService.request on the
     * server.
     */
    static void request(boolean spawn) { CHANNEL.sendToServer(new Request(spawn)); }
}
