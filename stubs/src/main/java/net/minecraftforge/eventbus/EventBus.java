// Stand-in for Forge's EventBus: a plain reflective event bus with listeners called in registration order.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> eventType, Consumer<Event> handler) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventBus() {
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        Object receiver = statics ? null : target;
        for (Method method : owner.getMethods()) {
            // Methods with the wrong parameter count or the wrong static-ness are skipped silently
            // here, whereas Forge's bus throws IllegalArgumentException for them.
            if (!method.isAnnotationPresent(SubscribeEvent.class)
                    || Modifier.isStatic(method.getModifiers()) != statics
                    || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            method.setAccessible(true); // public methods of non-public classes
            listeners.add(new Listener(method.getParameterTypes()[0], event -> invoke(method, receiver, event)));
        }
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Cannot resolve the event type of listener " + listener
                    + "; use a lambda with an explicit parameter type or a method reference");
        }
        listeners.add(new Listener(type, event -> ((Consumer<Event>) listener).accept(event)));
    }

    @Override
    public boolean post(Event event) {
        // There are no priorities and no receiveCanceled here: listeners run in registration
        // order, and any after a cancel are skipped, whereas Forge orders them by EventPriority.
        for (Listener listener : listeners) {
            if (event.isCanceled()) {
                break;
            }
            if (listener.eventType().isInstance(event)) {
                listener.handler().accept(event);
            }
        }
        return event.isCanceled();
    }
}
