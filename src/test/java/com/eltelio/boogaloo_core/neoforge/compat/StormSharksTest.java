/*
 * Exercises the storm-shark compat helpers on a live test level: a dolphin near a funnel becomes a
 * Stratoshark held by the storm, the cap counts only storm sharks near a funnel, and release lets
 * one go. Both tests share the level started once for the class. The second test changes the
 * static shark cap and radius config, and sets the cap back to 8 at its end.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.eltelio.antarchy.content.entity.stratoshark.StratosharkEntity;
import com.eltelio.boogaloo_core.TestServer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StormSharksTest {
    private static StandInServer server;
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("weather2", "antarchy"));
        level = server.overworld();
        // The Antarchy stand-in registers antarchy:stratoshark when its entity class loads.
        StratosharkEntity.TYPE.getClass();
    }

    // MIX-9
    @Test
    void funnelDolphinBelowTheCapBecomesAStormShark() {
        // A funnel far from the other test's sharks, so no storm shark is near it and atCapacity
        // must be false.
        Vec3 funnel = new Vec3(500, 70, 500);
        assertFalse(StormSharks.atCapacity(level, funnel));
        Dolphin dolphin = new Dolphin(EntityType.DOLPHIN, level);
        dolphin.setPos(500, 75, 500);
        // The shark is never added to the level in this test, so it cannot count toward a later
        // cap check.
        Mob shark = StormSharks.createFrom(level, dolphin);
        assertInstanceOf(StratosharkEntity.class, shark);
        assertTrue(StormSharks.isStormShark(shark));
        assertTrue(StormSharks.isHeldByStorm(shark));
        assertFalse(StormSharks.isReleased(shark));
    }

    // The cap counts storm sharks only, within the radius; a released shark is no longer held by the storm.
    @Test
    void capCountsStormSharksAndReleaseFreesThem() {
        WeatherSharknadoConfig.SHARK_CAP.set(2);
        WeatherSharknadoConfig.SHARK_CAP_RADIUS.set(64);
        // Cap 2 within 64 blocks of this funnel; the dolphin sits at y 200, 130 above it, and the
        // test still expects sharks made from it to fill the cap.
        Vec3 funnel = new Vec3(-3000, 70, -3000);
        Dolphin dolphin = new Dolphin(EntityType.DOLPHIN, level);
        dolphin.setPos(-3000, 200, -3000);
        Mob first = StormSharks.createFrom(level, dolphin);
        level.addFreshEntity(first);
        StratosharkEntity plain = new StratosharkEntity(StratosharkEntity.TYPE, level);
        plain.setPos(-3000, 70, -3000);
        level.addFreshEntity(plain);
        // The plain Stratoshark on the funnel is not a storm shark, so with one storm shark added
        // the count stays below 2.
        assertFalse(StormSharks.atCapacity(level, funnel));
        Mob second = StormSharks.createFrom(level, dolphin);
        level.addFreshEntity(second);
        // Two storm sharks now reach the cap of 2; a point 200 blocks away on x puts the same
        // sharks outside the 64 radius.
        assertTrue(StormSharks.atCapacity(level, funnel));
        assertFalse(StormSharks.atCapacity(level, new Vec3(-3200, 70, -3000)));

        StormSharks.release(second);
        assertTrue(StormSharks.isReleased(second));
        assertFalse(StormSharks.isHeldByStorm(second));
        assertFalse(StormSharks.isStormShark(plain));
        WeatherSharknadoConfig.SHARK_CAP.set(8);
    }
}
