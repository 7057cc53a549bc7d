// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.MutableComponent (text with siblings and formatting).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }
    /** Literal text as given; translatable text shows its key, as the game does when no language entry is loaded. */
    public String getString() {
        StringBuilder b = new StringBuilder(text != null ? text : key);
        siblings.forEach(s -> b.append(s.getString()));
        return b.toString();
    }
    public String key() { return key; }
    public Object[] args() { return args; }
    public MutableComponent m_130940_(ChatFormatting f) { style.add(f); return this; }
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    @Override public String toString() { return text != null ? "literal{" + text + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
