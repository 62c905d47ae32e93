package com.eltelio.boogaloo_core.neoforge.watching;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WatchingSoundsTest {
    @BeforeAll
    static void start() {
        TestServer.start();
    }

    // WG-16
    @Test
    void watchingSounds() {
        for (String name : new String[] {"watching.warning", "watching.crash"}) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("boogaloo_core", name);
            assertEquals(id, BuiltInRegistries.SOUND_EVENT.get(id).getLocation());
        }
        assertSame(WatchingSounds.WARNING.get(), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("boogaloo_core:watching.warning")));
        assertSame(WatchingSounds.CRASH.get(), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("boogaloo_core:watching.crash")));
    }
}
