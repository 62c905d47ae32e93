// Stand-in for Minecraft 1.21.1 net.minecraft.network.VarInt: LEB128-style int encoding.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class VarInt {
    public static int read(ByteBuf buffer) {
        int value = 0;
        int position = 0;
        byte b;
        do {
            b = buffer.readByte();
            value |= (b & 127) << position++ * 7;
            if (position > 5) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((b & 128) == 128);
        return value;
    }

    public static ByteBuf write(ByteBuf buffer, int value) {
        while ((value & -128) != 0) {
            buffer.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        buffer.writeByte(value);
        return buffer;
    }
}
