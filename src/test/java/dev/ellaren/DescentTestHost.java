package dev.ellaren;

import net.minecraftforge.fml.loading.MixinHost;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Boots the stand-in Mixin host before any test class loads a stand-in, as Forge's loader does before the game starts. */
public final class DescentTestHost implements LauncherSessionListener {
    /**
     * JUnit runs this once per launcher session rather than once per test class.
     */
    @Override public void launcherSessionOpened(LauncherSession session) {
        MixinHost.boot("ellaren.mixins.json");
    }
}
