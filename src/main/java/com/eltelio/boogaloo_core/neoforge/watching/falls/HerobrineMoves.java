/*
 * Static helpers that carry out one-shot ability effects for a caster on a server level: short
 * teleports, a blink-behind strike, a shrinking ring, lightning, a radiation burst, ice breath,
 * scale changes, morphing one entity into another, decoy spawning and temporary light removal.
 * Each delayed step is handed to a caller-supplied Scheduler, and the deferred code checks the
 * caller's BooleanSupplier and, in some moves, liveness and distance before acting. The delayed
 * area moves take their targets as a Supplier, so the list is gathered when the effect lands
 * rather than at cast time. Sounds take their category from source(): PLAYERS for players and
 * HOSTILE for everything else.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.eltelio.boogaloo_core.neoforge.watching.WatchingDirector;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingEntities;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingEntity;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingSkin;
import com.eltelio.integrated_superheroes.gauntlet.GauntletFx;

import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

/**
 * Reusable Herobrine-style ability primitives.
 */
public final class HerobrineMoves {
    /** Persistent-data key marking a morphed creature as a player's disguise. */
    public static final String MORPH_PLAYER_KEY = "Morph_Player_ID";

    /**
     * Only static members exist, so instances are never created.
     */
    private HerobrineMoves() {
    }

    /**
     * Only the presence of the key is tested; the stored value is ignored.
     */
    public static boolean isMorphGhost(Entity entity) {
        return entity.getPersistentData().contains(MORPH_PLAYER_KEY);
    }

    public static SoundSource source(Entity caster) {
        return caster instanceof Player ? SoundSource.PLAYERS : SoundSource.HOSTILE;
    }

    /** Horizontal forward vector with no vertical drift. */
    public static Vec3 facing(Entity entity) {
        // Pitch is fixed at 0, so only yaw shapes the vector and its Y component is always 0.
        return Vec3.directionFromRotation(0f, entity.getYRot());
    }

    /** True when {@code watcher} is nearly facing {@code target} and can see it. */
    public static boolean lookedAtBy(LivingEntity watcher, Entity target) {
        // Eye to eye, so height differences count toward the angle.
        Vec3 delta = target.getEyePosition().subtract(watcher.getEyePosition());
        // Eyes closer than 0.01 blocks count as looked at, which also avoids normalizing a
        // zero-length vector.
        if (delta.lengthSqr() < 1.0E-4) {
            return true;
        }

        // A dot product above 0.86 means the target lies within roughly 31 degrees of the look
        // direction; the line-of-sight raycast runs only after that cheaper test passes.
        return watcher.getLookAngle().dot(delta.normalize()) > 0.86 && watcher.hasLineOfSight(target);
    }

    public static boolean hasCeiling(ServerLevel level, Entity entity) {
        // Scans the 15 blocks from 2 to 16 above the entity's block, skipping the one directly
        // overhead; any solid block in that column counts.
        for (int i = 2; i <= 16; i++) {
            if (level.getBlockState(entity.blockPosition().above(i)).isSolid()) {
                return true;
            }
        }

        return false;
    }

    public static BlockPos floorAround(ServerLevel level, RandomSource random, Vec3 origin, double minDistance, double maxDistance) {
        // Makes up to 10 random attempts and returns null if all fail.
        for (int i = 0; i < 10; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double distance = minDistance + random.nextDouble() * (maxDistance - minDistance);
            // The estimate keeps the origin's Y and floorNear searches near it; for example,
            // origin (0, 64, 0) with angle 0 and distance 5 gives (5, 64, 0).
            BlockPos estimate = BlockPos.containing(origin.x + Math.cos(angle) * distance, origin.y, origin.z + Math.sin(angle) * distance);
            BlockPos floor = WatchingDirector.floorNear(level, estimate, 3);
            if (floor != null) {
                return floor;
            }
        }

        return null;
    }

