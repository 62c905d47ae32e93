/*
 * Routes NeoForge game events to the relics a player has in effect. Each handler gathers the
 * player's active relics through active() and calls the matching relic hook in list order, often
 * stopping once a hook cancels the event. Shared static state holds each player's last position
 * and movement over the last tick, filled in by the player tick and cleared on logout or server
 * stop. A quiet flag, set by quietly(), makes the damage and block-break handlers skip nested
 * actions. Other handlers keep allied mobs from fighting, dropping loot or giving experience,
 * drive the scheduler and ally ticks, swap hat relics onto the head and manage the cornbread
 * cooldown.
 */
package com.eltelio.boogaloo_core.neoforge.relic;

import com.eltelio.boogaloo_core.neoforge.infinitycorndog.InfinityKill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "boogaloo_core")
public final class RelicEvents {
    /**
     * Armor slots checked for worn relics, from head to feet; this order sets the order of their
     * hooks in active().
     */
    private static final EquipmentSlot[] ARMOR = {
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET
    };
    /**
     * Each server player's position at the end of their previous post-tick, keyed by UUID; MOVED
     * is derived from it.
     */
    private static final Map<UUID, Vec3> LAST_POS = new HashMap<>();
    /**
     * Displacement over the last tick for each player: a move from (0,64,0) to (0.3,64,0) stores
     * (0.3,0,0). A player's first tick stores zero.
     */
    private static final Map<UUID, Vec3> MOVED = new HashMap<>();
    /**
     * True only while quietly() is running; the damage and block-break handlers check it.
     */
    private static boolean quiet;

    /** A relic in effect, with the slot that gave it effect. */
    record Active(Relic relic, ItemStack stack, EquipmentSlot slot) {}

    private RelicEvents() {
    }

    /** Run the given action with relic damage and block-break handling suppressed. */
    public static void quietly(Runnable action) {
        // Saving and restoring the previous value lets quietly() calls nest. An inner call's
        // finally puts back true instead of clearing the flag while the outer action is still
        // running.
        boolean was = quiet;
        quiet = true;
        try {
            action.run();
        } finally {
            quiet = was;
        }
    }

    /** How far the player moved this tick. */
    static Vec3 moved(ServerPlayer player) {
        // Zero for players with no recorded tick, including those whose entry was removed at
        // logout.
        return MOVED.getOrDefault(player.getUUID(), Vec3.ZERO);
    }

    /**
     * The relics taking effect right now: a non-worn relic in the main hand and worn
     * relics in the armor slots, each followed by its quirk if it has one.
     */
    static List<Active> active(Player player) {
        // Two is only the starting capacity. Up to ten entries fit: five slots, each with a
        // possible quirk.
        List<Active> result = new ArrayList<>(2);
        ItemStack held = player.getMainHandItem();
        Relics.Def heldDef = Relics.get(held);
        // A worn relic held in the hand gives nothing here, because it counts only from an armor
        // slot. A non-worn relic counts only from the main hand, so the offhand is never checked.
        if (heldDef != null && !heldDef.worn()) {
            add(result, heldDef, held, EquipmentSlot.MAINHAND);
        }
        for (EquipmentSlot slot : ARMOR) {
            ItemStack worn = player.getItemBySlot(slot);
            Relics.Def def = Relics.get(worn);
            if (def != null && def.worn()) {
                add(result, def, worn, slot);
            }
        }
        return result;
    }

    private static void add(List<Active> out, Relics.Def def, ItemStack stack, EquipmentSlot slot) {
        // The base relic is listed before its quirk, so in the loops that stop at the first
        // cancel, the base relic acts first.
        out.add(new Active(def.relic(), stack, slot));
        String quirkId = RelicData.quirk(stack);
        // A quirk id missing from Quirks.ALL is skipped without error.
        Relic quirk = quirkId == null ? null : Quirks.ALL.get(quirkId);
        if (quirk != null) {
            out.add(new Active(quirk, stack, slot));
        }
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Client copies of the event are ignored. Damage dealt inside quietly() reaches no relic
        // hook.
        if (quiet || event.getEntity().level().isClientSide()) {
            return;
        }
        // Infinity kills bypass all relic handling.
        if (InfinityKill.is(event.getSource())) {
            return;
        }
        LivingEntity victim = event.getEntity();
        Entity attacker = event.getSource().getEntity();

        // Allies cannot hurt each other.
        if (RelicAllies.friendly(attacker, victim)) {
            // Cancelling here skips both the attacker's and the victim's relic hooks below.
            event.setCanceled(true);
            return;
        }

        // Self-inflicted damage skips onHit. The attacker's hooks run before the victim's, and an
        // onHit that cancels the event also stops every onHurt.
        if (attacker instanceof ServerPlayer player && victim != player) {
            for (Active active : active(player)) {
                active.relic().onHit(player, active.stack(), victim, event);
                if (event.isCanceled()) {
                    return;
                }
            }
        }
        if (victim instanceof ServerPlayer player) {
            for (Active active : active(player)) {
                // onHurt runs for every active relic; a cancel here does not stop the later ones.
                active.relic().onHurt(player, active.stack(), event);
            }
        }
    }

