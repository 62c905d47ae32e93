/*
 * Checks each relic's effect by posting NeoForge events through the post and hit helpers, or by
 * ticking the player, then reading the event's amount, result stack or cancel flag and the state
 * of the world. Where a relic must sit matters: some effects need it in the main hand, others on
 * the head, chest or feet, or in the offhand, and several tests show that the wrong slot does
 * nothing. Cooldowns are read through RelicFx.remaining and summoned allies through RelicAllies.
 */
package com.eltelio.boogaloo_core.neoforge.relic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import org.junit.jupiter.api.Test;

class RelicEventsTest extends RelicSetup {
    // REL-1
    @Test
    void relicRollsItsQuirk() {
        ServerPlayer player = player();
        ItemStack stack = relic("midas_blade", Items.GOLDEN_SWORD, null);
        // Slot 20 is neither held nor worn, so rolling a quirk only needs the relic to be carried.
        player.getInventory().setItem(20, stack);
        tick(player, 21);
        // At the call with 21 no quirk is set yet; by the call with 40, one from Quirks.ALL is.
        assertNull(RelicData.quirk(stack));
        tick(player, 40);
        assertTrue(Quirks.ALL.containsKey(RelicData.quirk(stack)));
        // Rolling the quirk also writes three lore lines onto the stack.
        assertEquals(3, stack.get(net.minecraft.core.component.DataComponents.LORE).lines().size());
        // A quirk once rolled stays.
        String quirk = RelicData.quirk(stack);
        tick(player, 60);
        assertEquals(quirk, RelicData.quirk(stack));
    }

