// Stand-in for Forge's IForgeRegistry: a named registry of values keyed by resource location.
package net.minecraftforge.registries;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceLocation getRegistryName();

    /** IllegalStateException when the key is already registered. */
    void register(ResourceLocation key, V value);

    /** Null when absent. */
    V getValue(ResourceLocation key);

    Set<ResourceLocation> getKeys();
}
