/*
 * Defines six relics through Relics.def, each an anonymous Relic that overrides only the hit, kill
 * or drop hooks it needs. Three helpers support them: behind compares the player's flat offset
 * with the target's body facing, cooked turns a drop into its smelting result when that result is
 * food, and flip renames a mob so it renders upside down for a while. Flip state is split between
 * the mob's persistent data (a game-time deadline and the saved original name) and PENDING, the
 * in-memory set of mobs whose restore is already scheduled.
 */
package com.eltelio.boogaloo_core.neoforge.relic;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

final class MoreRelics {
	private MoreRelics() {
	}

	/**
	 * Returns true when the player stands within 60 degrees of directly behind the target,
	 * measured flat on the horizontal plane.
	 */
	static boolean behind(ServerPlayer player, LivingEntity target) {
		// Pitch 0 gives a unit vector on the horizontal plane from the body yaw, matching the
		// flattened offset on the next line.
		Vec3 facing = Vec3.directionFromRotation(0f, target.yBodyRot);
		Vec3 toPlayer = player.position().subtract(target.position()).multiply(1, 0, 1);
		// If the player stands at almost the same horizontal spot (under 0.01 blocks apart),
		// normalizing would divide by nearly zero, so it counts as not behind.
		if (toPlayer.lengthSqr() < 1.0E-4) return false;
		// For example, a player straight behind gives a dot product of -1 and passes, while one
		// standing exactly beside the target gives 0 and fails.
		return facing.dot(toPlayer.normalize()) < -0.5;
	}

	/**
	 * Persistent-data key that holds the game tick at which the flip ends.
	 */
	private static final String FLIPPED = "boogaloo_core.flipped_until";
	/**
	 * Persistent-data key that holds the JSON of the custom name the mob had before its first
	 * flip, if it had one.
	 */
	private static final String FLIPPED_NAME = "boogaloo_core.flipped_name";
	/**
	 * Weak keys let an entity that is no longer referenced elsewhere drop out of the set without
	 * an explicit remove.
	 */
	private static final Set<LivingEntity> PENDING = Collections.newSetFromMap(new WeakHashMap<>());

	private static boolean flipped(LivingEntity entity) {
		// An absent key reads as 0, so a mob that was never flipped is never reported as flipped.
		return entity.getPersistentData().getLong(FLIPPED) > entity.level().getGameTime();
	}

	private static void flip(LivingEntity target) {
		// 200 ticks is ten seconds at twenty ticks per second.
		long until = target.level().getGameTime() + 200L;
		// A pending restore is checked first, so a repeat hit only extends the timer and leaves the
		// saved original name alone.
		boolean already = PENDING.contains(target);
		// A key left without a pending restore (after a reload) still holds the saved name.
		boolean stale = !already && target.getPersistentData().contains(FLIPPED);
		// The deadline is written before the early return, so every hit pushes the end to 200
		// ticks from now.
		target.getPersistentData().putLong(FLIPPED, until);
		if (already) return;
		PENDING.add(target);

		Component old = target.getCustomName();
		// When stale, the mob's current name is already the flip name, so the name saved earlier
		// is kept instead of being overwritten. With no custom name, nothing is saved, and the
		// restore clears the name.
		if (old != null && !stale) {
			target.getPersistentData().putString(FLIPPED_NAME, Component.Serializer.toJson(old, target.registryAccess()));
		}
		// Captured before it is hidden so the restore can put back the original visibility.
		boolean wasVisible = target.isCustomNameVisible();
		target.setCustomName(Component.literal("Dinnerbone"));
		target.setCustomNameVisible(false);

		// The check runs every tick, for at most 60 * 20 = 1200 ticks, so the name comes back on
		// the first tick after the deadline.
		RelicScheduler.repeat(60 * 20, () -> {
			// A dead or removed mob stops the check without restoring anything.
			if (target.isRemoved() || !target.isAlive()) {
				PENDING.remove(target);
				return true;
			}
			// The deadline is read again on every tick, so extensions from later hits take effect
			// here.
			if (target.level().getGameTime() < target.getPersistentData().getLong(FLIPPED)) return false;

			String json = target.getPersistentData().getString(FLIPPED_NAME);
			// An empty string means no name was saved, so the custom name is cleared rather than
			// parsed.
			target.setCustomName(json.isEmpty() ? null : Component.Serializer.fromJson(json, target.registryAccess()));
			target.setCustomNameVisible(wasVisible);
			target.getPersistentData().remove(FLIPPED);
			target.getPersistentData().remove(FLIPPED_NAME);
			PENDING.remove(target);
			return true;
		});
	}