    public static void teleport(LivingEntity caster, ServerLevel level, double x, double y, double z, Entity faceTowards) {
        // Only players get an explicit rotation; other entities keep theirs and faceTowards is
        // ignored for them.
        if (caster instanceof ServerPlayer player) {
            float yaw = player.getYRot();
            float pitch = player.getXRot();
            if (faceTowards != null) {
                // Turn the player so it lands facing the given entity's eyes.
                Vec3 toward = faceTowards.getEyePosition().subtract(x, y + player.getEyeHeight(), z);
                // atan2(-x, z) follows the game's yaw convention, where 0 faces +Z; a target
                // straight along +X gives atan2(-d, 0) = -90 degrees.
                yaw = (float) Math.toDegrees(Math.atan2(-toward.x, toward.z));
                // The negation makes a target above the landing point give a negative pitch, which
                // looks upward.
                pitch = (float) -Math.toDegrees(Math.atan2(
                        toward.y,
                        Math.sqrt(toward.x * toward.x + toward.z * toward.z)));
            }

            player.teleportTo(level, x, y, z, yaw, pitch);
            // Clears the fall distance so the jump is not counted as a fall on landing.
            player.resetFallDistance();
        } else {
            caster.teleportTo(x, y, z);
        }
    }

    public static boolean blinkNear(LivingEntity caster, ServerLevel level, Vec3 origin, double minDistance, double maxDistance) {
        // Returns false with no sound or movement when no floor is found.
        BlockPos floor = floorAround(level, caster.getRandom(), origin, minDistance, maxDistance);
        if (floor == null) {
            return false;
        }

        // The sound plays at the departure point, before the move.
        level.playSound(null, caster.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, source(caster), 1f, 0.5f);
        // Lands at the center of the floor block.
        teleport(caster, level, floor.getX() + 0.5, floor.getY(), floor.getZ() + 0.5, null);
        return true;
    }

    /**
     * Blink behind a target, stare at them, then swing after {@code delayTicks} if the strike is still valid and in reach.
     */
    public static boolean behindStrike(
            LivingEntity caster,
            ServerLevel level,
            LivingEntity target,
            int delayTicks,
            double maxStrikeDistance,
            Scheduler scheduler,
            BooleanSupplier validAfterDelay,
            Consumer<LivingEntity> swing) {
        // Two blocks opposite the target's horizontal facing, so the caster appears at its back.
        Vec3 behind = target.position().subtract(facing(target).scale(2.0));
        BlockPos floor = WatchingDirector.floorNear(level, BlockPos.containing(behind), 2);
        if (floor == null) {
            return false;
        }

        level.playSound(null, caster.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, source(caster), 1f, 0.5f);
        // For a player caster, teleport turns it to face the target's eyes.
        teleport(caster, level, floor.getX() + 0.5, floor.getY(), floor.getZ() + 0.5, target);

        if (caster instanceof Mob mob) {
            mob.getLookControl().setLookAt(target, 360f, 360f);
        }

        // A player target gets the stare sound only on its own client; other targets get it
        // broadcast at their position.
        if (target instanceof ServerPlayer player) {
            player.playNotifySound(SoundEvents.ENDERMAN_STARE, SoundSource.HOSTILE, 1f, 0.8f);
        } else {
            level.playSound(null, target.blockPosition(), SoundEvents.ENDERMAN_STARE, source(caster), 1f, 0.8f);
        }

        // Every condition is rechecked when the swing fires; for example, maxStrikeDistance 3
        // needs a squared distance below 9.
        scheduler.later(delayTicks, () -> {
            if (caster.isAlive()
                    && validAfterDelay.getAsBoolean()
                    && target.isAlive()
                    && target.level() == level
                    && caster.distanceToSqr(target) < maxStrikeDistance * maxStrikeDistance) {
                swing.accept(target);
            }
        });

        // True means the blink and the scheduling happened, not that the swing will land.
        return true;
    }

    /**
     * Reality ring that collapses onto {@code origin} after a warning.
     *
     * <p>{@code validAtStrike} must capture the caller's preconditions; it is checked once when the ring collapses.</p>
     */
    public static void shrinkRing(
            ServerLevel level,
            Entity caster,
            Vec3 origin,
            double radius,
            int delayTicks,
            Scheduler scheduler,
            BooleanSupplier validAtStrike,
            Supplier<List<? extends LivingEntity>> targets,
            Consumer<LivingEntity> apply) {
        // The warning ring is drawn at cast time and again at half the delay; integer division
        // makes a delay of 15 redraw at tick 7.
        GauntletFx.ring(level, origin, radius, "reality");
        level.playSound(null, BlockPos.containing(origin), SoundEvents.BEACON_POWER_SELECT, source(caster), 1f, 1.6f);

        scheduler.later(delayTicks / 2, () -> GauntletFx.ring(level, origin, radius, "reality"));
        scheduler.later(delayTicks, () -> {
            // The midway ring is shown either way; only the collapse and its effects depend on
            // this check.
            if (!validAtStrike.getAsBoolean()) {
                return;
            }

            GauntletFx.ring(level, origin, 0.6, "reality");
            for (LivingEntity target : targets.get()) {
                // The hit zone is a cylinder: horizontal radius plus less than 2.5 blocks of
                // height difference; with radius 4, a target offset 3 and 3 gives 18, above 16,
                // and is skipped.
                if (target.position().subtract(origin).horizontalDistanceSqr() <= radius * radius
                        && Math.abs(target.getY() - origin.y) < 2.5) {
                    apply.accept(target);
                }
            }
        });
    }

