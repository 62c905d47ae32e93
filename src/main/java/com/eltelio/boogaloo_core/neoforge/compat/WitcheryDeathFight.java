/*
 * Runs a three-phase boss fight on a Witchery Death entity entirely from NeoForge event handlers,
 * keeping all fight state in one CompoundTag inside the boss's persistent data. onTick sets up
 * health and speed on the first server tick, compares the health ratio with two gates to advance
 * the phase, then drives the per-phase behaviours, most of which are countdown counters and
 * timestamps stored in that tag. Damage handlers cancel hits while the spirit shield is up and cap
 * each hit so health stops at the current gate. Summoned spirits are ordinary mobs, tagged and
 * stamped with the boss UUID, and are found again by a bounding-box search. A separate handler
 * replaces the armor stats of three Witchery death armor items.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.boogaloo_core.neoforge.infinitycorndog.InfinityKill;

import dev.sterner.witchery.content.entity.DeathEntity;
import dev.sterner.witchery.content.entity.ScytheThrownEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * A phased boss fight layered onto Witchery's Death.
 *
 * Three phases, gated on health:
 *   1 - above 60%: blinks next to an unreachable target and echoes his thrown scythes.
 *   2 - down to 30%: marks a player for a delayed soul strike and summons Witchery's spirits,
 *       which shield him from all damage while they live.
 *   3 - below 30%: a soul-fire ring pulls players back inside, he winds up area reaps and
 *       his scythe echoes come in threes.
 *
 * Every hit is clamped so damage cannot jump a gate.
 */
public final class WitcheryDeathFight {
    /**
     * The class only holds static handlers and helpers, so the private constructor prevents
     * instances.
     */
    private WitcheryDeathFight() {
    }

    /**
     * Name of the nested compound in the boss's persistent data that holds every fight field, such
     * as "init", "phase", the countdowns, the timestamps and the stored coordinates.
     */
    private static final String KEY = "BoogalooDeathFight";
    /**
     * Entity tag on each summoned spirit; onTick uses it to send spirits to tickSpirit, and
     * spirits() uses it together with SPIRIT_OWNER.
     */
    private static final String SPIRIT_TAG = "boogaloo_death_spirit";
    /**
     * Persistent-data key on each spirit that holds the summoning boss's UUID, so spirits
     * belonging to different bosses are told apart.
     */
    private static final String SPIRIT_OWNER = "BoogalooDeathOwner";

    /**
     * Base max health set once at init; with no other max-health modifiers, the gates fall at 1800
     * and 900 health.
     */
    private static final double MAX_HEALTH = 3000.0;
    private static final double SPEED = 0.30;
    /**
     * Health fractions that end phase 1 and phase 2; onTick compares against them with a 0.001
     * tolerance, and onDamagePre clamps damage so health lands exactly on them.
     */
    private static final float GATE_ONE = 0.60f;
    private static final float GATE_TWO = 0.30f;

    /**
     * Ticks between choosing a blink spot and teleporting; the shorter value applies from phase 3.
     */
    private static final int BLINK_WINDUP = 20;
    private static final int BLINK_WINDUP_LAST = 12;
    /**
     * tickReach adds 20 per once-a-second check while the target is unreachable, so 60 means three
     * consecutive failed checks before a blink is forced regardless of next_blink.
     */
    private static final int UNREACHABLE_LIMIT = 60;

    /**
     * Ticks tickEcho waits after a thrown scythe before launching the echo scythes.
     */
    private static final int ECHO_DELAY = 10;

    /**
     * Mark countdown before the strike, in phase 2 and phase 3 respectively; MARK_FRACTION is the
     * share of the marked player's max health dealt, so a player with 20 max health takes 8.
     */
    private static final int MARK_TICKS = 100;
    private static final int MARK_TICKS_LAST = 80;
    private static final float MARK_FRACTION = 0.40f;

    /**
     * Spirits farther than this from the boss are teleported back, and spirits() searches a box
     * inflated by four times this, which is 96 blocks.
     */
    private static final double SPIRIT_LEASH = 24.0;
    /**
     * Ticks before spirits are summoned again after the shield falls or after a summon that
     * produced none.
     */
    private static final int SPIRIT_RESPAWN = 900;

    /**
     * Half-size of the box around a banshee in which players are weakened.
     */
    private static final double SHRIEK_RADIUS = 8.0;

    /**
     * Players horizontally between 20 and 48 blocks from the arena centre are pulled back in;
     * players beyond 48 are left alone.
     */
    private static final double ARENA_RADIUS = 20.0;
    private static final double ARENA_PULL_RANGE = 48.0;

    /**
     * Reap damage is max(REAP_MIN, maxHealth × REAP_FRACTION): a player with 20 max health takes
     * max(12, 5) = 12, and one with 100 takes 25.
     */
    private static final int REAP_WINDUP = 20;
    private static final int REAP_COOLDOWN = 160;
    private static final double REAP_RADIUS = 5.5;
    private static final float REAP_FRACTION = 0.25f;
    private static final float REAP_MIN = 12.0f;

