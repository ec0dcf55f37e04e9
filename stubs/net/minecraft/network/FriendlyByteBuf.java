// Stand-in for Minecraft (not served by any registry): writes and reads payload fields as bytes of a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/**
 * Lengths and enum ordinals go as fixed 4-byte ints with no size limit, where Minecraft's buffer
 * writes VarInts and writeUtf throws past 32767 characters.
 */
public class FriendlyByteBuf {

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /** Length-prefixed UTF-8. */
    public void writeUtf(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
    }

    public String readUtf() {
        byte[] bytes = new byte[source.readInt()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void writeInt(int value)          { source.writeInt(value); }
    public int readInt()                     { return source.readInt(); }
    public void writeLong(long value)        { source.writeLong(value); }
    public long readLong()                   { return source.readLong(); }
    public void writeBoolean(boolean value)  { source.writeBoolean(value); }
    public boolean readBoolean()             { return source.readBoolean(); }
    public void writeEnum(Enum<?> value)     { source.writeInt(value.ordinal()); }
    public int readableBytes()               { return source.readableBytes(); }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        return type.getEnumConstants()[source.readInt()];
    }
}
