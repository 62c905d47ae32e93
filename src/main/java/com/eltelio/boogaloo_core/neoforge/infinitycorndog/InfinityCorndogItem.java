/*
 * Left-clicking an entity with the item replaces the normal attack. On the server, the click is
 * handed to InfinityKill.strike. On the client, the item predicts the same outcome by resolving
 * the multipart parent. Every stack renders with enchantment glint and shows a grey italic lore
 * line.
 */
package com.eltelio.boogaloo_core.neoforge.infinitycorndog;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Left-clicking an entity hands it to {@link InfinityKill}; returning true replaces the
 * normal attack.
 */
public class InfinityCorndogItem extends Item {
	public InfinityCorndogItem(Properties properties) {
		super(properties);
	}

	@Override
	public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
		// The server returns strike's verdict, so false lets the vanilla attack run when the click
		// has no valid living target, such as the player itself or a removed entity.
		if (player instanceof ServerPlayer serverPlayer) {
			return InfinityKill.strike(serverPlayer, entity);
		}
		// mirror strike()'s parent resolution on the client
		return InfinityKill.resolve(entity) instanceof LivingEntity;
	}

	@Override
	public boolean isFoil(ItemStack stack) {
		// Glint is shown whether or not the stack carries enchantments.
		return true;
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		// The text comes from the translation key, so without a language entry the raw key is
		// displayed.
		tooltip.add(Component.translatable("item.boogaloo_core.infinity_corndog.lore")
				.withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
	}
}
