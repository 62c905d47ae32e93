package com.eltelio.boogaloo_core.neoforge.infinitycorndog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.entity.PartEntity;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Kill logic for the infinity corndog: damages the target with a huge amount, forces death if
 * that fails, and watches the target for a while afterwards to finish it off.
 */
public final class InfinityKill {
	/**
	 * Damage dealt and forced through the damage events, large enough to exceed any normal health
	 * pool.
	 */
	private static final float AMOUNT = 1.0E15F;
	/**
	 * Five seconds at 20 ticks per second that a struck target keeps being re-killed.
	 */
	private static final int WATCH_TICKS = 100;
	/**
	 * One minute at 20 ticks per second before a ceremonial target is forced dead.
	 */
	private static final int CEREMONY_TICKS = 20 * 60;

	/**
	 * Parent getters of multipart entities that are not {@link PartEntity}s, keyed by class name
	 * and looked up reflectively.
	 */
	private static final Map<String, String> PARENT_GETTERS = Map.of("com.bda.common.entity.boss.RedDeathHitboxEntity", "parent",
			"it.yuruni.dog.entity.segment.DevourerSegmentEntity", "resolveHead");

	/**
	 * One entry per entity class, including NO_GETTER for classes with no parent getter, so each
	 * class is reflected at most once.
	 */
	private static final Map<Class<?>, Method> GETTER_CACHE = new ConcurrentHashMap<>();
	/**
	 * Per-thread so that nested calls on the server thread alone are marked as corndog-driven.
	 */
	private static final ThreadLocal<Boolean> ACTIVE = ThreadLocal.withInitial(() -> false);
	/**
	 * Weak keys let unloaded or collected entities drop out without an explicit removal.
	 */
	private static final Map<LivingEntity, Watch> WATCHED = new WeakHashMap<>();
	/**
	 * UUIDs whose loot already dropped; entries are removed whenever a watch or strike ends so the
	 * set does not grow.
	 */
	private static final Set<UUID> DROPPED = new HashSet<>();
	private static final Method NO_GETTER;

	static {
		try {
			// Sentinel stored in the cache because ConcurrentHashMap cannot hold null values.
			NO_GETTER = Object.class.getMethod("hashCode");
		} catch (NoSuchMethodException impossible) {
			throw new IllegalStateException(impossible);
		}
	}

	/**
	 * until is an absolute game time; the killer is weak so a logged-out player is not kept alive.
	 */
	private record Watch(WeakReference<ServerPlayer> killer, long until, boolean ceremony) {}

	private InfinityKill() {}

	/** True while the corndog's own calls into the vanilla pipeline are on the stack. */
	public static boolean active() {
		return ACTIVE.get();
	}

	/** True only for the corndog's own damage source. */
	public static boolean is(DamageSource source) {
		return source != null && source.is(InfinityCorndogContent.DAMAGE);
	}

	/** Climbs multipart parents (at most four levels) to the owning entity. */
	public static Entity resolve(Entity hit) {
		Entity current = hit;
		for (int depth = 0; depth < 4 && current != null; depth++) {
			// A parent equal to the entity or null ends the climb; after four steps the current
			// entity is returned as is.
			Entity parent = current instanceof PartEntity<?> part ? part.getParent() : reflectedParent(current);
			if (parent == null || parent == current) {
				return current; // base entity, or a self-reference that would loop
			}
			current = parent;
		}
		return current;
	}

	private static Entity reflectedParent(Entity entity) {
		Method getter = GETTER_CACHE.computeIfAbsent(entity.getClass(), InfinityKill::findGetter);
		if (getter == NO_GETTER) {
			return null;
		}
		try {
			return getter.invoke(entity) instanceof Entity parent ? parent : null;
		} catch (ReflectiveOperationException | RuntimeException ignored) {
			return null; // resolution is best-effort
		}
	}

