// Stand-in for Forge 1.20.1 net.minecraftforge.network.NetworkRegistry (builds named channels).
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    public static final class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version = () -> "1";
        private Predicate<String> client = v -> true, server = v -> true;

        private ChannelBuilder(ResourceLocation name) { this.name = name; }
        public static ChannelBuilder named(ResourceLocation name) { return new ChannelBuilder(name); }
        public ChannelBuilder networkProtocolVersion(Supplier<String> version) { this.version = version; return this; }
        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) { client = accepted; return this; }
        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) { server = accepted; return this; }

        /** Client and server of this host speak the same version, so both sides must accept it. */
        public SimpleChannel simpleChannel() {
            String v = version.get();
            // Both predicates are tested against the channel's own version at build time, and a
            // refusal throws here, whereas Forge tests the accepted versions against the remote
            // side's version when connecting.
            if (!client.test(v) || !server.test(v)) throw new IllegalStateException("Channel " + name + " refuses its own version " + v);
            return new SimpleChannel(name);
        }
    }
}