    /** Scales the target through a transient modifier; false when it has no scale attribute. */
    public static boolean applyShrink(ServerLevel level, LivingEntity target, ResourceLocation modifierId, double targetScale, SoundSource sound) {
        AttributeInstance scale = target.getAttribute(Attributes.SCALE);
        if (scale == null) {
            return false;
        }

        // Removing any modifier with the same id first makes repeated calls replace the previous
        // scale instead of stacking with it.
        scale.removeModifier(modifierId);
        // ADD_MULTIPLIED_TOTAL multiplies the final scale by (1 + amount), so the result is
        // targetScale: 0.25 gives amount -0.75 and a quarter-size target. Being transient, the
        // modifier is not saved with the entity.
        scale.addTransientModifier(new AttributeModifier(
                modifierId,
                targetScale - 1.0,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));

        GauntletFx.burst(level, target.position().add(0.0, 0.5, 0.0), "reality", 30, 0.5);
        level.playSound(null, target.blockPosition(), SoundEvents.ILLUSIONER_MIRROR_MOVE, sound, 1f, 1.6f);
        return true;
    }

    /**
     * Undoes applyShrink by id and does nothing if the target has no scale attribute.
     */
    public static void unshrink(LivingEntity target, ResourceLocation modifierId) {
        AttributeInstance scale = target.getAttribute(Attributes.SCALE);
        if (scale != null) {
            scale.removeModifier(modifierId);
        }
    }

    /** Brief telegraph followed by a lightning strike. */
    public static void strike(ServerLevel level, BlockPos floor, int delayTicks, Scheduler scheduler, Entity cause) {
        // Twelve sparks at 30-degree steps on a 1.2-block circle around the block center, just
        // above the floor.
        for (int i = 0; i < 12; i++) {
            double angle = i * Math.PI * 2.0 / 12.0;
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    floor.getX() + 0.5 + Math.cos(angle) * 1.2,
                    floor.getY() + 0.1,
                    floor.getZ() + 0.5 + Math.sin(angle) * 1.2,
                    1, 0.0, 0.0, 0.0, 0.0);
        }

