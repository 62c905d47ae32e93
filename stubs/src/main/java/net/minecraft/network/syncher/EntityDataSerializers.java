// Stand-in for Minecraft 1.21.1 net.minecraft.network.syncher.EntityDataSerializers: built-in synched value types.
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import java.util.Optional;
import java.util.UUID;

public class EntityDataSerializers {
    /**
     * None of these serializers is registered under a network id here, unlike Minecraft, which
     * registers each built-in one.
     */
    public static final EntityDataSerializer<Integer> INT = EntityDataSerializer.forValueType(ByteBufCodecs.VAR_INT);
    public static final EntityDataSerializer<String> STRING = EntityDataSerializer.forValueType(ByteBufCodecs.STRING_UTF8);
    public static final EntityDataSerializer<Boolean> BOOLEAN = EntityDataSerializer.forValueType(ByteBufCodecs.BOOL);
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = EntityDataSerializer.forValueType(
            ByteBufCodecs.optional(StreamCodec.<io.netty.buffer.ByteBuf, UUID>of((buf, id) -> FriendlyByteBuf.writeUUID(buf, id), buf -> FriendlyByteBuf.readUUID(buf))));

    private EntityDataSerializers() {
    }
}
