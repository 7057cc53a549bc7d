// Stand-in for Forge 1.20.1 net.minecraftforge.network.NetworkEvent (holds the Context handed to message handlers).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public final class NetworkEvent {
    private NetworkEvent() {}

    public static final class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) { this.direction = direction; this.sender = sender; }
        /** The sending player for a message that arrived at the server, null on the client side. */
        public ServerPlayer getSender() { return sender; }
        /** Client and server share this host's main thread, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) { return CompletableFuture.runAsync(work, Runnable::run); }
        public void setPacketHandled(boolean handled) { packetHandled = handled; }
    }
}