    // REL-2
    @Test
    void thundercrackFifthHit() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("thundercrack", Items.IRON_SWORD, "party"));
        Zombie target = zombie(player, 2);
        List<Float> amounts = new ArrayList<>();
        // Of five equal hits of 4.0, the first four pass unchanged and the fifth becomes 10.0 and
        // brings one lightning bolt within a block of the target.
        for (int i = 0; i < 5; i++) {
            amounts.add(hit(target, player.damageSources().playerAttack(player), 4.0F).getAmount());
        }
        assertEquals(List.of(4.0F, 4.0F, 4.0F, 4.0F, 10.0F), amounts);
        assertEquals(1, player.level().getEntitiesOfClass(LightningBolt.class, target.getBoundingBox().inflate(1)).size());
    }

    @Test
    void meleeRelicsNeedADirectHitFromBehind() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("backstabber", Items.IRON_SWORD, "party"));
        // The zombie faces +z, away from the player standing 2 blocks behind it.
        Zombie target = zombie(player, 2);
        // A melee hit from behind turns 4.0 into 12.0, three times as much.
        assertEquals(12.0F, hit(target, player.damageSources().playerAttack(player), 4.0F).getAmount());
        // Shot from behind: not melee.
        FireworkRocketEntity shot = new FireworkRocketEntity(player.level(), player.getX(), player.getY(), player.getZ(), ItemStack.EMPTY);
        // indirectMagic names the rocket as the direct source and the player as the cause, so it
        // isn't a direct hit and gets no bonus.
        assertEquals(4.0F, hit(target, player.damageSources().indirectMagic(shot, player), 4.0F).getAmount());
        // Struck face to face.
        target.yBodyRot = 180.0F;
        assertEquals(4.0F, hit(target, player.damageSources().playerAttack(player), 4.0F).getAmount());
        // The player's own damage and a relic in the offhand do nothing.
        assertEquals(4.0F, hit(player, player.damageSources().playerAttack(player), 4.0F).getAmount());
        // The zombie is turned away again, so in the last hit the only difference is that the
        // relic sits in the offhand.
        target.yBodyRot = 0.0F;
        player.setItemSlot(EquipmentSlot.OFFHAND, player.getMainHandItem());
        player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        assertEquals(4.0F, hit(target, player.damageSources().playerAttack(player), 4.0F).getAmount());
    }

    @Test
    void bonkStickShrinksThenFinishes() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("bonk_stick", Items.STICK, "party"));
        Zombie target = zombie(player, 2);
        for (int i = 0; i < 3; i++) {
            // Each of the first three hits passes its 5.0 unchanged while shrinking the target.
            assertEquals(5.0F, hit(target, player.damageSources().playerAttack(player), 5.0F).getAmount());
        }
        AttributeModifier bonk = target.getAttribute(Attributes.SCALE)
                .getModifier(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("boogaloo_core", "relic_bonk"));
        // After three hits the scale modifier stands at -0.6; the tolerance covers float error in
        // the summed amount.
        assertEquals(-0.6, bonk.amount(), 1.0E-9);
        // The fourth hit is raised to Float.MAX_VALUE, enough to finish any target.
        assertEquals(Float.MAX_VALUE, hit(target, player.damageSources().playerAttack(player), 5.0F).getAmount());
    }

    @Test
    void flipperFlipsAndRestoresTheName() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("flipper", Items.STICK, "party"));
        Zombie target = zombie(player, 2);
        target.setCustomName(net.minecraft.network.chat.Component.literal("Bob"));
        target.setCustomNameVisible(true);
        // The first hit passes unchanged but swaps in the flipped name.
        assertEquals(4.0F, hit(target, player.damageSources().playerAttack(player), 4.0F).getAmount());
        assertEquals("Dinnerbone", target.getCustomName().getString());
        // A flipped mob takes double damage, and the flip is extended.
        assertEquals(8.0F, hit(target, player.damageSources().playerAttack(player), 4.0F).getAmount());
        // now is read after the second hit, so the 200-tick window counts from that extension. At
        // 199 the name is still swapped; at 200 the original name and its visibility come back.
        long now = target.level().getGameTime();
        target.level().setGameTime(now + 199);
        serverTicks(1);
        assertEquals("Dinnerbone", target.getCustomName().getString());
        target.level().setGameTime(now + 200);
        serverTicks(1);
        assertEquals("Bob", target.getCustomName().getString());
        assertTrue(target.isCustomNameVisible());
        // Game time is set back because the level is shared with the other tests.
        target.level().setGameTime(now);
    }

    @Test
    void flipperRestoresAMobFlippedBeforeAReload() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("flipper", Items.STICK, "party"));
        Zombie target = zombie(player, 2);
        target.setCustomName(net.minecraft.network.chat.Component.literal("Bob"));
        hit(target, player.damageSources().playerAttack(player), 4.0F);
        // Its chunk unloads and loads again: a new entity with the saved keys and the swapped name.
        Zombie reloaded = zombie(player, 2);
        // Copying the persistent data and the swapped name onto a fresh mob, then discarding the
        // old one, mimics a reload; the restore has to work from the saved keys alone.
        reloaded.getPersistentData().merge(target.getPersistentData());
        reloaded.setCustomName(target.getCustomName());
        target.discard();
        // Hitting the reloaded mob refreshes the flip, so the restore is checked 200 ticks after
        // this hit.
        hit(reloaded, player.damageSources().playerAttack(player), 4.0F);
        long now = reloaded.level().getGameTime();
        reloaded.level().setGameTime(now + 200);
        serverTicks(1);
        assertEquals("Bob", reloaded.getCustomName().getString());
        reloaded.level().setGameTime(now);
    }

    // REL-3
    @Test
    void taxCollectorPaysOnKill() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.HEAD, relic("tax_collector", Items.STICK, "party"));
        Zombie victim = zombie(player, 2);
        nextRoll(player, 10, true);
        // The death is not canceled, and the last command run gives 1 antcoin to the killer by
        // profile name.
        assertFalse(post(new LivingDeathEvent(victim, player.damageSources().playerAttack(player))).isCanceled());
        assertEquals("antcoin give " + player.getGameProfile().getName() + " 1", server.getCommands().performed.getLast());
        // Held, not worn: no pay.
        int performed = server.getCommands().performed.size();
        player.setItemSlot(EquipmentSlot.MAINHAND, player.getItemBySlot(EquipmentSlot.HEAD));
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        nextRoll(player, 10, true);
        post(new LivingDeathEvent(zombie(player, 3), player.damageSources().playerAttack(player)));
        assertEquals(performed, server.getCommands().performed.size());
    }

    @Test
    void midasBladeKillDropsGold() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("midas_blade", Items.GOLDEN_SWORD, "party"));
        Zombie victim = zombie(player, 2);
        List<ItemEntity> drops = new ArrayList<>();
        // A kill by the player adds one gold nugget stack of 1 to 3 to the drops.
        post(new LivingDropsEvent(victim, player.damageSources().playerAttack(player), drops, true));
        assertEquals(1, drops.size());
        ItemStack gold = drops.getFirst().getItem();
        assertEquals(Items.GOLD_NUGGET, gold.getItem());
        assertTrue(gold.getCount() >= 1 && gold.getCount() <= 3, "count " + gold.getCount());
        // Killed by something else: nothing extra.
        drops.clear();
        // With a zombie's attack as the source, nothing is added, even though the relic is still
        // held.
        post(new LivingDropsEvent(victim, victim.damageSources().mobAttack(zombie(player, 3)), drops, true));
        assertTrue(drops.isEmpty());
    }

    @Test
    void duplicatorDoublesDrops() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("duplicator", Items.IRON_SWORD, "party"));
        Zombie victim = zombie(player, 2);
        List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(player.level(), victim.getX(), victim.getY(), victim.getZ(),
                new ItemStack(Items.ROTTEN_FLESH, 2))));
        nextRoll(player, 8, false);
        post(new LivingDropsEvent(victim, player.damageSources().playerAttack(player), drops, true));
        // The rotten flesh stack of 2 gains a second entity of 2, and the identity check shows
        // that its stack is a separate copy.
        assertEquals(2, drops.size());
        assertEquals(2, drops.get(1).getItem().getCount());
        assertFalse(drops.get(0).getItem() == drops.get(1).getItem());
    }

    // REL-4
    @Test
    void moonwalkersBackwards() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.FEET, relic("moonwalkers", Items.IRON_BOOTS, "party"));
        // The first tick gives a starting position; yaw 0 faces +z, so the move by -0.2 on z is
        // walking backwards.
        tick(player, 1);
        player.moveTo(player.getX(), player.getY(), player.getZ() - 0.2, 0.0F, 0.0F);
        tick(player, 2);
        AttributeModifier speed = player.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(RelicModifiers.MOONWALK);
        // Amount 1.0 with ADD_MULTIPLIED_TOTAL multiplies the final speed by 2.
        assertEquals(1.0, speed.amount());
        assertEquals(AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL, speed.operation());
        // Walking forwards, the boost goes.
        player.moveTo(player.getX(), player.getY(), player.getZ() + 0.2, 0.0F, 0.0F);
        tick(player, 3);
        assertNull(player.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(RelicModifiers.MOONWALK));
        // Held instead of worn, walking backwards: nothing.
        player.setItemSlot(EquipmentSlot.MAINHAND, player.getItemBySlot(EquipmentSlot.FEET));
        // Held rather than worn on the feet, the relic gives no boost.
        player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        player.moveTo(player.getX(), player.getY(), player.getZ() - 0.2, 0.0F, 0.0F);
        tick(player, 4);
        assertNull(player.getAttribute(Attributes.MOVEMENT_SPEED).getModifier(RelicModifiers.MOONWALK));
    }

    // REL-5
    @Test
    void pixiePointerSwapsPlaces() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("pixie_pointer", Items.STICK, "party"));
        Vec3 mine = player.position();
        Zombie target = zombie(player, 10);
        Vec3 theirs = target.position();
        // With a zombie 10 blocks away, the use swaps the two positions exactly, cancels the event
        // and starts a 20-tick cooldown.
        PlayerInteractEvent.RightClickItem use = post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
        assertTrue(use.isCanceled());
        assertEquals(theirs, player.position());
        assertEquals(mine, target.position());
        assertEquals(20, RelicFx.remaining(player, "pixie_pointer"));
        // On cooldown: no swap back.
        post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
        assertEquals(theirs, player.position());
    }

    @Test
    void pixiePointerMissAndOutOfRange() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("pixie_pointer", Items.STICK, "party"));
        Zombie far = zombie(player, 40);
        Vec3 mine = player.position();
        // At 40 blocks the use misses and the player stays put.
        post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
        assertEquals(mine, player.position());
        // A miss costs no cooldown.
        assertEquals(0, RelicFx.remaining(player, "pixie_pointer"));
        // Moved 20 blocks closer, the zombie is within reach and ends up on the player's old spot.
        far.moveTo(far.getX(), far.getY(), far.getZ() - 20, 0.0F, 0.0F);
        post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
        assertEquals(mine, far.position());
    }

    @Test
    void thundercrackSlamNeedsSneakAndCooldown() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.MAINHAND, relic("thundercrack", Items.IRON_SWORD, "party"));
        Zombie near = zombie(player, 3);
        // Without sneaking, the use passes through uncanceled.
        assertFalse(post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)).isCanceled());
        player.setShiftKeyDown(true);
        assertTrue(post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)).isCanceled());
        // The zombie 3 blocks away loses 4 of its 20 health, and a 1200-tick cooldown starts.
        assertEquals(16.0F, near.getHealth());
        assertEquals(1200, RelicFx.remaining(player, "thundercrack"));
        int before = player.receivedMessages.size();
        // On cooldown the slam does no damage and sends the player exactly one message.
        post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
        assertEquals(16.0F, near.getHealth());
        assertEquals(before + 1, player.receivedMessages.size());
    }

    @Test
    void hatRelicGoesOnTheHead() {
        ServerPlayer player = player();
        ItemStack brain = relic("big_brain", Items.STICK, "party");
        ItemStack oldHat = new ItemStack(Items.DIAMOND);
        player.setItemSlot(EquipmentSlot.HEAD, oldHat);
        player.setItemSlot(EquipmentSlot.MAINHAND, brain);
        // The use is canceled, the hat relic goes on the head, and the very stack worn there
        // before comes back to the hand.
        assertTrue(post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)).isCanceled());
        assertTrue(RelicData.is(player.getItemBySlot(EquipmentSlot.HEAD), "big_brain"));
        assertSame(oldHat, player.getMainHandItem());
    }

    // REL-6
    @Test
    void plotArmorSavesFromDeath() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.CHEST, relic("plot_armor", Items.IRON_CHESTPLATE, "party"));
        Zombie killer = zombie(player, 2);
        // A mob kill on the wearer is canceled, health is set to 1, and a 12000-tick cooldown
        // starts.
        LivingDeathEvent death = post(new LivingDeathEvent(player, killer.damageSources().mobAttack(killer)));
        assertTrue(death.isCanceled());
        assertEquals(1.0F, player.getHealth());
        assertEquals(12000, RelicFx.remaining(player, "plot_armor"));
        // The nearest fair creature died instead.
        assertTrue(killer.isDeadOrDying());
        // Once per cooldown.
        assertFalse(post(new LivingDeathEvent(player, killer.damageSources().mobAttack(killer))).isCanceled());
    }

    @Test
    void plotArmorDoesNotStopKillOrWrongSlot() {
        ServerPlayer player = player();
        ItemStack armor = relic("plot_armor", Items.IRON_CHESTPLATE, "party");
        player.setItemSlot(EquipmentSlot.CHEST, armor);
        // genericKill is not prevented, even with the relic worn on the chest.
        assertFalse(post(new LivingDeathEvent(player, player.damageSources().genericKill())).isCanceled());
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.HEAD, armor);
        assertFalse(post(new LivingDeathEvent(player, player.damageSources().generic())).isCanceled());
        // Neither refused death started the cooldown.
        assertEquals(0, RelicFx.remaining(player, "plot_armor"));
    }

    // REL-7
    @Test
    void edibleArmorFeedsTheHungry() {
        ServerPlayer player = player();
        ItemStack chest = relic("edible_armor", Items.IRON_CHESTPLATE, "party");
        player.setItemSlot(EquipmentSlot.CHEST, chest);
        player.getFoodData().setFoodLevel(6);
        // Food 6 rises to 10, and the chestplate takes 240 / 8 = 30 damage, an eighth of the iron
        // chestplate's 240 durability.
        tick(player, 20);
        assertEquals(10, player.getFoodData().getFoodLevel());
        assertEquals(240 / 8, chest.getDamageValue());
        // One snack per 600 ticks, and none for a wearer above 6.
        player.getFoodData().setFoodLevel(6);
        tick(player, 40);
        assertEquals(6, player.getFoodData().getFoodLevel());
        ServerPlayer full = player();
        ItemStack other = relic("edible_armor", Items.IRON_CHESTPLATE, "party");
        full.setItemSlot(EquipmentSlot.CHEST, other);
        full.getFoodData().setFoodLevel(7);
        // At food level 7 this wearer is not fed, and the armor keeps zero damage.
        tick(full, 20);
        assertEquals(0, other.getDamageValue());
    }

    // REL-8
    @Test
    void chickenCannonShootsChickens() {
        ServerPlayer player = player();
        player.setItemSlot(EquipmentSlot.OFFHAND, relic("chicken_cannon", Items.STICK, "party"));
        ServerLevel level = player.serverLevel();
        FireworkRocketEntity shot = new FireworkRocketEntity(level, player.getX(), player.getY() + 1, player.getZ() + 1, ItemStack.EMPTY);
        // The rocket is owned by the player holding the cannon in the offhand, and its velocity is
        // what the chicken should copy.
        shot.setOwner(player);
        shot.setDeltaMovement(0.5, 0.2, 1.5);
        nextRoll(player, 100, false);
        post(new EntityJoinLevelEvent(shot, level));
        List<Chicken> chickens = level.getEntitiesOfClass(Chicken.class, new AABB(shot.blockPosition()).inflate(2));
        // Exactly one chicken appears near the shot's block, moving with the shot's velocity.
        assertEquals(1, chickens.size());
        assertEquals(new Vec3(0.5, 0.2, 1.5), chickens.getFirst().getDeltaMovement());
        // A shot loaded from disk is not a fresh shot.
        post(new EntityJoinLevelEvent(shot, level, true));
        assertEquals(1, level.getEntitiesOfClass(Chicken.class, new AABB(shot.blockPosition()).inflate(2)).size());
    }

    // REL-9
    @Test
    void bigBrainDoublesXp() {
        ServerPlayer player = player();
        ItemStack brain = relic("big_brain", Items.STICK, "party");
        player.setItemSlot(EquipmentSlot.HEAD, brain);
        // Worn on the head, the relic turns a gain of 7 into 14 and leaves a loss of 3 at -3; held
        // in the hand, it does nothing.
        assertEquals(14, post(new PlayerXpEvent.XpChange(player, 7)).getAmount());
        assertEquals(-3, post(new PlayerXpEvent.XpChange(player, -3)).getAmount());
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        player.setItemSlot(EquipmentSlot.MAINHAND, brain);
        assertEquals(7, post(new PlayerXpEvent.XpChange(player, 7)).getAmount());
    }

    // REL-10
    @Test
    void lastCornbreadComesBack() {
        ServerPlayer player = player();
        ItemStack loaf = relic("the_last_cornbread", Items.APPLE, "party");
        // With an empty result, the eater gets the relic back as a stack of 1, and a 6000-tick
        // recharge starts.
        LivingEntityUseItemEvent.Finish eaten = post(new LivingEntityUseItemEvent.Finish(player, loaf, 0, ItemStack.EMPTY));
        assertTrue(RelicData.is(eaten.getResultStack(), "the_last_cornbread"));
        assertEquals(1, eaten.getResultStack().getCount());
        assertEquals(6000, RelicFx.remaining(player, "the_last_cornbread"));
        // Recharging: eating does not start.
        int before = player.receivedMessages.size();
        // Starting to eat while recharging is canceled, and the player gets one message.
        assertTrue(post(new LivingEntityUseItemEvent.Start(player, loaf, 32)).isCanceled());
        assertEquals(before + 1, player.receivedMessages.size());
    }

    @Test
    void lastCornbreadOtherResults() {
        ServerPlayer player = player();
        ItemStack loaves = relic("the_last_cornbread", Items.APPLE, "party").copyWithCount(3);
        ItemStack left = loaves.copyWithCount(2);
        // With 2 left out of 3, the result stack is topped back up to 3.
        assertEquals(3, post(new LivingEntityUseItemEvent.Finish(player, loaves, 0, left)).getResultStack().getCount());
        ItemStack leftover = new ItemStack(Items.COMPASS);
        // When the result is some other item, that item stays the result and the relic goes into
        // the inventory instead.
        assertSame(leftover, post(new LivingEntityUseItemEvent.Finish(player, loaves, 0, leftover)).getResultStack());
        assertTrue(player.getInventory().items.stream().anyMatch(stack -> RelicData.is(stack, "the_last_cornbread")));
        // A plain apple starts at once.
        assertFalse(post(new LivingEntityUseItemEvent.Start(player, new ItemStack(Items.APPLE), 32)).isCanceled());
    }

    // REL-12
    @Test
    void allyDoesNotTargetItsOwner() {
        ServerPlayer owner = player();
        // The arguments are the owner, an entity id, a position, a group tag and a tick count; the
        // next test shows an ally summoned with 20 gone after 30 ticks.
        Mob ally = RelicAllies.summon(owner, "minecraft:zombie", owner.blockPosition().offset(2, 0, 0), "test", 600);
        assertNotNull(ally);
        // Targeting its owner is canceled; targeting another player is not.
        assertTrue(post(new LivingChangeTargetEvent(ally, owner, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET)).isCanceled());
        ServerPlayer stranger = player();
        assertFalse(post(new LivingChangeTargetEvent(ally, stranger, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET)).isCanceled());
        // The owner cannot hurt it, a stranger can; it drops nothing.
        assertTrue(hit(ally, owner.damageSources().playerAttack(owner), 4.0F).isCanceled());
        assertFalse(hit(ally, stranger.damageSources().playerAttack(stranger), 4.0F).isCanceled());
        // Item drops and experience drops from the ally are both canceled.
        assertTrue(post(new LivingDropsEvent(ally, owner.damageSources().generic(), new ArrayList<>(), false)).isCanceled());
        assertTrue(post(new LivingExperienceDropEvent(ally, null, 5)).isCanceled());
    }

    @Test
    void allyExpiresAndDeadAllyIsForgotten() {
        ServerPlayer owner = player();
        Mob ally = RelicAllies.summon(owner, "minecraft:zombie", owner.blockPosition().offset(2, 0, 0), "test", 20);
        Mob other = RelicAllies.summon(owner, "minecraft:zombie", owner.blockPosition().offset(-2, 0, 0), "test", 6000);
        assertEquals(2, RelicAllies.count(owner, "test"));
        // After 30 ticks the 20-tick ally is removed and the group count falls from 2 to 1, while
        // the 6000-tick ally stays.
        server.tick(30);
        assertTrue(ally.isRemoved());
        assertFalse(other.isRemoved());
        assertEquals(1, RelicAllies.count(owner, "test"));
        // A death event stops the ally from being tracked.
        post(new LivingDeathEvent(other, owner.damageSources().generic()));
        assertFalse(RelicAllies.isAlly(other));
        // An untracked ally loaded from disk is dropped.
        assertTrue(post(new EntityJoinLevelEvent(other, owner.level(), true)).isCanceled());
    }
}
