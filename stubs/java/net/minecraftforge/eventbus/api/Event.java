// Stand-in for Forge EventBus net.minecraftforge.eventbus.api.Event (base of every posted event).
package net.minecraftforge.eventbus.api;

/**
 * Unlike Forge's Event, this stub has no cancel or result state.
 */
public class Event {
}
