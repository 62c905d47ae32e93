/*
 * Implements server-side morph abilities and passive traits. Two targeting helpers feed the
 * abilities: one finds the living entity under the crosshair, the other builds a filtered list of
 * nearby living entities. The abilities then call into HerobrineMoves, DelayedActions and
 * TemporaryWorldEdits with values read from MorphCompatConfig. Every ability extends
 * HerobrineAbility, whose onAction compares press and release game times to decide between tap and
 * hold, and starts a cooldown only when the chosen action returns true. The traits use tick to
 * resize the player or to cache strength for a damage-event handler. SHRUNK is shared static state
 * that lets a delayed unshrink detect that a newer shrink has replaced it.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.boogaloo_core.neoforge.watching.WatchingEntity;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingSounds;
import com.eltelio.boogaloo_core.neoforge.watching.falls.DelayedActions;
import com.eltelio.boogaloo_core.neoforge.watching.falls.HerobrineBoss;
import com.eltelio.boogaloo_core.neoforge.watching.falls.HerobrineDoppelganger;
import com.eltelio.boogaloo_core.neoforge.watching.falls.HerobrineMoves;
import com.eltelio.boogaloo_core.neoforge.watching.falls.TemporaryWorldEdits;
import com.eltelio.integrated_superheroes.gauntlet.GauntletFx;
import com.eltelio.morph.api.mob.trait.IEventBusRequired;
import com.eltelio.morph.api.mob.trait.Trait;
import com.eltelio.morph.api.mob.trait.ability.Ability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** Herobrine morph abilities and traits. */
public final class HerobrineMorphTraits {
    private HerobrineMorphTraits() {}

    /**
     * Modifier id handed to both applyShrink and unshrink, so the delayed undo removes exactly the
     * modifier the shrink added.
     */
    private static final ResourceLocation SHRINK_ID =
            ResourceLocation.fromNamespaceAndPath("boogaloo_core", "herobrine_morph_shrink");
    /**
     * Id of the transient SCALE modifier owned by LoomingTrait. Because the id is fixed, removing
     * it always clears the previous loom before a new amount is applied.
     */
    private static final ResourceLocation LOOM_ID =
            ResourceLocation.fromNamespaceAndPath("boogaloo_core", "herobrine_morph_looming");

    /** When each shrunk entity's latest shrink runs out, so an older timer doesn't undo a newer shrink. */
    private static final Map<UUID, Long> SHRUNK = new HashMap<>();

    /**
     * Shows a gray translatable message in the action bar (the true flag) rather than in chat. The
     * key is appended to the shared prefix, so "no_target" becomes
     * boogaloo_core.morph.herobrine.no_target.
     */
    static void tell(ServerPlayer player, String key) {
        player.displayClientMessage(Component.translatable("boogaloo_core.morph.herobrine." + key)
                .withStyle(ChatFormatting.GRAY), true);
    }

    // --- targeting ---

    /** The living entity under the cursor, no farther than the first block in the way. */
    static LivingEntity lookTarget(ServerPlayer player, double range) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getViewVector(1.0F);
        // Block raycast that ignores fluids (false). Its hit point limits how far entities are
        // searched.
        HitResult block = player.pick(range, 1.0F, false);
        // Caps the entity search at the first solid block. For example, with range 20 and a wall 6
        // blocks away, only entities within 6 blocks can be returned, so nothing behind walls is
        // picked.
        double reach = block.getType() == HitResult.Type.MISS
                ? range : block.getLocation().distanceTo(eye);
        Vec3 end = eye.add(look.scale(reach));
        // Search box around the player, stretched along the look ray and grown by one block so
        // that entity boxes poking into the ray are still tested.
        AABB sweep = player.getBoundingBox().expandTowards(look.scale(reach)).inflate(1.0);

