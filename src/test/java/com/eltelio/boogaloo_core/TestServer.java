package com.eltelio.boogaloo_core;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.StandInServer;

/** Starts the mod through the stand-in host, once per test JVM (each test class runs in a JVM of its own). */
public final class TestServer {
    private static StandInServer server;

    private TestServer() {
    }

    /** The mod with every stand-in mod loaded. */
    public static StandInServer start() {
        return start(Set.copyOf(StandInServer.STAND_IN_MODS));
    }

    /** The mod with only these other mods loaded. */
    public static synchronized StandInServer start(Set<String> mods) {
        if (server == null) {
            try {
                server = StandInServer.start(mods, Files.createTempDirectory("boogaloo_core"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** Runs a command as the player and gives back the lines it sent to the player. */
    public static List<String> run(String command) {
        List<Component> messages = server.player.receivedMessages;
        int before = messages.size();
        server.command(command);
        return messages.subList(before, messages.size()).stream().map(Component::getString).toList();
    }
}
