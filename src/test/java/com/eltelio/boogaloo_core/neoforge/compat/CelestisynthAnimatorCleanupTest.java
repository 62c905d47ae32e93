/*
 * Checks the client-tick cleanup of the three CSAnimator player maps and their clearing on logout.
 * Three players are put in every map: one in the client's current level, one discarded, and one
 * whose level is a separate Nether ClientLevel. A tick at game time 199 leaves all three, a tick
 * at 200 leaves only the player in the current level, and a LoggingOut event empties all three
 * maps.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.authlib.GameProfile;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.thecelestialworkshop.celestisynth.api.animation.player.CSAnimator;

class CelestisynthAnimatorCleanupTest {
    @BeforeAll
    static void start() {
        TestServer.startClient();
    }

    private static AbstractClientPlayer player(ClientLevel level, String name) {
        AbstractClientPlayer player = new RemotePlayer(level, new GameProfile(UUID.randomUUID(), name));
        // Null values are enough, because the test checks only which players remain as keys.
        CSAnimator.animationData.put(player, null);
        CSAnimator.otherAnimationData.put(player, null);
        CSAnimator.mirroredAnimationData.put(player, null);
        return player;
    }

    // CLI-11
    @Test
    void animatorCleanup() {
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        // Making this the client's level is what sets "here" apart from "elsewhere", whose player
        // lives in a Nether ClientLevel.
        Minecraft.getInstance().level = level;
        AbstractClientPlayer here = player(level, "here");
        AbstractClientPlayer removed = player(level, "removed");
        removed.discard();
        AbstractClientPlayer elsewhere = player(new ClientLevel(Level.NETHER), "elsewhere");
        // Only every 100 game ticks.
        level.setGameTime(199);
        // At 199, not a multiple of 100, nothing is dropped, so all three players are still in the
        // map; at 200 the sweep runs.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(3, CSAnimator.animationData.size());
        level.setGameTime(200);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals(Set.of(here), CSAnimator.animationData.keySet());
        assertEquals(Set.of(here), CSAnimator.otherAnimationData.keySet());
        assertEquals(Set.of(here), CSAnimator.mirroredAnimationData.keySet());
        // Logging out clears everything.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertEquals(0, CSAnimator.animationData.size() + CSAnimator.otherAnimationData.size() + CSAnimator.mirroredAnimationData.size());
        // Cleared so later client tests do not see this test's level.
        Minecraft.getInstance().level = null;
    }
}
