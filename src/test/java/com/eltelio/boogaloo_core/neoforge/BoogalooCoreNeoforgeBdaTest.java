/*
 * Starts the test server with only the "bda" mod id and checks which compat classes that adds to
 * the game event bus. Each subscriber name is cut down to its top-level simple class name. The
 * five handlers present with no mods are removed, and so are classes that register themselves
 * through @EventBusSubscriber. The three that remain must be the ones tied to "bda".
 */
package com.eltelio.boogaloo_core.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eltelio.boogaloo_core.Subscribers;
import com.eltelio.boogaloo_core.TestServer;

import java.util.Set;
import java.util.stream.Collectors;

import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;

/** Loading with only BDA present. */
class BoogalooCoreNeoforgeBdaTest {

    // STA-4
    @Test
    void bdaAloneEnablesOnlyItsCompat() {
        // This is the same set that BoogalooCoreNeoforgeNoModsTest finds when no optional mod is
        // loaded.
        Set<String> unconditional = Set.of("BossDamageBudget", "PiggybackRides", "StarlitForgeEvents",
                "IntegratedSuperheroesGlue", "FallsHeroSuppression");
        TestServer.start(Set.of("bda"));
        // Splitting on "$" counts a nested listener under its outer class, so
        // "BdaRedDeathFight$Events" counts as "BdaRedDeathFight".
        Set<String> compat = Subscribers.on(NeoForge.EVENT_BUS).stream()
                .filter(name -> name.startsWith("com.eltelio.boogaloo_core.neoforge.compat."))
                .map(name -> name.substring("com.eltelio.boogaloo_core.neoforge.compat.".length()).split("\\$")[0])
                .filter(name -> !unconditional.contains(name))
                .filter(name -> !classOf(name).isAnnotationPresent(net.neoforged.fml.common.EventBusSubscriber.class))
                .collect(Collectors.toSet());
        // An exact set match fails both on a missing class and on an extra one.
        assertEquals(Set.of("BdaIslandQueens", "BdaRedDeathFight", "BdaHoardDragons"), compat);
    }

    private static Class<?> classOf(String simpleName) {
        try {
            return Class.forName("com.eltelio.boogaloo_core.neoforge.compat." + simpleName);
        } catch (ClassNotFoundException e) {
            // The checked exception is wrapped because classOf is called inside a stream lambda,
            // which cannot throw it.
            throw new IllegalStateException(e);
        }
    }
}
