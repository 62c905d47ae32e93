/*
 * Exercises InfinityKill, the corndog's kill path, both through the item's left-click hook and
 * through the NeoForge event bus. Each test spawns its targets at its own x position in the
 * overworld, so mobs from one test do not stand where another test strikes. The Stubborn zombie
 * subclass refuses damage and heals itself in die, so tests can watch the forced finish, count
 * loot drops and read the active() flag from inside hurt. Event tests post hand-built damage and
 * death events, and tick-based tests check the revive window and a ceremonial boss's delayed
 * finish.
 */
package com.eltelio.boogaloo_core.neoforge.infinitycorndog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bda.common.entity.boss.RedDeathEntity;
import com.bda.common.entity.boss.RedDeathHitboxEntity;
import com.bda.common.entity.boss.RedDeathHitboxLayout;
import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.compat.BossDamageBudgetConfig;
import com.eltelio.boogaloo_core.neoforge.lucky.show.ShowKit;
import com.eltelio.integrated_superheroes.registry.GauntletContent;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class InfinityKillTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("bda"));
    }

    /** A mob that shrugs off damage and whose death a handler undoes by healing it; counts its loot drops. */
    private static final class Stubborn extends Zombie {
        /**
         * Counts calls to dropAllDeathLoot, so a test can tell whether loot dropped exactly once
         * or not at all.
         */
        int drops;
        /**
         * When set, hurt posts a LivingDropsEvent itself, as though the loot had already dropped
         * while the hit was being taken.
         */
        boolean dropDuringHit;
        /**
         * Holds InfinityKill.active() as it was inside hurt, which is how a test sees the flag in
         * the middle of the kill.
         */
        boolean activeDuringHit;

        Stubborn(Level level) {
            super(EntityType.ZOMBIE, level);
        }

        @Override
        public boolean hurt(DamageSource source, float amount) {
            activeDuringHit = InfinityKill.active();
            if (dropDuringHit) {
                NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, List.of(), true));
            }
            // Reporting the hit as not taken means a kill can only come from the corndog's own
            // follow-up, not from normal damage.
            return false;
        }

        @Override
        public void die(DamageSource source) {
            // Healing to full inside die lets the mob survive its own death, so the kill path has
            // to end it some other way.
            setHealth(getMaxHealth());
        }

        @Override
        public void dropAllDeathLoot(ServerLevel level, DamageSource source) {
            // Only counts; no items are spawned.
            drops++;
        }
    }

    private static Zombie zombie(int x) {
        // All targets stand at y 64, z 60; only x differs from test to test.
        return EntityType.ZOMBIE.spawn(server.overworld(), new BlockPos(x, 64, 60), MobSpawnType.EVENT);
    }

    private static Stubborn stubborn(int x) {
        Stubborn mob = new Stubborn(server.overworld());
        mob.moveTo(x, 64, 60);
        // The hand-built mob has to be added to the level by hand, since it is not created through
        // spawn like the plain zombie.
        server.overworld().addFreshEntity(mob);
        return mob;
    }

    private static DamageSource corndog() {
        // A source of the corndog's own damage type with the test player as attacker, for event
        // tests that bypass the item.
        return new DamageSource(server.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE)
                .getOrThrow(InfinityCorndogContent.DAMAGE), server.player);
    }

    private static boolean leftClick(net.minecraft.world.entity.Entity target) {
        ItemStack corndog = new ItemStack(InfinityCorndogContent.ITEM.get());
        // Strikes through the item's left-click hook with a new stack that is not in the player's
        // hand; the boolean result is what the tests read as accepted or refused.
        return corndog.getItem().onLeftClickEntity(corndog, server.player, target);
    }

    // INF-2
    @Test
    void oneHitKill() {
        Zombie zombie = zombie(0);
        assertTrue(leftClick(zombie));
        assertFalse(zombie.isAlive());
        // A mob that survives the hit and its own death is finished off: loot drops once and it is removed.
        Stubborn mob = stubborn(4);
        assertTrue(leftClick(mob));
        // One drop together with removal shows the finish ran after die had healed the mob, and
        // that it ran once.
        assertEquals(1, mob.drops);
        assertTrue(mob.isRemoved());
    }

    @Test
    void aRedDeathPartLeadsToTheBoss() {
        RedDeathEntity boss = (RedDeathEntity) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("bda:red_death"))
                .spawn(server.overworld(), new BlockPos(40, 64, 60), MobSpawnType.EVENT);
        // The hitbox part comes from the bda:red_death_hitbox type obtained through
        // TestServer.entityType, then is created in the overworld.
        RedDeathHitboxEntity part = TestServer.entityType("bda:red_death_hitbox",
                EntityType.Builder.<RedDeathHitboxEntity>of(RedDeathHitboxEntity::new, MobCategory.MISC)).create(server.overworld());
        // Attaching the part to the boss as a jaw node is what ties a hit on the part to the boss.
        part.attach(boss, new RedDeathHitboxLayout.Node(0, RedDeathHitboxLayout.Region.JAW));
        server.overworld().addFreshEntity(part);
        assertTrue(leftClick(part));
        assertFalse(boss.isAlive());
        // The boss dies, but the strike does not remove the part itself.
        assertFalse(part.isRemoved());
    }

    @Test
    void lootAlreadyDroppedDuringTheHitIsNotDroppedAgainAndBadTargetsAreRefused() {
        Stubborn mob = stubborn(8);
        mob.dropDuringHit = true;
        assertTrue(leftClick(mob));
        // The drops event posted during hurt stands for the loot drop, so the finish does not call
        // dropAllDeathLoot again, yet the mob is still removed.
        assertEquals(0, mob.drops);
        assertTrue(mob.isRemoved());
        // The killer itself, something not living, and a removed mob are no targets.
        assertFalse(InfinityKill.strike(server.player, server.player));
        assertFalse(leftClick(new ItemEntity(server.overworld(), 0, 64, 0, new ItemStack(Items.STICK))));
        // The mob was already removed by the strike above, which makes it the third refused
        // target.
        assertFalse(leftClick(mob));
    }

    // INF-3
    @Test
    void killsThroughCancellingHandlers() {
        Zombie target = zombie(12);
        // The event is cancelled and its amount zeroed before posting; the assertions show that a
        // listener clears the cancel and restores the full 1.0E15 for corndog damage.
        LivingIncomingDamageEvent incoming = new LivingIncomingDamageEvent(target, new DamageContainer(corndog(), 1.0E15F));
        incoming.setCanceled(true);
        incoming.setAmount(0F);
        NeoForge.EVENT_BUS.post(incoming);
        assertFalse(incoming.isCanceled());
        assertEquals(1.0E15F, incoming.getAmount());
        LivingDamageEvent.Pre reduced = new LivingDamageEvent.Pre(target, new DamageContainer(corndog(), 1.0E15F));
        // Lowered to 3 before posting; after the post it is back at 1.0E15.
        reduced.setNewDamage(3F);
        NeoForge.EVENT_BUS.post(reduced);
        assertEquals(1.0E15F, reduced.getNewDamage());
        LivingDeathEvent death = new LivingDeathEvent(target, corndog());
        death.setCanceled(true);
        NeoForge.EVENT_BUS.post(death);
        assertFalse(death.isCanceled());
        // Other damage is left to the handlers.
        LivingIncomingDamageEvent other = new LivingIncomingDamageEvent(target,
                new DamageContainer(target.damageSources().playerAttack(server.player), 4F));
        other.setCanceled(true);
        NeoForge.EVENT_BUS.post(other);
        assertTrue(other.isCanceled());
        assertEquals(4F, other.getAmount());
    }

    // INF-4
    @Test
    void revivedWithin100TicksIsKilledAgain() {
        Zombie zombie = zombie(16);
        assertTrue(leftClick(zombie));
        // The revive comes 5 ticks after the strike, and a single further tick is enough for the
        // zombie to be removed.
        server.tick(5);
        zombie.setHealth(20F);
        assertTrue(zombie.isAlive());
        server.tick(1);
        assertTrue(zombie.isRemoved());
    }

    @Test
    void aCeremonialTargetDiesAtOnceAndIsFinishedOnlyAfterAMinute() {
        LivingEntity boss = (LivingEntity) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("boogaloo_core",
                "herobrine")).spawn(server.overworld(), new BlockPos(100, 64, 60), MobSpawnType.EVENT);
        assertTrue(leftClick(boss));
        // It dies normally: zero health, and its death (the reality stone for the player) runs once.
        assertEquals(0F, boss.getHealth());
        // Sums reality stones over all inventory stacks; a total of exactly one shows the death
        // ran once on the strike.
        assertEquals(1, server.player.getInventory().items.stream().filter(stack -> stack.is(GauntletContent.REALITY_STONE.get()))
                .mapToInt(ItemStack::getCount).sum());
        // Revived by a handler, it is left alone until the ceremony is over.
        boss.setHealth(boss.getMaxHealth());
        // 1199 + 1 = 1200 ticks, one minute at 20 ticks per second: the boss is still alive after
        // 1199 ticks and dead after 1200.
        server.tick(1199);
        assertTrue(boss.isAlive());
        server.tick(1);
        assertFalse(boss.isAlive());
    }

    // INF-5
    @Test
    void corndogPassesTheBossBudget() {
        // The entry names the zombie type with a value of 10, so any zombie here counts as a boss
        // with a budget.
        BossDamageBudgetConfig.BUDGETS.set(List.of("minecraft:zombie=10"));
        Zombie boss = zombie(20);
        LivingDamageEvent.Pre corndog = new LivingDamageEvent.Pre(boss, new DamageContainer(corndog(), 1.0E15F));
        NeoForge.EVENT_BUS.post(corndog);
        // Corndog damage leaves the Pre event at its full 1.0E15.
        assertEquals(1.0E15F, corndog.getNewDamage());
        // A plain hit past the budget is softened.
        LivingDamageEvent.Pre plain = new LivingDamageEvent.Pre(boss,
                new DamageContainer(boss.damageSources().playerAttack(server.player), 1000F));
        NeoForge.EVENT_BUS.post(plain);
        // Only checks that the damage was lowered below 1000, not by how much.
        assertTrue(plain.getNewDamage() < 1000F);
        // A lucky-show pinata, which takes no real damage, still takes the corndog's.
        Sheep pinata = EntityType.SHEEP.create(server.overworld());
        // Tagging the sheep as a pinata owned by the test player is what makes it a show mob.
        ShowKit.tag(pinata, "pinata", server.player.getUUID());
        LivingIncomingDamageEvent hit = new LivingIncomingDamageEvent(pinata, new DamageContainer(corndog(), 1.0E15F));
        // post returns the event itself, so the cancel flag is read straight off the result.
        assertFalse(NeoForge.EVENT_BUS.post(hit).isCanceled());
        assertEquals(1.0E15F, hit.getAmount());
    }

    // INF-6 (InfinityCorndogTimeLoopMixin refuses the time loop while InfinityKill.active())
    @Test
    void activeOnlyDuringTheKill() {
        Stubborn mob = stubborn(24);
        // False before the strike and false again after it, but true inside hurt, so the flag only
        // spans the strike.
        assertFalse(InfinityKill.active());
        leftClick(mob);
        assertTrue(mob.activeDuringHit);
        assertFalse(InfinityKill.active());
    }
}
