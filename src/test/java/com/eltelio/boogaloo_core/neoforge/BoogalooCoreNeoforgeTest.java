/*
 * Starts one server for the whole class, with every mod id in StandInServer.STAND_IN_MODS plus
 * "pastel" and "inventorypets". The tests then read the global state that this start left behind:
 * the config tracker and config files, built-in registries, event bus subscribers, the root
 * logger's filter and the network payload registry. Because the state is global and built once,
 * the tests only read it and do not depend on each other's order.
 */
package com.eltelio.boogaloo_core.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.Subscribers;
import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingEntities;
import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.apache.logging.log4j.message.SimpleMessage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Loading with every stand-in mod present. */
class BoogalooCoreNeoforgeTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        // Every mod an isLoaded check names: the stand-in mods plus Pastel and Inventory Pets.
        Set<String> mods = new HashSet<>(StandInServer.STAND_IN_MODS);
        // The set is copied into a HashSet first, so adding the two extra ids leaves the shared
        // constant set unchanged.
        mods.addAll(Set.of("pastel", "inventorypets"));
        server = TestServer.start(mods);
    }

    // STA-1, STA-11
    @Test
    void configsAreWrittenWithTheirDefaults() throws IOException {
        // Collectors.toMap throws on a repeated key, so two configs with the same file name fail
        // here.
        Map<String, ModConfig.Type> types = ConfigTracker.INSTANCE.configs().stream()
                .collect(Collectors.toMap(ModConfig::getFileName, ModConfig::getType));
        // All six files must be present, and the pastel file is the only CLIENT config.
        assertEquals(Map.of("boogaloo_core-starlit.toml", ModConfig.Type.COMMON, "boogaloo_core-weather.toml", ModConfig.Type.COMMON,
                "boogaloo_core-watching.toml", ModConfig.Type.COMMON, "boogaloo_core-bosses.toml", ModConfig.Type.COMMON,
                "boogaloo_core-morph.toml", ModConfig.Type.COMMON, "boogaloo_core-pastel.toml", ModConfig.Type.CLIENT), types);
        for (String file : types.keySet()) {
            // Every file must exist on disk after start, which shows the defaults were written
            // out.
            assertTrue(Files.isRegularFile(FMLPaths.CONFIGDIR.get().resolve(file)), file);
        }
        // The keys are looked up at any depth, so the check does not depend on which TOML table
        // holds them.
        try (Reader reader = Files.newBufferedReader(FMLPaths.CONFIGDIR.get().resolve("boogaloo_core-bosses.toml"))) {
            CommentedConfig bosses = new TomlParser().parse(reader);
            // The value is cast to Number so the check does not depend on which boxed numeric type
            // the parser returns.
            assertEquals(20, ((Number) find(bosses, "window_ticks")).intValue());
            assertEquals(0.25, ((Number) find(bosses, "overflow_rate")).doubleValue());
        }
    }

    /**
     * Depth-first search in entry order, where the first matching key wins. The method returns
     * null when the key appears nowhere, and the caller's unboxing then fails the test.
     */
    private static Object find(CommentedConfig config, String key) {
        for (CommentedConfig.Entry entry : config.entrySet()) {
            if (entry.getKey().equals(key)) return entry.getValue();
            // A sub-table whose search gives null does not end the loop, so later sibling entries
            // are still searched.
            if (entry.getValue() instanceof CommentedConfig inner && find(inner, key) != null) return find(inner, key);
        }
        return null;
    }

    // STA-3
    @Test
    void contentRegistriesAreFilled() {
        // Each line checks one sample id per registry kind, including two ids under the pastel
        // namespace.
        assertTrue(BuiltInRegistries.FEATURE.containsKey(id("boogaloo_core", "cavaryn_dried_spawn_egg")));
        assertTrue(BuiltInRegistries.BLOCK.containsKey(id("boogaloo_core", "myrmite_dried_spawn_egg")));
        assertTrue(BuiltInRegistries.ITEM.containsKey(id("boogaloo_core", "infinity_corndog")));
        assertTrue(BuiltInRegistries.ITEM.containsKey(id("pastel", "blood_crystal_powder")));
        assertTrue(BuiltInRegistries.BLOCK.containsKey(id("pastel", "nickel_cluster")));
        assertTrue(BuiltInRegistries.BLOCK.containsKey(id("boogaloo_core", "cloud_shark_spawner")));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(id("boogaloo_core", "watching_apparition")));
        assertTrue(BuiltInRegistries.BIOME_SOURCE.containsKey(id("boogaloo_core", "layered")));
        assertTrue(BuiltInRegistries.STRUCTURE_TYPE.containsKey(id("boogaloo_core", "soul_temple")));
        assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(id("boogaloo_core", "watching.warning")));
        assertTrue(BuiltInRegistries.STRUCTURE_PROCESSOR.containsKey(id("boogaloo_core", "supported_torch")));
    }

    // STA-4 (every block's mods loaded), STA-5
    @Test
    void subscribersAreOnTheirBusAndSide() {
        Set<String> game = Subscribers.on(NeoForge.EVENT_BUS);
        Set<String> mod = Subscribers.on(server.modBus);
        String compat = "com.eltelio.boogaloo_core.neoforge.compat.";
        // Each of these classes is registered only when its mod id is loaded, and every such id
        // was loaded in start().
        for (String guarded : List.of("PastelBedrockToolEvents", "MalisisKeycardEvents", "PortalOwnershipPolicy", "MalisisWrenchEvents",
                "BdaIslandQueens", "BdaRedDeathFight", "BdaHoardDragons", "WitcheryDeathFight", "ViltrumiteGlue", "NeoSyncGlue",
                "NeoSyncTreadmills", "HatCollectionGlue", "HatLoginRestore", "TravelersBackpackAbilities")) {
            assertTrue(game.contains(compat + guarded), guarded);
        }
        // The test server runs as a dedicated server, so this client-side handler must be absent.
        assertFalse(game.contains(compat + "TravelersBackpackClientInput"), "client input on a dedicated server");
        assertTrue(game.contains("com.eltelio.boogaloo_core.neoforge.watching.WatchingCommands"));
        assertTrue(mod.contains("com.eltelio.boogaloo_core.neoforge.watching.WatchingAttributes"));
        // The fog classes must be missing from both buses on the server side.
        assertFalse(game.contains("com.eltelio.boogaloo_core.neoforge.watching.falls.FallsFogClient$GameEvents"));
        assertFalse(mod.contains("com.eltelio.boogaloo_core.neoforge.watching.falls.FallsFogClient$ModEvents"));
        // The apparition's attributes must be visible through CommonHooks, which requires its
        // entity type to be registered.
        assertTrue(CommonHooks.getAttributesView().containsKey(WatchingEntities.APPARITION.get()));
    }

    // STA-6
    @Test
    void logSpamFilterDropsKnownLines() {
        // The filter is taken from the live root logger configuration, so it reflects what start()
        // installed.
        Filter filter = ((LoggerContext) LogManager.getContext(false)).getConfiguration().getRootLogger().getFilter();
        // Same logger and level but different outcomes: DENY for a "hats:" path and NEUTRAL for a
        // "minecraft:" path. The rule therefore looks at the message text, not only at the logger.
        assertEquals(Filter.Result.DENY, filter.filter(event("net.minecraft.server.packs.PathPackResources", Level.ERROR,
                "Invalid path in pack: hats:foo")));
        assertEquals(Filter.Result.NEUTRAL, filter.filter(event("net.minecraft.server.packs.PathPackResources", Level.ERROR,
                "Invalid path in pack: minecraft:foo")));
        // INFO-only rules keep the same message at another level.
        assertEquals(Filter.Result.DENY, filter.filter(event("pastel", Level.INFO, "[pastel] loaded")));
        // NEUTRAL leaves the decision to the rest of the logging configuration, so the WARN line
        // is still logged.
        assertEquals(Filter.Result.NEUTRAL, filter.filter(event("pastel", Level.WARN, "[pastel] loaded")));
    }

    private static Log4jLogEvent event(String logger, Level level, String message) {
        // Events are built directly instead of being logged, so the filter is called on its own
        // and the result can be checked.
        return Log4jLogEvent.newBuilder().setLoggerName(logger).setLevel(level).setMessage(new SimpleMessage(message)).build();
    }

    // STA-7
    @Test
    void payloadsAreRegisteredWithVersionOne() {
        // Payloads are keyed by the path inside the boogaloo_core namespace, so only this mod's
        // payloads are compared.
        Map<String, NetworkRegistry.Registration<?>> payloads = NetworkRegistry.PAYLOADS.entrySet().stream()
                .filter(entry -> entry.getKey().getNamespace().equals("boogaloo_core"))
                .collect(Collectors.toMap(entry -> entry.getKey().getPath(), Map.Entry::getValue));
        // An exact set of seven, so any added or missing payload fails.
        assertEquals(Set.of("snap_credits", "falls_echo", "falls_glitch", "antarchy_difficulty_sync", "morph_mob_data", "backpack_jump",
                "antarchy_difficulty_select"), payloads.keySet());
        for (String toServer : List.of("backpack_jump", "antarchy_difficulty_select")) {
            // The two client-to-server payloads must also not be registered for the client
            // direction.
            assertTrue(payloads.get(toServer).toServer() && !payloads.get(toServer).toClient(), toServer);
        }
        // Every payload must carry version "1".
        payloads.values().forEach(registration -> assertEquals("1", registration.version()));
        assertTrue(payloads.get("snap_credits").toClient());
    }

    private static ResourceLocation id(String namespace, String path) {
        return ResourceLocation.fromNamespaceAndPath(namespace, path);
    }
}
