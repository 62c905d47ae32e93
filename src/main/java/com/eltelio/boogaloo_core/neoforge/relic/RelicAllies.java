package com.eltelio.boogaloo_core.neoforge.relic;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;

/**
 * Summoned allies: a mob tagged with {@link #TAG} under one player's
 * ownership. Allies never fight their owner or each other, follow when idle, and
 * vanish when their time runs out, the owner leaves, or the owner changes level.
 */
public final class RelicAllies {

	static final String TAG = "boogaloo_core.relic_ally";

	private RelicAllies() {}

	record Ally(Mob mob, UUID owner, String group, long expires) {}

	private static final Map<UUID, Ally> ALLIES = new HashMap<>();

	/**
	 * Spawns an ally at {@code pos}. {@code group} lets one ability
	 * cap how many of its allies can be out at once.
	 */
	public static Mob summon(ServerPlayer owner, String entityId, BlockPos pos,
	                         String group, int lifetimeTicks) {
		ServerLevel level = owner.serverLevel();
		Entity made = RelicFx.spawn(level, entityId, pos);
		if (!(made instanceof Mob mob)) {
			// A spawned entity that isn't a Mob is removed at once, so a failed summon leaves
			// nothing in the world.
			if (made != null) made.discard(); // not a mob: not usable as an ally
			return null;
		}
		mob.getPersistentData().putBoolean(TAG, true);
		mob.setPersistenceRequired(); // summons don't despawn out from under you
		mob.setTarget(null);
		ALLIES.put(mob.getUUID(), new Ally(mob, owner.getUUID(), group,
				level.getGameTime() + lifetimeTicks));
		RelicFx.particles(level, ParticleTypes.POOF, mob, 12, 0.3, 0.02);
		return mob;
	}

	/** How many of {@code owner}'s allies carry {@code group} and are still alive. */
	public static int count(ServerPlayer owner, String group) {
		int n = 0;
		for (Ally a : ALLIES.values()) {
			// Dead allies stay in the map until the next tick, so the isAlive check keeps them out
			// of the cap.
			if (a.owner.equals(owner.getUUID()) && a.group.equals(group) && a.mob.isAlive()) n++;
		}
		return n;
	}

	public static boolean isAlly(Entity e) {
		return e != null && ALLIES.containsKey(e.getUUID());
	}

	public static UUID ownerOf(Entity e) {
		Ally a = e == null ? null : ALLIES.get(e.getUUID());
		return a == null ? null : a.owner;
	}

	/** True when both sides belong to the same player and at least one is an ally. */
	public static boolean friendly(Entity a, Entity b) {
		if (a == null || b == null) return false;
		UUID ownerA = a instanceof ServerPlayer pa ? pa.getUUID() : ownerOf(a);
		UUID ownerB = b instanceof ServerPlayer pb ? pb.getUUID() : ownerOf(b);
		// Two players alone, or two mobs without owners, are never friendly; both owners must be
		// known, match, and at least one side must be an ally.
		return ownerA != null && ownerA.equals(ownerB)
				&& (isAlly(a) || isAlly(b));
	}

	// --------------------------------------------------------------------

	static void tick(MinecraftServer server) {
		// The explicit iterator allows removal during the loop; removing through the map instead
		// would throw ConcurrentModificationException.
		Iterator<Ally> it = ALLIES.values().iterator();
		while (it.hasNext()) {
			Ally ally = it.next();
			Mob mob = ally.mob;
			if (!mob.isAlive() || mob.isRemoved()) { it.remove(); continue; }

			// The cast holds because entries are only added in summon, from a ServerLevel.
			ServerLevel level = (ServerLevel) mob.level();
			ServerPlayer owner = server.getPlayerList().getPlayer(ally.owner);
			// Expiry is compared with the game time of the mob's current level, which summon also
			// used when it set the deadline.
			if (level.getGameTime() >= ally.expires || owner == null
					|| owner.level() != level) {
				RelicFx.particles(level, ParticleTypes.POOF, mob, 16, 0.3, 0.02);
				level.playSound(null, mob.getX(), mob.getY(), mob.getZ(),
						SoundEvents.FIRE_EXTINGUISH, mob.getSoundSource(), 0.6f, 1.4f);
				mob.discard();
				it.remove();
				continue;
			}

			LivingEntity target = mob.getTarget();
			// A target that turned into its owner or a fellow ally is dropped here, so allies
			// never keep fighting their own side.
			if (target == null || !target.isAlive() || friendly(mob, target)) {
				// Pick a threat to defend against: anything hostile nearby that
				// isn't its own side.
				target = level.getEntitiesOfClass(LivingEntity.class,
								mob.getBoundingBox().inflate(16),
								e -> e instanceof Enemy && e.isAlive()
										&& !isAlly(e) && e != mob).stream()
						.min(Comparator.comparingDouble(mob::distanceToSqr))
						.orElse(null);
				mob.setTarget(target);
			}

			// Stay with the owner: warp if parted, plod after if far.
			double distance = mob.distanceToSqr(owner);
			if (distance > 1024) {
				mob.teleportTo(owner.getX(), owner.getY(), owner.getZ());
			} else if (target == null && distance > 64) {
				mob.getNavigation().moveTo(owner, 1.2);
			}
		}
	}

	static void forget(Entity e) {
		ALLIES.remove(e.getUUID());
	}

	static void clear() {
		ALLIES.clear();
	}
}
