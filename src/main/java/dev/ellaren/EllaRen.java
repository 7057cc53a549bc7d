/*
 * Mod entry point that registers the descent bootstrap and then the atlas.
 */
package dev.ellaren;

import dev.ellaren.world.descent.DescentBootstrap;
import dev.ellaren.world.descent.atlas.DescentAtlas;

import net.minecraftforge.fml.common.Mod;

@Mod("ellaren")
public final class EllaRen {
    public EllaRen() {
        // A build marker resource on the classpath means the generator is already embedded, so
        // loading stops before anything is registered twice.
        if (EllaRen.class.getResource("/wanxiang-descent-build.json") != null) {
            throw new IllegalStateException("Twilight Descent is already included in Wanxiang Core; update the core to a version without the embedded world generator.");
        }
        DescentBootstrap.register();
        DescentAtlas.register();
    }
}
