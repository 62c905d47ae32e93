package com.eltelio.boogaloo_core;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.fml.loading.StandInServer;

/** Starts the mod through the stand-in host, once per test JVM (each test class runs in a JVM of its own). */
public final class TestServer {
    /**
     * There is one server per JVM, and later calls get it back whatever mods they ask for.
     */
    private static StandInServer server;

    private TestServer() {
    }

    /** The mod with every stand-in mod loaded. */
    public static StandInServer start() {
        return start(Set.copyOf(StandInServer.STAND_IN_MODS));
    }

    /** The mod with only these other mods loaded. */
    public static synchronized StandInServer start(Set<String> mods) {
        // Later calls return the first server even when they ask for other mods.
        if (server == null) {
            try {
                server = StandInServer.start(mods, Files.createTempDirectory("boogaloo_core"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** The mod with every stand-in mod loaded, on a client (FML's dist is CLIENT). */
    public static StandInServer startClient() {
        return startClient(Set.copyOf(StandInServer.STAND_IN_MODS));
    }

    /** The mod with only these other mods loaded, on a client. */
    public static StandInServer startClient(Set<String> mods) {
        // This only takes effect if no server has started in this JVM yet.
        System.setProperty("fml.dist", "CLIENT");
        return start(mods);
    }

    /** Joins a player named so, with the UUID an offline login gives that name; not an operator. */
    public static ServerPlayer join(String name) {
        // The server must be started first, because it is null until then. nameUUIDFromBytes gives
        // the same UUID for the same name every time.
        return server.join(new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
    }

    /** Joins a player and puts them at x, y, z of the level, facing yaw (0 is +Z). */
    public static ServerPlayer join(String name, ServerLevel level, double x, double y, double z, float yaw) {
        ServerPlayer player = join(name);
        player.teleportTo(level, x, y, z, yaw, 0);
        return player;
    }

    /** Registers another mod's entity type, as that mod would, built for a stand-in mob class. */
    public static <T extends Entity> EntityType<T> entityType(String id, EntityType.Builder<T> builder) {
        // The same string is the type name and the registry key, so it should be in namespace:path
        // form.
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.parse(id), builder.build(id));
    }

    /** Runs a command as the player and gives back the lines it sent to the player. */
    public static List<String> run(String command) {
        // Only messages sent to server.player are seen; the size beforehand marks where this
        // command's messages begin.
        List<Component> messages = server.player.receivedMessages;
        int before = messages.size();
        server.command(command);
        // The subList view is read at once, before anything else can add messages.
        return messages.subList(before, messages.size()).stream().map(Component::getString).toList();
    }
}
