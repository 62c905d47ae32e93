package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GigeresqueSpawnPlacementsTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("witchery", "iceandfire", "pastel"));
        for (String id : new String[] {"gigeresque:alien", "gigeresque:aquatic_alien", "witchery:imp", "iceandfire:hydra",
                "pastel:egg_laying_wooly_pig"}) {
            Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.parse(id),
                    EntityType.Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).build(id));
        }
    }

    private static Map<String, RegisterSpawnPlacementsEvent.Registration<?>> register() {
        RegisterSpawnPlacementsEvent event = server.modBus.post(new RegisterSpawnPlacementsEvent());
        return event.registrations.stream().collect(Collectors.toMap(
                r -> BuiltInRegistries.ENTITY_TYPE.getKey(r.entityType()).toString(), r -> r));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean allowsNull(RegisterSpawnPlacementsEvent.Registration<?> registration) {
        return ((RegisterSpawnPlacementsEvent.Registration) registration).predicate()
                .test(registration.entityType(), null, null, null, null);
    }

    // CMP-14
    @Test
    void spawnRulesForOtherModsMobs() {
        RegisterSpawnPlacementsEvent.Registration<?> alien = register().get("gigeresque:alien");
        assertSame(SpawnPlacementTypes.ON_GROUND, alien.placementType());
        assertEquals(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, alien.heightmap());
        assertTrue(allowsNull(alien));
        assertEquals(RegisterSpawnPlacementsEvent.Operation.REPLACE, alien.operation());
    }

    @Test
    void onlyRegisteredIdsInTheirNamespacesAndPlacements() {
        Map<String, RegisterSpawnPlacementsEvent.Registration<?>> registered = register();
        // Unregistered ids are skipped; the Witchery list is looked up under witchery.
        assertEquals(Set.of("gigeresque:alien", "gigeresque:aquatic_alien", "witchery:imp", "iceandfire:hydra",
                "pastel:egg_laying_wooly_pig"), registered.keySet());
        assertSame(SpawnPlacementTypes.IN_WATER, registered.get("gigeresque:aquatic_alien").placementType());
        assertSame(SpawnPlacementTypes.ON_GROUND, registered.get("witchery:imp").placementType());
        assertSame(SpawnPlacementTypes.ON_GROUND, registered.get("iceandfire:hydra").placementType());
        assertEquals(RegisterSpawnPlacementsEvent.Operation.REPLACE, registered.get("pastel:egg_laying_wooly_pig").operation());
    }
}
