/*
 * Checks that the boss in PHASE_TWO sends a doppelganger of a target player, and that a living
 * doppelganger reduces the player's hits on the boss. hitLoss measures the health lost to one hit
 * in a fresh second, and doppelgangers() lists the living copies in the overworld. The test
 * reaches PHASE_TWO and ticks waves until a copy exists. It then compares losses at two reduction
 * settings and again after the copy is gone.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingConfig;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingEntities;

import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HerobrineDoppelgangerTest extends FallsSetup {
    private static ServerLevel overworld;

    @BeforeAll
    static void start() {
        startFalls(TestServer.start());
        overworld = server.overworld();
        // Vanilla caps max_health at 1024, so a 1000-HP boss; he deals no damage, and his waves
        // can only be doppelgangers.
        WatchingConfig.BOSS_HEALTH.set(1000.0);
        WatchingConfig.BOSS_ATTACK_DAMAGE.set(0.0);
        WatchingConfig.SUMMON_CHAOS_MOBS.set(false);
        WatchingConfig.SUMMON_MONOLITHS.set(false);
        WatchingConfig.ECHOES.set(false);
    }

    private static float hitLoss(HerobrineBoss boss, ServerPlayer player, float amount) {
        // A fresh second, so the per-second budget plays no part.
        nextSecond(overworld);
        float before = boss.getHealth();
        hit(boss, player, amount);
        return before - boss.getHealth();
    }

    private static List<? extends HerobrineDoppelganger> doppelgangers() {
        // Only living copies are kept, so a discarded or dead copy no longer counts.
        return overworld.getEntities(WatchingEntities.DOPPELGANGER.get(), copy -> copy.isAlive());
    }

    // FAL-23
    @Test
    void herobrineDoppelganger() {
        HerobrineBoss boss = boss(overworld, 100, 100);
        ServerPlayer target = TestServer.join("Target");
        target.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        face(target, boss, true);
        // Phase one down to its floor, then a looked-at hit ends Who's Real.
        boss.setHealth(740);
        // The 200 hit is cut off at the 700 floor. face is called again before the 1-point hit so
        // that hit counts as looked at and ends the stage.
        hitLoss(boss, target, 200);
        face(target, boss, true);
        hitLoss(boss, target, 1);
        assertEquals(HerobrineBoss.Stage.PHASE_TWO, boss.stage());

        // A wave every 200 ticks; each is a doppelganger wave one time in three.
        for (int wave = 0; wave < 40 && doppelgangers().isEmpty(); wave++) {
            server.tick(200);
        }
        assertEquals(1, doppelgangers().size());
        HerobrineDoppelganger copy = doppelgangers().get(0);
        // The copy belongs to the target, has 300 health and 40 attack damage, and wears the
        // target's iron chestplate.
        assertEquals(Optional.of(target.getUUID()), copy.owner());
        assertEquals(300, copy.getMaxHealth(), 0.01F);
        assertEquals(300, copy.getHealth(), 0.01F);
        assertEquals(40, copy.getAttributeValue(Attributes.ATTACK_DAMAGE), 0.01);
        assertTrue(copy.getItemBySlot(EquipmentSlot.CHEST).is(Items.IRON_CHESTPLATE));

        // With the copy alive at the setting of 0.5, a hit of 100 costs 50; at 0.25 it costs 75,
        // so the setting is the share removed. The setting is put back to 0.5 before the copy is
        // discarded, and with no copy the full 100 lands.
        assertEquals(50, hitLoss(boss, target, 100), 0.01F);
        WatchingConfig.DOPPELGANGER_DAMAGE_REDUCTION.set(0.25);
        assertEquals(75, hitLoss(boss, target, 100), 0.01F);
        WatchingConfig.DOPPELGANGER_DAMAGE_REDUCTION.set(0.5);
        copy.discard();
        assertEquals(100, hitLoss(boss, target, 100), 0.01F);
    }
}
