// Stand-in for Lightman's Currency's ModItems: its iron coin.
package io.github.lightman314.lightmanscurrency.common.core;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ModItems {
    private static final Item IRON = new Item(new ResourceLocation("lightmanscurrency", "coin_iron"));
    public static final Supplier<Item> COIN_IRON = () -> IRON;
}
