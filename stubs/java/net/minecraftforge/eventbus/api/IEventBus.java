// Stand-in for Forge EventBus net.minecraftforge.eventbus.api.IEventBus (listener registration and posting).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);
    void post(Event event);
}
