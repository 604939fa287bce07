// Stand-in for Minecraft 1.20.1's Item: an item known by its id.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class Item {
    private final ResourceLocation id;

    public Item(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public String toString() { return id.toString(); }
}
