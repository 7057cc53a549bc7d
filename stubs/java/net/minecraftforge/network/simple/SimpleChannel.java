// Stand-in for Forge 1.20.1 net.minecraftforge.network.simple.SimpleChannel (indexed messages encoded to a buffer and handled on the other side).
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Messages never leave the JVM: send and sendToServer encode a message into a fresh buffer, then
 * decode and handle it at once, unlike Forge, which writes packets to the network connection. A
 * server-to-client message reaches only the player set as this JVM's client and is silently
 * dropped for any other target.
 */
public class SimpleChannel {
    /** The player whose client side runs in this JVM; set by the host when that player connects, null when none. */
    private static volatile ServerPlayer clientPlayer;
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new ConcurrentHashMap<>();
    private final Map<Class<?>, Message<?>> byType = new ConcurrentHashMap<>();

    private record Message<M>(int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public static void setClientPlayer(ServerPlayer player) { clientPlayer = player; }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) { return new MessageBuilder<>(this, type, index, direction); }

    /** Server to client: delivered to the client side of each target player that is connected to this JVM. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) if (player != null && player == clientPlayer) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    /** Client to server: handled on the server with this JVM's client player as the sender. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = clientPlayer;
        if (sender == null) throw new IllegalStateException("No client connected to send " + name + " messages from");
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> out = (Message<M>) byType.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        if (out.direction() != null && out.direction() != direction) throw new IllegalStateException("Message " + message.getClass().getSimpleName() + " cannot travel " + direction);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(out.index());
        out.encoder().accept(message, buf);
        handle(buf, direction, sender);
    }

    private <M> void handle(FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer sender) {
        @SuppressWarnings("unchecked") Message<M> in = (Message<M>) byIndex.get(buf.m_130242_());
        M decoded = in.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        in.consumer().accept(decoded, () -> context);
    }

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) { this.channel = channel; this.type = type; this.index = index; this.direction = direction; }
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        /** The handler runs as work enqueued on the receiving side's main thread; the packet counts as handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (m, c) -> { c.get().enqueueWork(() -> handler.accept(m, c)); c.get().setPacketHandled(true); };
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || consumer == null) throw new IllegalStateException("Message " + type.getName() + " needs an encoder, a decoder and a consumer");
            Message<M> message = new Message<>(index, direction, encoder, decoder, consumer);
            if (channel.byIndex.putIfAbsent(index, message) != null) throw new IllegalArgumentException("Duplicate message index " + index + " on " + channel.name);
            channel.byType.put(type, message);
        }
    }
}
