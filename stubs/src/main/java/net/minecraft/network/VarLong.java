// Stand-in for Minecraft 1.21.1 net.minecraft.network.VarLong: LEB128-style long encoding.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class VarLong {
    public static long read(ByteBuf buffer) {
        long value = 0L;
        int position = 0;
        byte b;
        do {
            b = buffer.readByte();
            value |= (long) (b & 127) << position++ * 7;
            if (position > 10) {
                throw new RuntimeException("VarLong too big");
            }
        } while ((b & 128) == 128);
        return value;
    }

    public static ByteBuf write(ByteBuf buffer, long value) {
        while ((value & -128L) != 0L) {
            buffer.writeByte((int) (value & 127L) | 128);
            value >>>= 7;
        }
        buffer.writeByte((int) value);
        return buffer;
    }
}