	// walks up the class hierarchy; classes without a known getter map to NO_GETTER
	private static Method findGetter(Class<?> type) {
		// Stops before Object so a hierarchy with no listed class yields NO_GETTER.
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			String name = PARENT_GETTERS.get(c.getName());
			if (name == null) {
				continue;
			}
			try {
				Method method = c.getDeclaredMethod(name);
				method.setAccessible(true);
				return method;
			} catch (ReflectiveOperationException | RuntimeException ignored) {
				return NO_GETTER; // a missing getter degrades to treating the part as the entity
			}
		}
		return NO_GETTER;
	}

	private static DamageSource source(ServerLevel level, ServerPlayer killer) {
		return new DamageSource(level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE)
				.getOrThrow(InfinityCorndogContent.DAMAGE), killer);
	}

	/**
	 * Kills the living entity behind {@code hit}. Returns false when there is no valid target.
	 */
	public static boolean strike(ServerPlayer killer, Entity hit) {
		Entity resolved = resolve(hit);
		if (!(resolved instanceof LivingEntity target)
				|| target == killer || target.isRemoved() || !(target.level() instanceof ServerLevel level)) {
			return false;
		}
		// Dead players still go through the sequence, since a death handler may have kept them
		// alive.
		if (!target.isAlive() && !(target instanceof Player)) {
			return true; // already dead: swing, but do not start a new sequence
		}

		level.playSound(null, target.blockPosition(), SoundEvents.PLAYER_ATTACK_CRIT,
				SoundSource.PLAYERS, 1.0F, 0.6F);
		// Set before any damage so drops fired from inside hurt or die are recorded in DROPPED.
		ACTIVE.set(true);
		try {
			// credit the kill to the player
			target.setLastHurtByPlayer(killer);

			if (target.getType().is(InfinityCorndogContent.CEREMONIAL)) {
				// ceremonial targets die normally and are only finished off if still alive after
				// CEREMONY_TICKS
				DamageSource source = target.damageSources().playerAttack(killer);
				// Uses the vanilla player-attack source, so the corndog event overrides below do
				// not apply to it.
				target.setHealth(0.0F); // the host runs the death sequence only at zero health
				target.die(source);
				watch(target, killer, CEREMONY_TICKS, true);
				return true;
			}

			DamageSource source = source(level, killer);
			// Without this a target hit in the last few ticks would ignore the damage.
			target.invulnerableTime = 0; // skip invulnerability frames
			target.hurt(source, AMOUNT);
			if (target.isAlive()) {
				force(target, source); // the hurt did not kill it
			}
			if (target.isAlive()) {
				finish(level, target, source, killer); // still alive: drop loot and remove directly
			}
			// Targets still in the world are re-checked every tick for WATCH_TICKS; removed ones
			// need no DROPPED entry.
			if (!target.isRemoved()) {
				watch(target, killer, WATCH_TICKS, false);
			} else {
				DROPPED.remove(target.getUUID());
			}
		} finally {
			ACTIVE.set(false);
		}
		return true;
	}

	/** Zeroes health and runs die() directly. */
	private static void force(LivingEntity target, DamageSource source) {
		target.setInvulnerable(false);
		target.invulnerableTime = 0;
		target.setHealth(0.0F);
		target.die(source);
		// Only players keep their health zeroed; other entities are left to finish().
		if (target instanceof Player && target.getHealth() > 0.0F) {
			target.setHealth(0.0F); // a death handler raised the health back
		}
	}

	private static void finish(ServerLevel level, LivingEntity target, DamageSource source, ServerPlayer killer) {
		// Players are never removed from the world, only held at zero health for the respawn flow.
		if (target instanceof Player) {
			target.setHealth(0.0F);
			return;
		}
		// Removing the UUID both checks and clears it, so loot drops at most once per kill.
		if (!DROPPED.remove(target.getUUID())) {
			target.dropAllDeathLoot(level, source);
			target.dropExperience(killer);
		}
		if (killer != null) {
			killer.awardStat(Stats.ENTITY_KILLED.get(target.getType()));
			CriteriaTriggers.PLAYER_KILLED_ENTITY.trigger(killer, target, source);
		}
		target.remove(Entity.RemovalReason.KILLED);
	}

	private static void watch(LivingEntity target, ServerPlayer killer, int ticks, boolean ceremony) {
		WATCHED.put(target, new Watch(new WeakReference<>(killer),
				target.level().getGameTime() + ticks, ceremony));
	}

	@SubscribeEvent
	public static void tick(ServerTickEvent.Post event) {
		if (WATCHED.isEmpty()) {
			return;
		}
		Iterator<Map.Entry<LivingEntity, Watch>> it = WATCHED.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<LivingEntity, Watch> entry = it.next();
			LivingEntity target = entry.getKey();
			Watch watch = entry.getValue();
			// Removed or client-side entries are dropped together with their DROPPED record.
			if (target.isRemoved() || !(target.level() instanceof ServerLevel level)) {
				DROPPED.remove(target.getUUID());
				it.remove();
				continue;
			}
			long now = level.getGameTime();
			boolean alive = target.isAlive();
			if (target instanceof Player && !alive) {
				// dead players are left to the normal respawn flow
				it.remove();
				continue;
			}
			// Ordinary watches re-kill every tick while alive; ceremonial ones wait until their
			// deadline.
			if (alive && (!watch.ceremony() || now >= watch.until())) {
				ServerPlayer killer = watch.killer().get();
				// The killer may have been collected, so the source can carry a null attacker.
				DamageSource source = source(level, killer);
				ACTIVE.set(true);
				try {
					if (target instanceof Player || watch.ceremony()) {
						force(target, source);
					}
					if (target.isAlive()) {
						finish(level, target, source, killer);
					}
				} finally {
					ACTIVE.set(false);
				}
				if (target.isRemoved()) {
					DROPPED.remove(target.getUUID());
					it.remove();
					continue;
				}
			} else if (now >= watch.until()) {
				// the watch period is over
				DROPPED.remove(target.getUUID());
				it.remove();
				continue;
			}
		}
	}

	/** Un-cancels the corndog's incoming damage and forces the full amount. */
	@SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
	public static void incoming(LivingIncomingDamageEvent event) {
		if (!is(event.getSource())) {
			return;
		}
		event.setCanceled(false);
		event.setAmount(AMOUNT);
	}

	/** Overrides any reductions applied to the corndog's damage. */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void damage(LivingDamageEvent.Pre event) {
		if (is(event.getSource())) {
			event.setNewDamage(AMOUNT);
		}
	}

	@SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
	public static void death(LivingDeathEvent event) {
		if (is(event.getSource())) {
			// Reverses other handlers that cancel a death caused by the corndog's own source.
			event.setCanceled(false);
		}
	}

	/** Records entities that already dropped loot during a corndog kill so finish() won't drop again. */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void drops(LivingDropsEvent event) {
		// Either flag counts, covering the ceremonial kill whose source is a plain player attack.
		if (active() || is(event.getSource())) {
			DROPPED.add(event.getEntity().getUUID());
		}
	}
}
