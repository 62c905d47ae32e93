/*
 * Fills ALL with twelve quirk relics in a static initializer; being a LinkedHashMap, it iterates
 * in insertion order. Each entry is an anonymous Relic that overrides only the hooks it uses:
 * melee hits, incoming damage, kills, periodic ticks or attribute modifiers. Tick-based quirks
 * throttle themselves with tickCount modulo checks, and delayed work goes through
 * RelicScheduler.later. Two helpers serve butterfingers: slotOf finds which equipment slot holds
 * the exact stack, and dropRelic throws it out of that slot.
 */
package com.eltelio.boogaloo_core.neoforge.relic;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Quirk relics -- small side effects, mostly inconvenience and amusement.
 */
public final class Quirks {

	private Quirks() {
	}

	private static void dropRelic(ServerPlayer player, ItemStack stack, EquipmentSlot slot) {
		// Reference equality makes this a no-op unless the stack is still in the given slot.
		if (player.getItemBySlot(slot) != stack) return;
		player.drop(stack.copy(), true);
		// The slot is emptied explicitly because a copy of the stack is what gets dropped.
		player.setItemSlot(slot, ItemStack.EMPTY);
		RelicFx.sound(player.serverLevel(), player, "minecraft:entity.item.pickup", SoundEvents.ITEM_PICKUP, 1f, 0.4f);
	}

