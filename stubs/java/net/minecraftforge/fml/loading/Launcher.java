// Stand-in for the game's start as Forge's loader runs it (the example's main class): boots the Mixin host, constructs the mods,
// fills the built-in registries through their RegisterEvents, builds the creative tabs and the server's commands.
package net.minecraftforge.fml.loading;

import java.util.ArrayList;
import java.util.List;

import dev.ellaren.EllaRen;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import twilightforest.TwilightForestMod;

public final class Launcher {
    private static Launcher started;
    public final List<FMLJavaModLoadingContext> mods = new ArrayList<>();
    public final List<Item> toolsTab;
    public final Commands commands;

    private Launcher() {
        for (Class<?> mod : List.of(TwilightForestMod.class, EllaRen.class)) mods.add(FMLJavaModLoadingContext.load(mod));
        for (Registry<?> registry : BuiltInRegistries.f_257047_)
            for (FMLJavaModLoadingContext mod : mods) mod.getModEventBus().post(new RegisterEvent(registry));
        BuildCreativeModeTabContentsEvent tools = new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256869_);
        for (FMLJavaModLoadingContext mod : mods) mod.getModEventBus().post(tools);
        toolsTab = tools.getEntries();
        commands = new Commands();
    }

    /** Starts the host once per JVM and returns it. */
    public static synchronized Launcher start() {
        MixinHost.boot("ellaren.mixins.json");
        MixinHost.audit();
        if (started == null) started = new Launcher();
        return started;
    }

    public static void main(String[] args) {
        Launcher host = start();
        for (Registry<?> registry : BuiltInRegistries.f_257047_)
            registry.m_6566_().stream().filter(id -> id.m_135827_().equals("ellaren")).forEach(id -> System.out.println(registry.m_123023_().m_135782_() + " " + id));
        System.out.println("tools tab: " + host.toolsTab.stream().map(BuiltInRegistries.f_257033_::m_7981_).toList());
        System.out.println("commands: " + host.commands.m_82094_().getRoot().getChildren().stream().map(c -> c.getName()).toList());
    }
}
