/*
 * Redirects the Pastel bedrock crossbow's use, release, use duration and tooltip to
 * BedrockCrossbowMagazine. Each override passes along only the arguments that helper takes.
 */
package com.eltelio.boogaloo_core.mixins.pastel;

import com.eltelio.boogaloo_core.item.BedrockCrossbowMagazine;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

@Pseudo
@Mixin(targets = "earth/terrarium/pastel/items/tools/BedrockCrossbowItem", remap = false)
public abstract class BedrockCrossbowItemMixin extends CrossbowItem {
	/**
	 * Needed only so the class compiles against CrossbowItem's constructor.
	 */
	private BedrockCrossbowItemMixin(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		// The helper receives this item so it can act on the crossbow instance that is being used.
		return BedrockCrossbowMagazine.use(this, level, player, hand);
	}

	@Override
	public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
		BedrockCrossbowMagazine.releaseUsing(stack, level, entity, timeLeft);
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		// Whatever duration the helper returns decides how long the item can be held in use before
		// releaseUsing receives the remaining ticks.
		return BedrockCrossbowMagazine.getUseDuration(stack, entity);
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		// The tooltip context and flag are dropped, so the text is the same whether or not
		// advanced tooltips are on.
		BedrockCrossbowMagazine.appendHoverText(stack, tooltip);
	}
}