        // With no cause the sound falls back to HOSTILE.
        level.playSound(null, floor, SoundEvents.BEACON_POWER_SELECT, cause == null ? SoundSource.HOSTILE : source(cause), 1f, 1.6f);
        // No caller condition is checked here; only a failed create skips the bolt.
        scheduler.later(delayTicks, () -> {
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
            if (bolt == null) {
                return;
            }

            bolt.moveTo(Vec3.atBottomCenterOf(floor));
            // The cause is set only for player causes.
            if (cause instanceof ServerPlayer player) {
                bolt.setCause(player);
            }
            level.addFreshEntity(bolt);
        });
    }

    /** Explodes around the caster, irradiating and stunning targets within {@code radius}. */
    public static void radiationBurst(LivingEntity caster, ServerLevel level, List<? extends LivingEntity> targets, double radius, Consumer<LivingEntity> effects) {
        // The burst is immediate, with no telegraph or scheduling.
        level.sendParticles(ParticleTypes.EXPLOSION, caster.getX(), caster.getY() + 1.0, caster.getZ(), 6, 2.0, 1.0, 2.0, 0.0);
        level.playSound(null, caster.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), source(caster), 1f, 0.6f);

        for (LivingEntity target : targets) {
            // Uses full 3D distance from the caster.
            if (target.distanceToSqr(caster) > radius * radius) {
                continue;
            }

            // Durations are in ticks: 160 for the first effect and 30 for the second, and the
            // caller's effects run after both.
            FallsSummons.effect(target, "alexscaves:irradiated", 160, 1);
            FallsSummons.effect(target, "alexscaves:stunned", 30, 0);
            effects.accept(target);
        }
    }

    /**
     * Ice breath cone: after a delay, freezes and slows targets in front of the caster. No terrain is edited.
     */
    public static void coldBreath(
            LivingEntity caster,
            ServerLevel level,
            Vec3 direction,
            int delayTicks,
            double range,
            Scheduler scheduler,
            BooleanSupplier validAfterDelay,
            Supplier<List<? extends LivingEntity>> targets,
            Consumer<LivingEntity> effects) {
        // A near-zero direction falls back to the caster's look flattened to the horizontal.
        Vec3 look = direction.lengthSqr() < 1.0E-4
                ? caster.getLookAngle().multiply(1.0, 0.0, 1.0).normalize()
                : direction.normalize();

        level.sendParticles(ParticleTypes.SNOWFLAKE, caster.getX(), caster.getEyeY(), caster.getZ(), 30, 0.4, 0.4, 0.4, 0.02);
        level.playSound(null, caster.blockPosition(), SoundEvents.PLAYER_HURT_FREEZE, source(caster), 1.5f, 0.5f);

        // The cone direction is fixed at cast time, but the caster's position is read when the
        // breath fires.
        scheduler.later(delayTicks, () -> {
            if (!caster.isAlive() || !validAfterDelay.getAsBoolean()) {
                return;
            }

            level.sendParticles(ParticleTypes.SNOWFLAKE, caster.getX() + look.x * 2.0, caster.getEyeY(),
                    caster.getZ() + look.z * 2.0, 60, look.x * 2.0, 0.3, look.z * 2.0, 0.1);
            level.playSound(null, caster.blockPosition(), SoundEvents.POWDER_SNOW_STEP, source(caster), 1.5f, 0.5f);

            for (LivingEntity target : targets.get()) {
                Vec3 delta = target.position().subtract(caster.position());
                // Hits need range and a dot of at least 0.6, about a 53-degree half-angle; with
                // range 6, a target at offset (4, 0, 3) has length 5 and dot 0.8 along +X, so it
                // is hit. A target at the caster's exact spot normalizes to zero and is skipped.
                if (delta.lengthSqr() > range * range || delta.normalize().dot(look) < 0.6) {
                    continue;
                }

                FallsSummons.effect(target, "iceandfire:frozen", 60, 0);
                // Amplifier 2 is Slowness III, for 80 ticks.
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 2));
                effects.accept(target);
            }
        });
    }

    /**
     * Morph an entity into either a registered mob id or a {@link FallsSummons} key.
     *
     * @return the new entity, or {@code null} when the requested type is not available.
     */
    public static Entity transmute(ServerLevel level, LivingEntity target, String key, boolean summonTable, SoundSource sound) {
        // Position, block position and yaw are captured before the target is discarded, because
        // the new form needs them.
        Vec3 position = target.position();
        GauntletFx.burst(level, position.add(0, 1, 0), "reality", 40, 0.4);
        level.sendParticles(ParticleTypes.CLOUD, position.x, position.y + 0.5, position.z, 20, 0.4, 0.4, 0.4, 0.02);
        level.playSound(null, target.blockPosition(), SoundEvents.ILLUSIONER_MIRROR_MOVE, sound, 1.5f, 0.8f);

        BlockPos spawnAt = target.blockPosition();
        float yaw = target.getYRot();
        // The target is removed before the new form is created, so it is gone even when this
        // method returns null.
        target.discard();

        if (summonTable) {
            return FallsSummons.spawn(level, key, spawnAt, null);
        }

        // An id that is not in the entity registry returns null.
        Optional<EntityType<?>> type = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.tryParse(key));
        if (type.isEmpty()) {
            return null;
        }

        Entity form = type.get().create(level);
        if (form == null) {
            return null;
        }

        // Takes the old yaw with pitch 0.
        form.moveTo(position.x, position.y, position.z, yaw, 0f);
        if (form instanceof Mob mob) {
            // Mobs are finalized as a conversion spawn so they get their normal spawn setup.
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnAt), MobSpawnType.CONVERSION, null);
        }
        return level.addFreshEntity(form) ? form : null;
    }

    /** Spawns a Watcher decoy for the haunted player with the default skin and glowing eyes. */
    public static WatchingEntity spawnDecoy(ServerLevel level, ServerPlayer haunted, BlockPos lure) {
        // WatchingDirector places the decoy; a null result passes straight through.
        WatchingEntity decoy = WatchingDirector.spawnAt(level, haunted, WatchingEntity.Mode.DECOY, lure);
        if (decoy == null) {
            return null;
        }

        decoy.setSkin(WatchingSkin.DEFAULT);
        decoy.setGlowingEyes(true);
        return decoy;
    }

    /**
     * Spawns an apparition owned by {@code owner} on {@code floor}, facing the way the owner faces.
     */
    public static WatchingEntity spawnOwnedDecoy(ServerLevel level, ServerPlayer owner, BlockPos floor, int lifetimeTicks) {
        // Creates the entity directly instead of through WatchingDirector, so the placement on
        // floor is used as given.
        WatchingEntity decoy = WatchingEntities.APPARITION.get().create(level);
        if (decoy == null) {
            return null;
        }

        // Owner and lifetime are set before the decoy enters the world.
        decoy.configureOwned(owner, lifetimeTicks);
        decoy.moveTo(floor.getX() + 0.5, floor.getY(), floor.getZ() + 0.5, owner.getYRot(), 0f);
        // moveTo sets body yaw only, so head yaw is copied separately.
        decoy.setYHeadRot(owner.getYHeadRot());
        if (!level.addFreshEntity(decoy)) {
            return null;
        }

        // Smoke appears only once the level has accepted the decoy.
        level.sendParticles(ParticleTypes.LARGE_SMOKE, decoy.getX(), decoy.getY() + 1.0, decoy.getZ(),
                8, 0.3, 0.6, 0.3, 0.01);
        return decoy;
    }

    public static boolean safeToDarken(BlockState state) {
        // Rejects blocks holding fluid, fire, portals, and two-part blocks such as doors, tall
        // plants and beds.
        return state.getFluidState().isEmpty()
                && !(state.getBlock() instanceof BaseFireBlock)
                && !state.is(BlockTags.PORTALS)
                && !state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                && !state.hasProperty(BlockStateProperties.BED_PART)
                && !state.is(Blocks.NETHER_PORTAL);
    }

    /**
     * Temporarily replaces light-emitting blocks around {@code center} with air.
     *
     * @param allowed additional filter applied to morph edits.
     * @return number of blocks changed
     */
    public static int lightsOut(ServerLevel level, BlockPos center, int durationTicks, int horizontalRadius, int maxChanges, TemporaryWorldEdits.Source source, Predicate<BlockPos> allowed) {
        int changed = 0;
        // The box spans horizontalRadius each way and from 4 below to 10 above center; radius 3
        // gives 7 × 15 × 7 = 735 positions.
        for (BlockPos candidate : BlockPos.betweenClosed(center.offset(-horizontalRadius, -4, -horizontalRadius), center.offset(horizontalRadius, 10, horizontalRadius))) {
            // A maxChanges of 0 stops at once and returns 0.
            if (changed >= maxChanges) {
                break;
            }

            BlockState state = level.getBlockState(candidate);
            // Skips non-emitting blocks and positions already holding a temporary edit. The safety
            // filter and allowed apply only to MORPH edits; other sources are not tested against
            // either.
            if (state.getLightEmission() <= 0
                    || TemporaryWorldEdits.changed(level, candidate)
                    || (source == TemporaryWorldEdits.Source.MORPH && (!safeToDarken(state) || !allowed.test(candidate)))) {
                continue;
            }

            // immutable() is required because betweenClosed reuses one mutable position. Only
            // successful edits count toward the limit.
            if (TemporaryWorldEdits.set(level, candidate.immutable(), Blocks.AIR.defaultBlockState(), durationTicks, source)) {
                changed++;
            }
        }

        if (changed > 0) {
            level.playSound(null, center, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 0.8f, 0.4f);
        }
        return changed;
    }

    /**
     * Caller-supplied hook that runs an action after delayTicks; every deferred step in these
     * moves goes through it, and the moves keep no timer of their own.
     */
    @FunctionalInterface
    public interface Scheduler {
        void later(int delayTicks, Runnable action);
    }
}