	private static EquipmentSlot slotOf(ServerPlayer player, ItemStack stack) {
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			// Compares by reference and returns null when the stack is in no equipment slot, for
			// example in the plain inventory.
			if (player.getItemBySlot(slot) == stack) return slot;
		}
		return null;
	}

	public static final Map<String, Relic> ALL = new LinkedHashMap<>();

	static {
		ALL.put("squeaky", new Relic() {
			@Override public void onHit(ServerPlayer player, ItemStack stack, LivingEntity target, LivingIncomingDamageEvent event) {
				if (!Relics.melee(player, event)) return;
				RelicFx.sound(player.serverLevel(), target, "minecraft:entity.chicken.hurt", SoundEvents.CHICKEN_HURT, 1f, 1.6f + player.getRandom().nextFloat() * 0.4f);
			}
		});
		ALL.put("butterfingers", new Relic() {
			@Override public void onHit(ServerPlayer player, ItemStack stack, LivingEntity target, LivingIncomingDamageEvent event) {
				// On a 1-in-100 chance per melee hit, the relic is dropped only if it is in the
				// main hand.
				if (!Relics.melee(player, event) || player.getRandom().nextInt(100) != 0) return;
				EquipmentSlot slot = slotOf(player, stack);
				if (slot == EquipmentSlot.MAINHAND) dropRelic(player, stack, slot);
			}

			@Override public void onHurt(ServerPlayer player, ItemStack stack, LivingIncomingDamageEvent event) {
				if (player.getRandom().nextInt(100) != 0) return;
				EquipmentSlot slot = slotOf(player, stack);
				// A null slot check runs before isArmor, and only worn armor drops when the player
				// is hurt.
				if (slot != null && slot.isArmor()) dropRelic(player, stack, slot);
			}
		});
		ALL.put("echo", new Relic() {
			@Override public void onHit(ServerPlayer player, ItemStack stack, LivingEntity target, LivingIncomingDamageEvent event) {
				if (!Relics.melee(player, event)) return;
				// The echo deals half the hit, so 8 becomes 4, one second (20 ticks) later.
				float amount = event.getAmount() * 0.5f;
				if (amount <= 0f) return;
				DamageSource source = event.getSource();
				RelicScheduler.later(20, () -> {
					if (!target.isAlive() || target.isRemoved()) return;
					// Resetting the invulnerability timer lets the echo land even if the target
					// was hit recently.
					target.invulnerableTime = 0;
					RelicEvents.quietly(() -> target.hurt(source, amount));
					RelicFx.particles((ServerLevel) target.level(), ParticleTypes.CRIT, target, 10, 0.3, 0.1);
				});
			}
		});
		ALL.put("magnetic", new Relic() {
			@Override public void tick(ServerPlayer player, ItemStack stack, EquipmentSlot slot) {
				// Every 5 ticks, each item within 8 blocks gets its velocity replaced by a pull of
				// 0.35 toward half a block above the player's feet.
				if ((player.tickCount % 5) != 0) return;
				for (ItemEntity item : player.level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(8d))) {
					Vec3 pull = player.position().add(0, 0.5, 0).subtract(item.position()).normalize().scale(0.35);
					item.setDeltaMovement(pull);
				}
			}
		});
		ALL.put("radioactive", new Relic() {
			@Override public void tick(ServerPlayer player, ItemStack stack, EquipmentSlot slot) {
				// Every 40 ticks, nearby entities that are neither the player nor friendly are
				// irradiated, and there is a 1-in-4 chance of self-exposure.
				if ((player.tickCount % 40) != 0) return;
				for (LivingEntity mob : player.level().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(5d),
						e -> e != player && !RelicAllies.friendly(player, e))) {
					RelicFx.effect(mob, "alexscaves:irradiated", 100, 0);
				}
				if (player.getRandom().nextInt(4) == 0) {
					RelicFx.effect(player, "alexscaves:irradiated", 60, 0);
				}
			}
		});
		ALL.put("lucky", new Relic() {
			@Override public void onKill(ServerPlayer player, ItemStack stack, LivingEntity victim, DamageSource source) {
				if (player.getRandom().nextInt(200) != 0) return;
				// The lucky block is spawned straight into the world at the victim, at a 1-in-200
				// chance per kill.
				ItemEntity drop = new ItemEntity(victim.level(), victim.getX(), victim.getY() + 0.5, victim.getZ(), RelicFx.luckyBlock());
				drop.setDefaultPickUpDelay();
				victim.level().addFreshEntity(drop);
				RelicFx.sound(player.serverLevel(), victim, "minecraft:entity.player.levelup", SoundEvents.PLAYER_LEVELUP, 0.8f, 1.8f);
			}
		});
		ALL.put("shy", new Relic() {
			@Override public void tick(ServerPlayer player, ItemStack stack, EquipmentSlot slot) {
				// The invisibility is reapplied every 5 ticks only while the player is sneaking.
				if ((player.tickCount % 5) != 0 || !player.isShiftKeyDown()) return;
				RelicFx.effect(player, "minecraft:invisibility", 20, 0);
			}
		});
		ALL.put("hungry", new Relic() {
			@Override public void onHit(ServerPlayer player, ItemStack stack, LivingEntity target, LivingIncomingDamageEvent event) {
				// Melee hits deal 20% more, so 10 becomes 12. The tick hook adds one point of
				// exhaustion every 40 ticks.
				if (Relics.melee(player, event)) event.setAmount(event.getAmount() * 1.2f);
			}

			@Override public void tick(ServerPlayer player, ItemStack stack, EquipmentSlot slot) {
				if ((player.tickCount % 40) == 0) player.causeFoodExhaustion(1f);
			}
		});
		ALL.put("tiny", new Relic() {
			@Override public void modifiers(ServerPlayer player, ItemStack stack, RelicModifiers.Builder builder) {
				// ADD_MULTIPLIED_TOTAL with -0.5 multiplies the attribute's final value by 0.5.
				builder.add(RelicModifiers.TINY, -0.5, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
			}
		});
		ALL.put("party", new Relic() {
			@Override public void onKill(ServerPlayer player, ItemStack stack, LivingEntity victim, DamageSource source) {
				ServerLevel level = player.serverLevel();
				RelicFx.particles(level, "supplementaries:confetti", ParticleTypes.FIREWORK, victim.getX(), victim.getY() + 1.0, victim.getZ(), 40, 0.5, 0.15);
				RelicFx.sound(level, victim, "supplementaries:item.confetti_popper", SoundEvents.FIREWORK_ROCKET_BLAST, 1f, 1.2f);
			}
		});
		ALL.put("haunted", new Relic() {
			@Override public void tick(ServerPlayer player, ItemStack stack, EquipmentSlot slot) {
				// The roll happens once a second at a 1-in-400 chance, which averages one ghost
				// per 8000 ticks.
				if ((player.tickCount % 20) != 0 || player.getRandom().nextInt(400) != 0) return;
				ServerLevel level = player.serverLevel();
				double angle = player.getRandom().nextDouble() * Math.PI * 2;
				// Picks a random point 7 to 11 blocks away on the horizontal plane.
				double distance = 7.0 + player.getRandom().nextDouble() * 4.0;
				int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance);
				int z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
				int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
				// If the surface there is more than 6 blocks above or below the player, the
				// player's own height is used instead.
				if (Math.abs(y - player.getY()) > 6) y = (int) player.getY();

				Entity ghost = RelicFx.spawn(level, "iceandfire:ghost", new BlockPos(x, y, z));
				// A spawned mob is frozen, made invulnerable and silent, tagged as a relic ally,
				// and turned to face the player. Any other entity returned is discarded at once.
				if (ghost instanceof Mob mob) {
					mob.setNoAi(true);
					mob.setInvulnerable(true);
					mob.setSilent(true);
					mob.getPersistentData().putBoolean("boogaloo_core.relic_ally", true);
					mob.lookAt(EntityAnchorArgument.Anchor.EYES, player.getEyePosition());
					mob.setYHeadRot(mob.getYRot());
					// After 100 ticks the ghost vanishes in smoke, unless it was already removed.
					RelicScheduler.later(100, () -> {
						if (mob.isRemoved()) return;
						RelicFx.particles(level, ParticleTypes.SMOKE, mob, 20, 0.3, 0.02);
						mob.discard();
					});
				} else if (ghost != null) {
					ghost.discard();
				}
			}
		});
		ALL.put("heavy", new Relic() {
			@Override public void modifiers(ServerPlayer player, ItemStack stack, RelicModifiers.Builder builder) {
				// Speed is scaled to 85% of its final value, and a flat 2.0 is added to the damage
				// attribute.
				builder.add(RelicModifiers.HEAVY_SPEED, -0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
				builder.add(RelicModifiers.HEAVY_DAMAGE, 2.0, AttributeModifier.Operation.ADD_VALUE);
			}
		});
	}
}
