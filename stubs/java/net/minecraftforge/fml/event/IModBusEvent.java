// Stand-in for Forge 1.20.1 net.minecraftforge.fml.event.IModBusEvent (marker of events posted on a mod's bus).
package net.minecraftforge.fml.event;

public interface IModBusEvent {
}
