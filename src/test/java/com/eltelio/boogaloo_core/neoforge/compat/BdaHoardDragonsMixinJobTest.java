/*
 * Checks the two BdaHoardDragons calls that BdaNightmareGriefMixin relies on: prepareMinion marks
 * a dragon, and isMinion reports that mark.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;
import com.iafenvoy.iceandfire.entity.DragonBaseEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** MIX-6: what BdaNightmareGriefMixin asks BdaHoardDragons (the egg boost itself runs in BdaDragonEggBoostMixin). */
class BdaHoardDragonsMixinJobTest {
    private static ServerLevel level;

    /** An Ice and Fire dragon. */
    private static final class Dragon extends DragonBaseEntity {
        Dragon(EntityType<? extends DragonBaseEntity> type, Level level) {
            super(type, level);
        }
    }

    /**
     * Built without registering it; it is used only to construct Dragon instances directly.
     */
    private static final EntityType<Dragon> DRAGON = EntityType.Builder.<Dragon>of(Dragon::new, MobCategory.CREATURE).build("dragon");

    @BeforeAll
    static void start() {
        // Entities need a live level, so the shared test server is started once with bda and
        // iceandfire loaded.
        level = TestServer.start(Set.of("bda", "iceandfire")).overworld();
    }

    // MIX-6
    @Test
    void nightmareMinionsDoNotGrief() {
        Dragon minion = new Dragon(DRAGON, level);
        BdaHoardDragons.prepareMinion(minion);
        assertTrue(BdaHoardDragons.isMinion(minion));
        // A second dragon of the same type is not a minion, so the mark comes from prepareMinion
        // and not from the entity type.
        assertFalse(BdaHoardDragons.isMinion(new Dragon(DRAGON, level)));
    }
}
