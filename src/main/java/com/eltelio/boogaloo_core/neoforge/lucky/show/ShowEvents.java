/*
 * Routes game events to the show classes through NeoForge's annotation-based event bus. Shows are
 * matched by the kind string ShowKit reads off an entity, and an empty kind counts as no show.
 * Damage to pinata sheep and runaway rabbits is cancelled and turned into Pinata.hit or
 * Runaway.caught. Deaths, drops and target changes are passed to the arena and doppelganger shows.
 * Show entities coming back from disk are refused, and ender pearl and chorus fruit teleports that
 * leave an active arena are cancelled. On server start, leftover show blocks and LuckyShows state
 * are cleared; on stop, every arena is stopped first.
 */
package com.eltelio.boogaloo_core.neoforge.lucky.show;

import com.eltelio.boogaloo_core.neoforge.infinitycorndog.InfinityKill;
import com.eltelio.boogaloo_core.neoforge.relic.RelicFx;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * Event hooks for the lucky shows: damage, deaths, drops, targeting, reloading, teleports and
 * server start and stop.
 */
@EventBusSubscriber(modid = "boogaloo_core")
public final class ShowEvents {
    private ShowEvents() {
    }

    /** Show entities take no real damage; hits are turned into show actions. Infinity kills pass through. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onDamage(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        // Only the server side turns hits into show actions.
        if (victim.level().isClientSide() || InfinityKill.is(event.getSource())) {
            return;
        }
        String kind = ShowKit.kind(victim);
        if (kind.isEmpty()) {
            return;
        }
        Entity attacker = event.getSource().getEntity();
        // Damage is cancelled before the attacker check, so mobs, fire and projectiles never harm
        // the pinata. Because the direct entity must be the player, a player's arrow (whose direct
        // entity is the arrow) is absorbed without counting as a hit.
        if (Pinata.KIND.equals(kind) && victim instanceof Sheep sheep) {
            event.setCanceled(true);
            if (attacker instanceof ServerPlayer player && event.getSource().getDirectEntity() == player) {
                Pinata.hit(player, sheep);
            }
        } else if (Runaway.KIND.equals(kind) && victim instanceof Rabbit rabbit) {
            event.setCanceled(true);
            // Every hit on the rabbit is cancelled, but only its owner can catch it. No
            // direct-entity check is made here, so the owner's arrow also counts.
            if (attacker instanceof ServerPlayer player && player.getUUID().equals(ShowKit.owner(rabbit))) {
                Runaway.caught(player, rabbit);
            }
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // Deaths that another handler has already cancelled are ignored.
        if (victim.level().isClientSide() || event.isCanceled()) {
            return;
        }
        // A dying player is reported only to Arena, and the handler returns before any kind
        // lookup.
        if (victim instanceof ServerPlayer player) {
            Arena.ownerDied(player.getUUID());
            return;
        }
        String kind = ShowKit.kind(victim);
        if ("arena_champion".equals(kind)) {
            Arena.championDied(victim);
        } else if ("doppelganger".equals(kind) && victim instanceof Zombie twin) {
            // The cast cannot fail because client-side deaths returned earlier.
            Doppelganger.died(twin, (ServerLevel) victim.level());
        }
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        LivingEntity victim = event.getEntity();
        String kind = ShowKit.kind(victim);
        if ("doppelganger".equals(kind)) {
            // Only a lucky block drops.
            event.getDrops().clear();
            ItemEntity lucky = new ItemEntity(victim.level(), victim.getX(), victim.getY() + 0.5, victim.getZ(),
                    RelicFx.luckyBlock());
            // The usual pickup delay keeps the lucky block from being collected the instant it
            // appears.
            lucky.setDefaultPickUpDelay();
            event.getDrops().add(lucky);
        } else if (Pinata.KIND.equals(kind) || Runaway.KIND.equals(kind)) {
            event.setCanceled(true); // no drops at all
        }
    }

    @SubscribeEvent
    public static void onTarget(LivingChangeTargetEvent event) {
        if (!"doppelganger".equals(ShowKit.kind(event.getEntity()))) {
            return;
        }
        UUID owner = ShowKit.owner(event.getEntity());
        LivingEntity target = event.getNewAboutToBeSetTarget();
        // The twin targets its owner and nobody else.
        if (target != null && (owner == null || !owner.equals(target.getUUID()))) {
            event.setCanceled(true);
        }
    }

    /** Show entities loaded back from disk are dropped. */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Only entities reloaded from saved chunks are refused, not fresh spawns. A show entity
        // therefore never outlives the run that created it, in step with LuckyShows being cleared
        // at start.
        if (!event.getLevel().isClientSide() && event.loadedFromDisk()) {
            if (!ShowKit.kind(event.getEntity()).isEmpty()) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onPearl(EntityTeleportEvent.EnderPearl event) {
        block(event, event.getPlayer());
    }

    @SubscribeEvent
    public static void onChorus(EntityTeleportEvent.ChorusFruit event) {
        // Any living entity can eat chorus fruit, but only players are checked against an arena.
        if (event.getEntityLiving() instanceof ServerPlayer player) {
            block(event, player);
        }
    }

    private static void block(EntityTeleportEvent event, ServerPlayer player) {
        Arena.State state = Arena.active(player.getUUID());
        // A player with no active arena, or one teleporting to a spot inside it, is left alone.
        // The refusal message appears in the action bar.
        if (state != null && !Arena.inside(state, event.getTarget())) {
            event.setCanceled(true);
            player.displayClientMessage(Component.translatable("show.boogaloo_core.arena.no_escape"), true);
        }
    }

    @SubscribeEvent
    public static void onStarted(ServerStartedEvent event) {
        ShowBlocks.clearAll(event.getServer()); // leftovers from the previous run
        LuckyShows.clear();
    }

    @SubscribeEvent
    public static void onStopping(ServerStoppingEvent event) {
        // Blocks still recorded in ShowBlocks are not touched here. onStarted erases them the next
        // time the server starts.
        Arena.stopAll();
        LuckyShows.clear();
    }
}
