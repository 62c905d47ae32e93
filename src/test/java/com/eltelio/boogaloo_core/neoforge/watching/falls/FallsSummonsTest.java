/*
 * Checks how summons are tracked by posting NeoForge living events straight to the event bus and
 * reading whether a listener cancelled them. FallsSummons.spawn creates a mob from an entity id
 * string and marks it. isSummon, clear and the drop, experience and damage listeners use that mark
 * to tell it apart from an ordinary mob of the same type. An echo is a summon that also carries
 * ECHO_TAG: a lethal hit removes it instead of letting it die, except for Infinity Corndog damage.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.infinitycorndog.InfinityCorndogContent;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FallsSummonsTest extends FallsSetup {
    @BeforeAll
    static void start() {
        startFalls(TestServer.start());
    }

    private static boolean dropsCancelled(LivingEntity entity) {
        // The drop list is empty and the last argument is the recently-hit flag. Only cancellation
        // is read, so the contents do not matter.
        return NeoForge.EVENT_BUS.post(new LivingDropsEvent(entity, falls.damageSources().generic(), new ArrayList<>(), true))
                .isCanceled();
    }

    private static boolean experienceCancelled(LivingEntity entity) {
        // No attacking player and 5 experience points; only whether a listener cancels the event
        // is checked.
        return NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(entity, null, 5)).isCanceled();
    }

    private static LivingIncomingDamageEvent hit(LivingEntity entity, DamageSource source, float amount) {
        // Returns the posted event so callers can read isCanceled. Posting applies no damage
        // itself, so any removal seen afterwards comes from a listener.
        return NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(entity, new DamageContainer(source, amount)));
    }

    // FAL-19
    @Test
    void summonBookkeeping() {
        Entity summoned = FallsSummons.spawn(falls, "minecraft:zombie", new BlockPos(40, 10, 40), null);
        assertTrue(FallsSummons.isSummon(summoned));

        // spawn returns a plain Entity, so it is cast to Zombie to give the helpers a
        // LivingEntity.
        assertTrue(dropsCancelled((Zombie) summoned));
        assertTrue(experienceCancelled((Zombie) summoned));
    }

    @Test
    void ordinaryMobsDropAsUsual_unknownIdsSpawnNothing_clearTakesOnlySummons() {
        // A zombie added directly through addFreshEntity carries no summon mark, so its drops and
        // experience go through.
        Zombie wild = new Zombie(EntityType.ZOMBIE, falls);
        falls.addFreshEntity(wild);
        assertFalse(dropsCancelled(wild));
        assertFalse(experienceCancelled(wild));
        // An id with no registered entity type makes spawn return null.
        assertNull(FallsSummons.spawn(falls, "nosuchmod:ghost", new BlockPos(40, 10, 40), null));

        Entity summoned = FallsSummons.spawn(falls, "minecraft:zombie", new BlockPos(41, 10, 40), null);
        // clear removes the summon but leaves the ordinary zombie. The ordinary one is then
        // discarded by hand so it does not stay in the shared level.
        FallsSummons.clear(falls);
        assertTrue(summoned.isRemoved());
        assertFalse(wild.isRemoved());
        wild.discard();
    }

    @Test
    void anEchoVanishesInsteadOfDying_unlessItIsAnInfinityKill() {
        Zombie echo = (Zombie) FallsSummons.spawn(falls, "minecraft:zombie", new BlockPos(42, 10, 40), null);
        echo.addTag(FallsSummons.ECHO_TAG);
        echo.setHealth(10.0F);
        // With 10 health, a 4-point hit is not lethal, so the event passes and the echo stays. A
        // 10-point hit would bring it to zero, so the event is cancelled and the echo is removed
        // instead.
        assertFalse(hit(echo, falls.damageSources().generic(), 4.0F).isCanceled());
        assertFalse(echo.isRemoved());
        assertTrue(hit(echo, falls.damageSources().generic(), 10.0F).isCanceled());
        assertTrue(echo.isRemoved());

        Zombie second = (Zombie) FallsSummons.spawn(falls, "minecraft:zombie", new BlockPos(43, 10, 40), null);
        second.addTag(FallsSummons.ECHO_TAG);
        // The damage source is built from the registered Infinity Corndog damage type. Even 1000
        // points is not cancelled and the echo is not removed, so the echo rule steps aside for
        // this type.
        DamageSource infinity = new DamageSource(falls.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(InfinityCorndogContent.DAMAGE));
        assertFalse(hit(second, infinity, 1000.0F).isCanceled());
        assertFalse(second.isRemoved());
    }
}
