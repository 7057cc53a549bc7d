// Stand-in for Minecraft 1.20.1 net.minecraft.commands.Commands (the server's command dispatcher and node builders).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Builds the server's commands; as under Forge, mods add theirs through {@link RegisterCommandsEvent}. */
    public Commands() { MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher)); }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }
    /** Runs a command line (a leading '/' is dropped); failures go to the source as a message, and 0 is returned. */
    public int m_230957_(CommandSourceStack source, String command) {
        // Only syntax errors are caught; the game also reports other exceptions as a failure.
        try { return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source); }
        catch (CommandSyntaxException e) { source.m_81352_(Component.m_237113_(e.getMessage())); return 0; }
    }
}
