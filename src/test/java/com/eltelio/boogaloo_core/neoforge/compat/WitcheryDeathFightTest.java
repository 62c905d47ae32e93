/*
 * Drives the Witchery Death boss fight purely through posted NeoForge events. Entity ticks advance
 * it, LivingDamageEvent.Pre shows how much damage its health gates let through, cancellation of
 * LivingIncomingDamageEvent shows the spirit shield, and LivingDeathEvent ends it. Fight state is
 * read from the boss's persistent BoogalooDeathFight tag, and timed steps depend on the level's
 * game time, which only step moves. Setup registers Zombie-backed entity types for the three
 * spirit ids and plain items for the three armour ids, and the last test checks the attribute
 * modifiers the armour receives.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.infinitycorndog.InfinityCorndogContent;
import dev.sterner.witchery.content.entity.DeathEntity;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WitcheryDeathFightTest {
    private static final String SPIRIT_TAG = "boogaloo_death_spirit";
    private static StandInServer server;
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("witchery"));
        level = server.overworld();
        // The per-window boss budget (BossDamageBudget) is turned off, so only the fight's own gates cut damage.
        BossDamageBudgetConfig.BUDGETS.set(List.of());
        for (String spirit : List.of("spectre", "banshee", "poltergeist")) {
            // Spirit ids are backed by Zombie so that spirits() can find whatever the fight spawns
            // by class.
            TestServer.entityType("witchery:" + spirit, EntityType.Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER));
        }
        for (String piece : List.of("death_hood", "death_robe", "death_footwear")) {
            // Plain items under the Witchery armour ids, so deathArmourStats can build stacks of
            // them from the registry.
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("witchery", piece), new Item(new Item.Properties()));
        }
    }

    /** Death at (x, 64, 0) after his first server tick. */
    private static DeathEntity death(int x) {
        DeathEntity boss = new DeathEntity(level);
        // Each test passes a different x, 1000 blocks apart, so one boss's 96-block spirit search
        // never picks up another test's spirits.
        boss.setPos(x + 0.5, 64.0, 0.5);
        level.addFreshEntity(boss);
        // This first tick is what sets the fight up; without it he behaves like the unset boss in
        // gatesByPhaseAndWhatBypassesThem.
        tick(boss);
        return boss;
    }

    /** A player two blocks from the boss, as his target. */
    private static ServerPlayer targetOf(DeathEntity boss, String name) {
        ServerPlayer player = TestServer.join(name);
        // Same height, two blocks along x; at this distance the tests below count him as a nearby
        // player for spirits and reaps.
        player.setPos(boss.getX() + 2.0, boss.getY(), boss.getZ());
        boss.setTarget(player);
        return player;
    }

    private static void tick(DeathEntity boss) {
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(boss));
    }

    /** Advances the level clock one tick at a time, ticking the boss each time. */
    private static void step(DeathEntity boss, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The clock moves before each tick, so n steps put the boss n ticks of game time
            // further on; a bare tick() leaves the time unchanged.
            level.setGameTime(level.getGameTime() + 1);
            tick(boss);
        }
    }

    private static float damage(DeathEntity boss, DamageSource source, float amount) {
        // Returns the damage left after every listener of the event has run, which is where the
        // phase gates cap it.
        return NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(boss, new DamageContainer(source, amount))).getNewDamage();
    }

    private static boolean shielded(DeathEntity boss, ServerPlayer attacker) {
        // A fixed 10-point player attack; the shield shows as the event being cancelled, not as
        // reduced damage.
        return NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(boss,
                new DamageContainer(level.damageSources().playerAttack(attacker), 10.0F))).isCanceled();
    }

    private static List<Zombie> spirits(DeathEntity boss) {
        // Spirits are told apart from other zombies by the SPIRIT_TAG entity tag, searched within
        // 96 blocks of the boss.
        return level.getEntitiesOfClass(Zombie.class, boss.getBoundingBox().inflate(96.0), z -> z.getTags().contains(SPIRIT_TAG));
    }

    /** Sets his health to a fraction of his max health (vanilla caps max health at 1024). */
    private static void healthAt(DeathEntity boss, float fraction) {
        boss.setHealth(boss.getMaxHealth() * fraction);
    }

    private static int phase(DeathEntity boss) {
        // Reads 0 when the fight tag or phase is missing, since vanilla NBT getters fall back to
        // empty values.
        return boss.getPersistentData().getCompound("BoogalooDeathFight").getInt("phase");
    }

    // CMP-41
    @Test
    void witcheryDeathSetUpAndGates() {
        DeathEntity boss = death(1000);
        // Checks the base value, which is 3000 even where the effective max health is capped
        // lower.
        assertEquals(3000.0, boss.getAttribute(Attributes.MAX_HEALTH).getBaseValue());
        assertEquals(boss.getMaxHealth(), boss.getHealth(), "refilled to the new max");
        assertEquals(0.30, boss.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), 1e-9);
        // 3000 max at 1900 health is 100 above the 60% gate; vanilla's 1024 cap on max health scales the same rule.
        boss.setHealth(boss.getMaxHealth() * 0.6F + 100.0F);
        // The 1e-3 tolerance absorbs float rounding from 0.6F times the max.
        assertEquals(100.0F, damage(boss, level.damageSources().generic(), 500.0F), 1e-3);
    }

    @Test
    void gatesByPhaseAndWhatBypassesThem() {
        DeathEntity unset = new DeathEntity(level);
        unset.setHealth(10.0F);
        // Never added to the level nor ticked, so it has no fight tag and nothing is cut.
        assertEquals(500.0F, damage(unset, level.damageSources().generic(), 500.0F), "no fight before his first tick");

        DeathEntity boss = death(2000);
        healthAt(boss, 0.6F);
        // At exactly 60% the allowance left above the gate is zero, so a 50-point hit is cut to 0.
        assertEquals(0.0F, damage(boss, level.damageSources().generic(), 50.0F), "at the gate nothing passes");
        DamageSource corndog = new DamageSource(server.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(InfinityCorndogContent.DAMAGE));
        // The Infinity Corndog damage type gets through at full value or more even while the gate
        // lets nothing pass.
        assertTrue(damage(boss, corndog, 500.0F) >= 500.0F, "an Infinity kill bypasses");

        ServerPlayer player = targetOf(boss, "Gate1");
        // With health already at 60%, this tick moves the fight into phase 2.
        tick(boss);
        assertEquals(2, phase(boss));
        boss.setHealth(boss.getMaxHealth() * 0.3F + 100.0F);
        // Worked: 30% of max plus 100 leaves 100 above the phase 2 gate, so a 500-point hit
        // becomes 100.
        assertEquals(100.0F, damage(boss, level.damageSources().generic(), 500.0F), 1e-3, "phase 2 gate at 30%");
        healthAt(boss, 0.3F);
        // Ticking at exactly 30% moves the fight into phase 3.
        tick(boss);
        assertEquals(3, phase(boss));
        assertEquals(500.0F, damage(boss, level.damageSources().generic(), 500.0F), "no gate in phase 3");
        // The phase change itself does not harm the target.
        assertTrue(player.isAlive());
    }

    // CMP-42
    @Test
    void deathsSpiritsShieldHim() {
        DeathEntity boss = death(3000);
        ServerPlayer player = targetOf(boss, "Spirit1");
        // Before phase 2 there are no spirits, so his attacker is not blocked.
        assertFalse(shielded(boss, player));
        healthAt(boss, 0.6F);
        // Ticking at 60% starts phase 2, which spawns the spirits.
        tick(boss);
        assertEquals(6, spirits(boss).size(), "two of each type with one player near");
        assertTrue(shielded(boss, player));
    }

    @Test
    void killingTheSpiritsDropsTheShieldUntilTheyRespawn() {
        DeathEntity boss = death(4000);
        ServerPlayer player = targetOf(boss, "Spirit2");
        healthAt(boss, 0.6F);
        tick(boss);
        // Discarding removes every spirit at once; the next tick notices they are gone.
        spirits(boss).forEach(Zombie::discard);
        tick(boss);
        assertFalse(shielded(boss, player));
        // tick() does not move the clock, so the ticks at 272 and 274 share one game time T; here
        // the clock reads T+899, one short of the respawn.
        level.setGameTime(level.getGameTime() + 899);
        tick(boss);
        assertTrue(spirits(boss).isEmpty(), "not before 900 ticks");
        level.setGameTime(level.getGameTime() + 1);
        tick(boss);
        assertEquals(6, spirits(boss).size(), "respawned after 900 ticks");
        assertTrue(shielded(boss, player));
        // Posting the death event, without killing him, is enough to remove his spirits.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(boss, level.damageSources().generic()));
        assertTrue(spirits(boss).isEmpty(), "his death takes his spirits");
    }

    @Test
    void phaseThreeReapsNearbyPlayers() {
        DeathEntity boss = death(6000);
        ServerPlayer player = targetOf(boss, "Reap1");
        healthAt(boss, 0.6F);
        tick(boss);
        healthAt(boss, 0.3F);
        // The second tick, now at 30%, enters phase 3.
        tick(boss);
        assertTrue(spirits(boss).isEmpty(), "phase 3 dismisses the spirits");
        assertFalse(shielded(boss, player));
        // 59 steps leave the player untouched; 21 more, 80 in all, land exactly one reap, since a
        // second 12-point reap would leave him at 0 rather than 8.
        step(boss, 59);
        assertEquals(20.0F, player.getHealth(), "no reap before 60 ticks");
        step(boss, 21);
        // Worked: 25% of 20 is 5, less than 12, so 12 is taken and 20 becomes 8.
        assertEquals(8.0F, player.getHealth(), "a reap takes max(12, 25% of 20)");
    }

    @Test
    void markedPlayerTakesTheSoulStrike() {
        DeathEntity boss = death(7000);
        ServerPlayer player = targetOf(boss, "Mark1");
        healthAt(boss, 0.6F);
        tick(boss);
        // Phase 2 began with the tick at 308, at game time T; the mark is set by T+100.
        step(boss, 100);
        assertEquals(player.getUUID(), boss.getPersistentData().getCompound("BoogalooDeathFight").getUUID("mark_target"),
                "marked 100 ticks into phase 2");
        // 99 more steps leave the mark pending; the step reaching T+200 strikes, so the mark runs
        // for 100 ticks.
        step(boss, 99);
        float before = player.getHealth();
        step(boss, 1);
        // With the player at his full 20 health, 40% of it is 8.
        assertEquals(before - 8.0F, player.getHealth(), "40% of max health once the mark runs out");
    }

    // CMP-43
    @Test
    void deathArmourStats() {
        Map<Holder<Attribute>, List<Double>> robe = modifiers("witchery:death_robe");
        // Each list holds a single amount, so the Death armour replaces the default 1.0 armour
        // modifier instead of adding to it.
        assertEquals(List.of(6.0), robe.get(Attributes.ARMOR));
        assertEquals(List.of(2.0), robe.get(Attributes.ARMOR_TOUGHNESS));
        assertEquals(List.of(0.05), robe.get(Attributes.KNOCKBACK_RESISTANCE));
        assertEquals(List.of(2.0), modifiers("witchery:death_hood").get(Attributes.ARMOR));
        // A stick is not Death armour, so its default modifier survives unchanged.
        assertEquals(List.of(1.0), modifiers("minecraft:stick").get(Attributes.ARMOR), "other items keep theirs");
    }

    private static Map<Holder<Attribute>, List<Double>> modifiers(String id) {
        // One default 1.0 ARMOR modifier on the chest slot gives the event something to keep or
        // replace.
        ItemAttributeModifiers defaults = ItemAttributeModifiers.builder()
                .add(Attributes.ARMOR, new AttributeModifier(ResourceLocation.parse("armor.chestplate"), 1.0,
                        AttributeModifier.Operation.ADD_VALUE), net.minecraft.world.entity.EquipmentSlotGroup.CHEST)
                .build();
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)));
        // Groups the event's final modifiers by attribute into lists of amounts, so a replaced
        // modifier shows as one new value and a kept one as 1.0.
        return NeoForge.EVENT_BUS.post(new ItemAttributeModifierEvent(stack, defaults)).getModifiers().stream()
                .collect(Collectors.groupingBy(ItemAttributeModifiers.Entry::attribute,
                        Collectors.mapping(e -> e.modifier().amount(), Collectors.toList())));
    }
}
