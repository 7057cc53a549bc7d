// Stand-in for Minecraft 1.20.1 net.minecraft.commands.CommandSourceStack (who runs a command: a player or the console).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    /** A null player is the console. */
    public CommandSourceStack(ServerPlayer player, int permissionLevel) { this.player = player; this.permissionLevel = permissionLevel; }
    /** A player's source, with the player's own permission level. */
    public CommandSourceStack(ServerPlayer player) { this(player, -1); }
    public boolean m_6761_(int level) { return permissionLevel < 0 && player != null ? player.m_20310_(level) : permissionLevel >= level; }
    public ServerPlayer m_81375_() throws CommandSyntaxException { if (player == null) throw new CommandSyntaxException("A player is required to run this command here"); return player; }
    public void m_81352_(Component message) { send(message); }
    private void send(Component message) { if (player != null) player.m_213846_(message); else LogUtils.getLogger().info(message.getString()); }
}
