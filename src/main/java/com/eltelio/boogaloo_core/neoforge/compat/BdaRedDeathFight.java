/*
 * Runs a scripted, multi-phase boss fight on top of the red death's own behaviour, and keeps every
 * fight counter in one compound tag inside the boss's persistent data. NeoForge event handlers
 * drive it. onTick initializes health, detects the start of an engagement, advances phases by
 * health ratio and starts the breath, gale and tail attacks. The public hooks overridesAi,
 * limitMotion, onRoar, roarDelay and onLavaImpact let the running attack take over movement and
 * add summons or fire. Damage handlers hold health at the phase gates and count damage dealt
 * during a breath. Fires from the attacks go into a static per-dimension list that the level tick
 * clears once they expire.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.bda.common.entity.boss.RedDeathEntity;
import com.bda.common.entity.boss.RedDeathHitboxEntity;
import com.bda.common.entity.boss.RedDeathHitboxLayout;
import com.eltelio.boogaloo_core.neoforge.infinitycorndog.InfinityKill;
import com.iafenvoy.iceandfire.entity.DragonBaseEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

// scripted fight layered on the red death: health gates, hover breath, gale, crash,
// tail sweep and nest summons
public final class BdaRedDeathFight {

    /**
     * Name of the sub-compound in the boss's persistent data that holds the fight state: phase,
     * attack counters, schedule times and tail timers.
     */
    private static final String KEY = "BoogalooRedDeathFight";
    /**
     * Tag added to every summoned nest dragon. nest() filters on it first, and galeAffects and
     * tickDebris use it to leave the boss's own summons alone.
     */
    private static final String NEST_TAG = "boogaloo_red_death_nest";
    /**
     * Persistent-data key under which each nest dragon stores its boss's UUID, so the summons of
     * two bosses never mix.
     */
    private static final String NEST_OWNER = "BoogalooRedDeathNestOwner";
    /**
     * Base max health, set once at init. The group modifier multiplies it on top.
     */
    private static final double MAX_HEALTH = 8000.0;
    /**
     * Id of the group health modifier. beginFight removes it by this id before adding it again, so
     * at most one copy is ever applied.
     */
    private static final ResourceLocation GROUP_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("boogaloo_core", "red_death_group");
    /**
     * Example: 3 players give 0.25 * 2 = 0.5, so max health becomes 8000 * 1.5 = 12000. With 5 or
     * more players the bonus hits the 1.0 cap and max health becomes 16000.
     */
    private static final double GROUP_PER_PLAYER = 0.25;
    private static final double GROUP_MAX_BONUS = 1.0;
    /**
     * Horizontal radius around the arena center, at any height, that counts a player as a fighter.
     * It is also the horizontal reach of the search for nest dragons.
     */
    private static final double ARENA_PLAYER_RADIUS = 400.0;
    /**
     * Gale block ripping only happens at points inside this horizontal radius of the arena center.
     */
    private static final double ARENA_RADIUS = 318.0;
    /**
     * Players farther than this from the arena center horizontally deal half damage, as checked in
     * onIncoming.
     */
    private static final double OFF_ISLAND_RADIUS = 518.0;

    // phase gates as fractions of max health
    private static final float GATE_ONE = 0.65F;
    /**
     * Phase-two floor. Crossing it, or reaching two ignitions, moves the fight into phase three.
     */
    private static final float GATE_TWO = 0.30F;
    /**
     * In phase three, crossing this ratio triggers one extra breath, once per fight.
     */
    private static final float LAST_STAND = 0.10F;

    // fight tuning
    private static final int BREATH_TICKS = 80; // hovering breath duration
    /**
     * After a breath ends or is ignited, the next one starts 500 to 600 ticks later, because
     * nextInt(101) adds 0 to 100.
     */
    private static final int BREATH_MIN_DELAY = 500;
    private static final int BREATH_DELAY_SPREAD = 101; // random spread added to the delay
    /**
     * Example: with 8000 max health, 160 damage dealt during a single breath ignites it.
     */
    private static final float BREATH_BREAK_FRACTION = 0.02F; // = max health dealt during a breath to ignite it
    /**
     * Example: with 8000 max health, an ignition takes up to 640 health, limited by the phase
     * floor in ignite.
     */
    private static final float IGNITE_BURST_FRACTION = 0.08F; // = max health lost on ignition
    /**
     * Ticks the boss stays grounded and smoking after an ignition, during which overridesAi takes
     * over its AI.
     */
    private static final int STAGGER_TICKS = 100;
    /**
     * The breath eases the boss toward this many blocks above the heightmap ground under it.
     */
    private static final double BREATH_HOVER_HEIGHT = 18.0;

    /**
     * Radius of the disk of ground blocks, centered under the mouth, that can catch fire when the
     * breath releases.
     */
    private static final int INFERNO_RADIUS = 12; // fire radius around the landing point
    /**
     * Horizontal half-width of the box in which players take inferno damage.
     */
    private static final double INFERNO_REACH = 18.0;
    private static final float INFERNO_DAMAGE = 20.0F;
    /**
     * Breath fire lasts this many ticks. Fire from the phase-three lava shots lasts
     * PATCH_FIRE_TICKS.
     */
    private static final int GROUND_FIRE_TICKS = 200;
    private static final int PATCH_FIRE_TICKS = 300;

    /**
     * In phase three, limitMotion keeps the boss from rising more than this far above the ground
     * under it.
     */
    private static final double GROUNDED_CEILING = 14.0;
    /**
     * The landing slam hits players inside the boss's bounding box inflated by this amount, which
     * is a box and not a sphere.
     */
    private static final double CRASH_RADIUS = 32.0;
    private static final float CRASH_DAMAGE = 15.0F;

    /**
     * A player only counts as behind the boss within this horizontal distance.
     */
    private static final double TAIL_REACH = 60.0;
    /**
     * Number of consecutive ticks someone must stay behind the boss before the tail cue. Phase
     * three uses the shorter TAIL_PATIENCE_GROUNDED.
     */
    private static final int TAIL_PATIENCE = 100; // ticks behind before sweeping
    private static final int TAIL_PATIENCE_GROUNDED = 60;
    private static final int TAIL_WINDUP = 20; // ticks between the cue and the sweep
    private static final float TAIL_DAMAGE = 8.0F;

    /**
     * From phase three on, roarDelay returns this in place of the boss's normal roar delay.
     */
    private static final int GROUNDED_ROAR_DELAY = 240;

    /**
     * Tag that marks falling blocks thrown by the gale, so onTick sends them to tickDebris and
     * galeAffects skips them.
     */
    private static final String DEBRIS_TAG = "boogaloo_red_death_debris";

    // gale: a conical wind blast that pushes entities and rips up blocks
    private static final int GALE_WINDUP = 30;
    /**
     * A gale sets its counter to GALE_WINDUP + GALE_BLAST = 70 ticks: 30 ticks of inhale, then 40
     * ticks of blast.
     */
    private static final int GALE_BLAST = 40;
    private static final double GALE_REACH = 48.0;
    /**
     * Up to 24 blocks the push keeps full strength. From there it falls off linearly to 40% at
     * GALE_REACH.
     */
    private static final double GALE_FULL_REACH = 24.0; // full push strength up to this distance
    /**
     * An entity is inside the cone when the dot product of its unit offset from the mouth and the
     * gale direction is at least cos 25°, about 0.906.
     */
    private static final double GALE_COS = Math.cos(Math.toRadians(25.0)); // cosine of the cone half angle
    /**
     * At distance d the cone radius is d * tan 25°, about 0.466 d. This sizes the push box, the
     * particle rings and conePoint.
     */
    private static final double GALE_TAN = Math.tan(Math.toRadians(25.0));
    /**
     * Horizontal velocity added per tick to an uncovered entity at full strength, before knockback
     * resistance and sneaking reduce it.
     */
    private static final double GALE_ACCEL = 0.30;
    /**
     * Floor of the horizontal speed cap in galePush. An entity already moving faster keeps its own
     * speed as the cap.
     */
    private static final double GALE_MAX_SPEED = 2.0;
    /**
     * Minimum upward velocity given to an exposed entity that is standing on the ground.
     */
    private static final double GALE_LIFT = 0.20;
    /**
     * Distance from the mouth to a player's eyes within which galeTarget will aim at that player.
     */
    private static final double GALE_TARGET_RANGE = 64.0;
    private static final float GALE_HIT_DAMAGE = 3.0F; // damage on the first blast tick
    private static final float GALE_TICK_DAMAGE = 1.0F;
    /**
     * Rip points are sampled from 3 blocks out to this distance along the cone.
     */
    private static final double GALE_RIP_REACH = 30.0;
    /**
     * Rip limits: 4 blocks per tick, 80 per gale, 800 per engagement. beginFight resets the
     * engagement total.
     */
    private static final int GALE_RIPS_PER_TICK = 4;
    private static final int GALE_RIPS_PER_GALE = 80;
    private static final int GALE_RIPS_PER_FIGHT = 800;
    /**
     * Up to this many ripped blocks per gale become flying debris. The rest are simply removed.
     */
    private static final int GALE_DEBRIS_PER_GALE = 5;
    /**
     * Debris older than this many ticks shatters even if it has hit nothing.
     */
    private static final int GALE_DEBRIS_LIFE = 80;
    private static final float GALE_DEBRIS_DAMAGE = 4.0F;
    /**
     * In phase two, scheduleBreath sets the next gale 240 to 300 ticks after the breath, because
     * nextInt(61) adds 0 to 60.
     */
    private static final int GALE_PHASE_TWO_DELAY = 240;
    private static final int GALE_PHASE_TWO_SPREAD = 61;
    /**
     * In phase three, a new gale comes 320 ticks after the previous one started.
     */
    private static final int GALE_PHASE_THREE_COOLDOWN = 320;
    /**
     * A gale needs this many ticks since the last roar and since the last tail sweep. In phase two
     * the same gap must also fit before the next breath.
     */
    private static final int GALE_QUIET_TICKS = 80;

    // spawning
    private static final ResourceLocation NADDER =
            ResourceLocation.fromNamespaceAndPath("bda", "deadly_nadder");
    /**
     * Entity ids for nest summons. The nightmare id is created and then handed to the minion
     * helpers.
     */
    private static final ResourceLocation GRONCKLE =
            ResourceLocation.fromNamespaceAndPath("bda", "gronckle");
    private static final ResourceLocation NIGHTMARE =
            ResourceLocation.fromNamespaceAndPath("iceandfire", "fire_dragon");


    // fires placed by the fight, removed once they expire
    private static final Map<ResourceKey<Level>, List<FireMark>> FIRES = new HashMap<>();

    /**
     * Position of one fire block and the game time at which it should be removed.
     */
    private record FireMark(BlockPos pos, long expires) {
    }

    private BdaRedDeathFight() {
    }

    // overrides the boss AI while a fight state runs. true means the tick was handled
    public static boolean overridesAi(RedDeathEntity boss) {
        // Returns false for a non-server or inactive boss so the boss's usual AI runs. Otherwise
        // it checks crash, stagger, breath and gale in that order, so only the first running state
        // is ticked each tick.
        if (!(boss.level() instanceof ServerLevel level) || !active(boss)) return false;
        CompoundTag data = fight(boss);

        // The crash takes precedence over every other state.
        if (data.getInt("crash") > 0) {
            tickCrash(level, boss, data);
            return true;
        }
        // Stagger counts down with gravity back on, and horizontal motion shrinks to 60% each
        // tick.
        if (data.getInt("stagger") > 0) {
            data.putInt("stagger", data.getInt("stagger") - 1);
            boss.setNoGravity(false);
            boss.setDeltaMovement(boss.getDeltaMovement().multiply(0.6, 1.0, 0.6));
            // Smoke appears every 4th tick to keep particle traffic down.
            if (boss.tickCount % 4 == 0) {
                Vec3 mouth = mouth(boss);
                level.sendParticles(ParticleTypes.LARGE_SMOKE, mouth.x, mouth.y, mouth.z,
                        6, 2.0, 2.0, 2.0, 0.02);
            }
            return true;
        }
        if (data.getInt("breath") > 0) {
            tickBreath(level, boss, data);
            return true;
        }
        if (data.getInt("gale") > 0) {
            tickGale(level, boss, data);
            return true;
        }
        return false;
    }

    // keeps the grounded boss below a ceiling above the ground
    public static Vec3 limitMotion(RedDeathEntity boss, Vec3 motion) {
        // Applies only from phase three on and only while no crash is running.
        if (!active(boss) || fight(boss).getInt("phase") < 3) return motion;
        if (fight(boss).getInt("crash") > 0) return motion; // the fall is uncapped
        // The ceiling follows the heightmap under the boss's current column, so it rises and falls
        // with the terrain.
        double ceiling = groundY(boss.level(), boss.getX(), boss.getZ()) + GROUNDED_CEILING;
        if (boss.getY() + motion.y <= ceiling) return motion;
        // Example: ground at 64 gives a ceiling of 78. A boss at 77 with motion.y 2 gets min(2,
        // max(-0.6, 1)) = 1. A boss at 80 gets max(-0.6, -2) = -0.6, so it sinks back down at most
        // 0.6 per tick.
        return new Vec3(motion.x, Math.min(motion.y, Math.max(-0.6, ceiling - boss.getY())), motion.z);
    }

    // called when the boss roars; roars summon the nest
    public static void onRoar(RedDeathEntity boss) {
        if (!(boss.level() instanceof ServerLevel level) || !active(boss)) return;
        // tryGale reads this time to keep a quiet gap after every roar.
        fight(boss).putLong("last_roar", level.getGameTime());
        int phase = fight(boss).getInt("phase");
        // Phase one summons up to 2 dragons per roar with a cap of 3 solo or 5 in a group. Phase
        // two roars summon nothing. Phase three raises the cap to 8 and adds a nightmare.
        if (phase == 1) {
            callNest(level, boss, 2, 3, 5);
        } else if (phase >= 3) {
            callNest(level, boss, 2, 5, 8);
            callNightmare(level, boss);
        }
    }

    // fixed roar delay once grounded
    public static int roarDelay(RedDeathEntity boss, int normal) {
        // Returns the fixed delay only for an active boss in phase three or later, and the given
        // delay otherwise.
        return active(boss) && fight(boss).getInt("phase") >= 3 ? GROUNDED_ROAR_DELAY : normal;
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        // gale debris hurts what it touches
        if (event.getEntity() instanceof FallingBlockEntity debris
                && debris.level() instanceof ServerLevel debrisLevel
                && debris.getTags().contains(DEBRIS_TAG)) {
            // Debris handling returns here, so the boss logic below only runs for red death
            // entities.
            tickDebris(debrisLevel, debris);
            return;
        }
        // Stops for other entities, client levels, dead bosses and tamed bosses before any fight
        // state is created.
        if (!(event.getEntity() instanceof RedDeathEntity boss)
                || !(boss.level() instanceof ServerLevel level)
                || !boss.isAlive()) return;
        // a tamed boss is not fought
        if (boss.isStaffTamed()) return;

        CompoundTag data = fight(boss);
        // Runs once per boss because the init flag is saved with the fight state. It sets base max
        // health to 8000, fills health and starts phase one.
        if (!data.getBoolean("init")) {
            AttributeInstance health = boss.getAttribute(Attributes.MAX_HEALTH);
            if (health != null) {
                health.setBaseValue(MAX_HEALTH);
                boss.setHealth(boss.getMaxHealth());
            }
            data.putBoolean("init", true);
            data.putInt("phase", 1);
        }

        // reset the fight when the boss becomes engaged
        boolean engaged = boss.isEngaged();
        // Edge detection: beginFight runs only on the tick engagement turns on. The stored flag is
        // then updated every tick to match.
        boolean wasEngaged = data.getBoolean("engaged");
        if (engaged && !wasEngaged) beginFight(level, boss, data);
        data.putBoolean("engaged", engaged);

        // While disengaged, no phase, attack or summon logic runs.
        if (!engaged) {
            restBetweenFights(level, boss, data);
            return;
        }

        // phase transitions
        int phase = data.getInt("phase");
        // Example: 5200 of 8000 gives a ratio of 0.65, which passes the phase-one check. The 0.001
        // margin lets a boss that onDamagePre held exactly at the gate pass despite float
        // rounding.
        float ratio = boss.getHealth() / boss.getMaxHealth();
        if (phase == 1 && ratio <= GATE_ONE + 0.001F) {
            // Entering phase two schedules the first breath 200 ticks out and turns the gale off
            // until a breath schedules it.
            data.putInt("phase", 2);
            data.putLong("next_breath", level.getGameTime() + 200);
            data.putLong("next_gale", Long.MAX_VALUE);
            roar(level, boss);
        } else if (phase == 2
                && (ratio <= GATE_TWO + 0.001F || data.getInt("ignitions") >= 2)
                && data.getInt("breath") == 0
                && data.getInt("stagger") == 0
                && data.getInt("gale") == 0) {
            ground(level, boss, data);
        }

        // Read again because the transition above may have just changed it.
        phase = data.getInt("phase");
        // A breath starts in phase two once it is due and nothing else is running.
        if (phase == 2 && data.getInt("breath") == 0 && data.getInt("stagger") == 0
                && data.getInt("gale") == 0
                && level.getGameTime() >= data.getLong("next_breath")) {
            startBreath(level, boss, data);
        } else if (phase >= 3 && !data.getBoolean("last_stand")
                && ratio <= LAST_STAND && data.getInt("crash") == 0
                && data.getInt("breath") == 0 && data.getInt("stagger") == 0
                && data.getInt("gale") == 0) {
            data.putBoolean("last_stand", true);
            startBreath(level, boss, data);
        } else if (phase >= 2) {
            tryGale(level, boss, data);
        }

        // Runs every engaged tick. tickTail returns early while another attack is running.
        tickTail(level, boss, data);

        // keep nest dragons on a target
        if (boss.tickCount % 20 == 0) rallyNest(level, boss);
    }

    // players far outside the arena deal half damage
    @SubscribeEvent
    public static void onIncoming(LivingIncomingDamageEvent event) {
        // Only damage to an active boss is adjusted.
        if (!(event.getEntity() instanceof RedDeathEntity boss) || !active(boss)) return;
        // Damage for which InfinityKill.is returns true is left untouched here and in onDamagePre.
        if (InfinityKill.is(event.getSource())) return;
        if (event.getSource().getEntity() instanceof ServerPlayer player) {
            BlockPos center = boss.arenaCenter();
            // Compares squared horizontal distance with the squared radius (518² = 268324), so no
            // square root is needed. The player's height does not count.
            double fromCenter = sq(player.getX() - center.getX()) + sq(player.getZ() - center.getZ());
            if (fromCenter > OFF_ISLAND_RADIUS * OFF_ISLAND_RADIUS) {
                event.setAmount(event.getAmount() * 0.5F);
            }
        }
    }

    // damage cannot push health below the current phase gate
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDamagePre(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof RedDeathEntity boss) || !active(boss)) return;
        if (InfinityKill.is(event.getSource())) return;
        CompoundTag data = fight(boss);
        int phase = data.getInt("phase");
        // Phases three and up have no gate, so damage passes through unchanged.
        float gate = phase == 1 ? GATE_ONE : phase == 2 ? GATE_TWO : 0.0F;
        if (gate <= 0.0F) return;
        // Example: 8000 max in phase one gives a floor of 5200. At 5300 health, allowed is 100, so
        // a 250 hit becomes 100. At the floor, every hit becomes 0.
        float floor = boss.getMaxHealth() * gate;
        float allowed = Math.max(0.0F, boss.getHealth() - floor);
        if (event.getNewDamage() > allowed) event.setNewDamage(allowed);
    }

    // enough damage dealt during a breath ignites it
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDamagePost(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof RedDeathEntity boss)
                || !(boss.level() instanceof ServerLevel level)
                || !active(boss)) return;
        CompoundTag data = fight(boss);
        // Damage only counts while a breath is running.
        if (data.getInt("breath") <= 0) return;
        // The total is reset to 0 by startBreath. It adds the final amount after onDamagePre has
        // clamped it.
        float dealt = data.getFloat("breath_damage") + event.getNewDamage();
        data.putFloat("breath_damage", dealt);
        // Ignition sets breath to 0, so hits after it in the same breath are not counted again.
        if (dealt >= boss.getMaxHealth() * BREATH_BREAK_FRACTION) {
            ignite(level, boss, data);
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof RedDeathEntity boss)
                || !(boss.level() instanceof ServerLevel level)) return;
        // Death removes the boss's summons, with no gate on fight state.
        clearNest(level, boss);
    }

    // remove expired fires
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        List<FireMark> marks = FIRES.get(level.dimension());
        if (marks == null || marks.isEmpty()) return;
        long now = level.getGameTime();
        Iterator<FireMark> iter = marks.iterator();
        while (iter.hasNext()) {
            FireMark mark = iter.next();
            // Marks that have not expired stay in the list.
            if (now < mark.expires) continue;
            // A block is only removed if it is loaded and still fire. The mark is dropped either
            // way, so a fire in an unloaded chunk is forgotten.
            if (level.isLoaded(mark.pos) && level.getBlockState(mark.pos).is(Blocks.FIRE)) {
                level.removeBlock(mark.pos, false);
            }
            iter.remove();
        }
    }

    // grounded lava shots landing near the surface leave fire patches
    public static void onLavaImpact(ServerLevel level, Entity owner, Vec3 at) {
        // Lava fire patches only appear from phase three on, and only for shots owned by an active
        // boss.
        if (!(owner instanceof RedDeathEntity boss) || !active(boss)) return;
        if (fight(boss).getInt("phase") < 3) return;
        BlockPos center = BlockPos.containing(at);
        // Shots that land more than 4 blocks above the surface of their column leave nothing.
        if (at.y - surface(level, center).getY() > 4) return;
        // Makes four tries at random columns within a 5×5 square around the impact. placeFire
        // skips spots that are not air or have no sturdy top below, so fewer than four fires may
        // appear.
        for (int i = 0; i < 4; i++) {
            BlockPos target = center.offset(level.random.nextInt(5) - 2, 0, level.random.nextInt(5) - 2);
            placeFire(level, surface(level, target), PATCH_FIRE_TICKS);
        }
    }


    // fight logic runs only for an engaged, untamed, initialized boss
    private static boolean active(RedDeathEntity boss) {
        // Every handler and hook checks this first. It requires the init flag, so none of them act
        // before onTick has initialized the boss.
        return boss.isAlive() && boss.isEngaged() && !boss.isStaffTamed()
                && fight(boss).getBoolean("init");
    }

    /**
     * Creates an empty fight compound the first time. Every reader and writer in the class goes
     * through here, so its keys are the shared state between handlers.
     */
    private static CompoundTag fight(RedDeathEntity boss) {
        CompoundTag persisted = boss.getPersistentData();
        if (!persisted.contains(KEY)) {
            persisted.put(KEY, new CompoundTag());
        }
        return persisted.getCompound(KEY);
    }

    private static double sq(double value) {
        return value * value;
    }

    // resets the fight and scales health to the group size
    private static void beginFight(ServerLevel level, RedDeathEntity boss, CompoundTag data) {
        // Re-engaging a boss that is not at full health keeps its phase, counters and health. Only
        // a full-health boss gets reset and rescaled.
        if (boss.getHealth() < boss.getMaxHealth() - 0.5F) return; // only reset from full health
        // Counts at least one fighter, so an engagement with nobody in the arena still gets no
        // bonus rather than a negative one.
        int players = Math.max(1, playersInArena(level, boss).size());
        double bonus = Math.min(GROUP_MAX_BONUS, GROUP_PER_PLAYER * (players - 1)); // +25% per extra fighter, max +100%.
        AttributeInstance health = boss.getAttribute(Attributes.MAX_HEALTH);
        if (health != null) {
            // The old modifier is removed before the new one is added, so engaging again with a
            // different group size rescales health from the base.
            health.removeModifier(GROUP_MODIFIER);
            if (bonus > 0.0) {
                health.addPermanentModifier(new AttributeModifier(
                        GROUP_MODIFIER, bonus, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            }
            // Health is filled to the new max, so a larger group starts the fight at full scaled
            // health.
            boss.setHealth(boss.getMaxHealth());
        }
        // next_breath is not reset here. Entering phase two sets it.
        data.putInt("group", players);
        data.putInt("phase", 1);
        data.putInt("ignitions", 0);
        data.putBoolean("last_stand", false);
        data.putInt("breath", 0);
        data.putInt("stagger", 0);
        data.putInt("crash", 0);
        data.putInt("gale", 0);
        data.putInt("gale_ripped_total", 0);
        data.putLong("next_gale", Long.MAX_VALUE);
    }

    // while idle: cancel running attacks, clear the nest and slowly regenerate
    private static void restBetweenFights(ServerLevel level, RedDeathEntity boss, CompoundTag data) {
        // Disengaging cancels any running attack state. The tail windup and timers are left as
        // they are.
        if (data.getInt("breath") > 0 || data.getInt("stagger") > 0 || data.getInt("crash") > 0
                || data.getInt("gale") > 0) {
            data.putInt("breath", 0);
            data.putInt("stagger", 0);
            data.putInt("crash", 0);
            data.putInt("gale", 0);
        }
        // Every 100 ticks while disengaged, any summons left over are removed.
        if (boss.tickCount % 100 == 0) clearNest(level, boss);
        // a fully healed boss starts over at phase one
        if (boss.tickCount % 1200 == 0 && boss.getHealth() < boss.getMaxHealth()) {
            boss.heal(boss.getMaxHealth() * 0.01F);
            // The fight only returns to phase one once regeneration brings health within 0.5 of
            // max.
            if (boss.getHealth() >= boss.getMaxHealth() - 0.5F) {
                data.putInt("phase", 1);
                data.putInt("ignitions", 0);
                data.putBoolean("last_stand", false);
            }
        }
    }

    // hover breath
    private static void startBreath(ServerLevel level, RedDeathEntity boss, CompoundTag data) {
        // Starts the 80-tick breath and clears the damage total that onDamagePost counts toward an
        // ignition.
        data.putInt("breath", BREATH_TICKS);
        data.putFloat("breath_damage", 0f);
        Vec3 mouth = mouth(boss);
        level.playSound(null, mouth.x, mouth.y, mouth.z, SoundEvents.BLAZE_AMBIENT,
                SoundSource.HOSTILE, 8.0F, 0.4F);
        level.playSound(null, mouth.x, mouth.y, mouth.z, SoundEvents.FIRE_EXTINGUISH,
                SoundSource.HOSTILE, 8.0F, 0.5F);
    }

    private static void tickBreath(ServerLevel level, RedDeathEntity boss, CompoundTag data) {
        // Decrements first, so the breath ticks left run 79 down to 0 over 80 calls.
        int left = data.getInt("breath") - 1;
        data.putInt("breath", left);

        LivingEntity target = boss.getTarget();
        if (target != null) {
            // The boss keeps facing its target while hovering.
            boss.getLookControl().setLookAt(target, 6.0F, 4.0F);
        }

        // hover at a fixed height above the ground
        double floor = groundY(level, boss.getX(), boss.getZ());
        double wantedY = floor + BREATH_HOVER_HEIGHT;
        // Moves a tenth of the gap per tick, clamped. Example: 10 blocks below the wanted height
        // gives 1.0, clamped to 0.3 up. 10 blocks above gives -1.0, clamped to -0.6 down.
        double delta = Math.max(-0.6, Math.min(0.3, (wantedY - boss.getY()) * 0.1));
        boss.setNoGravity(true);
        // Horizontal motion is zeroed, so the boss hovers in place for the whole breath.
        boss.setDeltaMovement(0.0, delta, 0.0);

        Vec3 mouth = mouth(boss);
        level.sendParticles(ParticleTypes.FLAME, mouth.x, mouth.y, mouth.z,
                10, 1.5, 1.5, 1.5, 0.03);
        // Runs at 60, 40, 20 and 0 ticks left. Pitch rises from 0.5 + 20/160 = 0.625 to 0.5 +
        // 80/160 = 1.0.
        if (left % 20 == 0) {
            level.sendParticles(ParticleTypes.LAVA, mouth.x, mouth.y, mouth.z,
                    6, 1.5, 1.0, 1.5, 0.0);
            level.playSound(null, mouth.x, mouth.y, mouth.z, SoundEvents.FIRECHARGE_USE,
                    SoundSource.HOSTILE, 6.0F, 0.5F + (BREATH_TICKS - left) / 160.0F);
        }

        // A breath that runs out without being ignited releases the inferno and schedules the next
        // breath.
        if (left <= 0) {
            inferno(level, boss);
            scheduleBreath(level, boss, data);
        }
    }

    // interrupt breath
    private static void ignite(ServerLevel level, RedDeathEntity boss, CompoundTag data) {
        // Ends the breath at once and staggers the boss. overridesAi then runs the stagger for 100
        // ticks.
        data.putInt("breath", 0);
        data.putInt("stagger", STAGGER_TICKS);
        // Two ignitions push phase two into phase three, as checked in onTick.
        data.putInt("ignitions", data.getInt("ignitions") + 1);
        scheduleBreath(level, boss, data);

        Vec3 mouth = mouth(boss);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, mouth.x, mouth.y, mouth.z, 2, 1, 1, 1, 0);
        level.sendParticles(ParticleTypes.FLAME, mouth.x, mouth.y, mouth.z, 80, 3.0, 3.0, 3.0, 0.15);
        level.playSound(null, mouth.x, mouth.y, mouth.z, SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.HOSTILE, 10.0F, 0.6F);
        level.playSound(null, mouth.x, mouth.y, mouth.z, SoundEvents.RAVAGER_STUNNED,
                SoundSource.HOSTILE, 8.0F, 0.5F);

        // the burst cannot cross the current phase gate
        int phase = data.getInt("phase");
        // Phase one floors at the gate-one health. In phase two the gate-two floor only applies
        // while fewer than two ignitions have happened, so the second ignition, counted above, can
        // push health below it. Otherwise the floor is 1 health, so the burst never kills.
        float floor = phase == 1
                ? boss.getMaxHealth() * GATE_ONE
                : phase == 2 && data.getInt("ignitions") < 2
                ? boss.getMaxHealth() * GATE_TWO
                : 1.0F;
        float burst = boss.getMaxHealth() * IGNITE_BURST_FRACTION;
        // Example: 8000 max, phase two, 2500 health, first ignition: max(2400, 2500 - 640) = 2400.
        // On the second ignition at 2400 health, it becomes max(1, 1760) = 1760. setHealth skips
        // the damage events, so onDamagePre does not clamp it.
        boss.setHealth(Math.max(floor, boss.getHealth() - burst));
    }

    private static void scheduleBreath(ServerLevel level, RedDeathEntity boss, CompoundTag data) {
        // Used both when a breath ends and when it is ignited, so the next breath is always 500 to
        // 600 ticks after the previous one stopped.
        data.putLong("next_breath", level.getGameTime()
                + BREATH_MIN_DELAY + boss.getRandom().nextInt(BREATH_DELAY_SPREAD));
        // in phase two the gale is scheduled between breaths
        if (data.getInt("phase") == 2) {
            data.putLong("next_gale", level.getGameTime()
                    + GALE_PHASE_TWO_DELAY + boss.getRandom().nextInt(GALE_PHASE_TWO_SPREAD));
        }
    }

    // breath release: ground fire, flames and damage below the mouth
    private static void inferno(ServerLevel level, RedDeathEntity boss) {
        Vec3 mouth = mouth(boss);
        level.playSound(null, mouth.x, mouth.y, mouth.z, SoundEvents.BLAZE_SHOOT,
                SoundSource.HOSTILE, 10.0F, 0.4F);

        // scattered fire in a circle on the ground below the mouth
        BlockPos impact = BlockPos.containing(mouth.x, groundY(level, mouth.x, mouth.z), mouth.z);
        for (int x = -INFERNO_RADIUS; x <= INFERNO_RADIUS; x++) {
            for (int z = -INFERNO_RADIUS; z <= INFERNO_RADIUS; z++) {
                // Only columns inside the disk (x² + z² ≤ 144) count, and each gets a one-in-three
                // chance, so about a third of the disk burns.
                if (x * x + z * z > INFERNO_RADIUS * INFERNO_RADIUS) continue;
                if (level.random.nextInt(3) != 0) continue;
                placeFire(level, surface(level, impact.offset(x, 0, z)), GROUND_FIRE_TICKS);
            }
        }
        // a column of flame down from the mouth
        for (int i = 0; i < 6; i++) {
            double y = mouth.y - i * 3.0;
            level.sendParticles(ParticleTypes.FLAME, mouth.x, y, mouth.z,
                    40, INFERNO_RADIUS * 0.4, 1.0, INFERNO_RADIUS * 0.4, 0.05);
        }

        // damage and burn players inside reach
        AABB area = new AABB(mouth.x - INFERNO_REACH, impact.getY() - 4.0, mouth.z - INFERNO_REACH,
                mouth.x + INFERNO_REACH, mouth.y + 4.0, mouth.z + INFERNO_REACH);
        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, area,
                p -> p.isAlive() && !p.isSpectator() && !p.isCreative())) {
            player.hurt(level.damageSources().mobAttack(boss), INFERNO_DAMAGE);
            player.igniteForSeconds(5.0F);
        }
    }


    private static void tryGale(ServerLevel level, RedDeathEntity boss, CompoundTag data) {
        // All conditions are checked before any state is written, so a gale that is not ready
        // changes nothing except in the two reschedule cases below.
        long now = level.getGameTime();
        // only when no other attack is running and the gale is due
        if (data.getInt("gale") > 0 || data.getInt("breath") > 0 || data.getInt("stagger") > 0
                || data.getInt("crash") > 0 || data.getInt("tail_windup") > 0
                || now < data.getLong("next_gale")) return;
        // Waits at least 80 ticks after a roar or a tail sweep.
        if (now - data.getLong("last_roar") < GALE_QUIET_TICKS
                || now - data.getLong("last_sweep") < GALE_QUIET_TICKS) return;

        // in phase two the gale and a quiet gap must fit before the next breath
        int phase = data.getInt("phase");
        // Example: now 1000, next breath 1150: 1000 + 30 + 40 + 80 = 1150, which is not greater,
        // so the gale goes. With the next breath at 1149 the gale is turned off until
        // scheduleBreath sets it again.
        if (phase == 2 && now + GALE_WINDUP + GALE_BLAST + GALE_QUIET_TICKS > data.getLong("next_breath")) {
            // wait for the next breath to reschedule it
            data.putLong("next_gale", Long.MAX_VALUE);
            return;
        }

        Vec3 mouth = mouth(boss);
        ServerPlayer target = galeTarget(level, boss, mouth);
        if (target == null) {
            // next_gale is already due, so moving it 20 ticks ahead just throttles the target
            // search.
            data.putLong("next_gale", now + 20); // retry shortly when nobody is in range
            return;
        }
        // Aims at the target's eyes. If the eyes are almost on the mouth, the boss's yaw gives the
        // direction.
        Vec3 dir = target.getEyePosition().subtract(mouth);
        if (dir.lengthSqr() < 0.0001) dir = Vec3.directionFromRotation(0.0F, boss.getYRot());
        dir = dir.normalize();

        data.putInt("gale", GALE_WINDUP + GALE_BLAST);
        // The direction is stored, and tickGale rebuilds it each tick, so the gale keeps its aim
        // even if the target moves.
        data.putDouble("gale_dx", dir.x);
        data.putDouble("gale_dy", dir.y);
        data.putDouble("gale_dz", dir.z);
        data.putInt("gale_ripped", 0);
        data.putInt("gale_debris", 0);
        // In phase two, next_gale stays off until scheduleBreath sets it.
        data.putLong("next_gale", phase >= 3
                ? now + GALE_PHASE_THREE_COOLDOWN // fixed cooldown when grounded
                : Long.MAX_VALUE); // in phase two the breath cycle schedules the next gale
        level.playSound(null, mouth.x, mouth.y, mouth.z, SoundEvents.BREEZE_INHALE,
                SoundSource.HOSTILE, 10.0F, 0.4F);
    }

    // the current target if it is in range, otherwise the nearest arena player in range
    private static ServerPlayer galeTarget(ServerLevel level, RedDeathEntity boss, Vec3 mouth) {
        List<ServerPlayer> players = playersInArena(level, boss);
        // The current target only counts if it is an arena fighter within 64 blocks of the mouth.
        if (boss.getTarget() instanceof ServerPlayer current && players.contains(current)
                && current.getEyePosition().distanceTo(mouth) <= GALE_TARGET_RANGE) {
            return current;
        }
        return players.stream()
                .filter(p -> p.getEyePosition().distanceTo(mouth) <= GALE_TARGET_RANGE)
                .min(Comparator.comparingDouble(p -> p.getEyePosition().distanceToSqr(mouth)))
                .orElse(null);
    }

    private static void tickGale(ServerLevel level, RedDeathEntity boss, CompoundTag data) {
        // Decrements first, as in tickBreath, so the counter runs 69 down to 0.
        int left = data.getInt("gale") - 1;
        data.putInt("gale", left);
        Vec3 dir = new Vec3(data.getDouble("gale_dx"), data.getDouble("gale_dy"), data.getDouble("gale_dz"));
        boolean fiery = data.getInt("phase") >= 3;
        // Ticks since the gale started: when tryGale has set 70, the first call has left 69 and
        // gives 0. The last call gives 69. Ticks 0 to 29 are the windup.
        int blastTick = GALE_WINDUP + GALE_BLAST - 1 - left;

        // face the gale direction
        float yaw = (float) (Mth.atan2(dir.z, dir.x) * (180.0 / Math.PI)) - 90.0F;
        boss.setYRot(yaw);
        boss.setYHeadRot(yaw);
        boss.yBodyRot = yaw;
        // Phase three keeps the boss on the ground and only lets it fall. Earlier phases freeze it
        // in the air.
        if (fiery) {
            // grounded: gravity stays on, no horizontal or upward motion
            boss.setNoGravity(false);
            Vec3 fall = boss.getDeltaMovement();
            boss.setDeltaMovement(0, Math.min(0, fall.y), 0);
        } else {
            boss.setNoGravity(true);
            boss.setDeltaMovement(Vec3.ZERO);
        }

        Vec3 mouth = mouth(boss);
        // Particles go only to arena fighters, and send uses long-range delivery so they stay
        // visible at a distance.
        List<ServerPlayer> viewers = playersInArena(level, boss);

        // During the windup nothing is pushed, hurt or ripped.
        if (blastTick < GALE_WINDUP) {
            tickGaleWindup(level, viewers, mouth, dir, blastTick);
            return;
        }

        // Blast ticks run 0 to 39. Tick 0 plays the opening sounds and deals the larger first-hit
        // damage in galePush.
        int blast = blastTick - GALE_WINDUP;
        if (blast == 0) {
            level.playSound(null, mouth.x, mouth.y, mouth.z, SoundEvents.WIND_CHARGE_BURST.value(),
                    SoundSource.HOSTILE, 12.0F, 0.4F);
            level.playSound(null, mouth.x, mouth.y, mouth.z, SoundEvents.BREEZE_SHOOT,
                    SoundSource.HOSTILE, 10.0F, 0.4F);
            if (fiery) {
                level.playSound(null, mouth.x, mouth.y, mouth.z, SoundEvents.BLAZE_SHOOT,
                        SoundSource.HOSTILE, 10.0F, 0.5F);
            }
        }
        // The wind loop sound plays on blast ticks 0 and 20.
        if (blast % 20 == 0) {
            level.playSound(null, mouth.x, mouth.y, mouth.z, SoundEvents.ELYTRA_FLYING,
                    SoundSource.HOSTILE, 4.0F, 0.5F);
        }

        galeVisuals(level, viewers, mouth, dir, blast, fiery);
        galePush(level, boss, mouth, dir, blast, fiery);
        galeRip(level, boss, data, mouth, dir);
    }

    // windup: air drawn into the mouth
    private static void tickGaleWindup(ServerLevel level, List<ServerPlayer> viewers,
                                       Vec3 mouth, Vec3 dir, int tick) {
        // A count of 0 makes sendParticles use the offsets as a velocity, so each cloud flies
        // toward the mouth at speed 0.9.
        for (int i = 0; i < 6; i++) {
            Vec3 point = conePoint(level, mouth, dir, 6.0 + level.random.nextDouble() * 16.0);
            Vec3 inward = mouth.subtract(point).normalize(); // particles move toward the mouth
            send(level, viewers, ParticleTypes.CLOUD, point, 0,
                    inward.x, inward.y, inward.z, 0.9);
        }
        if (tick % 3 == 0) {
            send(level, viewers, ParticleTypes.GUST_EMITTER_SMALL, mouth, 1, 0.5, 0.5, 0.5, 0.0);
        }
        // dust along the ground marks the gale's path
        if (tick % 5 == 0) {
            // Every 5th windup tick, a dust mark goes down every 4 blocks along the gale line out
            // to 48 blocks, 12 marks in all, each at ground height for its column.
            for (double d = 4.0; d <= GALE_REACH; d += 4.0) {
                Vec3 along = mouth.add(dir.scale(d));
                double y = groundY(level, along.x, along.z) + 0.2;
                send(level, viewers, ParticleTypes.WHITE_ASH, new Vec3(along.x, y, along.z), 4, 0.4, 0.1, 0.4, 0.0);
            }
        }
        // The charge sound plays on windup tick 18, shortly before the blast opens on tick 30.
        if (tick == 18) {
            level.playSound(null, mouth.x, mouth.y, mouth.z, SoundEvents.BREEZE_CHARGE,
                    SoundSource.HOSTILE, 10.0F, 0.5F);
        }
    }

    // blast particles along the cone
    private static void galeVisuals(ServerLevel level, List<ServerPlayer> viewers, Vec3 mouth,
                                    Vec3 dir, int blast, boolean fiery) {
        // Gust rings at 8, 24 and 40 blocks, sized to the cone radius there: about 3.7, 11.2 and
        // 18.7 blocks.
        for (double d : new double[]{8, 24, 40}) {
            Vec3 center = mouth.add(dir.scale(d));
            double radius = d * GALE_TAN;
            send(level, viewers, ParticleTypes.GUST, center, 2, radius * 0.5, radius * 0.3, radius * 0.5, 0.0);
        }
        for (int i = 0; i < 10; i++) {
            Vec3 point = conePoint(level, mouth, dir, 2.0 + level.random.nextDouble() * 20.0);
            // Count 0 again makes these clouds fly along the gale direction.
            send(level, viewers, ParticleTypes.CLOUD, point, 0, dir.x, dir.y, dir.z, 1.6);
        }
        if (fiery) {
            for (int i = 0; i < 12; i++) {
                Vec3 point = conePoint(level, mouth, dir, 2.0 + level.random.nextDouble() * 24.0);
                send(level, viewers, ParticleTypes.FLAME, point, 0, dir.x, dir.y, dir.z, 1.4);
            }
        }
        // The sweep flash near the mouth appears every 4th blast tick.
        if (blast % 4 == 0) {
            Vec3 near = mouth.add(dir.scale(4.0));
            send(level, viewers, ParticleTypes.SWEEP_ATTACK, near, 3, 1.5, 1.5, 1.5, 0.0);
        }
    }

    // pushes entities in the cone: full strength up close, tapering to 40% at the reach;
    // projectiles are turned along the gale
    private static void galePush(ServerLevel level, RedDeathEntity boss, Vec3 mouth, Vec3 dir,
                                 int blast, boolean fiery) {
        // A box from the mouth to the far end, inflated by the cone radius at full reach (about
        // 22.4), is a coarse first filter. The exact distance and cone tests come below.
        Vec3 end = mouth.add(dir.scale(GALE_REACH));
        AABB area = new AABB(mouth, end).inflate(GALE_REACH * GALE_TAN);
        for (Entity entity : level.getEntitiesOfClass(Entity.class, area, e -> galeAffects(boss, e))) {
            // Distance is measured to the middle of the entity's height, not its feet.
            Vec3 to = entity.position().add(0, entity.getBbHeight() * 0.5, 0).subtract(mouth);
            double along = to.length();
            // Entities beyond 48 blocks or closer than 0.5 are skipped. The lower bound keeps the
            // division on the next line away from zero.
            if (along > GALE_REACH || along < 0.5) continue;
            if (to.scale(1.0 / along).dot(dir) < GALE_COS) continue; // outside the cone
            // Projectiles are turned to fly along the gale at their own speed or 1.2, whichever is
            // larger, and are not pushed or damaged.
            if (entity instanceof Projectile projectile) {
                double speed = Math.max(1.2, projectile.getDeltaMovement().length());
                projectile.setDeltaMovement(dir.scale(speed));
                projectile.hurtMarked = true;
                continue;
            }
            // Example: at 36 blocks, 1 - 0.6 * 12 / 24 = 0.7. At 48 blocks it is 0.4.
            double falloff = along <= GALE_FULL_REACH
                    ? 1.0
                    : 1.0 - 0.6 * (along - GALE_FULL_REACH) / (GALE_REACH - GALE_FULL_REACH);
            double str = GALE_ACCEL * falloff;
            boolean covered = false;
            if (entity instanceof LivingEntity living) {
                // Knockback resistance of 1 or more cancels the push. Items and other non-living
                // entities get the full strength.
                str *= Math.max(0.0, 1.0 - living.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
                // sneaking halves the push
                if (living instanceof Player player && player.isShiftKeyDown()) str *= 0.5;
                // a block between the mouth and the eyes cuts the push to a fifth
                covered = level.clip(new ClipContext(mouth, living.getEyePosition(),
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, boss))
                        .getType() == HitResult.Type.BLOCK;
                if (covered) str *= 0.2;
            }
            // add force along the gale, cap horizontal speed
            Vec3 v = entity.getDeltaMovement();
            double vx = v.x + dir.x * str;
            double vz = v.z + dir.z * str;
            double horizontal = Math.sqrt(vx * vx + vz * vz);
            // The cap is the larger of 2.0 and the current horizontal speed, so the gale can turn
            // fast-moving entities but never speeds them past their own speed. Example: at speed 3
            // with 3.3 after the push, vx and vz are scaled back to 3.
            double cap = Math.max(GALE_MAX_SPEED, Math.sqrt(v.x * v.x + v.z * v.z));
            if (horizontal > cap) {
                vx *= cap / horizontal;
                vz *= cap / horizontal;
            }
            // Vertical push is half strength along the direction's y part.
            double vy = v.y + dir.y * str * 0.5;
            // lift exposed entities off the ground
            if (entity.onGround() && !covered) vy = Math.max(vy, GALE_LIFT);
            entity.setDeltaMovement(vx, vy, vz);
            // Marking the entity makes the server send its changed velocity to clients.
            entity.hurtMarked = true;

            // Covered entities take no damage and no fire. Uncovered living entities take 3 on
            // blast tick 0, then 1 on ticks 10, 20 and 30.
            if (entity instanceof LivingEntity living && !covered) {
                if (blast == 0) {
                    living.hurt(level.damageSources().mobAttack(boss), GALE_HIT_DAMAGE);
                } else if (blast % 10 == 0) {
                    living.hurt(level.damageSources().mobAttack(boss), GALE_TICK_DAMAGE);
                }
                if (fiery) living.igniteForSeconds(4.0F);
            }
        }
    }

    private static boolean galeAffects(RedDeathEntity boss, Entity entity) {
        // The order matters: the boss, other red deaths, hitbox parts, nest dragons and debris are
        // excluded before the type checks below. Entities that are not players, projectiles,
        // living entities or items are never affected.
        if (entity == boss || !entity.isAlive()) return false;
        if (entity instanceof RedDeathEntity) return false;
        if (entity instanceof RedDeathHitboxEntity) return false;
        if (entity.getTags().contains(NEST_TAG)) return false;
        if (entity.getTags().contains(DEBRIS_TAG)) return false;
        if (entity instanceof Player player) return !player.isSpectator() && !player.isCreative();
        if (entity instanceof Projectile projectile) return !(projectile.getOwner() instanceof RedDeathEntity);
        // Living entities tagged as bosses are not pushed.
        if (entity instanceof LivingEntity) return !entity.getType().is(Tags.EntityTypes.BOSSES);
        return entity instanceof ItemEntity;
    }

    // rips up exposed blocks in the cone inside the arena, limited per tick, per gale and per fight
    private static void galeRip(ServerLevel level, RedDeathEntity boss, CompoundTag data,
                                Vec3 mouth, Vec3 dir) {
        // Rip counters are read once and written back at the end, so the caps hold across ticks
        // and across gales.
        int ripped = data.getInt("gale_ripped");
        int total = data.getInt("gale_ripped_total");
        BlockPos arena = boss.arenaCenter();
        int budget = GALE_RIPS_PER_TICK;
        // Makes at most 8 random tries per tick and stops early at 4 rips, the 80-per-gale cap or
        // the 800-per-engagement cap. Failed tries still use up an attempt.
        for (int attempt = 0; attempt < 8 && budget > 0
                && ripped < GALE_RIPS_PER_GALE && total < GALE_RIPS_PER_FIGHT; attempt++) {
            Vec3 point = conePoint(level, mouth, dir, 3.0 + level.random.nextDouble() * (GALE_RIP_REACH - 3.0));
            double fromCenter = sq(point.x - arena.getX()) + sq(point.z - arena.getZ());
            // Points outside 318 blocks of the arena center, measured horizontally, are never
            // ripped.
            if (fromCenter > ARENA_RADIUS * ARENA_RADIUS) continue;
            BlockPos pos = BlockPos.containing(point);
            // a point in air snaps down to the surface block unless it is too far above it
            if (!level.isLoaded(pos)) continue;
            if (level.getBlockState(pos).isAir()) {
                // WORLD_SURFACE height minus one is the top non-air block of the column. A point
                // more than 3 blocks above that block's top is treated as open air and skipped.
                int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()) - 1;
                if (point.y - (surface + 1) > 3.0) continue;
                pos = new BlockPos(pos.getX(), surface, pos.getZ());
            } else if (!exposed(level, pos)) {
                continue; // only blocks with an open side
            }
            // Counters only advance when rip actually removed a block.
            if (rip(level, data, pos, dir)) {
                budget--;
                ripped++;
                total++;
            }
        }
        data.putInt("gale_ripped", ripped);
        data.putInt("gale_ripped_total", total);
    }

    private static boolean exposed(ServerLevel level, BlockPos pos) {
        for (Direction face : Direction.values()) {
            // A block counts as exposed if any of its six neighbours is air.
            if (level.getBlockState(pos.relative(face)).isAir()) return true;
        }
        return false;
    }

    // breaks one block if allowed; some become flying debris, the rest leave their fluid behind
    private static boolean rip(ServerLevel level, CompoundTag data, BlockPos pos, Vec3 dir) {
        BlockState state = level.getBlockState(pos);
        // Air and liquid blocks are never ripped.
        if (state.isAir() || state.getBlock() instanceof LiquidBlock) return false;
        // A negative destroy speed marks an unbreakable block.
        if (state.getDestroySpeed(level, pos) < 0.0F) return false; // unbreakable blocks
        // A break event with a fake player is posted first, and a cancelled event leaves the block
        // alone. The event's own effects, such as experience, are not applied here.
        BlockEvent.BreakEvent probe = new BlockEvent.BreakEvent(level, pos, state, FakePlayerFactory.getMinecraft(level));
        if (NeoForge.EVENT_BUS.post(probe).isCanceled()) return false; // respect protection
        Vec3 center = Vec3.atCenterOf(pos);
        BlockParticleOption chunks = new BlockParticleOption(ParticleTypes.BLOCK, state);
        // Count 0 makes each chunk particle fly along the gale with some sideways scatter and
        // lift.
        for (int i = 0; i < 4; i++) {
            level.sendParticles(chunks, center.x, center.y, center.z, 0,
                    dir.x + (level.random.nextDouble() - 0.5) * 0.4,
                    dir.y + 0.4,
                    dir.z + (level.random.nextDouble() - 0.5) * 0.4,
                    1.2);
        }
        int debris = data.getInt("gale_debris");
        // A 35% chance, at most 5 per gale, and only blocks that have no block entity and render
        // as a normal model become debris.
        if (debris < GALE_DEBRIS_PER_GALE && level.random.nextFloat() < 0.35F
                && !state.hasBlockEntity() && state.getRenderShape() == RenderShape.MODEL) {
            // FallingBlockEntity.fall takes the block out of the world itself, so this branch
            // needs no setBlock.
            FallingBlockEntity gibblet = FallingBlockEntity.fall(level, pos, state);
            // Debris never turns into a placed block or an item.
            gibblet.disableDrop();
            gibblet.addTag(DEBRIS_TAG);
            // thrown along the gale with some lift
            gibblet.setDeltaMovement(dir.x * 1.6, Math.max(0.5, dir.y * 1.6 + 0.5), dir.z * 1.6);
            gibblet.hurtMarked = true;
            data.putInt("gale_debris", debris + 1);
        } else {
            // Otherwise the block becomes its fluid's block: a waterlogged block leaves water and
            // anything else leaves air.
            level.setBlock(pos, state.getFluidState().createLegacyBlock(), Block.UPDATE_ALL);
        }
        return true;
    }

    // debris hurts what it touches and breaks on contact or after its lifetime
    private static void tickDebris(ServerLevel level, FallingBlockEntity debris) {
        // Debris older than 80 ticks shatters without checking for hits.
        boolean spent = debris.tickCount > GALE_DEBRIS_LIFE;
        if (!spent) {
            for (LivingEntity hit : level.getEntitiesOfClass(LivingEntity.class,
                    debris.getBoundingBox().inflate(0.3),
                    e -> e.isAlive()
                            && !(e instanceof RedDeathEntity)
                            && !e.getTags().contains(NEST_TAG)
                            && !(e instanceof Player p && (p.isSpectator() || p.isCreative())))) {
                // Every living entity touching the debris on this tick takes damage, not just the
                // first one. Any hit spends the debris.
                hit.hurt(level.damageSources().fallingBlock(debris), GALE_DEBRIS_DAMAGE);
                spent = true;
            }
        }
        // Spent debris shows break particles and is discarded, so it never lands.
        if (spent) {
            level.levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, debris.blockPosition(),
                    Block.getId(debris.getBlockState()));
            debris.discard();
        }
    }

    // random point at the given distance inside the gale cone
    private static Vec3 conePoint(ServerLevel level, Vec3 mouth, Vec3 dir, double distance) {
        // Takes a random vector, removes its part along dir to get a perpendicular, and scales
        // that to a random length below tan 25°. Adding it to dir gives a direction up to 25° off
        // the axis.
        Vec3 jitter = new Vec3(level.random.nextDouble() - 0.5, level.random.nextDouble() - 0.5,
                level.random.nextDouble() - 0.5);
        Vec3 cross = jitter.subtract(dir.scale(jitter.dot(dir)));
        if (cross.lengthSqr() > 1e-6) cross = cross.normalize().scale(level.random.nextDouble() * GALE_TAN);
        // Normalizing before scaling puts the point exactly at the given distance from the mouth.
        // If the jitter happens to be parallel to dir, the tiny leftover keeps the point on the
        // axis.
        return mouth.add(dir.add(cross).normalize().scale(distance));
    }

    // particles sent only to the given players, at long range
    private static void send(ServerLevel level, List<ServerPlayer> viewers, ParticleOptions type,
                             Vec3 pos, int count, double dx, double dy, double dz, double speed) {
        for (ServerPlayer viewer : viewers) {
            level.sendParticles(viewer, type, true, pos.x, pos.y, pos.z, count, dx, dy, dz, speed);
        }
    }

    // phase three: the boss crashes to the ground
    private static void ground(ServerLevel level, RedDeathEntity boss, CompoundTag data) {
        // Entering phase three starts a crash that overridesAi runs for up to 200 ticks, and
        // cancels any running gale.
        data.putInt("phase", 3);
        data.putInt("crash", 200); // fall for at most this many ticks
        data.putInt("gale", 0); // cancel a running gale
        // first grounded gale 15 seconds later
        data.putLong("next_gale", level.getGameTime() + 300);
        roar(level, boss);
    }

    // falls until it lands, then slams and calls the nest
    private static void tickCrash(ServerLevel level, RedDeathEntity boss, CompoundTag data) {
        // Every tick the boss falls at least 1.2 blocks, and its horizontal motion shrinks to 80%.
        int left = data.getInt("crash") - 1;
        data.putInt("crash", left);
        boss.setNoGravity(false);
        Vec3 v = boss.getDeltaMovement();
        boss.setDeltaMovement(v.x * 0.8, Math.min(v.y, -1.2), v.z * 0.8);

        double floor = groundY(level, boss.getX(), boss.getZ());
        // The crash ends on ground contact, within 3 blocks of the heightmap ground, or when its
        // 200 ticks run out, whichever comes first.
        if (boss.onGround() || boss.getY() <= floor + 3.0 || left <= 0) {
            // The counter is cleared before the slam, so from the next tick limitMotion applies
            // its ceiling and overridesAi stops taking over.
            data.putInt("crash", 0);
            impact(level, boss);
            callNest(level, boss, 2, 5, 8);
            callNightmare(level, boss);
        }
    }

    // landing slam: damage and knockback around the boss
    private static void impact(ServerLevel level, RedDeathEntity boss) {
        Vec3 at = boss.position();
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, at.x, at.y + 1.0, at.z, 4, 6, 1, 6, 0);
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, at.x, at.y + 1.0, at.z,
                60, 12, 2.0, 12, 0.02);
        level.playSound(null, at.x, at.y, at.z, SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.HOSTILE, 12.0F, 0.4F);
        level.playSound(null, at.x, at.y, at.z, SoundEvents.RAVAGER_ROAR,
                SoundSource.HOSTILE, 10.0F, 0.5F);
        // Hits non-creative, non-spectator players inside the boss's box inflated by 32. The box
        // is a cube, so corners reach farther than 32 blocks.
        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class,
                boss.getBoundingBox().inflate(CRASH_RADIUS),
                p -> p.isAlive() && !p.isSpectator() && !p.isCreative())) {
            Vec3 out = new Vec3(player.getX() - at.x, 0, player.getZ() - at.z);
            // A player standing right at the boss's center is thrown along +x, since a zero vector
            // has no direction.
            out = out.lengthSqr() < 1.0e-4 ? new Vec3(1, 0, 0) : out.normalize();
            player.hurt(level.damageSources().mobAttack(boss), CRASH_DAMAGE);
            // Each player takes 15 damage and is thrown outward 2.5 horizontally and 0.7 up.
            player.push(out.x * 2.5, 0.7, out.z * 2.5);
            player.hurtMarked = true;
        }
    }

    // tail sweep against players who stay behind the boss
    private static void tickTail(ServerLevel level, RedDeathEntity boss, CompoundTag data) {
        // While another attack runs, the tail timers stay frozen, including a windup in progress.
        if (data.getInt("breath") > 0 || data.getInt("stagger") > 0 || data.getInt("crash") > 0
                || data.getInt("gale") > 0) return;

        // A pending windup counts down, and the sweep fires on the tick it reaches zero.
        int windup = data.getInt("tail_windup");
        if (windup > 0) {
            data.putInt("tail_windup", windup - 1);
            if (windup - 1 == 0) {
                sweep(level, boss);
                // The sweep time feeds tryGale's quiet gap, and the behind timer starts over.
                data.putLong("last_sweep", level.getGameTime());
                data.putInt("tail_behind", 0);
            }
            return;
        }

        List<ServerPlayer> behind = playersBehind(level, boss);
        // The timer resets on any tick with nobody behind. Example: in phase two, someone behind
        // for 100 ticks in a row brings the cue, and the sweep lands 20 ticks later.
        int timer = behind.isEmpty() ? 0 : data.getInt("tail_behind") + 1;
        data.putInt("tail_behind", timer);
        int patience = data.getInt("phase") >= 3 ? TAIL_PATIENCE_GROUNDED : TAIL_PATIENCE;
        // Once the windup is set, the windup branch above handles the next ticks, so the timer
        // stops growing until the sweep resets it.
        if (timer >= patience) {
            data.putInt("tail_windup", TAIL_WINDUP);
            Vec3 at = boss.position();
            level.playSound(null, at.x, at.y, at.z, SoundEvents.RAVAGER_ATTACK,
                    SoundSource.HOSTILE, 8.0F, 0.4F);
        }
    }

    private static void sweep(ServerLevel level, RedDeathEntity boss) {
        Vec3 at = boss.position();
        level.playSound(null, at.x, at.y, at.z, SoundEvents.PLAYER_ATTACK_SWEEP,
                SoundSource.HOSTILE, 10.0F, 0.3F);
        // The unit vector pointing straight back from the boss's yaw. The sweep flash is drawn 20
        // blocks behind.
        Vec3 aft = Vec3.directionFromRotation(0.0F, boss.getYRot()).scale(-1.0);
        level.sendParticles(ParticleTypes.SWEEP_ATTACK, at.x + aft.x * 20, at.y + 2, at.z + aft.z * 20,
                12, 10, 1.0, 10, 0);
        // Who is behind is checked again at sweep time, so players who moved out during the windup
        // are not hit.
        for (ServerPlayer player : playersBehind(level, boss)) {
            // playersBehind leaves out anyone closer than 0.001 horizontally, so this normalize
            // never sees a zero vector.
            Vec3 out = new Vec3(player.getX() - at.x, 0, player.getZ() - at.z).normalize();
            player.hurt(level.damageSources().mobAttack(boss), TAIL_DAMAGE);
            player.push(out.x * 3.0, 0.6, out.z * 3.0);
            player.hurtMarked = true;
        }
    }

    private static List<ServerPlayer> playersBehind(ServerLevel level, RedDeathEntity boss) {
        // Only the boss's yaw counts, with pitch taken as 0.
        Vec3 forward = Vec3.directionFromRotation(0.0F, boss.getYRot());
        Vec3 at = boss.position();
        List<ServerPlayer> result = new ArrayList<>();
        for (ServerPlayer player : level.players()) {
            if (!player.isAlive() || player.isSpectator() || player.isCreative()) continue;
            Vec3 offset = new Vec3(player.getX() - at.x, 0, player.getZ() - at.z);
            double distance = offset.length();
            if (distance > TAIL_REACH || distance < 1.0e-3) continue;
            // Players more than 24 blocks above or below the boss are not counted.
            if (Math.abs(player.getY() - at.y) > 24.0) continue;
            // A dot product below -0.4 means more than about 113.6° from forward, so the rear arc
            // is about 133° wide.
            if (offset.scale(1.0 / distance).dot(forward) < -0.4) result.add(player);
        }
        return result;
    }

    private static void roar(ServerLevel level, RedDeathEntity boss) {
        // Recording the roar time here also gives scripted roars the quiet gap before a gale.
        fight(boss).putLong("last_roar", level.getGameTime());
        Vec3 mouth = mouth(boss);
        level.playSound(null, mouth.x, mouth.y, mouth.z, SoundEvents.RAVAGER_ROAR,
                SoundSource.HOSTILE, 10.0F, 0.55F);
        level.playSound(null, mouth.x, mouth.y, mouth.z, SoundEvents.ENDER_DRAGON_GROWL,
                SoundSource.HOSTILE, 8.0F, 0.5F);
    }

    // summons nadders and gronckles around the boss, capped by group size
    private static void callNest(ServerLevel level, RedDeathEntity boss,
                                 int perRoar, int soloCap, int groupCap) {
        List<ServerPlayer> players = playersInArena(level, boss);
        // Nothing is summoned with no fighters, because each summon targets one of them.
        if (players.isEmpty()) return;

        int extras = Math.max(0, players.size() - 1);
        // Example: phase one with 3 fighters: extras 2, cap min(5, 3 + 2) = 5, and up to min(2 +
        // 2, 5 - alive) spawn. When alive is at or above the cap the count is 0 or negative, and
        // the loop does not run.
        int cap = extras > 0 ? Math.min(groupCap, soloCap + extras) : soloCap;
        // Minions are left out of this count, so nightmares do not use up nest slots.
        int alive = (int) nest(level, boss).stream().filter(m -> !BdaHoardDragons.isMinion(m)).count();
        int toSpawn = Math.min(perRoar + extras, cap - alive);

        BlockPos center = boss.arenaCenter();
        for (int i = 0; i < toSpawn; i++) {
            ResourceLocation id = level.random.nextBoolean() ? NADDER : GRONCKLE;
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
            Entity created = type.create(level);
            // A type that does not create a Mob is skipped, which uses up one of this roar's
            // spawns.
            if (!(created instanceof Mob dragon)) continue;
            double angle = level.random.nextDouble() * Math.PI * 2.0;
            // Spawn points lie 30 to 90 blocks from the boss, in a random direction.
            double radius = 30.0 + level.random.nextDouble() * 60.0;
            double x = boss.getX() + Math.cos(angle) * radius;
            double z = boss.getZ() + Math.sin(angle) * radius;
            double fromCenter = sq(x - center.getX()) + sq(z - center.getZ());
            // Example: a point 300 blocks from the center moves to 150, halfway back along the
            // same line.
            if (fromCenter > 290.0 * 290.0) { // pull far spawns halfway back toward the center
                x = center.getX() + (x - center.getX()) * 0.5;
                z = center.getZ() + (z - center.getZ()) * 0.5;
            }
            // Spawns one block above the heightmap ground of the final column.
            double y = groundY(level, x, z) + 1.0;
            dragon.moveTo(x, y, z, level.random.nextFloat() * 360.0F, 0.0F);
            dragon.finalizeSpawn(level, level.getCurrentDifficultyAt(dragon.blockPosition()),
                    MobSpawnType.MOB_SUMMONED, null);
            // The tag and owner are set before the entity is added, so nest() can find the dragon
            // from its first tick.
            dragon.addTag(NEST_TAG);
            dragon.getPersistentData().putUUID(NEST_OWNER, boss.getUUID());

            // Each summon targets a random fighter, and is also told that this player hurt it.
            ServerPlayer target = players.get(level.random.nextInt(players.size()));
            dragon.setLastHurtByMob(target);
            dragon.setTarget(target);
            // Smoke only appears if the level accepted the entity.
            if (level.addFreshEntity(dragon)) {
                level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y + 1.0, z, 20, 1.5, 1.0, 1.5, 0.02);
            }
        }
    }

    // summons a fire dragon minion: at most one solo, two in a group
    private static void callNightmare(ServerLevel level, RedDeathEntity boss) {
        List<ServerPlayer> players = playersInArena(level, boss);
        if (players.isEmpty()) return;

        // Minions already alive count toward the cap, so repeated roars never go past 1 solo or 2
        // in a group.
        int cap = players.size() > 1 ? 2 : 1;
        long alive = nest(level, boss).stream().filter(BdaHoardDragons::isMinion).count();
        if (alive >= cap) return;

        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(NIGHTMARE);
        Entity created = type.create(level);
        if (!(created instanceof DragonBaseEntity dragon)) return;

        BlockPos center = boss.arenaCenter();
        double angle = level.random.nextDouble() * Math.PI * 2.0;
        // The nightmare spawns 50 blocks from the boss and 24 above the ground there, pulled back
        // like nest spawns when it lands outside 290 blocks.
        double x = boss.getX() + Math.cos(angle) * 50.0;
        double z = boss.getZ() + Math.sin(angle) * 50.0;
        double fromCenter = sq(x - center.getX()) + sq(z - center.getZ());
        if (fromCenter > 290.0 * 290.0) {
            x = center.getX() + (x - center.getX()) * 0.5;
            z = center.getZ() + (z - center.getZ()) * 0.5;
        }
        double y = groundY(level, x, z) + 24.0; // spawns in the air
        dragon.moveTo(x, y, z, level.random.nextFloat() * 360.0F, 0.0F);
        dragon.finalizeSpawn(level, level.getCurrentDifficultyAt(dragon.blockPosition()),
                MobSpawnType.MOB_SUMMONED, null);
        // prepareMinion runs before the dragon is added. settleMinionStats runs only after a
        // successful add, and health is then filled to whatever the max has become.
        BdaHoardDragons.prepareMinion(dragon);
        dragon.addTag(NEST_TAG);
        dragon.getPersistentData().putUUID(NEST_OWNER, boss.getUUID());

        ServerPlayer target = players.get(level.random.nextInt(players.size()));
        dragon.setLastHurtByMob(target);
        dragon.setTarget(target);
        if (level.addFreshEntity(dragon)) {
            BdaHoardDragons.settleMinionStats(dragon);
            dragon.setHealth(dragon.getMaxHealth());
            level.sendParticles(ParticleTypes.FLAME, x, y, z, 60, 3.0, 2.0, 3.0, 0.05);
            level.playSound(null, x, y, z, SoundEvents.ENDER_DRAGON_GROWL,
                    SoundSource.HOSTILE, 8.0F, 0.8F);
        }
    }

    // nest dragons without a live target go after the nearest arena player
    private static void rallyNest(ServerLevel level, RedDeathEntity boss) {
        List<ServerPlayer> players = playersInArena(level, boss);
        for (Mob dragon : nest(level, boss)) {
            LivingEntity current = dragon.getTarget();
            if (current != null && current.isAlive()) continue;
            // With no fighters nothing can be retargeted, so the loop ends at the first dragon
            // that needs one.
            if (players.isEmpty()) return;
            ServerPlayer nearest = players.stream()
                    .min(Comparator.comparingDouble(dragon::distanceToSqr)).orElse(null);
            if (nearest != null) {
                dragon.setLastHurtByMob(nearest);
                dragon.setTarget(nearest);
            }
        }
    }

    private static List<Mob> nest(ServerLevel level, RedDeathEntity boss) {
        UUID owner = boss.getUUID();
        BlockPos center = boss.arenaCenter();
        // The search box spans 400 blocks horizontally and 256 vertically around the arena center.
        // Summons outside it are not found, counted, rallied or cleared.
        AABB area = new AABB(center).inflate(ARENA_PLAYER_RADIUS, 256.0, ARENA_PLAYER_RADIUS);
        return level.getEntitiesOfClass(Mob.class, area,
                m -> m.getTags().contains(NEST_TAG)
                        && m.getPersistentData().hasUUID(NEST_OWNER)
                        && owner.equals(m.getPersistentData().getUUID(NEST_OWNER)));
    }

    /**
     * Summons are discarded with smoke, not killed, so they leave no drops.
     */
    private static void clearNest(ServerLevel level, RedDeathEntity boss) {
        for (Mob dragon : nest(level, boss)) {
            level.sendParticles(ParticleTypes.LARGE_SMOKE, dragon.getX(), dragon.getY() + 1.0,
                    dragon.getZ(), 10, 1.0, 1.0, 1.0, 0.02);
            dragon.discard();
        }
    }

    private static List<ServerPlayer> playersInArena(ServerLevel level, RedDeathEntity boss) {
        BlockPos center = boss.arenaCenter();
        List<ServerPlayer> result = new ArrayList<>();
        // Players in this level only, measured horizontally from the arena center at any height.
        for (ServerPlayer player : level.players()) {
            if (!player.isAlive() || player.isSpectator() || player.isCreative()) continue;
            double dx = player.getX() - center.getX();
            double dz = player.getZ() - center.getZ();
            if (dx * dx + dz * dz <= ARENA_PLAYER_RADIUS * ARENA_PLAYER_RADIUS) result.add(player);
        }
        return result;
    }


    // jaw hitbox center, else head hitbox, else a point projected forward from the yaw
    private static Vec3 mouth(RedDeathEntity boss) {
        Vec3 best = null;
        // Scans hitbox ids 0 to 63. A JAW part returns right away. The last HEAD part found is
        // kept as a fallback.
        for (int id = 0; id < 64; id++) {
            RedDeathHitboxEntity part = boss.hitboxPart(id);
            if (part == null) continue;
            RedDeathHitboxLayout.Region region = part.node().region();
            if (region == RedDeathHitboxLayout.Region.JAW) {
                return part.getBoundingBox().getCenter();
            }
            if (region == RedDeathHitboxLayout.Region.HEAD) {
                best = part.getBoundingBox().getCenter();
            }
        }
        if (best != null) return best;
        // With no jaw or head part, falls back to a point ahead of the boss along its yaw, 0.6 of
        // its width out and 0.6 of its height up.
        Vec3 forward = Vec3.directionFromRotation(0.0F, boss.getYRot());
        return boss.position()
                .add(forward.scale(boss.getBbWidth() * 0.6))
                .add(0.0, boss.getBbHeight() * 0.6, 0.0);
    }

    private static double groundY(Level level, double x, double z) {
        // The heightmap value is the y just above the top motion-blocking, non-leaf block, so
        // callers treat it as the height to stand at.
        return level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (int) Math.floor(x), (int) Math.floor(z));
    }

    private static BlockPos surface(ServerLevel level, BlockPos column) {
        // Same heightmap as groundY, so the result is the block just above the surface, where
        // placeFire puts fire.
        return new BlockPos(column.getX(),
                level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column.getX(), column.getZ()),
                column.getZ());
    }

    // places fire on solid ground and tracks it for removal after the given ticks
    private static void placeFire(ServerLevel level, BlockPos pos, int duration) {
        // Fire only goes into loaded air blocks that have a sturdy top face below them. Anything
        // else is skipped and not tracked.
        if (!level.isLoaded(pos) || !level.getBlockState(pos).isAir()) return;
        if (!level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) return;
        level.setBlockAndUpdate(pos, Blocks.FIRE.defaultBlockState());
        // Each fire is recorded with its expiry time so onLevelTick can remove it. The position is
        // stored as an immutable copy.
        FIRES.computeIfAbsent(level.dimension(), id -> new ArrayList<>())
                .add(new FireMark(pos.immutable(), level.getGameTime() + duration));
    }
}
