/*
 * Checks that the Lilith defeat hook records a villain award for the lilith_defeated advancement
 * at the entity's position. Bosses are Zombie instances of a type registered under witchery:lilith
 * and are never added to the level. Each tick is a posted entity tick event, which leaves
 * tickCount as the test set it, and awards are read from the static Villains.AWARDS list, cleared
 * before every test.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.integrated_superheroes.villain.Villains;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WitcheryLilithDefeatTest {
    private static StandInServer server;
    private static EntityType<Zombie> lilith;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("integrated_superheroes", "witchery"));
        lilith = TestServer.entityType("witchery:lilith", EntityType.Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER));
    }

    @BeforeEach
    void reset() {
        Villains.AWARDS.clear();
    }

    private static Zombie at(EntityType<Zombie> type, float health) {
        Zombie entity = new Zombie(type, server.overworld());
        // The award must carry this exact position, which lilithDefeatAdvancement compares
        // against.
        entity.setPos(4.0, 64.0, 8.0);
        entity.setHealth(health);
        return entity;
    }

    private static void tick(Zombie entity) {
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
    }

    // CMP-45
    @Test
    void lilithDefeatAdvancement() {
        Zombie boss = at(lilith, 1.0F);
        tick(boss);
        // tickCount stays 0 for both posts, so both see the same state; the single award shows one
        // boss is awarded only once.
        tick(boss);
        assertEquals(List.of(new Villains.Award(server.overworld(), new Vec3(4.0, 64.0, 8.0),
                ResourceLocation.parse("boogaloo_core:witchcraft/lilith_defeated"))), Villains.AWARDS);
    }

    @Test
    void onlyLilithAtOneHealthOnTheTenthTick() {
        // At 1.5 health nothing is awarded, even with tickCount 0.
        tick(at(lilith, 1.5F));
        Zombie offBeat = at(lilith, 1.0F);
        // tickCount 5 is skipped, while 10 below counts, as 0 does in the other test.
        offBeat.tickCount = 5;
        tick(offBeat);
        // A plain vanilla zombie at 1 health is not Lilith and earns nothing.
        tick(at(EntityType.ZOMBIE, 1.0F));
        assertTrue(Villains.AWARDS.isEmpty());
        offBeat.tickCount = 10;
        tick(offBeat);
        assertEquals(1, Villains.AWARDS.size());
    }
}
