// Stand-in for NeoForge net.neoforged.neoforge.network.registration.NetworkRegistry: the payloads registered
// through PayloadRegistrar, by payload id.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class NetworkRegistry {
    /** Stand-in state: every registered payload, by id. */
    public static final Map<ResourceLocation, Registration<?>> PAYLOADS = new LinkedHashMap<>();

    static void register(Registration<?> registration) {
        // A repeated id silently replaces the earlier registration in this stub, unlike NeoForge,
        // which throws.
        PAYLOADS.put(registration.type().id(), registration);
    }

    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient,
            boolean toServer, String version, boolean optional) {
    }
}
