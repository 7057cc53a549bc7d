// Stand-in for Forge 1.20.1 net.minecraftforge.event.server.ServerStoppingEvent (posted when the server begins to stop).
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppingEvent extends Event {
}
