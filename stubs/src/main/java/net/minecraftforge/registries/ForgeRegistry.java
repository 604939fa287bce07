// Stand-in for Forge's ForgeRegistry: an in-memory registry keeping entries in insertion order.
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    public ForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    /**
     * This registry has no lock and takes entries at any time, whereas Forge's registry rejects
     * additions once it is locked.
     */
    @Override
    public synchronized void register(ResourceLocation key, V value) {
        Objects.requireNonNull(key, "key");
        Objects.requireNonNull(value, () -> "value for " + key);
        if (entries.putIfAbsent(key, value) != null) {
            throw new IllegalStateException("Duplicate key " + key + " in registry " + name);
        }
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        return entries.get(key);
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(entries.keySet()));
    }
}