    /**
     * LOW priority means handlers at normal or higher priority see the death before this one.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide()) {
            return;
        }
        // An infinity kill cannot be prevented by any relic.
        boolean unstoppable = InfinityKill.is(event.getSource());
        // The dying player's relics get the first chance. The first onOwnerDeath that returns true
        // cancels the death, and nothing after it runs, including kill hooks and ally cleanup.
        if (victim instanceof ServerPlayer player && !unstoppable) {
            for (Active active : active(player)) {
                if (active.relic().onOwnerDeath(player, active.stack(), event)) {
                    event.setCanceled(true);
                    return;
                }
            }
        }
        if (event.getSource().getEntity() instanceof ServerPlayer player && victim != player) {
            List<Active> actives = active(player);
            // An unstoppable kill loops over an empty list, so no relic can veto it, but onKill
            // below still runs for each active relic.
            for (Active active : unstoppable ? List.<Active>of() : actives) {
                if (active.relic().onKillPrevented(player, active.stack(), victim, event)) {
                    event.setCanceled(true);
                    return;
                }
            }
            // Reached only when no onKillPrevented returned true.
            for (Active active : actives) {
                active.relic().onKill(player, active.stack(), victim, event.getSource());
            }
        }
        // Reached only when the death was not cancelled, so the ally record is dropped only on a
        // real death.
        if (RelicAllies.isAlly(victim)) {
            RelicAllies.forget(victim);
        }
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        LivingEntity victim = event.getEntity();
        // Entities carrying this persistent flag drop nothing, and no relic onDrops hook runs for
        // them.
        if (victim.getPersistentData().getBoolean("boogaloo_core.relic_ally")) {
            event.setCanceled(true);
            return;
        }
        if (event.getSource().getEntity() instanceof ServerPlayer player && victim != player) {
            for (Active active : active(player)) {
                active.relic().onDrops(player, active.stack(), victim, event.getDrops());
            }
        }
    }

    @SubscribeEvent
    public static void onExperience(LivingExperienceDropEvent event) {
        // Uses the same flag as onDrops; such entities give no experience.
        if (event.getEntity().getPersistentData().getBoolean("boogaloo_core.relic_ally")) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onTarget(LivingChangeTargetEvent event) {
        // Friendly mobs do not target each other.
        if (RelicAllies.friendly(event.getEntity(), event.getNewAboutToBeSetTarget())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The position is stored before the hooks run, so moved() returns this tick's displacement
        // inside them.
        Vec3 pos = player.position();
        Vec3 prev = LAST_POS.put(player.getUUID(), pos);
        MOVED.put(player.getUUID(), prev == null ? Vec3.ZERO : pos.subtract(prev));

        List<Active> active = active(player);
        // One builder collects every relic's modifier requests, and apply runs once after the
        // loop. Modifiers from relics no longer in effect are therefore removed on the same tick.
        RelicModifiers.Builder modifiers = new RelicModifiers.Builder();
        for (Active entry : active) {
            // Both modifiers and tick are called for each relic in active() order, base relic
            // before its quirk.
            entry.relic().modifiers(player, entry.stack(), modifiers);
            entry.relic().tick(player, entry.stack(), entry.slot());
        }
        RelicModifiers.apply(player, modifiers);

        // Once a second, any relic in the inventory without a quirk rolls one.
        if (player.tickCount % 20 == 0) {
            // The check runs on ticks where tickCount is a multiple of 20, such as 0, 20 and 40.
            // Only stacks with a relic id and no quirk roll.
            for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (RelicData.id(stack) != null && RelicData.quirk(stack) == null) {
                    RelicData.rollQuirk(stack, player.getRandom());
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();
        Relics.Def def = Relics.get(stack);
        // Items without a relic definition are left to normal handling.
        if (def == null) {
            return;
        }
        Player player = event.getEntity();

        // Right-clicking a hat relic swaps it onto the head.
        if (def.worn() && player.getEquipmentSlotForItem(stack) != EquipmentSlot.HEAD
                && def.hosts().size() == 1 && isHat(def)) {
            // A stack qualifies only if it is worn, has exactly one host whose id starts with
            // hats: or witchery:, and its natural slot is not already HEAD. Both sides cancel with
            // sidedSuccess, but only the server moves items.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.sidedSuccess(player.level().isClientSide()));
            if (player.level().isClientSide()) {
                return;
            }
            ItemStack previous = player.getItemBySlot(EquipmentSlot.HEAD);
            // A copy goes on the head, and the old head item replaces the held stack. Holding a
            // hat while wearing a helmet puts the helmet in hand; an empty head leaves the hand
            // empty.
            player.setItemSlot(EquipmentSlot.HEAD, stack.copy());
            player.setItemInHand(event.getHand(), previous);
            // With a null player, the sound plays for everyone nearby, including the wearer.
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ARMOR_EQUIP_LEATHER.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
            return;
        }

        // Relics that do not claim the use leave the event uncancelled, so the item's normal use
        // goes ahead.
        if (!def.relic().claimsUse(player)) {
            return;
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(player.level().isClientSide()));
        if (player instanceof ServerPlayer serverPlayer) {
            // The client cancels too, but only the server calls onUse.
            def.relic().onUse(serverPlayer, stack, event.getHand());
        }
    }

    private static boolean isHat(Relics.Def def) {
        // The only caller checks hosts().size() == 1 first, so this is the single host.
        String host = def.hosts().get(0);
        return host.startsWith("hats:") || host.startsWith("witchery:");
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (quiet || !(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        for (Active active : active(player)) {
            // Only relics in effect from the main hand get onBreak; worn relics and their quirks
            // are skipped.
            if (active.slot() == EquipmentSlot.MAINHAND) {
                active.relic().onBreak(player, active.stack(), event);
            }
        }
    }

    @SubscribeEvent
    public static void onXp(PlayerXpEvent.XpChange event) {
        // Only gains are doubled, so +7 becomes +14; losses pass through unchanged.
        if (event.getAmount() > 0
                && event.getEntity() instanceof ServerPlayer player
                && Relics.wearing(player, "big_brain")) {
            event.setAmount(event.getAmount() * 2);
        }
    }

    @SubscribeEvent
    public static void onStartEating(LivingEntityUseItemEvent.Start event) {
        if (event.getEntity() instanceof ServerPlayer player
                && RelicData.is(event.getItem(), "the_last_cornbread")) {
            // A ready cornbread is eaten normally. Otherwise eating is cancelled and the wait is
            // shown in whole seconds: 1250 ticks remaining shows 62.
            if (RelicFx.ready(player, "the_last_cornbread")) {
                return;
            }
            event.setCanceled(true);
            player.displayClientMessage(Component.translatable("relic.boogaloo_core.recharging",
                    RelicFx.remaining(player, "the_last_cornbread") / 20), true);
        }
    }

    @SubscribeEvent
    public static void onFinishEating(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !RelicData.is(event.getItem(), "the_last_cornbread")) {
            return;
        }
        // 6000 ticks is five minutes at 20 ticks per second.
        RelicFx.cooldown(player, "the_last_cornbread", 6000);
        // The cornbread is never used up: put the eaten loaf back.
        ItemStack result = event.getResultStack();
        // One loaf, with the eaten stack's components, to put back.
        ItemStack spent = event.getItem().copyWithCount(1);
        // An empty result, as when the last loaf of a stack is eaten, is replaced by the loaf.
        if (result.isEmpty()) {
            event.setResultStack(spent);
        } else if (!ItemStack.isSameItemSameComponents(result, spent)) {
            // The result is some other item; hand the loaf over separately.
            RelicFx.give(player, spent);
        } else if (result.getCount() < event.getItem().getCount()) {
            // A matching stack that shrank gets one loaf back, so a stack of 3 eaten down to 2
            // returns to 3. A result at or above the starting count is left alone.
            result.grow(1);
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // The scheduler runs every server tick. Ally upkeep runs on every tenth tick, such as 0,
        // 10 and 20.
        RelicScheduler.tick();
        if (event.getServer().getTickCount() % 10 == 0) {
            RelicAllies.tick(event.getServer());
        }
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) {
            return;
        }
        Entity entity = event.getEntity();
        // Entities loaded from disk get only the ally check; projectile handling applies only to
        // newly spawned entities.
        if (event.loadedFromDisk()) {
            // A saved ally that is no longer tracked is discarded on load.
            if (entity.getPersistentData().getBoolean("boogaloo_core.relic_ally") && !RelicAllies.isAlly(entity)) {
                // Cancelling the join keeps the entity out of the level.
                event.setCanceled(true);
            }
            return;
        }
        // A projectile whose owner is holding the chicken cannon in either hand at spawn time is
        // passed to Relics.chickenCannon.
        if (entity instanceof Projectile shot
                && shot.getOwner() instanceof ServerPlayer owner
                && (RelicData.is(owner.getMainHandItem(), "chicken_cannon")
                        || RelicData.is(owner.getOffhandItem(), "chicken_cannon"))) {
            Relics.chickenCannon(owner, shot);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing both entries means a returning player starts with zero movement.
        LAST_POS.remove(event.getEntity().getUUID());
        MOVED.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onStopped(ServerStoppedEvent event) {
        // Static state outlives a server within the same game process, so all of it is cleared
        // when the server stops.
        RelicScheduler.clear();
        RelicAllies.clear();
        LAST_POS.clear();
        MOVED.clear();
    }
}