        // Accepts only living, non-spectator entities and skips WatchingEntity and armor stands.
        // The final argument is the squared maximum distance, which matches the squared reach.
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(player, eye, end, sweep,
                e -> e instanceof LivingEntity target
                        && target.isAlive()
                        && !(e instanceof WatchingEntity)
                        && !(e instanceof ArmorStand)
                        && EntitySelector.NO_SPECTATORS.test(e),
                reach * reach);
        // Returns null when nothing matched; every caller checks for null before using the result.
        return hit != null && hit.getEntity() instanceof LivingEntity living ? living : null;
    }

    /**
     * Returns a fresh list of hostile-eligible living entities within a sphere of the given
     * radius. The list may be empty; callers iterate it or pass it on.
     */
    static List<LivingEntity> nearby(ServerPlayer player, double radius) {
        List<LivingEntity> out = new ArrayList<>();
        for (LivingEntity living : player.serverLevel().getEntitiesOfClass(
                LivingEntity.class, player.getBoundingBox().inflate(radius))) {
            // Excludes the caster itself, dead entities and spectators.
            if (living == player || !living.isAlive() || living.isSpectator()) continue;
            if (living instanceof WatchingEntity || living instanceof ArmorStand) continue;
            // Entities that report themselves as not attackable are never affected.
            if (!living.isAttackable()) continue;
            // never the caster's own pets
            if (living instanceof OwnableEntity pet
                    && player.getUUID().equals(pet.getOwnerUUID())) continue;
            // The query box is a cube, so its corners reach past the radius. With radius 5, an
            // entity at offset (4, 0, 4) is about 5.66 away and is dropped here, which leaves a
            // true sphere.
            if (living.distanceToSqr(player) > radius * radius) continue;
            out.add(living);
        }
        return out;
    }

    /** Whether the target may be turned into the configured entity type. */
    static boolean transmutable(LivingEntity target, String into) {
        // Rules out players, the boss and doppelganger classes and WatchingEntity before any
        // config check.
        if (target instanceof Player || target instanceof HerobrineBoss
                || target instanceof HerobrineDoppelganger || target instanceof WatchingEntity) return false;
        if (target instanceof ArmorStand) return false;
        // Any entity type tagged as a boss by NeoForge is refused as well.
        if (target.getType().is(Tags.EntityTypes.BOSSES)) return false;
        if (HerobrineMoves.isMorphGhost(target)) return false;
        // Targets whose maximum health exceeds the configured cap are too strong to transmute.
        if (target.getMaxHealth() > MorphCompatConfig.TRANSMUTE_MAX_HEALTH.get()) return false;
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(target.getType());
        // Compares full namespaced ids, so a pig is refused when into is "minecraft:pig", because
        // transmuting it would change nothing.
        if (id.toString().equals(into)) return false;
        // When naming is not allowed by config, custom-named mobs and any pet with an owner are
        // protected.
        if (!MorphCompatConfig.TRANSMUTE_NAMED.get()) {
            if (target.hasCustomName()) return false;
            // owned pets are left alone too
            if (target instanceof OwnableEntity pet
                    && pet.getOwnerUUID() != null) return false;
        }
        return true;
    }

    /**
     * Deals the configured magic damage with the caster as both direct and indirect source. A
     * damage of zero or less skips the hurt call entirely.
     */
    static void magicDamage(ServerPlayer player, LivingEntity victim) {
        float power = MorphCompatConfig.WRATH_DAMAGE.get().floatValue();
        if (power > 0.0F) victim.hurt(player.damageSources().indirectMagic(player, player), power);
    }

    /** Shrinks the victim and schedules it to grow back once the shrink runs out. */
    static boolean shrinkVictim(ServerPlayer caster, ServerLevel level, LivingEntity victim) {
        // If applyShrink refuses the victim, nothing is recorded or scheduled, and false tells the
        // ring that no shrink happened.
        if (!HerobrineMoves.applyShrink(level, victim, SHRINK_ID,
                MorphCompatConfig.SHRINK_SCALE.get(), SoundSource.PLAYERS)) return false;
        int seconds = MorphCompatConfig.SHRINK_SECONDS.get();
        // Expiry in game ticks at 20 per second. For example, 10 seconds cast at tick 1000 expires
        // at 1200.
        long expires = level.getGameTime() + seconds * 20;
        // Overwrites any older entry, so the map always holds the latest expiry for this victim.
        SHRUNK.put(victim.getUUID(), expires);
        // The undo runs after the same number of ticks, queued under the caster's UUID.
        DelayedActions.schedule(caster.getUUID(), seconds * 20, () -> {
            Long latest = SHRUNK.get(victim.getUUID());
            // Bails out when a later shrink has pushed the expiry further. For example, a first
            // shrink expires at 1200 and a second, cast at 1100, expires at 1300; when the first
            // timer fires, it sees 1300 > 1200 and leaves the victim small for the second timer to
            // undo.
            if (latest != null && latest > expires) return;
            // Clears the entry before unshrinking so the map does not keep UUIDs of victims that
            // are back to size.
            SHRUNK.remove(victim.getUUID());
            HerobrineMoves.unshrink(victim, SHRINK_ID);
            // The effect plays only if the victim is still alive and is in a server level.
            if (victim.isAlive() && victim.level() instanceof ServerLevel back) {
                GauntletFx.burst(back, victim.position().add(0.0, 0.9, 0.0), "reality", 20, 0.5);
            }
        });
        return true;
    }

    // === abilities ===

    /** Tap to transmute what you're looking at; hold to shrink everything in a ring around you. */
    public static class RealityRewriteAbility extends HerobrineAbility<RealityRewriteAbility> {
        public RealityRewriteAbility() { type = "abilityHerobrineRealityRewrite"; }
        @Override protected int defaultCooldown() { return 240; }
        @Override protected boolean hasHold() { return true; }
        @Override protected RealityRewriteAbility create() { return new RealityRewriteAbility(); }

        @Override
        protected boolean tap(ServerPlayer player, ServerLevel level) {
            // Returning false on any failure means onAction starts no cooldown, so a missed tap
            // costs nothing.
            double range = MorphCompatConfig.TRANSMUTE_RANGE.get();
            LivingEntity target = lookTarget(player, range);
            String into = MorphCompatConfig.TRANSMUTE_INTO.get();
            if (target == null) {
                tell(player, "no_target");
                return false;
            }
            if (!transmutable(target, into)) {
                tell(player, "too_real");
                return false;
            }
            // Draws a particle line from the caster's eyes to the middle of the target's body.
            GauntletFx.line(level, GauntletFx.dust("reality", 1.0F), player.getEyePosition(),
                    target.position().add(0.0, target.getBbHeight() * 0.5, 0.0), 24, 0.0F);
            HerobrineMoves.transmute(level, target, into, false, SoundSource.PLAYERS);
            return true;
        }

        @Override
        protected boolean hold(ServerPlayer player, ServerLevel level) {
            double radius = MorphCompatConfig.SHRINK_RADIUS.get();
            // Both suppliers are evaluated by shrinkRing, not here. The candidate list is gathered
            // 2.5 blocks wider than the ring radius, and each victim is handed to shrinkVictim.
            // The method returns true even if nothing ends up shrunk, so the cooldown always
            // starts.
            HerobrineMoves.shrinkRing(level, player, player.position(), radius,
                    MorphCompatConfig.SHRINK_DELAY.get(), DelayedActions.scheduler(player),
                    () -> !player.isRemoved(),
                    () -> nearby(player, radius + 2.5),
                    victim -> shrinkVictim(player, level, victim));
            return true;
        }
    }

    /** Tap to spawn decoys around you and swap places with one of them. */
    public static class WhosRealAbility extends HerobrineAbility<WhosRealAbility> {
        public WhosRealAbility() { type = "abilityHerobrineWhosReal"; }
        /**
         * With no hold, onAction runs tap on key press only, and release does nothing.
         */
        @Override protected int defaultCooldown() { return 600; }
        @Override protected WhosRealAbility create() { return new WhosRealAbility(); }

        @Override
        protected boolean tap(ServerPlayer player, ServerLevel level) {
            // Decoy lifetime in ticks, which is 20 per configured second.
            int lifetime = MorphCompatConfig.DECOY_SECONDS.get() * 20;
            List<WatchingEntity> decoys = new ArrayList<>();
            // The configured count is an upper bound. Spots or spawns that fail are skipped, so
            // fewer decoys than configured may appear.
            for (int i = 0; i < MorphCompatConfig.DECOYS.get(); i++) {
                // Searches for a floor spot around the caster, using 3.0 and 7.0 as the distance
                // arguments to floorAround.
                BlockPos spot = HerobrineMoves.floorAround(level, player.getRandom(), player.position(), 3.0, 7.0);
                if (spot == null) continue;
                WatchingEntity decoy = HerobrineMoves.spawnOwnedDecoy(level, player, spot, lifetime);
                if (decoy == null) continue;
                decoys.add(decoy);
            }
            // If every attempt failed, the caster is told and no cooldown starts.
            if (decoys.isEmpty()) {
                tell(player, "no_room");
                return false;
            }
            // you end up where a decoy was, and it takes your place
            WatchingEntity swap = decoys.get(player.getRandom().nextInt(decoys.size()));
            // Both positions are saved before either teleport, so the decoy moves to the caster's
            // original spot and not to their new one.
            Vec3 mine = player.position();
            Vec3 theirs = swap.position();
            level.sendParticles(ParticleTypes.LARGE_SMOKE, mine.x, mine.y + 1.0, mine.z, 8, 0.3, 0.6, 0.3, 0.01);
            level.sendParticles(ParticleTypes.LARGE_SMOKE, theirs.x, theirs.y + 1.0, theirs.z, 8, 0.3, 0.6, 0.3, 0.01);
            // The caster moves first, then the decoy is moved into the spot the caster left.
            HerobrineMoves.teleport(player, level, theirs.x, theirs.y, theirs.z, null);
            swap.teleportTo(mine.x, mine.y, mine.z);
            level.playSound(null, player.blockPosition(), SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.PLAYERS, 1.0F, 0.6F);
            // mobs hunting you switch to a random decoy
            double near = MorphCompatConfig.DECOY_RETARGET_RANGE.get();
            // A retarget range of zero or less turns the retargeting off.
            if (near > 0.0) {
                for (Mob mob : level.getEntitiesOfClass(
                        Mob.class,
                        player.getBoundingBox().inflate(near),
                        m -> m.getTarget() == player)) {
                    // Each mob draws its own random decoy, so several mobs may end up chasing the
                    // same one.
                    mob.setTarget(decoys.get(player.getRandom().nextInt(decoys.size())));
                }
            }
            return true;
        }
    }

    /** Tap to strike where you aim (sneak for a cold breath); hold for a radiation burst around you. */
    public static class WrathAbility extends HerobrineAbility<WrathAbility> {
        public WrathAbility() { type = "abilityHerobrineWrath"; }
        @Override protected int defaultCooldown() { return 160; }
        @Override protected boolean hasHold() { return true; }
        @Override protected WrathAbility create() { return new WrathAbility(); }

        @Override
        protected boolean tap(ServerPlayer player, ServerLevel level) {
            if (player.isShiftKeyDown()) {
                // Sneaking turns the tap into a cold breath.
                double coldRange = MorphCompatConfig.COLD_BREATH_RANGE.get();
                // Zeroing the y component keeps the breath horizontal no matter how far up or down
                // the caster looks. Victims are collected by the supplier at the moment the breath
                // lands.
                HerobrineMoves.coldBreath(player, level, player.getLookAngle().multiply(1.0, 0.0, 1.0),
                        MorphCompatConfig.COLD_BREATH_DELAY.get(), coldRange, DelayedActions.scheduler(player),
                        () -> !player.isRemoved(), () -> nearby(player, coldRange),
                        victim -> magicDamage(player, victim));
                return true;
            }

            // Aims at the living target if there is one; otherwise aims at the block hit within
            // the same range.
            double range = MorphCompatConfig.STRIKE_RANGE.get();
            BlockPos at;
            LivingEntity target = lookTarget(player, range);
            if (target != null) {
                at = target.blockPosition();
            } else {
                HitResult block = player.pick(range, 1.0F, false);
                if (block.getType() == HitResult.Type.MISS) {
                    tell(player, "no_target");
                    return false;
                }
                // Nudges the point up by 0.1 so that a hit on a top face, even one that rounds to
                // a hair below the boundary, ends up in the space above the block.
                at = BlockPos.containing(block.getLocation().add(0.0, 0.1, 0.0));
            }
            // The strike lands after the configured delay, scheduled under the caster.
            HerobrineMoves.strike(level, at, MorphCompatConfig.STRIKE_DELAY.get(),
                    DelayedActions.scheduler(player), player);
            return true;
        }

        @Override
        protected boolean hold(ServerPlayer player, ServerLevel level) {
            double radius = MorphCompatConfig.RADIATION_RADIUS.get();
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER, player.getX(), player.getY() + 1.0, player.getZ(),
                    40, 2.0, 1.0, 2.0, 0.1);
            // Unlike the ring and the breath, the victim list is taken now, at cast time, and is
            // not recomputed later.
            HerobrineMoves.radiationBurst(player, level, nearby(player, radius), radius,
                    victim -> magicDamage(player, victim));
            return true;
        }
    }

    /** Tap to put out the lights around you; hold to flip gravity for everything under a ceiling nearby. */
    public static class LightsOutAbility extends HerobrineAbility<LightsOutAbility> {
        public LightsOutAbility() { type = "abilityHerobrineLightsOut"; }
        @Override protected int defaultCooldown() { return 900; }
        @Override protected boolean hasHold() { return true; }
        @Override protected LightsOutAbility create() { return new LightsOutAbility(); }

        @Override
        protected boolean tap(ServerPlayer player, ServerLevel level) {
            int radius = MorphCompatConfig.LIGHTS_OUT_RADIUS.get();
            int ticks = MorphCompatConfig.LIGHTS_OUT_SECONDS.get() * 20;
            // Only positions the caster may interact with are changed, through the mayInteract
            // predicate. The changes are recorded under the MORPH source with the configured limit
            // and duration.
            HerobrineMoves.lightsOut(level, player.blockPosition(), ticks, radius,
                    MorphCompatConfig.LIGHTS_OUT_LIMIT.get(), TemporaryWorldEdits.Source.MORPH,
                    pos -> level.mayInteract(player, pos));

            // players are blinded; other mobs lose track of the caster
            int blind = MorphCompatConfig.LIGHTS_OUT_BLIND_SECONDS.get() * 20;
            // Uses the same radius as the light removal. Every affected entity gets Darkness for
            // the full duration, but only players can also be blinded.
            for (LivingEntity living : nearby(player, radius)) {
                if (living instanceof Player) {
                    if (blind > 0) {
                        // Skipped when blind seconds are zero, since a Blindness effect with no
                        // duration would do nothing.
                        living.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, blind, 0), player);
                    }
                    living.addEffect(new MobEffectInstance(MobEffects.DARKNESS, ticks, 0), player);
                } else {
                    living.addEffect(new MobEffectInstance(MobEffects.DARKNESS, ticks, 0), player);
                    // Only mobs hunting the caster lose their target; mobs hunting someone else
                    // keep theirs.
                    if (living instanceof Mob mob && mob.getTarget() == player) {
                        mob.setTarget(null);
                    }
                }
            }
            // the caster can still see, a second longer than the darkness lasts
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, ticks + 20, 0, true, false));
            // Particle spread grows with the radius; for example, radius 10 gives a horizontal
            // spread of 3.0.
            level.sendParticles(ParticleTypes.SOUL, player.getX(), player.getY() + 1.0, player.getZ(),
                    30, radius * 0.3, 1.0, radius * 0.3, 0.01);
            level.playSound(null, player.blockPosition(), WatchingSounds.WARNING.get(), SoundSource.PLAYERS, 1.5F, 0.5F);
            return true;
        }

        @Override
        protected boolean hold(ServerPlayer player, ServerLevel level) {
            // When gravity edits are disabled for the MORPH source, the hold fails and starts no
            // cooldown.
            if (!TemporaryWorldEdits.gravityEnabled(TemporaryWorldEdits.Source.MORPH)) {
                tell(player, "gravity_off");
                return false;
            }
            int ticks = MorphCompatConfig.WRONG_SIDE_SECONDS.get() * 20;
            int flipped = 0;
            // The flip duration is read once, and each nearby entity is checked on its own.
            for (LivingEntity living : nearby(player, MorphCompatConfig.WRONG_SIDE_RADIUS.get())) {
                // only something standing under a ceiling can be put on the wrong side of it
                if (!HerobrineMoves.hasCeiling(level, living)) continue;
                TemporaryWorldEdits.flipGravity(living, ticks, TemporaryWorldEdits.Source.MORPH);
                level.playSound(null, living.blockPosition(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 1.0F, 0.5F);
                GauntletFx.burst(level, living.position().add(0.0, living.getBbHeight() * 0.5, 0.0), "reality", 12, 0.4);
                flipped++;
            }
            // If no one was flipped, the hold fails, so the caster keeps the ability off cooldown.
            if (flipped == 0) {
                tell(player, "nothing_to_flip");
                return false;
            }
            return true;
        }
    }

    // === traits ===

    /** The caster grows while nobody nearby is looking at them, and snaps back once seen. */
    public static class LoomingTrait extends Trait<LoomingTrait> {
        public LoomingTrait() { type = "traitHerobrineLooming"; }

        /**
         * Current scale factor applied to the caster, where 1.0 means normal size. It is
         * transient, so it is not serialized and a copy starts at normal size.
         */
        private transient double loom = 1.0;

        public void tick(float strength) {
            // Runs only on the server for a server player; on the client side the trait does
            // nothing.
            if (!(player instanceof ServerPlayer owner) || !(owner.level() instanceof ServerLevel level)) return;
            // If the trait is disabled or the morph is only partly applied, the caster returns to
            // normal size immediately, on every tick.
            if (!MorphCompatConfig.LOOMING.get() || strength < 1.0F) {
                setLoom(1.0);
                return;
            }

            // every 5 ticks, check whether any player or hunting mob is looking at the caster
            if (owner.tickCount % 5 != 0) return;
            double range = MorphCompatConfig.LOOMING_RANGE.get();
            boolean watched = false;
            for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class,
                    owner.getBoundingBox().inflate(range))) {
                if (living == owner || !living.isAlive() || living.isSpectator()) continue;
                if (living instanceof WatchingEntity) continue;
                // Only players and mobs currently targeting the caster count as watchers; the gaze
                // of other mobs is ignored.
                boolean actor = living instanceof Player
                        || (living instanceof Mob mob
                        && mob.getTarget() == owner);
                // The first watcher found ends the scan, since one is enough to stop the growth.
                if (actor && HerobrineMoves.lookedAtBy(living, owner)) {
                    watched = true;
                    break;
                }
            }
            if (watched) {
                // seen: back to normal size
                if (loom > 1.0) {
                    GauntletFx.burst(level, owner.position().add(0.0, owner.getBbHeight() * 0.5, 0.0),
                            "reality", 20, 0.5);
                    level.playSound(null, owner.blockPosition(), SoundEvents.ILLUSIONER_MIRROR_MOVE,
                            SoundSource.PLAYERS, 1.0F, 1.4F);
                }
                setLoom(1.0);
                return;
            }

            // grow a quarter of the per-second rate per check, capped by the config and the headroom
            double ceiling = MorphCompatConfig.LOOMING_MAX_SCALE.get();
            // Headroom divided by 1.8, a player's normal height, gives the largest scale that
            // fits. For example, 4 free blocks gives about 2.22, which a config ceiling of 3.0
            // does not cut further. The outer max keeps the value at least 1.0, so tight spaces
            // never shrink the caster.
            double clearance = Math.max(1.0, Math.min(ceiling, headroom(level, owner) / 1.8));
            // Checks run every 5 ticks, four times a second, hence the division by 4. For example,
            // a growth rate of 0.2 adds 0.05 per check, taking 1.0 to 1.05. The clamp also pulls
            // an oversized caster back down when the headroom drops.
            double next = Math.clamp(loom + MorphCompatConfig.LOOMING_GROW_PER_SECOND.get() / 4.0,
                    1.0, clearance);
            // a low note now and then while still growing
            if (next > loom + 0.0001 && owner.tickCount % 30 == 0) {
                level.playSound(null, owner.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE,
                        SoundSource.PLAYERS, 0.8F, 0.5F);
            }
            setLoom(next);
        }

        /** Blocks without a collision shape above the feet, counting up to 6. */
        private static int headroom(ServerLevel level, ServerPlayer owner) {
            // Counts free blocks upward starting from the feet block itself. It stops at the first
            // block with a collision shape or at 6, so the result ranges from 0 to 6.
            int free = 0;
            BlockPos feet = owner.blockPosition();
            while (free < 6 && level.getBlockState(feet.above(free)).getCollisionShape(level, feet.above(free)).isEmpty()) {
                free++;
            }
            return free;
        }

        private void setLoom(double scale) {
            // Skips near-identical values, so the modifier is not removed and re-added on every
            // check. When player is null, loom is left unchanged.
            if (Math.abs(scale - loom) < 0.0001 || player == null) return;
            loom = scale;
            AttributeInstance scaling = player.getAttribute(Attributes.SCALE);
            if (scaling == null) return;
            // Removing first leaves at most one loom modifier, and the new amount replaces the old
            // one.
            scaling.removeModifier(LOOM_ID);
            // ADD_MULTIPLIED_TOTAL with scale minus 1 multiplies the final scale, so a scale of
            // 1.5 adds 0.5 and makes the caster 1.5 times larger. A scale at or just above 1.0
            // leaves no modifier at all.
            if (scale > 1.001) {
                scaling.addTransientModifier(new AttributeModifier(LOOM_ID, scale - 1.0,
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
        }

        @Override
        public void removeHooks() {
            // The modifier is removed only on the server side, matching where setLoom adds it.
            if (player != null && !player.level().isClientSide) {
                AttributeInstance scaling = player.getAttribute(Attributes.SCALE);
                if (scaling != null) scaling.removeModifier(LOOM_ID);
            }
            loom = 1.0;
            super.removeHooks();
        }

        @Override
        public LoomingTrait copy() {
            // Only hidden is carried over; the loom state starts at 1.0 in the copy.
            LoomingTrait copy = new LoomingTrait();
            copy.hidden = hidden;
            return copy;
        }
    }

    /** Melee hits from outside the caster's view have a chance to miss entirely. */
    public static class GazeTrait extends Trait<GazeTrait> implements IEventBusRequired {
        public GazeTrait() { type = "traitHerobrineGaze"; }

        /**
         * Cached from tick because the damage handler has no strength argument of its own.
         */
        public transient float lastStrength = 0.0F;

        public void tick(float strength) {
            lastStrength = strength;
        }

        @Override
        public GazeTrait copy() {
            GazeTrait copy = new GazeTrait();
            copy.hidden = hidden;
            return copy;
        }

        @SubscribeEvent
        public void incoming(LivingIncomingDamageEvent event) {
            // With partial morph strength no hits are dodged; before the first tick the cached
            // strength is 0, so none are dodged then either.
            if (lastStrength < 1.0F) return;
            // The handler hears every entity's incoming damage, so it returns unless the victim is
            // this trait's player.
            if (event.getEntity() != player) return;
            if (!(player.level() instanceof ServerLevel level)) return;

            Entity attacker = event.getSource().getEntity();
            if (!(attacker instanceof LivingEntity) || attacker == player) return;
            // only direct hits; projectiles are never dodged
            if (event.getSource().getDirectEntity() != attacker) return;
            if (attacker instanceof Player && !MorphCompatConfig.GAZE_PLAYERS.get()) return;

            // attacks from in front of the caster are never dodged
            Vec3 toAttacker = attacker.position().subtract(player.position()).multiply(1.0, 0.0, 1.0);
            // When the attacker is within about 0.01 blocks horizontally, no direction can be
            // computed, so the facing test is skipped and the dodge roll still applies.
            if (toAttacker.lengthSqr() > 1.0E-4) {
                Vec3 gaze = player.getLookAngle().multiply(1.0, 0.0, 1.0).normalize();
                // A dot product of at least 0.5 means the attacker is within 60 degrees of where
                // the caster looks. An attacker directly to the side gives 0 and can be dodged.
                if (gaze.dot(toAttacker.normalize()) >= 0.5) return;
            }

            // The hit is dodged when the roll falls below the chance; for example, a chance of 0.3
            // dodges about 30% of eligible hits.
            if (player.getRandom().nextDouble() >= MorphCompatConfig.GAZE_MISS_CHANCE.get()) return;

            // Cancelling the event drops the damage entirely, and the particles and sound mark the
            // miss.
            event.setCanceled(true);
            level.sendParticles(ParticleTypes.SOUL, player.getX(), player.getY() + 1.0, player.getZ(),
                    6, 0.3, 0.5, 0.3, 0.02);
            level.playSound(null, player.blockPosition(), SoundEvents.SOUL_ESCAPE.value(),
                    SoundSource.PLAYERS, 0.8F, 0.6F);
        }
    }

    /**
     * Base for every ability here. Subclasses supply the tap action, the default cooldown and
     * create; they may also enable and override hold.
     */
    public abstract static class HerobrineAbility<T extends HerobrineAbility<T>> extends Ability<T> {
        // Separate cooldown for the hold action; when null, tap and hold share the ability's cooldown.
        public Integer holdCooldown;
        /**
         * Game time of the pending key press, where Long.MIN_VALUE means no press is waiting for
         * its release.
         */
        private transient long downAt = Long.MIN_VALUE;
        /**
         * Game time at which the separate hold cooldown ends. It starts at Long.MIN_VALUE so the
         * first hold is always allowed.
         */
        private transient long holdReadyAt = Long.MIN_VALUE;

        protected abstract int defaultCooldown();

        protected boolean hasHold() { return false; }

        protected abstract boolean tap(ServerPlayer player, ServerLevel level);

        /**
         * By default a hold performs the same action as a tap.
         */
        protected boolean hold(ServerPlayer player, ServerLevel level) { return tap(player, level); }

        @Override
        public void addHooks() {
            // Fills in the subclass default only when no cooldown was set, so a configured value
            // is kept.
            if (cooldown == null) cooldown = defaultCooldown();
            super.addHooks();
        }

        public void tick(float strength) {}

        public boolean isActive() { return true; }

        public void onAction(boolean isDown) {
            // Actions run only on the server for a server player.
            if (!(player instanceof ServerPlayer sp) || !(sp.level() instanceof ServerLevel level)) return;
            long now = level.getGameTime();
            // Abilities without a hold act on the press and ignore the release.
            if (!hasHold()) {
                if (!isDown) return;
                if (isOnCooldown()) { sendCooldownMessage(); return; }
                if (tap(sp, level)) startCooldown();
                return;
            }
            // On press, only the time is recorded; the choice between tap and hold is made on
            // release.
            if (isDown) {
                downAt = now;
                return;
            }
            // A release without a recorded press is ignored, for example a release whose press
            // came before the hooks were active.
            if (downAt == Long.MIN_VALUE) return;
            // For example, with HOLD_TICKS 10, a press at tick 100 and a release at 112 span 12
            // ticks, which counts as a hold.
            boolean longPress = now - downAt >= MorphCompatConfig.HOLD_TICKS.get();
            // Cleared right away so that a second release cannot act on the same press.
            downAt = Long.MIN_VALUE;
            if (longPress && holdCooldown != null) {
                // the hold's own cooldown is tracked here rather than via isOnCooldown(),
                // so the tap's cooldown doesn't block it
                if (now < holdReadyAt) { sendCooldownMessage(); return; }
                // The hold cooldown starts only when the hold succeeds, mirroring how
                // startCooldown is used elsewhere.
                if (hold(sp, level)) holdReadyAt = now + holdCooldown;
                return;
            }
            // without a hold cooldown, tap and hold share the ability's cooldown
            if (isOnCooldown()) { sendCooldownMessage(); return; }
            // Whichever action ran, only its success starts the shared cooldown.
            if (longPress ? hold(sp, level) : tap(sp, level)) startCooldown();
        }

        @Override
        public T copy() {
            // The press and hold timers are transient and are not copied, so a copy starts with no
            // pending press and the hold ready.
            T copy = create();
            copy.type = type;
            copy.slot = slot;
            copy.cooldown = cooldown;
            copy.holdCooldown = holdCooldown;
            copy.holdToUse = holdToUse;
            copy.useCost = useCost;
            copy.upgradeFor = upgradeFor;
            copy.purchaseCost = purchaseCost;
            copy.hidden = hidden;
            return copy;
        }

        /**
         * Each subclass returns a fresh instance of itself, which copy then fills with the shared
         * settings.
         */
        protected abstract T create();
    }

    /** Tap to appear behind the entity you're looking at and strike it. */
    public static class BehindYouAbility extends HerobrineAbility<BehindYouAbility> {
        public BehindYouAbility() { type = "abilityHerobrineBehindYou"; }
        @Override protected int defaultCooldown() { return 100; }
        @Override protected BehindYouAbility create() { return new BehindYouAbility(); }

        @Override
        protected boolean tap(ServerPlayer player, ServerLevel level) {
            // The target must be the living entity under the crosshair within the configured
            // range.
            LivingEntity target = lookTarget(player, MorphCompatConfig.BEHIND_RANGE.get());
            if (target == null) {
                tell(player, "no_target");
                return false;
            }
            // Configured distance that is passed to behindStrike along with the target.
            double behind = MorphCompatConfig.BEHIND_REACH.get();
            boolean ok = HerobrineMoves.behindStrike(player, level, target,
                    MorphCompatConfig.BEHIND_SWING_DELAY.get(), behind, DelayedActions.scheduler(player),
                    // the strike is called off if the caster is removed or turns spectator
                    () -> !player.isRemoved() && !player.isSpectator(),
                    // the delayed strike, dealt as the caster's own attack
                    victim -> {
                        player.swing(InteractionHand.MAIN_HAND, true);
                        // Damage is the caster's attack damage times the configured multiplier;
                        // for example, 7 times 1.5 gives 10.5.
                        float power = (float) (player.getAttributeValue(Attributes.ATTACK_DAMAGE)
                                * MorphCompatConfig.BEHIND_DAMAGE_MULTIPLIER.get());
                        // Uses the player-attack damage source, so the hit counts as the caster's
                        // own melee attack. Zero or negative damage is skipped.
                        if (power > 0.0F) victim.hurt(player.damageSources().playerAttack(player), power);
                        level.sendParticles(ParticleTypes.SOUL, victim.getX(),
                                victim.getY() + victim.getBbHeight() * 0.6, victim.getZ(), 8, 0.3, 0.3, 0.3, 0.02);
                    });
            // A false result from behindStrike is reported as no room, and no cooldown starts.
            if (!ok) tell(player, "no_room");
            return ok;
        }
    }
}
