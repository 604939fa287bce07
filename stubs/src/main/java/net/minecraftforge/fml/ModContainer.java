// Stand-in for Forge's ModContainer: one loaded mod, its own mod event bus and its extension points.
package net.minecraftforge.fml;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus = new EventBus();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new ConcurrentHashMap<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> factory) {
        extensionPoints.put(point, factory);
    }

    /** Calls the factory kept for this point, if any. */
    public <T> Optional<T> getCustomExtension(Class<T> point) {
        Supplier<?> factory = extensionPoints.get(point);
        return factory == null ? Optional.empty() : Optional.ofNullable(factory.get()).map(point::cast);
    }
}