    /**
     * Damage from the boss's scythes: a victim with 20 max health takes max(8, 2) = 8, and one
     * with 200 takes 20.
     */
    private static final float SCYTHE_FRACTION = 0.10f;
    private static final float SCYTHE_MIN = 8.0f;

    /**
     * Flat damage that scytheDamage returns when a player is the thrower.
     */
    private static final float PLAYER_SCYTHE_DAMAGE = 12.0f;

    // Witchery's three spirit types.
    private static final ResourceLocation[] SPIRITS = {
            ResourceLocation.fromNamespaceAndPath("witchery", "spectre"),
            ResourceLocation.fromNamespaceAndPath("witchery", "banshee"),
            ResourceLocation.fromNamespaceAndPath("witchery", "poltergeist")
    };

    /**
     * The second SPIRITS entry; tickSpirit compares each spirit's registry key with it to decide
     * which spirits shriek.
     */
    private static final ResourceLocation BANSHEE = SPIRITS[1];

    /**
     * Item ids whose attribute modifiers onArmorStats replaces.
     */
    private static final ResourceLocation HOOD = ResourceLocation.fromNamespaceAndPath("witchery", "death_hood");
    private static final ResourceLocation ROBE = ResourceLocation.fromNamespaceAndPath("witchery", "death_robe");
    private static final ResourceLocation FOOTWEAR = ResourceLocation.fromNamespaceAndPath("witchery", "death_footwear");

    /**
     * True only on the server and only after onTick has set "init"; client-side copies never
     * report active. Calling fight() here creates the empty compound if it is missing.
     */
    public static boolean active(DeathEntity boss) {
        return boss.level() instanceof ServerLevel && fight(boss).getBoolean("init");
    }

    /**
     * True from phase 3 onward, and only while the fight is active.
     */
    public static boolean blocksRegen(DeathEntity boss) {
        return active(boss) && fight(boss).getInt("phase") >= 3;
    }

    /**
     * Arms the echo by storing a 10-tick countdown and the target's UUID, which tickEcho later
     * resolves through the level. A second throw before the echo fires restarts the countdown and
     * replaces the target.
     */
    public static void onScytheThrown(DeathEntity boss, LivingEntity target) {
        if (!active(boss) || !boss.canThrowScythe()) {
            return;
        }

        CompoundTag fight = fight(boss);
        fight.putInt("echo", ECHO_DELAY);
        fight.putUUID("echo_target", target.getUUID());
    }

    /**
     * Chooses the damage by thrower. Boss scythes scale with the victim's max health, player
     * scythes deal a flat 12, and any other owner, including null, keeps the given vanilla value.
     */
    public static float scytheDamage(Entity owner, LivingEntity victim, float vanilla) {
        if (owner instanceof DeathEntity) {
            return Math.max(SCYTHE_MIN, victim.getMaxHealth() * SCYTHE_FRACTION);
        }

        if (owner instanceof Player) {
            return PLAYER_SCYTHE_DAMAGE;
        }
        return vanilla;
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        // Spirits are handled first and return early, so a tagged spirit never reaches the boss
        // logic.
        if (event.getEntity() instanceof Mob spirit
                && spirit.getTags().contains(SPIRIT_TAG)
                && spirit.level() instanceof ServerLevel level) {
            tickSpirit(level, spirit);
            return;
        }

        if (!(event.getEntity() instanceof DeathEntity boss)
                || !(boss.level() instanceof ServerLevel level)
                || !boss.isAlive()) {
            return;
        }

        CompoundTag fight = fight(boss);
        long now = level.getGameTime();

        // First-tick setup: raises base max health and heals to full (only when the attribute
        // exists), sets speed, enters phase 1, and holds off the first blink for REAP_COOLDOWN,
        // which is 160 ticks.
        if (!fight.getBoolean("init")) {
            AttributeInstance maxHealth = boss.getAttribute(Attributes.MAX_HEALTH);
            if (maxHealth != null) {
                maxHealth.setBaseValue(MAX_HEALTH);
                boss.setHealth(boss.getMaxHealth());
            }

            AttributeInstance speed = boss.getAttribute(Attributes.MOVEMENT_SPEED);
            if (speed != null) {
                speed.setBaseValue(SPEED);
            }

            fight.putBoolean("init", true);
            fight.putInt("phase", 1);
            fight.putLong("next_blink", now + REAP_COOLDOWN);
        }

        // Without a live target in the same level nothing below runs, including phase changes, so
        // the fight is paused.
        LivingEntity target = boss.getTarget();
        if (target == null || !target.isAlive() || target.level() != level) {
            return;
        }

        int phase = fight.getInt("phase");
        // The 0.001 tolerance lets health that was clamped exactly to a gate trigger the change
        // despite float rounding; with 3000 max health, clamped health of 1800 gives a ratio of
        // 0.6 and enters phase 2. The else-if allows only one phase step per tick.
        float ratio = boss.getHealth() / boss.getMaxHealth();
        if (phase == 1 && ratio <= GATE_ONE + 0.001f) {
            enterHarvest(level, boss, fight, now);
        } else if (phase == 2 && ratio <= GATE_TWO + 0.001f) {
            enterLastRites(level, boss, fight, now);
        }

        // Re-read so the behaviours below already use the new phase on the tick it changes.
        phase = fight.getInt("phase");

        // tickReach must run before tickBlink, because tickBlink reads the "unreachable" counter
        // that tickReach updates. Marks run from phase 2, spirits only in phase 2, and the arena
        // and reap from phase 3.
        tickReach(boss, target, fight);
        tickBlink(level, boss, target, fight, now, phase);
        tickEcho(level, boss, fight, phase);
        if (phase >= 2) {
            tickMark(level, boss, target, fight, now, phase);
        }

        if (phase == 2) {
            tickSpirits(level, boss, fight, now);
        } else if (phase >= 3) {
            tickArena(level, boss, fight);
            tickReap(level, boss, target, fight, now);
        }
    }

