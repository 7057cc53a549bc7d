// Stand-in for Forge 1.20.1 net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext (the context of the mod being constructed, with its mod event bus).
package net.minecraftforge.fml.javafmlmod;

import java.lang.reflect.InvocationTargetException;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;

public final class FMLJavaModLoadingContext {
    private static final ThreadLocal<FMLJavaModLoadingContext> CURRENT = new ThreadLocal<>();
    private final String modId;
    private final IEventBus modEventBus = new EventBus();
    private Object instance;

    private FMLJavaModLoadingContext(String modId) { this.modId = modId; }

    /** Host side: constructs the {@link Mod} class with this context current and returns the context. */
    public static FMLJavaModLoadingContext load(Class<?> modClass) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) throw new IllegalArgumentException(modClass + " is not annotated with @Mod");
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(mod.value());
        FMLJavaModLoadingContext previous = CURRENT.get();
        CURRENT.set(context);
        // Runtime exceptions and errors from the constructor pass through unchanged, while Forge
        // wraps construction failures in a mod loading exception.
        try {
            context.instance = modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error r) throw r;
            throw new IllegalStateException("Failed to construct mod " + mod.value(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + mod.value(), e);
        } finally {
            CURRENT.set(previous);
        }
        return context;
    }

    public static FMLJavaModLoadingContext get() {
        FMLJavaModLoadingContext context = CURRENT.get();
        if (context == null) throw new IllegalStateException("No mod is being constructed on this thread");
        return context;
    }

    public IEventBus getModEventBus() { return modEventBus; }
    public String modId() { return modId; }
    public Object instance() { return instance; }
}
