/*
 * Publishes the server's Morph mob data to clients and keeps flying morphs from being kicked. A
 * reload listener reads every JSON file under morph/mob and keeps those whose forEntity names a
 * registered entity type. It packs them into one gzipped array that it stores in a volatile field.
 * Login and full datapack-sync events send that array to each eligible player, and the client
 * handler passes it to MorphMobDataSyncClient.apply on the main thread. Separately, each player
 * tick while server flight is disallowed resets the above-ground counter of players whose morph
 * carries a flying trait.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.boogaloo_core.BoogalooCore;
import com.eltelio.boogaloo_core.neoforge.mixins.ServerGamePacketListenerFlightAccessor;
import com.eltelio.morph.api.MorphApi;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Sends the server's Morph mob data files to connected clients, gzipped as raw
 * JSON keyed by entity id.
 */
public final class MorphMobDataSync {
    /**
     * Carries the already-compressed bytes unchanged; the codec writes them as a length-prefixed
     * byte array, so the client receives exactly the array the listener packed.
     */
    public record Payload(byte[] data) implements CustomPacketPayload {
        public static final Type<Payload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("boogaloo_core", "morph_mob_data"));
        public static final StreamCodec<FriendlyByteBuf, Payload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> buf.writeByteArray(payload.data()),
            buf -> new Payload(buf.readByteArray())
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Lists .json files under the morph/mob directory in every namespace; prepare ignores the file
     * ids it yields and keys entries by each file's forEntity value instead.
     */
    private static final FileToIdConverter CONVERTER = FileToIdConverter.json("morph/mob");
    /**
     * Morph traits that let a morphed player fly.
     */
    private static final Set<String> CLIENT_FLIGHT_TRAITS = Set.of("abilityFlightFlap", "traitFlapFlight", "traitWormFlight");
    /**
     * Written by the reload listener and read when sending to players.
     */
    private static volatile byte[] encoded;

    private MorphMobDataSync() {}

