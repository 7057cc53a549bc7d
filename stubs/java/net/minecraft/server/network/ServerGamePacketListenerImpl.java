// Stand-in for Minecraft 1.20.1 net.minecraft.server.network.ServerGamePacketListenerImpl (a player's connection to a client).
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    public ServerGamePacketListenerImpl(ServerPlayer player) { this.f_9743_ = player; player.f_8906_ = this; }
}
