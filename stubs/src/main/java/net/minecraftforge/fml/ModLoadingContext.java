// Stand-in for Forge's ModLoadingContext: the mod being constructed right now, set by the launcher.
package net.minecraftforge.fml;

import java.util.function.Supplier;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private volatile ModContainer activeContainer;

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** The mod being constructed or registered, or null when none is. */
    public ModContainer getActiveContainer() {
        return activeContainer;
    }

    public void setActiveContainer(ModContainer container) {
        activeContainer = container;
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> factory) {
        ModContainer container = activeContainer;
        if (container == null) {
            throw new IllegalStateException("No mod is being loaded: cannot register extension point " + point.getName());
        }
        container.registerExtensionPoint(point, factory);
    }
}
