/*
 * Checks the spawn placement rules set for mobs under the gigeresque, witchery, iceandfire and
 * pastel ids. Each id is registered as a Zombie entity type before the server starts, so the types
 * exist when the spawn placement event is posted. The test then reads the placement type reported
 * for each, and for the land alien also its spawn rule.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GigeresqueSpawnPlacementsTest {
    @BeforeAll
    static void start() {
        // The other mods' entity types are registered before the start posts the spawn placement event.
        for (String id : new String[] {"gigeresque:alien", "gigeresque:aquatic_alien", "witchery:imp", "iceandfire:hydra",
                "pastel:egg_laying_wooly_pig"}) {
            TestServer.entityType(id, EntityType.Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER));
        }
        // The gigeresque id is not in this set, yet its two placements are still asserted.
        TestServer.start(Set.of("witchery", "iceandfire", "pastel"));
    }

    private static EntityType<?> type(String id) {
        return BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(id));
    }

    // CMP-14
    @Test
    void spawnRulesForOtherModsMobs() {
        EntityType<?> alien = type("gigeresque:alien");
        // Only REPLACE rules stand here, so a placement shows the rule replaced the mod's own.
        assertSame(SpawnPlacementTypes.ON_GROUND, SpawnPlacements.getPlacementType(alien));
        // The alien's rule returns true even with null type, level, reason, position and random.
        assertTrue(SpawnPlacements.checkSpawnRules(alien, null, null, null, null));
        assertSame(SpawnPlacementTypes.IN_WATER, SpawnPlacements.getPlacementType(type("gigeresque:aquatic_alien")));
        assertSame(SpawnPlacementTypes.ON_GROUND, SpawnPlacements.getPlacementType(type("witchery:imp")));
        assertSame(SpawnPlacementTypes.ON_GROUND, SpawnPlacements.getPlacementType(type("iceandfire:hydra")));
        assertSame(SpawnPlacementTypes.ON_GROUND, SpawnPlacements.getPlacementType(type("pastel:egg_laying_wooly_pig")));
    }
}
