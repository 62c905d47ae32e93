/*
 * Exercises the calls a Witchery Death mixin makes into WitcheryDeathFight: whether the fight is
 * active, whether regeneration is blocked, and what a scythe throw records. Fight state lives in
 * the boss's persistent data under BoogalooDeathFight. It exists only after an entity tick event
 * has been posted for him, so every check that needs a running fight posts one first.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;

import dev.sterner.witchery.content.entity.DeathEntity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** MIX-28: what WitcheryDeathEntityMixin asks WitcheryDeathFight. */
class WitcheryDeathFightMixinJobTest {
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        level = TestServer.start(Set.of("witchery")).overworld();
    }

    /**
     * Each call adds a new boss at the same spot, so tests never share fight state.
     */
    private static DeathEntity death() {
        DeathEntity boss = new DeathEntity(level);
        boss.setPos(0, 64, 0);
        level.addFreshEntity(boss);
        return boss;
    }

    private static CompoundTag fight(DeathEntity boss) {
        // getCompound returns an empty tag when the key is absent, so reads on an idle boss find
        // no keys instead of failing.
        return boss.getPersistentData().getCompound("BoogalooDeathFight");
    }

    // MIX-28
    @Test
    void fightOnLiftsTheHitCap() {
        DeathEntity boss = death();
        assertFalse(WitcheryDeathFight.active(boss));
        // Posting the tick event is enough to start the fight; the level itself never ticks him.
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(boss));
        assertTrue(WitcheryDeathFight.active(boss));
    }

    // Regeneration is blocked only in phase 3; a scythe throw sets up an echo only while the fight is on.
    @Test
    void regenAndScytheEcho() {
        DeathEntity idle = death();
        Zombie target = new Zombie(level);
        // Before any tick the fight is off, so this throw records nothing.
        WitcheryDeathFight.onScytheThrown(idle, target);
        assertFalse(fight(idle).contains("echo"));
        assertFalse(WitcheryDeathFight.blocksRegen(idle));

        DeathEntity boss = death();
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(boss));
        assertFalse(WitcheryDeathFight.blocksRegen(boss));
        WitcheryDeathFight.onScytheThrown(boss, target);
        // An active fight records an echo counter of 10 together with the UUID of the entity
        // thrown at.
        assertEquals(10, fight(boss).getInt("echo"));
        assertEquals(target.getUUID(), fight(boss).getUUID("echo_target"));
        // Writing phase 3 straight into the tag reaches the last phase without lowering his
        // health.
        fight(boss).putInt("phase", 3);
        assertTrue(WitcheryDeathFight.blocksRegen(boss));
    }
}
