/*
 * Starts the test server with an empty mod set. It checks that the game bus still carries the
 * worldgen registry-access listener. It also checks that exactly five compat classes are on the
 * bus, not counting those that register themselves through @EventBusSubscriber.
 */
package com.eltelio.boogaloo_core.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.Subscribers;
import com.eltelio.boogaloo_core.TestServer;

import java.util.Set;
import java.util.stream.Collectors;

import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

/** Loading with no optional mod present. */
class BoogalooCoreNeoforgeNoModsTest {

    // STA-2
    @Test
    void onlyTheUnconditionalCompatHandlersAreRegistered() {
        TestServer.start(Set.of());
        // This listener has to be registered even when no optional mod is loaded.
        assertTrue(Subscribers.on(NeoForge.EVENT_BUS).contains("com.eltelio.boogaloo_core.neoforge.worldgen.AlexsCavesRegistryAccessListener"));
        Set<String> compat = Subscribers.on(NeoForge.EVENT_BUS).stream()
                .filter(name -> name.startsWith("com.eltelio.boogaloo_core.neoforge.compat."))
                .map(name -> name.substring("com.eltelio.boogaloo_core.neoforge.compat.".length()))
                .collect(Collectors.toSet());
        // Nested names such as "PiggybackRides$Inner" are cut back to the outer class before the
        // annotation check. As a result, annotated only ever sees top-level class names.
        assertEquals(Set.of("BossDamageBudget", "PiggybackRides", "StarlitForgeEvents",
                "IntegratedSuperheroesGlue", "FallsHeroSuppression"), compat.stream().map(name -> name.split("\\$")[0])
                .filter(name -> !annotated(name)).collect(Collectors.toSet()));
    }

    /** Classes registered by their own @EventBusSubscriber, not by the constructor. */
    private static boolean annotated(String simpleName) {
        try {
            return Class.forName("com.eltelio.boogaloo_core.neoforge.compat." + simpleName)
                    .isAnnotationPresent(net.neoforged.fml.common.EventBusSubscriber.class);
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test from inside the stream as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