    @SubscribeEvent
    public static void onIncoming(LivingIncomingDamageEvent event) {
        // Cancels every non-bypassing hit while the phase-2 shield flag is set, so damage never
        // reaches onDamagePre.
        if (!(event.getEntity() instanceof DeathEntity boss) || !(boss.level() instanceof ServerLevel level)) {
            return;
        }
        if (!active(boss) || bypasses(event.getSource())) {
            return;
        }

        CompoundTag fight = fight(boss);

        // The shield is the spirits themselves. While they live he cannot be hurt at all.
        if (fight.getInt("phase") == 2 && fight.getBoolean("shield")) {
            event.setCanceled(true);
            // The block effect plays only on every fifth boss tick, so a burst of hits does not
            // flood sounds and particles.
            if (boss.tickCount % 5 == 0) {
                level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                        SoundEvents.SHIELD_BLOCK, SoundSource.HOSTILE, 1.0f, 0.6f);
                level.sendParticles(ParticleTypes.SOUL, boss.getX(), boss.getY() + 1.2, boss.getZ(),
                        12, 0.6, 0.8, 0.6, 0.02);
            }
        }
    }

    /**
     * Runs at LOWEST priority so it sees the damage after other listeners have changed it. In
     * phase 3 the gate is 0 and no clamp applies.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDamagePre(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof DeathEntity boss) || !active(boss)) {
            return;
        }
        if (bypasses(event.getSource())) {
            return;
        }

        int phase = fight(boss).getInt("phase");
        float gate = phase == 1 ? GATE_ONE : phase == 2 ? GATE_TWO : 0.0f;
        if (gate <= 0.0f) {
            return;
        }

        // Cannot skip a phase in one stroke.
        float allowed = Math.max(0.0f, boss.getHealth() - boss.getMaxHealth() * gate);
        // Example: with 3000 max health in phase 1 at 2000 health, allowed is 2000 − 1800 = 200,
        // so a 500 hit becomes 200. Health is left at 1800, and the next tick moves the fight to
        // phase 2.
        if (event.getNewDamage() > allowed) {
            event.setNewDamage(allowed);
        }
    }

    /**
     * Discards every owned spirit that spirits() can find when the boss dies, with a soul puff for
     * each.
     */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof DeathEntity boss) || !(boss.level() instanceof ServerLevel level)) {
            return;
        }

        for (Mob spirit : spirits(level, boss)) {
            level.sendParticles(ParticleTypes.SOUL, spirit.getX(), spirit.getY() + 0.5, spirit.getZ(),
                    10, 0.3, 0.3, 0.3, 0.05);
            spirit.discard();
        }
    }

    /**
     * Looks up the stack's item registry id and replaces the stats of the three death armor
     * pieces; every other item is left untouched.
     */
    @SubscribeEvent
    public static void onArmorStats(ItemAttributeModifierEvent event) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());

        if (HOOD.equals(id)) {
            setArmor(event, "helmet", 2.0, EquipmentSlotGroup.HEAD);
        } else if (ROBE.equals(id)) {
            setArmor(event, "chestplate", 6.0, EquipmentSlotGroup.CHEST);
        } else if (FOOTWEAR.equals(id)) {
            setArmor(event, "boots", 2.0, EquipmentSlotGroup.FEET);
        }
    }

    /**
     * Strips all existing armor, toughness and knockback-resistance modifiers from the stack, then
     * adds flat armor, 2 toughness and 0.05 knockback resistance for the given slot group. The
     * modifier id is in the default namespace, for example "armor.helmet" for the hood.
     */
    private static void setArmor(ItemAttributeModifierEvent event, String piece, double armor,
                                 EquipmentSlotGroup slot) {
        ResourceLocation modifierId = ResourceLocation.withDefaultNamespace("armor." + piece);
        event.removeAllModifiersFor(Attributes.ARMOR);
        event.removeAllModifiersFor(Attributes.ARMOR_TOUGHNESS);
        event.removeAllModifiersFor(Attributes.KNOCKBACK_RESISTANCE);

        event.addModifier(Attributes.ARMOR,
                new AttributeModifier(modifierId, armor, AttributeModifier.Operation.ADD_VALUE), slot);
        event.addModifier(Attributes.ARMOR_TOUGHNESS,
                new AttributeModifier(modifierId, 2.0, AttributeModifier.Operation.ADD_VALUE), slot);
        event.addModifier(Attributes.KNOCKBACK_RESISTANCE,
                new AttributeModifier(modifierId, 0.05, AttributeModifier.Operation.ADD_VALUE), slot);
    }

    /**
     * Enters phase 2: the first mark comes 100 ticks later, and spirits are summoned at once,
     * which raises the shield if any of them spawn.
     */
    private static void enterHarvest(ServerLevel level, DeathEntity boss, CompoundTag fight, long now) {
        fight.putInt("phase", 2);
        fight.putLong("next_mark", now + MARK_TICKS);

        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.WITHER_AMBIENT, SoundSource.HOSTILE, 2.0f, 0.5f);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, boss.getX(), boss.getY() + 1.0, boss.getZ(),
                80, 1.5, 1.5, 1.5, 0.1);

        summonSpirits(level, boss, fight, now);
    }

    /**
     * Enters phase 3: drops the shield, saves the boss's current position as the arena centre that
     * tickArena reads, schedules the first reap in 60 ticks and the next mark in 160, overwriting
     * any pending phase-2 mark time, and discards the remaining spirits.
     */
    private static void enterLastRites(ServerLevel level, DeathEntity boss, CompoundTag fight, long now) {
        fight.putInt("phase", 3);
        fight.putBoolean("shield", false);
        fight.putDouble("cx", boss.getX());
        fight.putDouble("cy", boss.getY());
        fight.putDouble("cz", boss.getZ());
        fight.putLong("next_reap", now + 60);
        fight.putLong("next_mark", now + 160);

        // The remaining spirits are dismissed.
        for (Mob spirit : spirits(level, boss)) {
            level.sendParticles(ParticleTypes.SOUL, spirit.getX(), spirit.getY() + 0.5, spirit.getZ(),
                    10, 0.3, 0.3, 0.3, 0.05);
            spirit.discard();
        }

        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 2.0f, 0.3f);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, boss.getX(), boss.getY() + 1.0, boss.getZ(),
                150, 2.0, 1.5, 2.0, 0.15);

        tell(level, boss, Component.translatable("message.boogaloo_core.death.last_rites"));
    }

    /**
     * Every 20 ticks, classifies the target. It is unreachable beyond 28 blocks, reachable within
     * 4, and in between unreachable when no complete path exists or the target stands more than 3
     * blocks higher. The counter grows by 20 per failed check and resets to 0 on the first
     * success.
     */
    private static void tickReach(DeathEntity boss, LivingEntity target, CompoundTag fight) {
        if (boss.tickCount % 20 != 0) {
            return;
        }

        double distance = boss.distanceTo(target);
        boolean unreachable;
        if (distance > 28.0) {
            unreachable = true;
        } else if (distance > 4.0) {
            Path path = boss.getNavigation().createPath(target, 1);
            unreachable = path == null || !path.canReach() || target.getY() - boss.getY() > 3.0;
        } else {
            unreachable = false;
        }

        fight.putInt("unreachable", unreachable ? fight.getInt("unreachable") + 20 : 0);
    }

    /**
     * Has two states. While "blink" is above 0, the boss is winding up: each tick shows markers at
     * the stored destination and counts down. Otherwise a new blink starts once next_blink has
     * passed, or at once when the unreachable counter reaches the limit; if no spot is found it
     * retries 40 ticks later.
     */
    private static void tickBlink(ServerLevel level, DeathEntity boss, LivingEntity target,
                                  CompoundTag fight, long now, int phase) {
        int windup = fight.getInt("blink");

        if (windup > 0) {
            Vec3 dest = new Vec3(fight.getDouble("bx"), fight.getDouble("by"), fight.getDouble("bz"));
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, dest.x, dest.y + 0.1, dest.z,
                    4, 0.3, 0.05, 0.3, 0.01);
            level.sendParticles(ParticleTypes.SMOKE, dest.x, dest.y + 1.0, dest.z, 3, 0.2, 0.6, 0.2, 0.01);

            fight.putInt("blink", windup - 1);
            // The counter was 1 and has just been stored as 0, so the teleport happens on the last
            // windup tick.
            if (windup == 1) {
                landBlink(level, boss, target, dest);
            }
            return;
        }

        boolean stuck = fight.getInt("unreachable") >= UNREACHABLE_LIMIT;
        if (!stuck && now < fight.getLong("next_blink")) {
            return;
        }

        Vec3 dest = findBlink(level, boss, target);
        if (dest == null) {
            fight.putLong("next_blink", now + 40);
            return;
        }

        fight.putDouble("bx", dest.x);
        fight.putDouble("by", dest.y);
        fight.putDouble("bz", dest.z);
        // Clearing the counter stops a forced blink from being forced again on the next tick.
        fight.putInt("blink", phase >= 3 ? BLINK_WINDUP_LAST : BLINK_WINDUP);
        fight.putInt("unreachable", 0);

        // Blinks come more often in later phases.
        int delay = phase >= 3 ? 120 : phase == 2 ? 180 : 200 + boss.getRandom().nextInt(61);
        // Measured from the start of the windup, so the windup is included. Phase 1 gives 200 to
        // 260 ticks, since nextInt(61) returns 0 to 60.
        fight.putLong("next_blink", now + delay);

        level.playSound(null, target.getX(), target.getY(), target.getZ(),
                SoundEvents.ENDERMAN_AMBIENT, SoundSource.HOSTILE, 1.2f, 0.4f);
    }

    /**
     * First tries 2.5 blocks behind the target along its horizontal look direction. This is
     * skipped when the target looks almost straight up or down, because the flat vector then
     * nearly vanishes. Next it tries up to 12 random spots 2 to 4 blocks around the target at a
     * height offset of −1, 0 or +1. Returns null if none fit.
     */
    private static Vec3 findBlink(ServerLevel level, DeathEntity boss, LivingEntity target) {
        Vec3 look = target.getLookAngle();
        Vec3 flat = new Vec3(look.x, 0.0, look.z);
        if (flat.lengthSqr() > 1.0E-4) {
            Vec3 behind = target.position().subtract(flat.normalize().scale(2.5));
            if (fits(level, boss, behind)) {
                return behind;
            }
        }

        for (int i = 0; i < 12; i++) {
            double angle = boss.getRandom().nextDouble() * Math.PI * 2.0;
            double distance = 2.0 + boss.getRandom().nextDouble() * 2.0;
            Vec3 spot = target.position().add(Math.cos(angle) * distance,
                    boss.getRandom().nextInt(3) - 1,
                    Math.sin(angle) * distance);
            if (fits(level, boss, spot)) {
                return spot;
            }
        }

        return null;
    }

    /**
     * Moves the boss's bounding box so that the boss position would sit at spot, then asks the
     * level whether that box is free of collisions.
     */
    private static boolean fits(ServerLevel level, DeathEntity boss, Vec3 spot) {
        return level.noCollision(boss, boss.getBoundingBox().move(spot.subtract(boss.position())));
    }

    /**
     * Re-checks the fit because blocks or entities may have moved during the windup, and silently
     * drops the blink if it no longer fits. Navigation is stopped after the teleport so the old
     * path is abandoned, and the boss strikes at once if it lands within 4 blocks.
     */
    private static void landBlink(ServerLevel level, DeathEntity boss, LivingEntity target, Vec3 dest) {
        if (!fits(level, boss, dest)) {
            return;
        }

        level.sendParticles(ParticleTypes.PORTAL, boss.getX(), boss.getY() + 1.0, boss.getZ(),
                30, 0.5, 0.8, 0.5, 0.4);
        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 1.0f, 0.7f);

        boss.teleportTo(dest.x, dest.y, dest.z);
        boss.getNavigation().stop();
        boss.lookAt(target, 180.0f, 180.0f);

        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, dest.x, dest.y + 1.0, dest.z,
                30, 0.4, 0.8, 0.4, 0.05);
        level.playSound(null, dest.x, dest.y, dest.z,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 1.0f, 0.7f);

        if (boss.distanceTo(target) < 4.0) {
            boss.doHurtTarget(target);
        }
    }

    /**
     * Counts down, and fires when the stored value was 1. Aim leads the target by 10 ticks of
     * horizontal velocity, and the vertical part adds 0.1 per block of horizontal distance to arc
     * the throw; a target 20 blocks away at eye level gets the direction (20, 2, 0) normalised.
     * Phase 3 adds two copies rotated π/12 radians to either side.
     */
    private static void tickEcho(ServerLevel level, DeathEntity boss, CompoundTag fight, int phase) {
        int echo = fight.getInt("echo");
        if (echo <= 0) {
            return;
        }

        fight.putInt("echo", echo - 1);
        // The target UUID stays stored after firing and is only replaced by the next throw.
        if (echo > 1 || !fight.hasUUID("echo_target")) {
            return;
        }

        Entity raw = level.getEntity(fight.getUUID("echo_target"));
        if (!(raw instanceof LivingEntity target) || !target.isAlive()) {
            return;
        }

        Vec3 aim = target.position().add(target.getDeltaMovement().multiply(10.0, 0.0, 10.0));
        double dx = aim.x - boss.getX();
        double dz = aim.z - boss.getZ();
        double gravity = Math.sqrt(dx * dx + dz * dz) * 0.1;

        Vec3 direction = new Vec3(dx, (target.getEyeY() - boss.getEyeY()) + gravity, dz).normalize();
        throwEcho(level, boss, direction);

        if (phase >= 3) {
            throwEcho(level, boss, direction.yRot(0.2617994f));
            throwEcho(level, boss, direction.yRot(-0.2617994f));
        }

        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 1.0f, 0.6f);
    }

    /**
     * Creates a scythe with the boss passed to its constructor and launches it at 1.5 blocks per
     * tick along the given direction.
     */
    private static void throwEcho(ServerLevel level, DeathEntity boss, Vec3 direction) {
        ScytheThrownEntity scythe = new ScytheThrownEntity(level, boss);
        scythe.setDeltaMovement(direction.scale(1.5));
        level.addFreshEntity(scythe);
    }

    /**
     * While a mark counts down, it is cancelled if the UUID is missing or the player is gone,
     * dead, or more than 64 blocks from the boss. On the last tick it deals 40% max health only if
     * the boss has line of sight, and otherwise fizzles. When idle, it marks the current target
     * once next_mark passes, provided the target is a ServerPlayer.
     */
    private static void tickMark(ServerLevel level, DeathEntity boss, LivingEntity target,
                                 CompoundTag fight, long now, int phase) {
        int mark = fight.getInt("mark");

        if (mark > 0) {
            if (!fight.hasUUID("mark_target")) {
                fight.putInt("mark", 0);
                return;
            }

            Entity raw = level.getEntity(fight.getUUID("mark_target"));
            if (!(raw instanceof ServerPlayer marked) || !marked.isAlive() || marked.distanceTo(boss) > 64.0) {
                fight.putInt("mark", 0);
                return;
            }

            fight.putInt("mark", mark - 1);

            if (mark % 2 == 0) {
                // Angle is mark × 0.6 radians and particles fall on every other tick, so each
                // flame steps 1.2 radians around the player's head.
                double angle = mark * 0.6;
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                        marked.getX() + Math.cos(angle) * 0.6,
                        marked.getY() + marked.getBbHeight() + 0.4,
                        marked.getZ() + Math.sin(angle) * 0.6,
                        1, 0.0, 0.0, 0.0, 0.0);
            }

            if (mark == 1) {
                if (boss.hasLineOfSight(marked)) {
                    marked.hurt(level.damageSources().indirectMagic(boss, boss),
                            marked.getMaxHealth() * MARK_FRACTION);
                    level.sendParticles(ParticleTypes.SOUL, marked.getX(), marked.getY() + 1.0, marked.getZ(),
                            40, 0.4, 0.8, 0.4, 0.08);
                    level.playSound(null, marked.getX(), marked.getY(), marked.getZ(),
                            SoundEvents.WITHER_HURT, SoundSource.HOSTILE, 1.5f, 0.5f);
                } else {
                    level.sendParticles(ParticleTypes.SMOKE, marked.getX(),
                            marked.getY() + marked.getBbHeight() + 0.4, marked.getZ(),
                            15, 0.3, 0.2, 0.3, 0.02);
                    level.playSound(null, marked.getX(), marked.getY(), marked.getZ(),
                            SoundEvents.FIRE_EXTINGUISH, SoundSource.HOSTILE, 1.0f, 0.6f);
                }
            }
            return;
        }

        // A non-player target starts no mark, but next_mark stays in the past, so a mark begins as
        // soon as the target is a player.
        if (now < fight.getLong("next_mark") || !(target instanceof ServerPlayer player)) {
            return;
        }

        fight.putUUID("mark_target", player.getUUID());
        fight.putInt("mark", phase >= 3 ? MARK_TICKS_LAST : MARK_TICKS);
        // The interval is counted from the start of the mark, so the 100-tick or 80-tick countdown
        // is part of it.
        fight.putLong("next_mark", now + (phase >= 3 ? 220 : 300));

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ELDER_GUARDIAN_CURSE, SoundSource.HOSTILE, 0.8f, 0.6f);
        player.displayClientMessage(Component.translatable("message.boogaloo_core.death.marked"), true);
    }

    /**
     * Spawns "each" spirits of every type: min(4, 1 + max(1, players)) gives 2 for zero or one
     * player, 3 for two, and 4 for three or more, so 6 to 12 spirits in all. The shield is set
     * only if at least one spawned; otherwise it retries after SPIRIT_RESPAWN.
     */
    private static void summonSpirits(ServerLevel level, DeathEntity boss, CompoundTag fight, long now) {
        int players = level.getEntitiesOfClass(Player.class, boss.getBoundingBox().inflate(48.0),
                p -> p.isAlive() && !p.isSpectator()).size();
        int each = Math.min(4, 1 + Math.max(1, players));

        int spawned = 0;
        for (ResourceLocation id : SPIRITS) {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);

            for (int i = 0; i < each; i++) {
                // When create yields null or a non-Mob, that spirit is skipped and not counted
                // toward "spawned".
                if (!(type.create(level) instanceof Mob spirit)) {
                    continue;
                }

                double angle = boss.getRandom().nextDouble() * Math.PI * 2.0;
                double distance = 3.0 + boss.getRandom().nextDouble() * 3.0;
                spirit.moveTo(boss.getX() + Math.cos(angle) * distance,
                        boss.getY() + 1.5,
                        boss.getZ() + Math.sin(angle) * distance,
                        boss.getRandom().nextFloat() * 360.0f, 0.0f);
                spirit.finalizeSpawn(level, level.getCurrentDifficultyAt(spirit.blockPosition()),
                        MobSpawnType.MOB_SUMMONED, null);
                spirit.addTag(SPIRIT_TAG);
                spirit.getPersistentData().putUUID(SPIRIT_OWNER, boss.getUUID());
                // A duration of −1 keeps the glow on indefinitely, so players can find the spirits
                // that hold the shield.
                spirit.addEffect(new MobEffectInstance(MobEffects.GLOWING, -1, 0, false, false));

                level.addFreshEntity(spirit);
                level.sendParticles(ParticleTypes.SOUL, spirit.getX(), spirit.getY() + 0.5, spirit.getZ(),
                        12, 0.3, 0.3, 0.3, 0.04);
                spawned++;
            }
        }

        if (spawned == 0) {
            fight.putBoolean("shield", false);
            fight.putLong("next_spirits", now + SPIRIT_RESPAWN);
            return;
        }

        fight.putBoolean("shield", true);
        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.SOUL_ESCAPE.value(), SoundSource.HOSTILE, 2.0f, 0.5f);
        tell(level, boss, Component.translatable("message.boogaloo_core.death.shielded"));
    }

    /**
     * Runs every 10 ticks in phase 2. Without the shield, it re-summons once next_spirits has
     * passed. With the shield, finding no owned spirits alive drops the shield and schedules a
     * respawn 900 ticks later; otherwise it leashes the spirits and draws their links.
     */
    private static void tickSpirits(ServerLevel level, DeathEntity boss, CompoundTag fight, long now) {
        if (boss.tickCount % 10 != 0) {
            return;
        }

        if (!fight.getBoolean("shield")) {
            if (now >= fight.getLong("next_spirits")) {
                summonSpirits(level, boss, fight, now);
            }
            return;
        }

        List<Mob> spirits = spirits(level, boss);
        if (spirits.isEmpty()) {
            fight.putBoolean("shield", false);
            fight.putLong("next_spirits", now + SPIRIT_RESPAWN);
            level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                    SoundEvents.BEACON_DEACTIVATE, SoundSource.HOSTILE, 2.0f, 0.5f);
            level.sendParticles(ParticleTypes.SOUL, boss.getX(), boss.getY() + 1.2, boss.getZ(),
                    40, 0.8, 1.0, 0.8, 0.1);
            return;
        }

        // A visible current between each spirit and the boss, so the shield reads as what it is.
        Vec3 heart = boss.position().add(0.0, 1.2, 0.0);
        for (Mob spirit : spirits) {
            if (spirit.distanceTo(boss) > SPIRIT_LEASH) {
                // Puts a stray spirit up to 3 blocks from the boss on each horizontal axis, since
                // nextInt(7) − 3 gives −3 to 3, and 2 blocks above.
                spirit.teleportTo(boss.getX() + boss.getRandom().nextInt(7) - 3.0,
                        boss.getY() + 2.0,
                        boss.getZ() + boss.getRandom().nextInt(7) - 3.0);
            }

            Vec3 from = spirit.position().add(0.0, spirit.getBbHeight() * 0.5, 0.0);
            // Draws five particles at the interior sixths between the spirit's midpoint and the
            // boss's chest, leaving out both ends.
            Vec3 step = heart.subtract(from).scale(1.0 / 6.0);
            for (int i = 1; i < 6; i++) {
                Vec3 point = from.add(step.scale(i));
                level.sendParticles(ParticleTypes.SOUL, point.x, point.y, point.z,
                        1, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }

    private static void tickSpirit(ServerLevel level, Mob spirit) {
        // Summoned banshees shriek every few seconds, weakening nearby players.
        if (spirit.tickCount % 80 != 0) {
            return;
        }

        ResourceLocation type = BuiltInRegistries.ENTITY_TYPE.getKey(spirit.getType());
        if (!BANSHEE.equals(type)) {
            return;
        }

        // The inflated box is a cube, so its corners reach farther than 8 blocks.
        List<Player> heard = level.getEntitiesOfClass(Player.class, spirit.getBoundingBox().inflate(SHRIEK_RADIUS),
                p -> p.isAlive() && !p.isSpectator() && !p.isCreative());
        if (heard.isEmpty()) {
            return;
        }

        level.playSound(null, spirit.getX(), spirit.getY(), spirit.getZ(),
                SoundEvents.GHAST_SCREAM, SoundSource.HOSTILE, 1.5f, 0.5f);
        for (Player player : heard) {
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 0));
        }
    }

    /**
     * Every 10 ticks, draws a 48-flame ring of radius 20 around the saved centre. Players are
     * gathered from a 72-block box around the boss, but distances are measured horizontally from
     * the centre. The Darkness branch checks tickCount % 40, which passes on every fourth run of
     * this method.
     */
    private static void tickArena(ServerLevel level, DeathEntity boss, CompoundTag fight) {
        if (boss.tickCount % 10 != 0) {
            return;
        }

        Vec3 center = new Vec3(fight.getDouble("cx"), fight.getDouble("cy"), fight.getDouble("cz"));

        for (int i = 0; i < 48; i++) {
            double angle = (i / 48.0) * Math.PI * 2.0;
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    center.x + Math.cos(angle) * ARENA_RADIUS, center.y + 0.2, center.z + Math.sin(angle) * ARENA_RADIUS,
                    1, 0.0, 0.3, 0.0, 0.0);
        }

        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class,
                boss.getBoundingBox().inflate(72.0),
                p -> p.isAlive() && !p.isSpectator() && !p.isCreative())) {

            Vec3 offset = player.position().subtract(center);
            double flat = Math.sqrt(offset.x * offset.x + offset.z * offset.z);

            if (flat > ARENA_PULL_RANGE) {
                continue;
            }

            if (flat > ARENA_RADIUS) {
                Vec3 pull = new Vec3(-offset.x, 0.0, -offset.z).normalize().scale(1.2);
                player.setDeltaMovement(pull.x, 0.35, pull.z);
                // hurtMarked makes the server send the new velocity to the player's client.
                player.hurtMarked = true;
                player.hurt(level.damageSources().indirectMagic(boss, boss), 2.0f);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.SOUL_ESCAPE.value(), SoundSource.HOSTILE, 1.0f, 0.7f);
            } else if (boss.tickCount % 40 == 0) {
                player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 0, false, false));
            }
        }
    }

    /**
     * During the windup, it counts down, stops navigation each tick so the boss stands still,
     * redraws the warning ring every 4 ticks, and reaps on the last tick. A new reap needs
     * next_reap to have passed, the target within 8 blocks, and no blink windup pending. The
     * cooldown is counted from the start of the windup.
     */
    private static void tickReap(ServerLevel level, DeathEntity boss, LivingEntity target,
                                 CompoundTag fight, long now) {
        int windup = fight.getInt("reap");

        if (windup > 0) {
            fight.putInt("reap", windup - 1);
            boss.getNavigation().stop();

            if (windup % 4 == 0) {
                for (int i = 0; i < 24; i++) {
                    double angle = (i / 24.0) * Math.PI * 2.0;
                    level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                            boss.getX() + Math.cos(angle) * REAP_RADIUS, boss.getY() + 0.1,
                            boss.getZ() + Math.sin(angle) * REAP_RADIUS,
                            1, 0.0, 0.0, 0.0, 0.0);
                }
            }

            if (windup == 1) {
                reap(level, boss);
            }
            return;
        }

        if (now < fight.getLong("next_reap") || boss.distanceTo(target) > REAP_RADIUS + 2.5) {
            return;
        }
        if (fight.getInt("blink") > 0) {
            return;
        }

        fight.putInt("reap", REAP_WINDUP);
        fight.putLong("next_reap", now + REAP_COOLDOWN);

        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.HOSTILE, 1.5f, 0.6f);
    }

    /**
     * Hits players within 5.5 blocks: the box is a coarse filter, and the distance check makes the
     * area round. knockback pushes opposite to the vector it is given, so passing the negated
     * boss-to-player offset throws players away from the boss. Knockback applies only when hurt
     * returns true.
     */
    private static void reap(ServerLevel level, DeathEntity boss) {
        level.playSound(null, boss.getX(), boss.getY(), boss.getZ(),
                SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 2.0f, 0.5f);

        for (int i = 0; i < 16; i++) {
            double angle = (i / 16.0) * Math.PI * 2.0;
            level.sendParticles(ParticleTypes.SWEEP_ATTACK,
                    boss.getX() + Math.cos(angle) * 3.0, boss.getY() + 1.0,
                    boss.getZ() + Math.sin(angle) * 3.0,
                    1, 0.0, 0.0, 0.0, 0.0);
        }

        DamageSource source = level.damageSources().mobAttack(boss);

        for (Player player : level.getEntitiesOfClass(Player.class, boss.getBoundingBox().inflate(REAP_RADIUS),
                p -> p.isAlive() && !p.isSpectator() && p.distanceTo(boss) <= REAP_RADIUS)) {
            if (player.hurt(source, Math.max(REAP_MIN, player.getMaxHealth() * REAP_FRACTION))) {
                Vec3 away = player.position().subtract(boss.position());
                player.knockback(1.5, -away.x, -away.z);
                player.hurtMarked = true;
            }
        }
    }

    /**
     * Finds living mobs that carry the spirit tag and the matching owner UUID within a 96-block
     * inflated box; owned spirits beyond that box are not found.
     */
    private static List<Mob> spirits(ServerLevel level, DeathEntity boss) {
        UUID owner = boss.getUUID();

        return level.getEntitiesOfClass(Mob.class, boss.getBoundingBox().inflate(SPIRIT_LEASH * 4.0),
                e -> e.isAlive()
                        && e.getTags().contains(SPIRIT_TAG)
                        && e.getPersistentData().hasUUID(SPIRIT_OWNER)
                        && owner.equals(e.getPersistentData().getUUID(SPIRIT_OWNER)));
    }

    /**
     * Sends the message to the action bar of every ServerPlayer in a 48-block box, with no filter
     * for spectator or creative mode.
     */
    private static void tell(ServerLevel level, DeathEntity boss, Component message) {
        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class,
                boss.getBoundingBox().inflate(48.0))) {
            player.displayClientMessage(message, true);
        }
    }

    // Infinity kills and sourceless invulnerability-bypassing damage ignore the shield and the gates.
    private static boolean bypasses(DamageSource source) {
        // && binds tighter than ||, so the sourceless rule applies only to the tag check, and
        // Infinity kills bypass whatever their source.
        return InfinityKill.is(source)
                || source.getEntity() == null && source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    /**
     * Creates the nested compound on first use. Fields that were never written read as 0, false or
     * 0L, which the tick methods treat as idle counters and past timestamps.
     */
    private static CompoundTag fight(DeathEntity boss) {
        CompoundTag data = boss.getPersistentData();
        if (!data.contains(KEY)) {
            data.put(KEY, new CompoundTag());
        }
        return data.getCompound(KEY);
    }
}
