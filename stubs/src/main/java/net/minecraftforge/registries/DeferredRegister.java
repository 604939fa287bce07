// Stand-in for Forge's DeferredRegister: collects a mod's entries and registers them on the RegisterEvent.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<String, Runnable> entries = new LinkedHashMap<>();
    private boolean registered;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    /** Keeps the supplier until the RegisterEvent; IllegalStateException once that has fired. */
    public synchronized <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (registered) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired");
        }
        if (entries.containsKey(name)) {
            throw new IllegalArgumentException("Duplicate registration " + name + " in " + modid);
        }
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put(name, () -> fill(object, supplier));
        return object;
    }

    private <I extends T> void fill(RegistryObject<I> object, Supplier<? extends I> supplier) {
        I value = supplier.get();
        registry.register(object.getId(), value);
        object.bind(value);
    }

    /** Listens on the bus (a mod's event bus) for the RegisterEvent naming this register's registry. */
    public void register(IEventBus bus) {
        // Calling this twice adds a second listener here, whereas Forge throws
        // IllegalStateException; the second run would then hit ForgeRegistry's duplicate-key
        // check.
        bus.addListener((RegisterEvent event) -> onRegister(event));
    }

    private void onRegister(RegisterEvent event) {
        IForgeRegistry<?> target = event.getForgeRegistry();
        if (target != registry && !target.getRegistryName().equals(registry.getRegistryName())) {
            return;
        }
        Runnable[] pending;
        synchronized (this) {
            registered = true;
            pending = entries.values().toArray(new Runnable[0]);
        }
        for (Runnable entry : pending) {
            entry.run();
        }
    }
}
