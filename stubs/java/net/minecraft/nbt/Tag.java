// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.Tag (an NBT value).
package net.minecraft.nbt;

public interface Tag {
    byte f_178194_ = 0, f_178195_ = 1, f_178196_ = 2, f_178197_ = 3, f_178198_ = 4, f_178199_ = 5, f_178200_ = 6, f_178201_ = 7, f_178202_ = 8, f_178203_ = 9, f_178204_ = 10, f_178205_ = 11, f_178206_ = 12, f_178207_ = 99;
    byte m_7060_();
    Tag m_6426_();
    default String m_7916_() { return toString(); }
}
