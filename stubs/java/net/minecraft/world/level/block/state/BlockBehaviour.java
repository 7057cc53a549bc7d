// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockBehaviour (block base with build properties).
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) { this.f_60439_ = properties; }

    public static class Properties {
        boolean solid = true, replaceable, air;
        public static Properties m_284310_() { return new Properties(); }
        private Properties copy() { Properties p = new Properties(); p.solid = solid; p.replaceable = replaceable; p.air = air; return p; }
        public Properties m_60910_() { solid = false; return this; }
        public Properties m_280170_() { replaceable = true; return this; }
        /**
         * Also clears solid and sets replaceable, where Minecraft's air() only marks the block as
         * air.
         */
        public Properties m_60996_() { air = true; solid = false; replaceable = true; return this; }
    }
}
