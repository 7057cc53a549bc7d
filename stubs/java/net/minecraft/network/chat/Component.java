// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.Component (chat text: literal or translatable).
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    String getString();
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
    static MutableComponent m_237119_() { return m_237113_(""); }
}
