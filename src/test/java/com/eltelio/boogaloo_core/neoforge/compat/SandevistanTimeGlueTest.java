/*
 * Checks the glue between the Sandevistan effect and the time dilation API, driven by posting
 * entity post-tick events. A player with the effect gets one dilation field at their position,
 * with a fixed radius, rate and owner. The field follows the effect's lifetime, is rebuilt if
 * removed elsewhere, and is cleared on logout. Fields made this way exclude the owner, the owner's
 * mount and other entities carrying the effect, and a mob with the effect gets a faster personal
 * rate under the source key.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.eltelio.anthology.time.TimeDilationApi;
import com.eltelio.anthology.time.TimeDilationFieldEntity;
import com.eltelio.anthology.time.TimeDilationHooks;
import com.eltelio.boogaloo_core.TestServer;
import com.perigrine3.createcybernetics.effect.ModEffects;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SandevistanTimeGlueTest {
    /**
     * The key under which the mob's personal rate is read back.
     */
    private static final String SOURCE = "boogaloo_core:sandevistan";
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("createcybernetics", "anthology"));
    }

    /**
     * Runs the tick handlers once for the entity by posting a post-tick event, without advancing
     * the world.
     */
    private static void tick(Entity entity) {
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
    }

    /**
     * Collects the live fields attached to the player by scanning every overworld entity. Removed
     * fields are skipped, so a discarded field is not counted.
     */
    private static List<TimeDilationFieldEntity> fieldsOf(ServerPlayer player) {
        List<TimeDilationFieldEntity> fields = new java.util.ArrayList<>();
        server.overworld().getAllEntities().forEach(e -> {
            if (e instanceof TimeDilationFieldEntity field && !field.isRemoved() && field.attachedTo() == player) {
                fields.add(field);
            }
        });
        return fields;
    }

    // CMP-32
    @Test
    void sandevistanTimeDilation() {
        ServerPlayer player = TestServer.join("Runner1");
        player.setPos(3.0, 70.0, 4.0);
        player.addEffect(new MobEffectInstance(ModEffects.SANDEVISTAN_EFFECT, 100));
        tick(player);
        List<TimeDilationFieldEntity> fields = fieldsOf(player);
        assertEquals(1, fields.size());
        TimeDilationFieldEntity field = fields.get(0);
        assertEquals(new Vec3(3.0, 70.0, 4.0), field.position());
        assertEquals(24.0, field.radius());
        assertEquals(0.1, field.rate());
        assertEquals(140, field.duration());
        assertSame(player, field.owner());
        // The field is created already 20 ticks old rather than at age zero.
        assertEquals(20, field.age(), "starts past the fade-in");
        tick(player);
        // A second tick must reuse the first field rather than add another.
        assertEquals(List.of(field), fieldsOf(player), "one field per player");
    }

    @Test
    void fieldEndsWithTheEffectOrTheLogout() {
        ServerPlayer player = TestServer.join("Runner2");
        player.addEffect(new MobEffectInstance(ModEffects.SANDEVISTAN_EFFECT, 100));
        tick(player);
        TimeDilationFieldEntity first = fieldsOf(player).get(0);
        player.removeEffect(ModEffects.SANDEVISTAN_EFFECT);
        tick(player);
        assertTrue(first.isRemoved());

        // An effect of zero ticks still gets a field, with the duration of 41 asserted below.
        player.addEffect(new MobEffectInstance(ModEffects.SANDEVISTAN_EFFECT, 0));
        tick(player);
        TimeDilationFieldEntity second = fieldsOf(player).get(0);
        assertEquals(41, second.duration(), "at least one tick of full effect");
        // The field is removed directly, not through the effect, while the effect is still
        // running.
        second.discard();
        tick(player);
        assertEquals(1, fieldsOf(player).size(), "a field removed elsewhere is rebuilt");
        // Clearing the effect first lets the infinite effect start a fresh field.
        player.removeEffect(ModEffects.SANDEVISTAN_EFFECT);
        tick(player);
        player.addEffect(new MobEffectInstance(ModEffects.SANDEVISTAN_EFFECT, MobEffectInstance.INFINITE_DURATION));
        tick(player);
        // An infinite effect maps to a field duration of Integer.MAX_VALUE rather than to a count
        // of ticks.
        assertEquals(Integer.MAX_VALUE, fieldsOf(player).get(0).duration(), "an infinite effect holds its field");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        // The logout event alone removes the field, even though the effect is still on.
        assertTrue(fieldsOf(player).isEmpty());
    }

    @Test
    void ownFieldsExcludeUsersAndTheOwnersRide() {
        ServerPlayer player = TestServer.join("Runner3");
        player.addEffect(new MobEffectInstance(ModEffects.SANDEVISTAN_EFFECT, 100));
        tick(player);
        TimeDilationFieldEntity field = fieldsOf(player).get(0);
        Zombie mount = new Zombie(EntityType.ZOMBIE, server.overworld());
        // The mount is excluded below even though the ride began after the field was made.
        player.startRiding(mount);
        Zombie user = new Zombie(EntityType.ZOMBIE, server.overworld());
        user.addEffect(new MobEffectInstance(ModEffects.SANDEVISTAN_EFFECT, 100));
        Zombie other = new Zombie(EntityType.ZOMBIE, server.overworld());
        assertTrue(TimeDilationHooks.isExcluded(field, player));
        assertTrue(TimeDilationHooks.isExcluded(field, mount));
        assertTrue(TimeDilationHooks.isExcluded(field, user));
        assertFalse(TimeDilationHooks.isExcluded(field, other));
        // A field made straight through the API with the player's UUID but false as the last
        // argument. A user with the effect is not excluded from it.
        TimeDilationFieldEntity foreign = TimeDilationFieldEntity.create(server.overworld(), Vec3.ZERO, 8.0, 0.5, 100,
                player.getUUID(), false);
        assertFalse(TimeDilationHooks.isExcluded(foreign, user), "another mod's field");
    }

    @Test
    void mobsWithTheEffectRunFaster() {
        LivingEntity mob = new Zombie(EntityType.ZOMBIE, server.overworld());
        mob.addEffect(new MobEffectInstance(ModEffects.SANDEVISTAN_EFFECT, 100));
        tick(mob);
        // While the effect lasts, the mob's rate under the source key is 1.5; once the effect is
        // removed, one tick brings it back to 1.0.
        assertEquals(1.5, TimeDilationApi.getPersonalRate(mob, SOURCE));
        mob.removeEffect(ModEffects.SANDEVISTAN_EFFECT);
        tick(mob);
        assertEquals(1.0, TimeDilationApi.getPersonalRate(mob, SOURCE));
    }
}