	/**
	 * Example: three raw beef come back as three cooked beef. A missing recipe, an empty result or
	 * a non-food result such as charcoal returns the raw stack unchanged.
	 */
	private static ItemStack cooked(ServerLevel level, ItemStack raw) {
		return level.getRecipeManager().getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(raw), level)
				.map(holder -> holder.value().getResultItem(level.registryAccess()))
				.filter(result -> !result.isEmpty() && result.has(DataComponents.FOOD))
				.map(result -> result.copyWithCount(raw.getCount()))
				.orElse(raw);
	}

	static void register() {
		Relics.def("backstabber", "alexscaves:desolate_dagger", Rarity.RARE, ChatFormatting.DARK_GRAY, false, new Relic() {
			@Override public void onHit(ServerPlayer player, ItemStack stack, LivingEntity target, LivingIncomingDamageEvent event) {
				// Only melee hits from behind count, using the same angle test as the kill hook.
				if (!Relics.melee(player, event) || !behind(player, target)) return;
				// Triple damage, so a 6-point hit deals 18.
				event.setAmount(event.getAmount() * 3f);
				ServerLevel level = player.serverLevel();
				RelicFx.particles(level, ParticleTypes.CRIT, target, 20, 0.3, 0.2);
				RelicFx.sound(level, target, "minecraft:entity.player.attack.crit", SoundEvents.PLAYER_ATTACK_CRIT, 1f, 0.7f);
			}

			@Override public void onKill(ServerPlayer player, ItemStack stack, LivingEntity victim, DamageSource source) {
				// The direct entity must be the player, so kills by a projectile or other
				// go-between do not trigger the effect.
				if (source.getDirectEntity() != player || !behind(player, victim)) return;
				RelicFx.effect(player, "minecraft:invisibility", 60, 0);
				RelicFx.particles(player.serverLevel(), ParticleTypes.LARGE_SMOKE, player, 15, 0.3, 0.02);
			}
		});

		Relics.def("flipper", "refurbished_furniture:spatula", Rarity.RARE, ChatFormatting.GOLD, false, new Relic() {
			@Override public void onHit(ServerPlayer player, ItemStack stack, LivingEntity target, LivingIncomingDamageEvent event) {
				// Players and bosses are never flipped.
				if (!Relics.melee(player, event) || target instanceof Player || RelicFx.isBoss(target)) return;
				ServerLevel level = player.serverLevel();
				// A mob that is still flipped takes double damage, and the scoop sound plays only
				// on a first flip. Both paths call flip, which refreshes the timer.
				if (flipped(target)) {
					event.setAmount(event.getAmount() * 2f);
				} else {
					RelicFx.sound(level, target, "refurbished_furniture:item.spatula.scoop", SoundEvents.SHOVEL_FLATTEN, 1.2f, 1f);
				}
				flip(target);
			}

			@Override public void onDrops(ServerPlayer player, ItemStack stack, LivingEntity victim, Collection<ItemEntity> drops) {
				// Only animals have their drops cooked; cooked leaves stacks with no food smelting
				// result as they are.
				if (!(victim instanceof Animal)) return;
				ServerLevel level = player.serverLevel();
				for (ItemEntity drop : drops) drop.setItem(cooked(level, drop.getItem()));
				RelicFx.particles(level, ParticleTypes.FLAME, victim, 10, 0.3, 0.02);
			}
		});

		Relics.def("midas_blade", "minecraft:golden_sword", Rarity.RARE, ChatFormatting.YELLOW, false, new Relic() {
			@Override public void onDrops(ServerPlayer player, ItemStack stack, LivingEntity victim, Collection<ItemEntity> drops) {
				ServerLevel level = player.serverLevel();
				// One to three nuggets, spawned half a block above the victim and added to the
				// drop collection.
				ItemEntity gold = new ItemEntity(level, victim.getX(), victim.getY() + 0.5, victim.getZ(),
						new ItemStack(Items.GOLD_NUGGET, 1 + player.getRandom().nextInt(3)));
				gold.setDefaultPickUpDelay();
				drops.add(gold);
			}

			@Override public void onKill(ServerPlayer player, ItemStack stack, LivingEntity victim, DamageSource source) {
				// Only Mob victims qualify, at a 1-in-40 chance per kill.
				if (!(victim instanceof Mob) || player.getRandom().nextInt(40) != 0) return;
				ServerLevel level = player.serverLevel();
				BlockPos pos = victim.blockPosition();
				// The block goes where the victim stood if that spot can be replaced; otherwise
				// the player gets the block as an item.
				if (level.getBlockState(pos).canBeReplaced()) {
					level.setBlockAndUpdate(pos, Blocks.GOLD_BLOCK.defaultBlockState());
				} else {
					RelicFx.give(player, new ItemStack(Items.GOLD_BLOCK));
				}
				RelicFx.particles(level, ParticleTypes.WAX_ON, victim, 30, 0.5, 0.1);
				RelicFx.sound(level, victim, "minecraft:block.amethyst_block.chime", SoundEvents.AMETHYST_BLOCK_CHIME, 1.5f, 0.8f);
			}
		});

		Relics.def("the_last_cornbread", "antarchy:cornbread", Rarity.EPIC, ChatFormatting.GOLD, false, new Relic() {
		});

		Relics.def("tax_collector", "hats:crown", Rarity.RARE, ChatFormatting.GOLD, true, new Relic() {
			@Override public void onKill(ServerPlayer player, ItemStack stack, LivingEntity victim, DamageSource source) {
				// A reference check on the head slot means the effect fires only while this exact
				// stack is worn, at a 1-in-10 chance per kill.
				if (player.getItemBySlot(EquipmentSlot.HEAD) != stack || player.getRandom().nextInt(10) != 0) return;
				ServerLevel level = player.serverLevel();
				// The command runs at permission level 4 with its output suppressed and is built
				// from the player's profile name.
				level.getServer().getCommands().performPrefixedCommand(
						level.getServer().createCommandSourceStack().withPermission(4).withSuppressedOutput(),
						"antcoin give " + player.getGameProfile().getName() + " 1");
				RelicFx.sound(level, player, "minecraft:entity.experience_orb.pickup", SoundEvents.EXPERIENCE_ORB_PICKUP, 1f, 1.6f);
				player.displayClientMessage(Component.translatable("relic.boogaloo_core.tax_collector.paid").withStyle(ChatFormatting.GOLD), true);
			}
		});

		Relics.def("big_brain", "hats:bigbrain", Rarity.RARE, ChatFormatting.LIGHT_PURPLE, true, new Relic() {
		});
	}
}
