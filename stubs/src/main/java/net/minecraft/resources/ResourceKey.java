// Stand-in for Minecraft 1.20.1's ResourceKey: names an entry such as a dimension.
package net.minecraft.resources;

public class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public static <T> ResourceKey<T> create(ResourceLocation location) {
        return new ResourceKey<>(location);
    }

    /** location */
    public ResourceLocation m_135782_() { return location; }
}
