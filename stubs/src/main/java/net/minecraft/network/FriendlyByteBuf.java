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
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.IntFunction;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        super(source);
        this.source = source;
    }

    public ByteBuf getSource() {
        return source;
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

    public <T, C extends Collection<T>> C readCollection(IntFunction<C> collectionFactory, StreamDecoder<? super FriendlyByteBuf, T> elementReader) {
        int size = readVarInt();
        C collection = collectionFactory.apply(size);
        for (int i = 0; i < size; i++) {
            collection.add(elementReader.decode(this));
        }
        return collection;
    }

    public <T> List<T> readList(StreamDecoder<? super FriendlyByteBuf, T> elementReader) {
        return readCollection(ArrayList::new, elementReader);
    }

    public byte[] readByteArray() {
        return readByteArray(this);
    }

    public FriendlyByteBuf writeByteArray(byte[] array) {
        writeByteArray(this, array);
        return this;
    }

    public BlockPos readBlockPos() {
        return readBlockPos(this);
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        writeBlockPos(this, pos);
        return this;
    }

    public int readVarInt() {
        return VarInt.read(this);
    }

    public FriendlyByteBuf writeUUID(UUID uuid) {
        writeUUID(this, uuid);
        return this;
    }

    public UUID readUUID() {
        return readUUID(this);
    }

    public FriendlyByteBuf writeVarInt(int input) {
        VarInt.write(this, input);
        return this;
    }

    public FriendlyByteBuf writeNbt(Tag tag) {
        writeNbt(this, tag);
        return this;
    }

    public CompoundTag readNbt() {
        return readNbt(this);
    }

    public String readUtf() {
        return readUtf(MAX_STRING_LENGTH);
    }

    public String readUtf(int maxLength) {
        return Utf8String.read(this, maxLength);
    }

    public FriendlyByteBuf writeUtf(String string) {
        return writeUtf(string, MAX_STRING_LENGTH);
    }

    public FriendlyByteBuf writeUtf(String string, int maxLength) {
        Utf8String.write(this, string, maxLength);
        return this;
    }

    public ResourceLocation readResourceLocation() {
        return ResourceLocation.parse(readUtf(MAX_STRING_LENGTH));
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation resourceLocation) {
        writeUtf(resourceLocation.toString());
        return this;
    }
}
