package com.eltelio.boogaloo_core.neoforge.relic;

import java.util.Collection;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * A relic's behaviour. One instance serves every stack of its relic.
 */
public interface Relic {

	/**
	 * Called when the owner deals damage. The event's amount can be changed in place.
	 */
	default void onHit(ServerPlayer player, ItemStack stack, LivingEntity target, LivingIncomingDamageEvent event) {
	}

	/**
	 * Called after a victim dies from the owner's damage.
	 */
	default void onKill(ServerPlayer player, ItemStack stack, LivingEntity victim, DamageSource source) {
	}

	/**
	 * Return true if the death was canceled or transformed.
	 */
	default boolean onKillPrevented(ServerPlayer player, ItemStack stack, LivingEntity victim, LivingDeathEvent event) {
		return false;
	}

	/**
	 * The drops collection can be changed here. Any items added to it drop with the rest.
	 */
	default void onDrops(ServerPlayer player, ItemStack stack, LivingEntity victim, Collection<ItemEntity> drops) {
	}

	/**
	 * Called when the owner takes incoming damage.
	 */
	default void onHurt(ServerPlayer player, ItemStack stack, LivingIncomingDamageEvent event) {
	}

	/**
	 * Return true to cancel the death (the player survives).
	 */
	default boolean onOwnerDeath(ServerPlayer player, ItemStack stack, LivingDeathEvent event) {
		return false;
	}

	/**
	 * Called each tick while the relic is equipped in the given slot.
	 */
	default void tick(ServerPlayer player, ItemStack stack, EquipmentSlot slot) {
	}

	/**
	 * True when this relic handles a use click, so plain item behavior is skipped.
	 */
	default boolean claimsUse(Player player) {
		return false;
	}

	default void onUse(ServerPlayer player, ItemStack stack, InteractionHand hand) {
	}

	default void onBreak(ServerPlayer player, ItemStack stack, BlockEvent.BreakEvent event) {
	}

	/**
	 * Contribute attribute modifiers through the builder.
	 */
	default void modifiers(ServerPlayer player, ItemStack stack, RelicModifiers.Builder builder) {
	}
}
