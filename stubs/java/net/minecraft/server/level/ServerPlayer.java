// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerPlayer (a player on the server, with an optional client connection).
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    private int permissionLevel;
    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) { super(level, uuid); this.f_8924_ = server; }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public void setPermissionLevel(int level) { permissionLevel = level; }
    /**
     * Checks a level set by setPermissionLevel, 0 by default, rather than the server's operator
     * list.
     */
    @Override public boolean m_20310_(int level) { return permissionLevel >= level; }
}
