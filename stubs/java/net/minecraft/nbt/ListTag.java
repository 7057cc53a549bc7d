// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.ListTag (an NBT list of one element type).
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public byte m_7060_() { return 9; }
    public byte m_7264_() { return type; }
    public ListTag m_6426_() { ListTag copy = new ListTag(); list.forEach(t -> copy.add(t.m_6426_())); return copy; }
    private Tag check(Tag t) {
        if (t.m_7060_() == 0) throw new UnsupportedOperationException("Can't add an end tag to a list");
        if (type == 0 || list.isEmpty()) type = t.m_7060_();
        else if (t.m_7060_() != type) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
        return t;
    }
    public Tag get(int i) { return list.get(i); }
    public int size() { return list.size(); }
    public Tag set(int i, Tag t) { return list.set(i, check(t)); }
    public void add(int i, Tag t) { list.add(i, check(t)); }
    /**
     * Unlike Minecraft, which resets the element type to 0 once the list empties, removal here
     * leaves m_7264_ reporting the old type.
     */
    public Tag remove(int i) { return list.remove(i); }
    public CompoundTag m_128728_(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    @Override public String toString() { return list.toString(); }
}
