// Stand-in for Forge's IEventBus: where listeners are registered and events are posted.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /**
     * A Class: its public static @SubscribeEvent methods taking one Event subtype become listeners;
     * any other object: its public instance @SubscribeEvent methods the same way.
     */
    void register(Object target);

    /** The event type is read off the lambda or method reference; IllegalArgumentException if it cannot be. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Calls matching listeners in registration order until the event is canceled; returns isCanceled(). */
    boolean post(Event event);
}
