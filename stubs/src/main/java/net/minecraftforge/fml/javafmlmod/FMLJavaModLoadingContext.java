// Stand-in for Forge's FMLJavaModLoadingContext: gives a mod under construction its mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    private FMLJavaModLoadingContext() {
    }

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    /** The active container's own bus; IllegalStateException when no mod is being loaded. */
    public IEventBus getModEventBus() {
        ModContainer container = ModLoadingContext.get().getActiveContainer();
        if (container == null) {
            throw new IllegalStateException("No mod is being loaded: there is no mod event bus");
        }
        return container.getEventBus();
    }
}