    /**
     * Must be given the mod event bus: payload registration is a mod-bus event, while login,
     * reload, datapack-sync and tick listeners go on NeoForge's main bus.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(MorphMobDataSync::registerPayloads);
        NeoForge.EVENT_BUS.addListener(MorphMobDataSync::addReloadListener);
        NeoForge.EVENT_BUS.addListener(MorphMobDataSync::onLogin);
        NeoForge.EVENT_BUS.addListener(MorphMobDataSync::onDatapackSync);
        NeoForge.EVENT_BUS.addListener(MorphMobDataSync::onPlayerTick);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The optional() registration lets clients without this channel still connect; send checks
        // hasChannel so nothing is sent to them.
        event.registrar("1").optional().playToClient(
            Payload.TYPE,
            Payload.STREAM_CODEC,
            (payload, ctx) -> ctx.enqueueWork(() -> MorphMobDataSyncClient.apply(payload.data()))
        );
    }

    private static void addReloadListener(AddReloadListenerEvent event) {
        event.addListener(new Listener());
    }

    private static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            send(player);
        }
    }

    private static void onDatapackSync(OnDatapackSyncEvent event) {
        // A null player marks a sync to the whole player list, such as after a reload, so the
        // freshly packed array goes to everyone; when the event names a single player nothing is
        // sent here, and that player gets the data from onLogin.
        if (event.getPlayer() == null) {
            event.getPlayerList().getPlayers().forEach(MorphMobDataSync::send);
        }
    }

    private static void send(ServerPlayer player) {
        // Reads the volatile field once, so the null check and the payload use the same array even
        // if a reload replaces it meanwhile.
        var payload = encoded;

        // Nothing is sent when no array is packed yet or packing failed, to the singleplayer owner
        // who shares the server's resources, or to a client lacking the channel.
        if (payload != null && !player.server.isSingleplayerOwner(player.getGameProfile()) && player.connection.hasChannel(Payload.TYPE)) {
            PacketDistributor.sendToPlayer(player, new Payload(payload));
        }
    }

    private static void onPlayerTick(PlayerTickEvent.Post event) {
        // When the server disallows flight, keep players morphed into flying mobs from being kicked for it.
        if (event.getEntity() instanceof ServerPlayer player && !player.server.isFlightAllowed()) {
            // Calls into the Morph API are wrapped so a missing or mismatched Morph class, or any
            // runtime failure, just skips this tick for the player.
            try {
                var info = MorphApi.getApiImpl().getMorphInfo(player);

                // Traits are read from nextState; a null anywhere along that chain means no flight
                // trait and no reset.
                if (info != null && info.nextState != null && info.nextState.traits != null) {
                    for (var trait : info.nextState.traits) {
                        // One matching trait is enough: the counter is set to zero and the loop
                        // stops, and repeating this every tick keeps the counter from climbing
                        // toward the point where the connection kicks for flying.
                        if (trait != null && CLIENT_FLIGHT_TRAITS.contains(trait.type)) {
                            ((ServerGamePacketListenerFlightAccessor) player.connection).boogalooCore$setAboveGroundTickCount(0);
                            break;
                        }
                    }
                }
            } catch (LinkageError | RuntimeException e) {
                // Morph may be missing or incompatible; skip silently.
            }
        }
    }

    /**
     * prepare runs off the main thread during a reload and builds the packed array; apply then
     * publishes it to the shared field.
     */
    private static final class Listener extends SimplePreparableReloadListener<byte[]> {
        @Override
        protected byte[] prepare(ResourceManager manager, ProfilerFiller profiler) {
            // Keeps listing order; if two files name the same forEntity, the later file's text
            // replaces the earlier one in the first file's position.
            var files = new LinkedHashMap<ResourceLocation, String>();

            for (var entry : CONVERTER.listMatchingResources(manager).entrySet()) {
                try (var stream = entry.getValue().open()) {
                    var json = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                    var root = JsonParser.parseString(json).getAsJsonObject();

                    // Files without forEntity, or naming an unregistered entity type, are left
                    // out; a non-object root, a non-string value or an unparsable id throws and is
                    // dropped by the catch.
                    if (root.has("forEntity")) {
                        var id = ResourceLocation.parse(root.get("forEntity").getAsString());

                        if (BuiltInRegistries.ENTITY_TYPE.containsKey(id)) {
                            // Stores the raw JSON text rather than a parsed tree, so the client
                            // parses it with Morph's own Gson.
                            files.put(id, json);
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    // Skip unreadable or malformed files.
                }
            }

            try {
                var out = new ByteArrayOutputStream();

                // Layout is an int count, then per entry a modified-UTF id, an int length and the
                // raw UTF-8 bytes, matching the client's read order; for one entry minecraft:bat
                // with 100 bytes of JSON that is 4 + 15 + 4 + 100 = 123 bytes before compression.
                // Closing this stream writes the gzip trailer, so toByteArray must come after the
                // block.
                try (var stream = new DataOutputStream(new GZIPOutputStream(out))) {
                    // An empty map still yields a valid array with count zero, and clients
                    // receiving it end up with no mob data.
                    stream.writeInt(files.size());

                    for (var entry : files.entrySet()) {
                        var json = entry.getValue().getBytes(StandardCharsets.UTF_8);

                        stream.writeUTF(entry.getKey().toString());
                        stream.writeInt(json.length);
                        stream.write(json);
                    }
                }

                return out.toByteArray();
            } catch (IOException e) {
                BoogalooCore.LOGGER.error("Couldn't pack morph mob data for clients", e);

                // Returning null makes apply store null, so send stops sending until a later
                // reload packs successfully.
                return null;
            }
        }

        @Override
        protected void apply(byte[] payload, ResourceManager manager, ProfilerFiller profiler) {
            // The volatile write lets the server thread's send see the new array.
            encoded = payload;
        }
    }
}
