/*
 * Drives the client side of the snap credits on the Minecraft client instance. Setup gives the
 * client a local player named Viewer and a resource manager built over the mod's own assets. The
 * test then advances SnapCreditsClient by posting client tick events at set wall-clock times after
 * begin. The crawl helper reads the opened SnapCreditsScreen's private parsed script by
 * reflection, so the test can check that the player's name appears in the credits.
 */
package com.eltelio.boogaloo_core.neoforge.infinitygauntlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SnapCreditsClientTest {
    @BeforeAll
    static void start() throws Exception {
        TestServer.start(Set.of("integrated_superheroes", "infinity_gauntlet"));
        Minecraft minecraft = Minecraft.getInstance();
        // The UUID is derived from the name with nameUUIDFromBytes, so it is the same on every
        // run.
        minecraft.player = new LocalPlayer(new ClientLevel(Level.OVERWORLD),
                new GameProfile(UUID.nameUUIDFromBytes("Viewer".getBytes(StandardCharsets.UTF_8)), "Viewer"));
        // The mod's own assets as the client's resources.
        URL script = SnapCreditsClientTest.class.getClassLoader().getResource("assets/boogaloo_core/credits/snap_credits.txt");
        // The script is at assets/boogaloo_core/credits/snap_credits.txt; four getParent calls
        // climb from the file past credits, boogaloo_core and assets to the folder holding assets,
        // which is the pack root PathPackResources expects.
        Path root = Path.of(script.toURI()).getParent().getParent().getParent().getParent();
        minecraft.setResourceManager(new MultiPackResourceManager(PackType.CLIENT_RESOURCES, List.of(new PathPackResources(
                new PackLocationInfo("mod", Component.literal("mod"), PackSource.BUILT_IN, Optional.empty()), root))));
    }

    private static void sleepUntil(long millis) throws InterruptedException {
        // Sleeps only for whatever time is left until an absolute instant measured from the test's
        // start, and returns at once if that instant has passed, so slow earlier steps do not
        // shift the schedule later.
        long left = millis - System.currentTimeMillis();
        if (left > 0) {
            Thread.sleep(left);
        }
    }

    /** The texts of the parsed crawl: each element's text, and " | " plus its right side where it has one. */
    private static List<String> crawl(SnapCreditsScreen screen) throws ReflectiveOperationException {
        Field field = SnapCreditsScreen.class.getDeclaredField("script");
        field.setAccessible(true);
        List<String> texts = new ArrayList<>();
        for (Object element : (List<?>) field.get(screen)) {
            // The text and right accessors are looked up on each element's own class and made
            // accessible, since the element type is not visible to the test.
            Method text = element.getClass().getDeclaredMethod("text");
            Method right = element.getClass().getDeclaredMethod("right");
            text.setAccessible(true);
            right.setAccessible(true);
            String side = (String) right.invoke(element);
            // An empty right side adds nothing, so single-column lines come back as their text
            // alone.
            texts.add(text.invoke(element) + (side.isEmpty() ? "" : " | " + side));
        }
        return texts;
    }

    // INF-9
    @Test
    void beginOpensTheCreditsAfterTheSnap() throws Exception {
        Minecraft minecraft = Minecraft.getInstance();
        long start = System.currentTimeMillis();
        SnapCreditsClient.begin(0);
        SnapCreditsClient.tick(new ClientTickEvent.Post());
        // The hum plays at once; the screen waits for the boom (2400 ms) and the flash (900 ms).
        assertEquals(1, minecraft.getSoundManager().playing().size());
        assertNull(minecraft.screen);
        // 3200 ms is before 2400 + 900 = 3300 ms, so the screen must still be closed; 3350 ms is
        // past that mark, so the next tick opens it.
        sleepUntil(start + 3200);
        SnapCreditsClient.tick(new ClientTickEvent.Post());
        assertNull(minecraft.screen);
        sleepUntil(start + 3350);
        SnapCreditsClient.tick(new ClientTickEvent.Post());
        assertTrue(minecraft.screen instanceof SnapCreditsScreen);
        List<String> crawl = crawl((SnapCreditsScreen) minecraft.screen);
        // crawl.toString() is the failure message, so a miss prints the whole parsed crawl.
        assertTrue(crawl.contains("Viewer | as themselves"), crawl.toString());
        assertTrue(crawl.contains("Thanks for playing, Viewer."), crawl.toString());
    }
}
