/*
 * Drives the BdaHoardDragons event rules by posting events on NeoForge.EVENT_BUS against one
 * shared test server. The rules covered are target changes for minion-tagged and nest-tagged mobs,
 * cancelled drops and experience for minions, and dragon blood raising an egg's boost up to a
 * ceiling. It also covers ice dragon flesh healing a hurt, owned Gronckle, and tamed Gronckles
 * that are not seated turning on whoever hurts their owner. Each player() call moves 100 blocks
 * further along x. Helpers that come after it place their entities at that same x, so every test
 * works in its own patch of the level.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bda.common.block.entity.DragonEggBlockEntity;
import com.bda.common.entity.dragon.GronckleEntity;
import com.eltelio.boogaloo_core.TestServer;
import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BdaHoardDragonsTest {
    private static StandInServer server;
    private static ServerLevel level;
    private static EntityType<GronckleEntity> gronckle;
    private static Item blood;
    private static Item iceFlesh;
    /**
     * Advanced by player(); mob() and egg() reuse its current value, so they land beside the
     * latest player.
     */
    private static int nextX = 30000;

    /** An Ice and Fire hoard dragon. */
    private static final class HoardDragon extends DragonBaseEntity {
        HoardDragon(EntityType<HoardDragon> type, Level level) {
            super(type, level);
        }
    }

    private static EntityType<HoardDragon> hoardDragon;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("bda", "iceandfire"));
        level = server.overworld();
        // Unchecked cast: the registry hands back an EntityType of unknown type.
        gronckle = (EntityType<GronckleEntity>) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("bda:gronckle"));
        // Registered under the fire dragon id; it serves as the attacker in the guard test.
        hoardDragon = TestServer.entityType("iceandfire:fire_dragon", EntityType.Builder.<HoardDragon>of(HoardDragon::new, MobCategory.CREATURE));
        // The stacks handed to players in the tests use these two items.
        blood = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("iceandfire:fire_dragon_blood"), new Item(new Item.Properties()));
        iceFlesh = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("iceandfire:ice_dragon_flesh"), new Item(new Item.Properties()));
    }

    private static ServerPlayer player() {
        nextX += 100;
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "P"), ClientInformation.createDefault());
        player.moveTo(nextX, 64, 0, 0F, 0F);
        level.addFreshEntity(player);
        return player;
    }

    /**
     * The zombie is created and tagged but never added to the level, and a null tag leaves it
     * untagged.
     */
    private static Zombie mob(String tag) {
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.moveTo(nextX, 64, 5, 0F, 0F);
        if (tag != null) {
            zombie.addTag(tag);
        }
        return zombie;
    }

    /**
     * True means the MOB_TARGET change was cancelled, that is, the mob may not take that target.
     */
    private static boolean target(LivingEntity mob, LivingEntity target) {
        return NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(mob, target,
                LivingChangeTargetEvent.LivingTargetType.MOB_TARGET)).isCanceled();
    }

    // CMP-8
    @Test
    void nightmareMinionsNest() {
        Zombie minion = mob(BdaHoardDragons.MINION_TAG);
        assertTrue(target(minion, mob(null)));
    }

    @Test
    void minionsHuntPlayersNestLeavesThemAloneAndTheyDropNothing() {
        Zombie minion = mob(BdaHoardDragons.MINION_TAG);
        // A minion may target a player. A nest-tagged mob may not target a minion, while an
        // untagged mob or a player still may.
        assertFalse(target(minion, player()));
        assertTrue(target(mob("boogaloo_red_death_nest"), minion));
        assertFalse(target(mob(null), minion));
        assertFalse(target(player(), minion));
        // Both drops and experience are cancelled for a minion; an untagged zombie keeps its
        // experience.
        assertTrue(NeoForge.EVENT_BUS.post(new LivingDropsEvent(minion, level.damageSources().generic(), new ArrayList<>(), false)).isCanceled());
        assertTrue(NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(minion, null, 10)).isCanceled());
        assertFalse(NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(mob(null), null, 10)).isCanceled());
    }

    /**
     * Right-clicks the egg's block from its top face with the main hand.
     */
    private static PlayerInteractEvent.RightClickBlock useBlood(ServerPlayer player, DragonEggBlockEntity egg) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, egg.getBlockPos(),
                new BlockHitResult(Vec3.atCenterOf(egg.getBlockPos()), Direction.UP, egg.getBlockPos(), false)));
    }

    private static DragonEggBlockEntity egg(int boost) {
        // The egg's block entity sits on a stone state at the current nextX; its boost is set
        // through the mixin accessor before it is placed.
        DragonEggBlockEntity egg = new DragonEggBlockEntity(new BlockPos(nextX, 64, 0), Blocks.STONE.defaultBlockState());
        egg.boogalooCore$setBoost(boost);
        level.setBlockEntity(egg);
        return egg;
    }

    // CMP-9
    @Test
    void dragonBloodSpeedsEggs() {
        ServerPlayer player = player();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(blood, 3));
        DragonEggBlockEntity egg = egg(0);
        // One use adds 2400 to the boost and spends one of the three bottles.
        assertTrue(useBlood(player, egg).isCanceled());
        assertEquals(2400, egg.boogalooCore$boost());
        assertEquals(2, player.getMainHandItem().getCount());
    }

    @Test
    void eggBoostStopsAtTheCeiling() {
        ServerPlayer player = player();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(blood, 3));
        DragonEggBlockEntity egg = egg(6000);
        assertTrue(useBlood(player, egg).isCanceled());
        // 6000 + 2400 = 8400 is clamped to 7200. The next use is not cancelled and changes
        // nothing, so two uses leave two bottles, not one.
        assertEquals(7200, egg.boogalooCore$boost());
        assertFalse(useBlood(player, egg).isCanceled());
        assertEquals(7200, egg.boogalooCore$boost());
        assertEquals(2, player.getMainHandItem().getCount());
    }

    /**
     * Tamed by the owner and placed 2 blocks away along x, with base max health 40 and the given
     * current health.
     */
    private static GronckleEntity gronckle(ServerPlayer owner, float health) {
        GronckleEntity dragon = gronckle.create(level);
        dragon.moveTo(owner.getX() + 2, 64, 0, 0F, 0F);
        dragon.getAttribute(Attributes.MAX_HEALTH).setBaseValue(40.0);
        dragon.setHealth(health);
        dragon.tame(owner);
        level.addFreshEntity(dragon);
        return dragon;
    }

    private static PlayerInteractEvent.EntityInteract feed(ServerPlayer player, GronckleEntity dragon) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, dragon));
    }

    // CMP-10
    @Test
    void smallDragonsFleshDefenceForges() {
        ServerPlayer owner = player();
        owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(iceFlesh, 2));
        GronckleEntity dragon = gronckle(owner, 10F);
        assertTrue(feed(owner, dragon).isCanceled());
        // Health goes from 10 to 20, and one flesh is spent.
        assertEquals(20F, dragon.getHealth(), 1e-4);
        assertEquals(1, owner.getMainHandItem().getCount());
    }

    @Test
    void fleshOnlyForAnOwnedHurtDragon() {
        ServerPlayer owner = player();
        ServerPlayer stranger = player();
        stranger.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(iceFlesh, 2));
        GronckleEntity dragon = gronckle(owner, 10F);
        // Not the owner, so the event goes through untouched.
        assertFalse(feed(stranger, dragon).isCanceled());
        owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(iceFlesh, 2));
        GronckleEntity healthy = gronckle(owner, 40F);
        // A dragon already at full health is not fed.
        assertFalse(feed(owner, healthy).isCanceled());
        owner.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(blood, 2));
        // Blood is not flesh: the health and the stack both stay as they were.
        assertFalse(feed(owner, dragon).isCanceled());
        assertEquals(10F, dragon.getHealth(), 1e-4);
        assertEquals(2, owner.getMainHandItem().getCount());
    }

    @Test
    void tamedUnseatedSmallDragonsDefendTheirOwner() {
        ServerPlayer owner = player();
        GronckleEntity guard = gronckle(owner, 40F);
        GronckleEntity seated = gronckle(owner, 40F);
        // A seated dragon is expected to stay out of the fight.
        seated.setOrderedToSit(true);
        HoardDragon attacker = hoardDragon.create(level);
        attacker.moveTo(owner.getX(), 64, 10, 0F, 0F);
        level.addFreshEntity(attacker);
        // The owner is hurt by a mob attack from the fire dragon; the guard must take it as its
        // target, and the seated one must take no target.
        NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(owner, new DamageContainer(owner.damageSources().mobAttack(attacker), 5F)));
        assertSame(attacker, guard.getTarget());
        assertNull(seated.getTarget());
    }
}
