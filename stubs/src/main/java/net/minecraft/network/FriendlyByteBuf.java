// Stand-in for Minecraft 1.21.1 net.minecraft.network.FriendlyByteBuf: ByteBuf view of a source buffer (shares its bytes, own indices) with MC helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.DuplicatedByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.codec.StreamEncoder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.Registry;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Optional;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        super(source);
        this.source = source;
    }

    public static byte[] readByteArray(ByteBuf buffer) {
        byte[] bytes = new byte[VarInt.read(buffer)];
        buffer.readBytes(bytes);
        return bytes;
    }

    public static void writeByteArray(ByteBuf buffer, byte[] bytes) {
        VarInt.write(buffer, bytes.length);
        buffer.writeBytes(bytes);
    }

    public static Tag readNbt(ByteBuf buffer, NbtAccounter accounter) {
        try {
            return NbtIo.readAnyTag(new ByteBufInputStream(buffer), accounter);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static CompoundTag readNbt(ByteBuf buffer) {
        Tag tag = readNbt(buffer, NbtAccounter.unlimitedHeap());
        if (tag == null || tag instanceof EndTag) {
            return null;
        }
        if (tag instanceof CompoundTag compound) {
            return compound;
        }
        throw new IllegalStateException("Expected root tag to be a CompoundTag, was " + tag);
    }

    public static void writeNbt(ByteBuf buffer, Tag tag) {
        try {
            NbtIo.writeAnyTag(tag == null ? EndTag.INSTANCE : tag, new ByteBufOutputStream(buffer));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static BlockPos readBlockPos(ByteBuf buffer) {
        return BlockPos.of(buffer.readLong());
    }

    public static void writeBlockPos(ByteBuf buffer, BlockPos pos) {
        buffer.writeLong(pos.asLong());
    }

    public static UUID readUUID(ByteBuf buffer) {
        return new UUID(buffer.readLong(), buffer.readLong());
    }

    public static void writeUUID(ByteBuf buffer, UUID id) {
        buffer.writeLong(id.getMostSignificantBits());
        buffer.writeLong(id.getLeastSignificantBits());
    }

    public byte[] readByteArray() {
        return readByteArray(this);
    }

    public FriendlyByteBuf writeByteArray(byte[] array) {
        writeByteArray(this, array);
        return this;
    }
}
