// Stand-in for Forge's RegistryObject: a handle to a deferred registry entry, filled on registration.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private volatile T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    void bind(T value) {
        this.value = value;
    }

    public ResourceLocation getId() {
        return id;
    }

    /** NullPointerException until the entry has been registered. */
    @Override
    public T get() {
        T current = value;
        if (current == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return current;
    }

    public boolean isPresent() {
        return value != null;
    }
}
