// Stand-in for Minecraft 1.20.1 net.minecraft.network.FriendlyByteBuf (packet buffer; backed by a growable byte array, no netty).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private byte[] data;
    private int readerIndex, writerIndex;

    public FriendlyByteBuf() { this.data = new byte[64]; }
    public FriendlyByteBuf(byte[] bytes) { this.data = bytes.clone(); this.writerIndex = bytes.length; }
    public int readableBytes() { return writerIndex - readerIndex; }
    public int readerIndex() { return readerIndex; }
    public int writerIndex() { return writerIndex; }
    public byte[] toByteArray() { return Arrays.copyOfRange(data, readerIndex, writerIndex); }
    public FriendlyByteBuf writeByte(int b) { if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2 + 16); data[writerIndex++] = (byte) b; return this; }
    public byte readByte() { if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("No bytes left to read"); return data[readerIndex++]; }
    public FriendlyByteBuf writeBytes(byte[] b) { for (byte x : b) writeByte(x); return this; }
    public byte[] readBytes(int n) { if (n > readableBytes()) throw new IndexOutOfBoundsException(n + " > " + readableBytes()); byte[] b = Arrays.copyOfRange(data, readerIndex, readerIndex + n); readerIndex += n; return b; }
    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeShort(int v) { return writeByte(v >> 8).writeByte(v); }
    public short readShort() { return (short) ((readByte() & 0xFF) << 8 | readByte() & 0xFF); }
    public FriendlyByteBuf writeInt(int v) { return writeShort(v >> 16).writeShort(v); }
    public int readInt() { return (readShort() & 0xFFFF) << 16 | readShort() & 0xFFFF; }
    public FriendlyByteBuf writeLong(long v) { return writeInt((int) (v >> 32)).writeInt((int) v); }
    public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }
    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public FriendlyByteBuf writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }
    public FriendlyByteBuf m_130130_(int v) { while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; } return writeByte(v); }
    public int m_130242_() {
        int v = 0, shift = 0; byte b;
        do { if (shift >= 35) throw new RuntimeException("VarInt too big"); b = readByte(); v |= (b & 0x7F) << shift; shift += 7; } while ((b & 0x80) != 0);
        return v;
    }
    public long m_130258_() {
        long v = 0; int shift = 0; byte b;
        do { if (shift >= 70) throw new RuntimeException("VarLong too big"); b = readByte(); v |= (long) (b & 0x7F) << shift; shift += 7; } while ((b & 0x80) != 0);
        return v;
    }
    public FriendlyByteBuf m_130087_(byte[] b) { m_130130_(b.length); return writeBytes(b); }
    /**
     * Minecraft throws netty's DecoderException for these length errors, and EncoderException in
     * m_130072_. Here they are plain RuntimeExceptions, so a handler catching those netty types
     * does not see them.
     */
    public byte[] m_130101_(int max) {
        int n = m_130242_();
        if (n > max) throw new RuntimeException("ByteArray with size " + n + " is bigger than allowed " + max);
        return readBytes(n);
    }
    public FriendlyByteBuf m_130077_(UUID id) { return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits()); }
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }
    public FriendlyByteBuf m_130072_(String s, int max) {
        if (s.length() > max) throw new RuntimeException("String too big (was " + s.length() + " characters, max " + max + ")");
        return m_130087_(s.getBytes(StandardCharsets.UTF_8));
    }
    public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, 32767); }
    /**
     * Minecraft checks the encoded length against max * 3 with its own string message before
     * reading. Here that check comes from m_130101_ and carries the ByteArray message instead.
     */
    public String m_130136_(int max) {
        String s = new String(m_130101_(max * 3), StandardCharsets.UTF_8);
        if (s.length() > max) throw new RuntimeException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
        return s;
    }
}
