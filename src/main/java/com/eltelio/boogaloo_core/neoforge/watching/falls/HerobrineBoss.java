/*
 * Runs a multi-stage boss mob: three combat phases, each driven from tick by stageTime modulo
 * timers, with two interludes between them that hurt starts when health reaches 70% and then 40%
 * of max health. Damage goes through hurt, which filters sources, applies the doppelganger
 * reduction and the per-hit and per-second caps through BossDamageBudget, clamps to the stage
 * floor and calls beginStage once the floor is reached. beginStage clears summons, looming size
 * and shrinks before it sets up the next stage, so no stage inherits the last one's leftovers.
 * Timed effects are queued with later and fired by tickDelayed, and several queued actions recheck
 * that he is alive and still in the stage that scheduled them. Block edits go through ArenaDamage
 * with restore timers; die and remove undo summons, copies and shrinks, and die rewards every
 * recorded participant.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.eltelio.boogaloo_core.neoforge.compat.BossDamageBudget;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingAdvancements;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingConfig;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingDirector;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingEntities;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingEntity;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingSounds;
import com.eltelio.integrated_superheroes.gauntlet.GauntletFx;
import com.eltelio.integrated_superheroes.registry.GauntletContent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** The Solemn Falls boss: three combat phases split by two interludes, "Who's Real" and "Find the Door". */
public final class HerobrineBoss extends Monster {

    /**
     * The order of the fight: hurt moves PHASE_ONE to WHOS_REAL and PHASE_TWO to FIND_THE_DOOR at
     * health floors, while the interludes end through their own tick methods.
     */
    public enum Stage { PHASE_ONE, WHOS_REAL, PHASE_TWO, FIND_THE_DOOR, PHASE_THREE }

    /** An action queued to run at a game time. */
    private record Delayed(long at, Runnable action) {}

    /** Damage actually taken at a game time, for the per-second cap. */
    private record Hit(long at, float amount) {}

    /** A tunnel digging toward one player, one block per step. */
    private static final class Tunnel {
        /**
         * Current dig position; tickTunnels replaces it each step with a block one step closer to
         * the target.
         */
        private BlockPos head;
        /**
         * Looked up each step in the server player list, so a target who logs off or changes level
         * ends the tunnel.
         */
        private final UUID target;
        /**
         * Counts steps taken; the tunnel is dropped once this passes 14.
         */
        private int steps;

        private Tunnel(BlockPos head, UUID target) {
            this.head = head;
            this.target = target;
        }
    }

    /**
     * Registry id of the block decay tries first; decay falls back to gray concrete when it is not
     * registered.
     */
    private static final ResourceLocation DECAY = ResourceLocation.fromNamespaceAndPath("dimdoors", "unravelled_fabric");
    /**
     * Entity ids a chaos summon wave picks from, two picks per wave with repeats allowed.
     */
    private static final String[] CHAOS = {"infinity:chaos_creeper", "infinity:chaos_skeleton", "infinity:chaos_slime",
            "infinity:chaos_pawn"};
    /**
     * The same string is written as a literal in spawnDecoys and checked in transmuteDecoy, so
     * changing one means changing all three.
     */
    public static final String FIGHT_DECOY_TAG = "boogaloo_core_herobrine_decoy";
    /**
     * Id handed to HerobrineMoves for the shrink attribute change, so unshrink can remove the same
     * one.
     */
    private static final ResourceLocation SHRINK_ID = ResourceLocation.fromNamespaceAndPath("boogaloo_core",
            "herobrine_reality_shrink");
    /**
     * Id of the attack damage modifier setLoom adds; it is always removed before being re-added,
     * so at most one is in place.
     */
    private static final ResourceLocation LOOM_DAMAGE_ID = ResourceLocation.fromNamespaceAndPath("boogaloo_core",
            "herobrine_looming_damage");
    /**
     * Candidate ids for realityMove; each must match a case in realityMove, moveEnabled and
     * moveCooldown, where any id that is neither "shrink" nor "wall_paste" is treated as the floor
     * rewrite.
     */
    private static final List<String> REALITY_MOVES = List.of("shrink", "wall_paste", "rewrite_floor");

    /**
     * The main bar; players are added and removed as they start and stop tracking him, and its
     * progress is refreshed every server tick.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(getDisplayName(), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_10);
    /**
     * Players owed the reward in die: non-creative players who damage him, plus every survival
     * player in the level at death.
     */
    private final Set<UUID> participants = new HashSet<>();
    /**
     * Entities spawned by summon; counted against MAX_SUMMONS, pruned of removed ones each tick,
     * and vanished by clearSummons on every stage change.
     */
    private final List<Entity> summons = new ArrayList<>();
    /**
     * Who's Real decoys that shuffleCopies moves about; discarded by endWhosReal.
     */
    private final List<WatchingEntity> copies = new ArrayList<>();
    private final List<Tunnel> tunnels = new ArrayList<>();
    /**
     * Health actually lost per hit, appended in game-time order, so the oldest entry is at the
     * front and hurt can drop expired ones from the head.
     */
    private final Deque<Hit> hits = new ArrayDeque<>();

    private Stage stage = Stage.PHASE_ONE;
    private int stageTime;
    /**
     * Player count the current health and damage were scaled for; rescaleFor only ever raises it.
     */
    private int scaledFor = 1;
    /**
     * Door position during Find the Door, or null when none could be placed, in which case only
     * the timeout ends the interlude.
     */
    private BlockPos door;
    private Entity echo;
    /**
     * Ticks the current echo has left before tickEcho vanishes it.
     */
    private int echoLeft;
    private Component echoName;
    /**
     * Only non-null when the echo had no boss bar of its own to rename.
     */
    private ServerBossEvent echoBar;
    private final List<Delayed> delayed = new ArrayList<>();
    /** While above zero he stands still with no target. */
    private int staggerTicks;
    /**
     * Current looming scale, never below 1.0; setLoom keeps the SCALE attribute and damage bonus
     * in step with it.
     */
    private double loom = 1.0;
    /** Reality Shrink — player -> shrink expiry game-time. */
    private final Map<UUID, Long> shrunk = new HashMap<>();
    /**
     * Game time at which each reality move may fire again; a missing id counts as ready.
     */
    private final Map<String, Long> moveReady = new HashMap<>();
    /**
     * Global gap between reality moves, checked before the per-move cooldowns.
     */
    private long nextMoveAt;

    /**
     * Persistence keeps him from despawning; darkened screen and fog are flags on the bar sent to
     * each player it shows for.
     */
    public HerobrineBoss(EntityType<? extends HerobrineBoss> type, Level level) {
        super(type, level);
        setPersistenceRequired();
        bossEvent.setDarkenScreen(true);
        bossEvent.setCreateWorldFog(true);
        xpReward = 500;
    }

    /**
     * Defaults for registration; applyConfig later overwrites health, damage, armor, toughness and
     * speed from config, leaving follow range 64 and full knockback resistance as set here.
     */
    public static AttributeSupplier.Builder attributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 9000.0)
                .add(Attributes.ATTACK_DAMAGE, 45.0)
                .add(Attributes.ARMOR, 20.0)
                .add(Attributes.ARMOR_TOUGHNESS, 8.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    /**
     * Scale is set before setHealth, so he starts at the new full maximum rather than a value
     * clamped to the old one.
     */
    public void applyConfig(int playerCount) {
        scale(playerCount);
        setBase(Attributes.ARMOR, WatchingConfig.BOSS_ARMOR.get());
        setBase(Attributes.ARMOR_TOUGHNESS, WatchingConfig.BOSS_ARMOR_TOUGHNESS.get());
        setBase(Attributes.MOVEMENT_SPEED, WatchingConfig.BOSS_SPEED.get());
        setHealth(getMaxHealth());
    }

    private void scale(int playerCount) {
        // Clamped to 1..BOSS_MAX_SCALED_PLAYERS, so zero players still scales as one; with a cap
        // of 4, six players give scaledFor 4.
        scaledFor = Math.max(1, Math.min(playerCount, WatchingConfig.BOSS_MAX_SCALED_PLAYERS.get()));
        // Each player beyond the first adds one step: with per-extra health 0.5 and three players,
        // health becomes base times 1 + 2 x 0.5 = 2.
        int extra = scaledFor - 1;
        setBase(Attributes.MAX_HEALTH, WatchingConfig.BOSS_HEALTH.get()
                * (1.0 + extra * WatchingConfig.BOSS_HEALTH_PER_EXTRA_PLAYER.get()));
        setBase(Attributes.ATTACK_DAMAGE, WatchingConfig.BOSS_ATTACK_DAMAGE.get()
                * (1.0 + extra * WatchingConfig.BOSS_DAMAGE_PER_EXTRA_PLAYER.get()));
    }

    /**
     * Raises scaling mid-fight when more fighters arrive but never lowers it when they leave,
     * keeping the health fraction: at 6000 of 12000 (half) and a new max of 15000, health becomes
     * 7500.
     */
    private void rescaleFor(int playerCount) {
        // Compares the capped count with scaledFor, so fighters beyond the cap do nothing once the
        // cap has been reached.
        if (Math.min(playerCount, WatchingConfig.BOSS_MAX_SCALED_PLAYERS.get()) <= scaledFor) return;
        float fraction = getHealth() / getMaxHealth();
        scale(playerCount);
        setHealth(getMaxHealth() * fraction);
    }

    /**
     * Quietly does nothing when the attribute is absent from this entity.
     */
    private void setBase(Holder<Attribute> attribute, double value) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance != null) instance.setBaseValue(value);
    }

    public Stage stage() {
        return stage;
    }

    /**
     * HurtByTargetGoal comes before nearest-player targeting, so whoever hits him is chased first;
     * the true flag on the melee goal keeps chasing a target out of sight.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, true));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 32.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    /**
     * True only in the two non-combat stages, which block damage, movement, blinking and behind
     * strikes.
     */
    private boolean interlude() {
        return stage == Stage.WHOS_REAL || stage == Stage.FIND_THE_DOOR;
    }

    /** Environmental damage and summon damage are ignored; player damage is capped per hit and per second. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Client-side calls and sources that bypass invulnerability skip every rule below and go
        // straight to the normal damage path.
        if (level().isClientSide || source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return super.hurt(source, amount);
        }
        // Lightning, fire, fall, suffocation and cramming are refused outright, before any player
        // or stage logic.
        if (source.is(DamageTypeTags.IS_LIGHTNING) || source.is(DamageTypeTags.IS_FIRE)
                || source.is(DamageTypeTags.IS_FALL) || source.is(DamageTypes.IN_WALL) || source.is(DamageTypes.CRAMMING)) {
            return false;
        }
        // His own summons do not damage him.
        if (source.getEntity() != null && FallsSummons.isSummon(source.getEntity())) {
            return false;
        }
        // Player attackers get the stage-specific checks; other entities and sourceless damage
        // skip straight to the interlude and cap checks.
        if (source.getEntity() instanceof ServerPlayer player) {
            // Recorded before any rejection, so even a refused hit makes a survival player a
            // participant.
            if (!player.isCreative()) participants.add(player.getUUID());
            // Who's Real: a hit while looking at the real one ends the interlude.
            if (stage == Stage.WHOS_REAL) {
                // A hit in Who's Real never deals damage; when lookedAtBy holds for the attacker
                // it only switches to PHASE_TWO.
                if (lookedAtBy(player)) beginStage((ServerLevel) level(), Stage.PHASE_TWO);
                return false;
            }
            // Phase one only takes hits from players who are looking at him.
            if (stage == Stage.PHASE_ONE && !lookedAtBy(player)) {
                // When lookedAtBy fails in phase one he teleports near the attacker instead of
                // taking the hit.
                blinkNear(player);
                return false;
            }
        }
        // Catches non-player damage in both interludes and player hits during Find the Door.
        if (interlude()) return false;
        // DOPPELGANGER_DAMAGE_REDUCTION is a fraction removed: with 0.4, a 1000 hit becomes 600
        // before the caps.
        if (anyDoppelganger()) {
            amount *= (float) (1.0 - WatchingConfig.DOPPELGANGER_DAMAGE_REDUCTION.get());
            ((ServerLevel) level()).sendParticles(ParticleTypes.SOUL,
                    getX(), getY() + 1.0, getZ(), 4, 0.3, 0.5, 0.3, 0.02);
            level().playSound(null, blockPosition(), SoundEvents.SOUL_ESCAPE.value(),
                    SoundSource.HOSTILE, 0.8f, 0.6f);
        }
        // The same scale multiplies both the single-hit cap and the per-second cap, so both shrink
        // or grow together for a given source.
        float capScale = BossDamageBudget.capScale(this, source);
        amount = BossDamageBudget.soften(amount,
                WatchingConfig.BOSS_SINGLE_HIT_CAP.get().floatValue() * capScale);
        // The window is 20 game ticks: entries 20 or more ticks old are dropped from the head
        // before the sum.
        long now = level().getGameTime();
        while (!hits.isEmpty() && now - hits.peekFirst().at() >= 20L) hits.removeFirst();
        float inLastSecond = 0.0F;
        for (Hit hit : hits) inLastSecond += hit.amount();
        // Per-second room left: with a cap of 1000 and 700 taken in the last second, 300 is
        // allowed, and a 500 hit is softened toward 300 with a shield sound.
        float allowed = WatchingConfig.BOSS_DAMAGE_PER_SECOND_CAP.get().floatValue() * capScale - inLastSecond;
        if (amount > allowed) {
            level().playSound(null, blockPosition(),
                    SoundEvents.SHIELD_BLOCK, SoundSource.HOSTILE, 0.8F, 0.5F);
            amount = BossDamageBudget.soften(amount, allowed);
        }
        // Damage cannot carry him past the current stage's floor.
        float floor = stageFloor();
        // Floor clamp: with max 9000 in phase one the floor is 6300, so at 6500 health a 500 hit
        // is cut to 200; at or below the floor the hit becomes 0.
        if (floor > 0.0F) amount = Math.min(amount, Math.max(0.0F, getHealth() - floor));

        // Measured around super.hurt so the record holds the health actually lost after armor and
        // other reductions, not the amount passed in.
        float before = getHealth();
        boolean hurt = super.hurt(source, amount);
        // Only real health loss is recorded, so refused or fully absorbed hits do not eat into the
        // per-second cap.
        if (before > getHealth()) hits.addLast(new Hit(now, before - getHealth()));

        // The 0.5 margin lets health that lands a fraction above the floor still count; only phase
        // one and two have a floor above zero, so the else branch always means phase two.
        if (floor > 0.0F && getHealth() <= floor + 0.5F) {
            beginStage((ServerLevel) level(),
                    stage == Stage.PHASE_ONE ? Stage.WHOS_REAL : Stage.FIND_THE_DOOR);
        }
        return hurt;
    }

    /** Health the current stage will not let go of until its mechanic resolves. */
    private float stageFloor() {
        // Phase three and both interludes return 0, which turns off both the clamp and the stage
        // switch in hurt.
        return switch (stage) {
            case PHASE_ONE -> getMaxHealth() * 0.7F;
            case PHASE_TWO -> getMaxHealth() * 0.4F;
            default -> 0.0F;
        };
    }

    private boolean lookedAtBy(ServerPlayer player) {
        return HerobrineMoves.lookedAtBy(player, this);
    }

    /** A struck decoy heals every Herobrine that is in the Who's Real stage by 2% of max health. */
    public static void decoyStruck(ServerLevel level) {
        // Level-wide and static, so every Herobrine in the level in WHOS_REAL is healed, not just
        // one; with max health 9000 each heals 180.
        List<? extends HerobrineBoss> marked = level.getEntities(WatchingEntities.HEROBRINE.get(),
                entity -> entity.stage == Stage.WHOS_REAL);
        for (HerobrineBoss boss : marked) {
            boss.heal(boss.getMaxHealth() * 0.02F);
        }
    }

    /**
     * Per-tick order: tunnels, echo, delayed actions and shrinks run before the stage logic, so
     * actions due this tick land before new ones are scheduled.
     */
    @Override
    public void tick() {
        // For a morph ghost the server skips even super.tick, so no AI, physics or stage logic
        // runs for it there.
        if (HerobrineMoves.isMorphGhost(this)) {
            if (level().isClientSide) super.tick();
            return;
        }
        super.tick();
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        // Counts ticks since the last beginStage, which sets it to 0; the first tick of a stage
        // therefore sees 1, so modulo-0 timers first fire a full period in.
        stageTime++;
        bossEvent.setProgress(getHealth() / getMaxHealth());
        tickTunnels(level);
        tickEcho(level);
        tickDelayed(level);
        tickShrunk(level);
        // Stagger clears his target and path every tick it lasts, so his goals cannot resume until
        // it reaches 0; soul particles every 10 ticks show it.
        if (staggerTicks > 0) {
            staggerTicks--;
            setTarget(null);
            getNavigation().stop();
            if (staggerTicks % 10 == 0) {
                level.sendParticles(ParticleTypes.SOUL, getX(), getEyeY() + 0.4, getZ(), 4, 0.3, 0.1, 0.3, 0.01);
            }
        }
        summons.removeIf(Entity::isRemoved);

        List<ServerPlayer> fighters = fighters(level);
        // With no survival players within 64 blocks no stage logic runs and stageTime-based moves
        // pause, while the timers above keep ticking.
        if (fighters.isEmpty()) {
            return;
        }
        // Checked once per second so a growing group raises his health and damage within a second
        // of joining.
        if (stageTime % 20 == 0) rescaleFor(fighters.size());

        switch (stage) {
            case PHASE_ONE -> phaseOne(level, fighters);
            case WHOS_REAL -> whosReal(level);
            case PHASE_TWO -> phaseTwo(level, fighters);
            case FIND_THE_DOOR -> findTheDoor(level, fighters);
            case PHASE_THREE -> phaseThree(level, fighters);
        }

        // Teleport to the target when it is far away or cannot be reached on foot.
        if (!interlude() && staggerTicks == 0 && stageTime % 40 == 0 && getTarget() instanceof ServerPlayer target
                && (distanceToSqr(target) > 24.0 * 24.0 || getNavigation().createPath(target, 1) == null)) {
            // Every 40 ticks outside interludes and stagger, a target more than 24 blocks away, or
            // one with no path, brings a blink to within 4-8 blocks of them.
            blinkNear(target);
        }
        // Runs in every combat phase on its own 140-tick timer, offset by 70 ticks from the stage
        // start.
        if (!interlude() && staggerTicks == 0 && stageTime % 140 == 70) {
            behindStrike(level, random(fighters));
        }
    }

    /** Frozen in place during interludes and while staggered. */
    @Override
    protected boolean isImmobile() {
        // The server-side check keeps the client from freezing him on its own view of the stage.
        return super.isImmobile() || (!level().isClientSide && (interlude() || staggerTicks > 0));
    }

    /** Horizontal direction the player is facing. */
    private static Vec3 facing(ServerPlayer player) {
        // Pitch is fixed at 0, so the vector is level with the ground whatever the player's pitch.
        return Vec3.directionFromRotation(0.0F, player.getYRot());
    }

    /**
     * Delays are relative to game time, not stageTime, so a stage change does not reset them; a
     * delay of 0 waits for the next tickDelayed, which has already run this tick.
     */
    private void later(ServerLevel level, int ticks, Runnable action) {
        delayed.add(new Delayed(level.getGameTime() + ticks, action));
    }

    /** Adapts the delay queue above to {@link HerobrineMoves.Scheduler}. */
    private HerobrineMoves.Scheduler scheduler(ServerLevel level) {
        // Every scheduled move feeds the same delayed list, so everything runs from tickDelayed on
        // his own tick and stops when he stops ticking.
        return (ticks, action) -> later(level, ticks, action);
    }

    /**
     * Due actions are gathered first and run after removeIf finishes, because an action may call
     * later and add to the list, which would break the iteration in progress.
     */
    private void tickDelayed(ServerLevel level) {
        if (delayed.isEmpty()) return;
        long now = level.getGameTime();
        List<Delayed> due = new ArrayList<>();
        delayed.removeIf(item -> {
            if (item.at() > now) return false;
            due.add(item);
            return true;
        });
        for (Delayed item : due) item.action().run();
    }

    /**
     * Sent to every player in the level, not just fighters; ticks are shown as whole seconds,
     * clamped at 0: 1200 ticks left reads as 60.
     */
    private void announce(ServerLevel level, String key, int ticksLeft) {
        Component message = Component.translatable(key, Math.max(0, ticksLeft / 20));
        for (ServerPlayer player : level.players()) {
            player.displayClientMessage(message, true);
        }
    }

    /** {@link HerobrineMoves#behindStrike}, cancelled if an interlude starts first. */
    private void behindStrike(ServerLevel level, ServerPlayer target) {
        // Passes 24 and 3.5 through to HerobrineMoves; the condition lets the queued strike check
        // for an interlude at fire time, and the strike itself swings and lands a normal melee
        // hit.
        HerobrineMoves.behindStrike(
                this, level, target, 24, 3.5,
                scheduler(level),
                () -> !interlude(),
                victim -> {
                    swing(InteractionHand.MAIN_HAND);
                    doHurtTarget(victim);
                });
    }

    /**
     * Common teardown runs before the stage-specific setup, so summons, echo, looming and shrinks
     * never carry across a stage change.
     */
    private void beginStage(ServerLevel level, Stage next) {
        stage = next;
        stageTime = 0;
        clearSummons(level);
        resetLoom(level);
        unshrinkAll(level);
        level.playSound(null, blockPosition(), WatchingSounds.WARNING.get(), SoundSource.HOSTILE, 2.0f, 0.5f);
        // Entering PHASE_TWO ends Who's Real and entering PHASE_THREE ends Find the Door; each
        // interlude is only ever left that way.
        switch (next) {
            case WHOS_REAL -> {
                bossEvent.setColor(BossEvent.BossBarColor.PURPLE);
                bossEvent.setName(Component.translatable("boogaloo_core.solemn_falls.bar.whos_real"));
                startWhosReal(level);
            }
            case PHASE_TWO -> {
                bossEvent.setColor(BossEvent.BossBarColor.YELLOW);
                bossEvent.setName(getDisplayName());
                endWhosReal();
                if (getTarget() instanceof ServerPlayer player) {
                    blinkNear(player);
                }
            }
            case FIND_THE_DOOR -> {
                bossEvent.setColor(BossEvent.BossBarColor.PURPLE);
                bossEvent.setName(Component.translatable("boogaloo_core.solemn_falls.bar.find_the_door"));
                startFindTheDoor(level);
            }
            case PHASE_THREE -> {
                bossEvent.setColor(BossEvent.BossBarColor.RED);
                bossEvent.setName(getDisplayName());
                endFindTheDoor(level);
            }
            default -> { }
        }
    }

    /**
     * Looming runs every tick; reality moves start after 40 ticks so the fight opens with two
     * seconds of grace.
     */
    private void phaseOne(ServerLevel level, List<ServerPlayer> players) {
        tickLooming(level, players);
        if (stageTime >= 40) {
            realityMove(level, players);
        }
        // Every 300 ticks, up to three decoys spawn near random fighters; these are tagged fight
        // decoys, not interlude copies.
        if (stageTime % 300 == 0) {
            spawnDecoys(level, players, 3, false);
        }
        // A short blackout of 60 ticks, radius 10, at 100, 300, 500 and so on.
        if (stageTime % 200 == 100) {
            lightsOut(level, random(players), 60, 10);
        }
        // Offset by 150 from the decoy timer so the effect never lands on the same tick.
        if (WatchingConfig.DREAD_HALLUCINATIONS.get() && stageTime % 300 == 150) {
            for (ServerPlayer player : players) {
                FallsSummons.effect(player, "antarchy:dread", 200, 0);
            }
        }
        // A Weeping Angel eight blocks behind a random player.
        if (WatchingConfig.SUMMON_WEEPING_ANGELS.get() && stageTime % 400 == 200) {
            // A target facing +X gets the angel spawned at x - 8; summon falls back to a floor
            // near the target when no floor is near that spot.
            ServerPlayer target = random(players);
            Vec3 behind = target.position().subtract(facing(target).scale(8.0));
            summon(level, "weeping_angels:weeping_angel", BlockPos.containing(behind), target);
        }
    }

    /** Who's Real: he hides among lit copies of himself until someone hits him while looking at him. */
    private void startWhosReal(ServerLevel level) {
        // Five copies go into copies, not tagged as fight decoys, then he blinks near a random
        // fighter and drops his target so he stands among them.
        List<ServerPlayer> players = fighters(level);
        if (players.isEmpty()) return;
        spawnDecoys(level, players, 5, true);
        blinkNear(random(players));
        setTarget(null);
    }

    /**
     * Cleared every tick in case a goal picked up a target since the last one.
     */
    private void whosReal(ServerLevel level) {
        setTarget(null);
        getNavigation().stop();
        setDeltaMovement(Vec3.ZERO);

        // The limit in ticks: a 60 second config gives 1200, so the countdown starts near 60 and
        // the timeout fires on tick 1201.
        int limit = WatchingConfig.INTERLUDE_ONE_TIMEOUT_SECONDS.get() * 20;
        if (stageTime % 10 == 0) {
            level.sendParticles(ParticleTypes.SOUL, getX(), getY() + 0.1, getZ(), 2, 0.2, 0.0, 0.2, 0.01);
        }
        if (stageTime % 20 == 0) {
            announce(level, "boogaloo_core.solemn_falls.whos_real", limit - stageTime);
        }
        copies.removeIf(Entity::isRemoved);
        // Every 80 ticks, starting at tick 40, real and copies swap places.
        if (stageTime % 80 == 40) {
            shuffleCopies(level);
        }
        if (stageTime > limit) {
            // Timed out: he heals a little and strikes from behind.
            heal(getMaxHealth() * 0.05F);
            // Switching first makes interlude() false, so the behind strike's condition lets it go
            // ahead.
            beginStage(level, Stage.PHASE_TWO);
            List<ServerPlayer> players = fighters(level);
            if (!players.isEmpty()) behindStrike(level, random(players));
        }
    }

    /** Swap real and decoy bodies round. */
    private void shuffleCopies(ServerLevel level) {
        // He is in the list too, so he can end up at any copy's spot.
        List<Entity> figures = new ArrayList<>(copies);
        figures.add(this);
        List<Vec3> spots = new ArrayList<>();
        for (Entity figure : figures) spots.add(figure.position());
        // Spots are shuffled rather than figures, so every figure gets exactly one of the
        // collected spots, possibly its own; seeding from his random keeps the shuffle tied to his
        // random source.
        Collections.shuffle(spots, new Random(getRandom().nextLong()));
        for (int i = 0; i < figures.size(); i++) {
            Entity figure = figures.get(i);
            Vec3 spot = spots.get(i);
            level.sendParticles(ParticleTypes.LARGE_SMOKE, figure.getX(), figure.getY() + 1.0, figure.getZ(), 8, 0.3, 0.6, 0.3, 0.01);
            figure.teleportTo(spot.x, spot.y, spot.z);
        }
        level.playSound(null, blockPosition(), SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.HOSTILE, 1.0f, 0.6f);
    }

    /**
     * Copies are discarded, not vanished through FallsSummons, and the list is emptied so a later
     * Who's Real starts fresh.
     */
    private void endWhosReal() {
        for (WatchingEntity copy : copies) copy.discard();
        copies.clear();
    }

    /**
     * Timers per 120, 200, 300 and 600 ticks, each offset so most moves fall on different ticks;
     * the pull runs every second.
     */
    private void phaseTwo(ServerLevel level, List<ServerPlayer> players) {
        if (stageTime % 120 == 0) {
            lightsOut(level, random(players), restoreTicks(), 14);
        }
        if (stageTime % 120 == 60) {
            decay(level, random(players));
        }
        if (stageTime % 200 == 100) {
            summonWave(level, players);
        }
        if (WatchingConfig.REALITY_PATCHES.get() && stageTime % 300 == 150) {
            realityPatch(level, random(players));
        }
        if (stageTime % 20 == 0) {
            monolithPull(level, players);
        }
        if (stageTime % 600 == 450) {
            spawnEcho(level, random(players));
        }
    }

    /** Find the Door: the lights go out, he turns invisible, and a door appears somewhere in the arena. */
    private void startFindTheDoor(ServerLevel level) {
        // Length in ticks; the blackout, the door blocks and the countdown all derive from this
        // same value.
        SolemnFallsArena arena = SolemnFallsArena.get(level);
        int length = WatchingConfig.INTERLUDE_TWO_TIMEOUT_SECONDS.get() * 20;
        // A wide blackout centred on the arena's boss spawn, radius 48 with a 600 cap passed
        // through, lasting the whole interlude.
        lightsOut(level, arena.bossSpawn(), length, 48, 600);

        // When chooseDoor returns null no door is placed and findTheDoor can only end by timeout.
        door = chooseDoor(level, arena);
        if (door != null) {
            // Both halves of the door.
            BlockState lower = Blocks.DARK_OAK_DOOR.defaultBlockState().setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER);
            // Both halves are set through ArenaDamage for the interlude length plus 40 ticks;
            // endFindTheDoor also calls ArenaDamage.restoreAll when the interlude ends.
            ArenaDamage.set(level, door.above(), lower.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), length + 40);
            ArenaDamage.set(level, door, lower, length + 40);
        }
        // Invisible, and isPickable and canBeCollidedWith also return false in this stage, so he
        // can be neither seen nor hit.
        setInvisible(true);
        setTarget(null);
    }

    /** A door marked in the arena if there is one; otherwise a floor spot not too close to and not too far from the players. */
    private BlockPos chooseDoor(ServerLevel level, SolemnFallsArena arena) {
        // A door marked in the arena is always preferred; the search below only runs when the
        // arena has none.
        List<BlockPos> pool = arena.doors();
        if (!pool.isEmpty()) return pool.get(getRandom().nextInt(pool.size()));

        List<ServerPlayer> players = fighters(level);
        // Offsets span -16..16 on X and Z around the boss spawn, at the spawn's height.
        for (int attempt = 0; attempt < 30; attempt++) {
            BlockPos spot = arena.bossSpawn().offset(getRandom().nextInt(33) - 16, 0, getRandom().nextInt(33) - 16);
            BlockPos floor = WatchingDirector.floorNear(level, spot, 3);
            if (floor == null || !level.getBlockState(floor.above()).isAir()) continue;
            boolean farFromAll = players.stream().allMatch(p -> p.distanceToSqr(Vec3.atCenterOf(floor)) > 8.0 * 8.0);
            boolean closeToSomeone = players.stream().anyMatch(p -> p.distanceToSqr(Vec3.atCenterOf(floor)) < 18.0 * 18.0);
            // Attempts 0-20 need a spot more than 8 blocks from every fighter and under 18 from at
            // least one; after attempt 20 any floor with air above is taken, and with no fighters
            // only those late attempts can succeed.
            if ((farFromAll && closeToSomeone) || attempt > 20) return floor;
        }
        // Last fallback: a floor 6-10 blocks from the first fighter in the list.
        if (!players.isEmpty()) {
            BlockPos floor = floorAround(level, players.get(0).position(), 6.0, 10.0);
            if (floor != null) return floor;
        }
        return null;
    }

    /**
     * Like Who's Real, target, path and motion are cleared every tick so he stays put while
     * invisible.
     */
    private void findTheDoor(ServerLevel level, List<ServerPlayer> players) {
        setTarget(null);
        getNavigation().stop();
        setDeltaMovement(Vec3.ZERO);

        int limit = WatchingConfig.INTERLUDE_TWO_TIMEOUT_SECONDS.get() * 20;
        if (stageTime % 20 == 0) {
            announce(level, "boogaloo_core.solemn_falls.find_the_door", limit - stageTime);
        }

        // Give away where the door is.
        if (door != null) {
            if (stageTime % 5 == 0) {
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, door.getX() + 0.5, door.getY() + 2.2, door.getZ() + 0.5, 2, 0.15, 0.4, 0.15, 0.01);
            }
            if (stageTime % 40 == 0) {
                level.playSound(null, door, SoundEvents.WOODEN_DOOR_OPEN, SoundSource.BLOCKS, 1.2f, 0.6f);
            }
        }
        if (stageTime % 160 == 80) {
            spawnDecoys(level, players, 1, false);
        }

        // The last fighter in the list within 2.2 blocks of the door's bottom centre counts as the
        // opener.
        ServerPlayer opener = null;
        for (ServerPlayer player : players) {
            if (door != null && player.position().distanceToSqr(Vec3.atBottomCenterOf(door)) < 2.2 * 2.2) opener = player;
        }
        if (opener != null) {
            // He appears dazed three blocks in front of whoever found the door.
            Vec3 ahead = opener.position().add(facing(opener).scale(3.0));
            BlockPos floor = WatchingDirector.floorNear(level, BlockPos.containing(ahead), 3);
            if (floor != null) teleportTo(floor.getX() + 0.5, floor.getY(), floor.getZ() + 0.5);
            // Set before beginStage, which leaves it alone, so phase three opens with him
            // staggered for 80 ticks and its attacks and the tick blinks held back.
            staggerTicks = 80;
            for (ServerPlayer player : players) {
                player.displayClientMessage(Component.translatable("boogaloo_core.solemn_falls.door_found"), true);
            }
            beginStage(level, Stage.PHASE_THREE);
        } else if (stageTime > limit) {
            beginStage(level, Stage.PHASE_THREE);
            for (ServerPlayer player : players) {
                player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, true, false));
                player.displayClientMessage(Component.translatable("boogaloo_core.solemn_falls.door_missed"), true);
            }
            behindStrike(level, random(players));
        }
    }

    /**
     * Runs from beginStage on entering phase three, so the door and other arena edits are restored
     * then.
     */
    private void endFindTheDoor(ServerLevel level) {
        setInvisible(false);
        ArenaDamage.restoreAll(level);
        door = null;
    }

    /**
     * Never reset once set, so the last stand triggers only once per boss.
     */
    private boolean lastStand;

    /**
     * Gravity flips and their warning run even while staggered; only the attacks below the stagger
     * check wait.
     */
    private void phaseThree(ServerLevel level, List<ServerPlayer> players) {
        // Below 10%: a long blackout, and gravity flips come faster.
        if (!lastStand && getHealth() < getMaxHealth() * 0.10F) {
            // A 1200-tick blackout around him, also capped at 600 like the door blackout.
            lastStand = true;
            lightsOut(level, blockPosition(), 1200, 48, 600);
            level.playSound(null, blockPosition(), WatchingSounds.WARNING.get(), SoundSource.HOSTILE, 2.0f, 0.3f);
        }
        // The flip interval shortens from 300 to 200 ticks after the last stand.
        int flipInterval = lastStand ? 200 : 300;
        // A warning sound 20 ticks before each flip: ticks 280 and 300 for the 300 interval.
        if (stageTime % flipInterval == flipInterval - 20) {
            for (ServerPlayer player : players) {
                level.playSound(null, player.blockPosition(), SoundEvents.BEACON_DEACTIVATE, SoundSource.HOSTILE, 1.0f, 0.5f);
            }
        }
        if (stageTime % flipInterval == 0) {
            for (ServerPlayer player : players) {
                // Only fighters for whom hasCeiling holds are flipped, for 60 ticks.
                if (hasCeiling(level, player)) FallsGravity.flip(player, 60);
            }
        }
        if (staggerTicks > 0) return;
        // Fire ring and behind strike share the 140-tick offset of 70 and fire on the same tick.
        if (stageTime % 80 == 40) strike(level, random(players));
        if (stageTime % 140 == 70) fireRing(level, random(players));
        if (WatchingConfig.TUNNELS.get() && stageTime % 220 == 110) startTunnel(level, random(players));
        // Radiation burst, with a particle warning 30 ticks before.
        if (WatchingConfig.RADIATION_BURST.get()) {
            if (stageTime % 300 == 270) {
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER, getX(), getY() + 1.0, getZ(), 40, 2.0, 1.0, 2.0, 0.1);
            }
            // The particle warning at 270 gives 30 ticks of notice; with a 300 flip interval the
            // burst lands on the same tick as a flip.
            if (stageTime % 300 == 0) radiationBurst(level, players);
        }
        if (WatchingConfig.COLD_BREATH.get() && stageTime % 260 == 130) coldBreath(level, players);
        // Echoes come faster than in phase two: every 400 ticks against 600.
        if (stageTime % 400 == 200) spawnEcho(level, random(players));
    }

    private boolean hasCeiling(ServerLevel level, ServerPlayer player) {
        return HerobrineMoves.hasCeiling(level, player);
    }

    /** Survival players within 64 blocks. */
    private List<ServerPlayer> fighters(ServerLevel level) {
        // Distance is squared: under 4096 means within 64 blocks; spectators and creative players
        // never count, so they are never targeted or scaled for.
        return level.players().stream()
                .filter(player -> !player.isSpectator() && !player.isCreative()
                        && player.distanceToSqr(this) < 64.0 * 64.0)
                .toList();
    }

    /**
     * Callers only use it with non-empty lists: tick returns early when there are no fighters, and
     * startWhosReal and the timeout paths check first.
     */
    private ServerPlayer random(List<ServerPlayer> players) {
        return players.get(getRandom().nextInt(players.size()));
    }

    /**
     * Uses his own random source, so all floor picks share one stream.
     */
    private BlockPos floorAround(ServerLevel level, Vec3 center, double minRadius, double maxRadius) {
        return HerobrineMoves.floorAround(level, getRandom(), center, minRadius, maxRadius);
    }

    /** Teleport to a spot 4-8 blocks from the player. */
    private void blinkNear(ServerPlayer player) {
        // Passes 4 and 8 as the near and far distances.
        HerobrineMoves.blinkNear(this, (ServerLevel) level(), player.position(), 4.0, 8.0);
    }

    /**
     * max is a number of attempts, not a guarantee: each one that finds no floor or no decoy is
     * skipped.
     */
    private void spawnDecoys(ServerLevel level, List<ServerPlayer> players, int max, boolean inInterlude) {
        for (int i = 0; i < max; i++) {
            ServerPlayer target = random(players);
            BlockPos floor = floorAround(level, target.position(), 6.0, 12.0);
            if (floor == null) continue;
            WatchingEntity decoy = HerobrineMoves.spawnDecoy(level, target, floor);
            if (decoy == null) continue;
            // Fight decoys get the tag transmuteDecoy looks for; interlude copies skip it, so they
            // are never turned into chickens.
            if (!inInterlude) {
                decoy.addTag("boogaloo_core_herobrine_decoy");
            } else {
                // Interlude copies outlive the interlude by one second at most.
                decoy.setLifetimeLimit(WatchingConfig.INTERLUDE_ONE_TIMEOUT_SECONDS.get() * 20 + 20);
                copies.add(decoy);
            }
        }
    }

    /** Spawn on the floor near {@code around}, or near the target if there is none. */
    private Entity summon(ServerLevel level, String id, BlockPos around, ServerPlayer target) {
        // The cap counts tracked summons only; the echo is spawned elsewhere and is not counted.
        if (summons.size() >= WatchingConfig.MAX_SUMMONS.get()) {
            return null;
        }
        // First a floor within 4 blocks of the asked-for spot, then a floor 3-8 blocks from the
        // target.
        BlockPos floor = WatchingDirector.floorNear(level, around, 4);
        if (floor == null) {
            floor = floorAround(level, target.position(), 3.0, 8.0);
        }
        if (floor == null) return null;
        Entity entity = FallsSummons.spawn(level, id, floor, target);
        // Only entities that actually spawned are tracked, and the same entity or null is returned
        // so callers can adjust it.
        if (entity != null) summons.add(entity);
        return entity;
    }

    private void summonWave(ServerLevel level, List<ServerPlayer> players) {
        // The wave centres on a point up to 4 blocks from the target on each horizontal axis.
        ServerPlayer target = random(players);
        BlockPos around = BlockPos.containing(target.position().add(getRandom().nextInt(9) - 4, 0, getRandom().nextInt(9) - 4));
        // A kind whose option is off, or a doppelganger roll when the target already has one,
        // falls through to the monolith branch, so monoliths are the fallback whenever they are
        // enabled.
        int kind = getRandom().nextInt(3);
        if (kind == 0 && WatchingConfig.SUMMON_CHAOS_MOBS.get()) {
            for (int i = 0; i < 2; i++) summon(level, CHAOS[getRandom().nextInt(CHAOS.length)], around, target);
        } else if (kind == 1 && WatchingConfig.SUMMON_DOPPELGANGER.get() && doppelgangerOf(target) == null) {
            // A copy of the target player; one per player.
            Entity summoned = summon(level, "boogaloo_core:herobrine_doppelganger", around, target);
            // A null or non-doppelganger result is ignored; only a real doppelganger copies the
            // target and plays the cue to them.
            if (summoned instanceof HerobrineDoppelganger copy) {
                copy.copy(target);
                target.playNotifySound(SoundEvents.ENDERMAN_STARE, SoundSource.HOSTILE, 1.0f, 1.4f);
            }
        } else if (WatchingConfig.SUMMON_MONOLITHS.get()) {
            // At most two monoliths, placed far away with AI off.
            boolean room = summons.stream()
                    .filter(e -> BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath().equals("monolith"))
                    .count() < 2;
            // Monoliths are counted by registry path "monolith" among live summons, so two of any
            // namespace block a third.
            if (room) {
                // Placed 12-18 blocks from the target; summon may still fall back to a spot 3-8
                // blocks away when no floor is there.
                BlockPos far = floorAround(level, target.position(), 12.0, 18.0);
                if (far != null && summon(level, "dimdoors:monolith", far, target) instanceof Mob monolith) {
                    monolith.setNoAi(true);
                }
            }
        }
    }

    // --- Doppelganger ---------------------------------------------------------------------

    /** Whether any of his doppelgangers is still alive — he takes less damage while one is. */
    private boolean anyDoppelganger() {
        // Only living doppelgangers count, so a dying one stops the reduction at once.
        for (Entity summon : summons) {
            if (summon instanceof HerobrineDoppelganger && summon.isAlive()) return true;
        }
        return false;
    }

    /**
     * Matched by owner UUID, so each player can have at most one doppelganger from summonWave.
     */
    private HerobrineDoppelganger doppelgangerOf(ServerPlayer player) {
        for (Entity summon : summons) {
            if (summon instanceof HerobrineDoppelganger copy
                    && copy.isAlive() && copy.owner().filter(player.getUUID()::equals).isPresent()) {
                return copy;
            }
        }
        return null;
    }

    // --- Monolith: the Pull ---------------------------------------------------------------
    // A player seen by two or more monoliths within 24 blocks is pulled toward Herobrine.

    private void monolithPull(ServerLevel level, List<ServerPlayer> players) {
        // Turn each monolith to face its nearest player.
        for (Entity summon : summons) {
            // Summons are matched by registry path, the same test summonWave uses to count
            // monoliths.
            if (!BuiltInRegistries.ENTITY_TYPE.getKey(summon.getType()).getPath().equals("monolith")) continue;
            Player nearest = level.getNearestPlayer(summon, 32.0);
            if (nearest == null) continue;
            Vec3 toYou = nearest.position().subtract(summon.position());
            // atan2(-dx, dz) in degrees gives the game's yaw, where 0 faces +Z: a player due +X
            // gives -90, facing east.
            summon.setYRot((float) Math.toDegrees(Math.atan2(-toYou.x, toYou.z)));
            summon.setYHeadRot(summon.getYRot());
        }
        // Watchers must be monoliths within 24 blocks that the player has line of sight to; one
        // monolith alone never pulls.
        for (ServerPlayer player : players) {
            int watchers = 0;
            for (Entity summon : summons) {
                if (BuiltInRegistries.ENTITY_TYPE.getKey(summon.getType()).getPath().equals("monolith")
                        && summon.distanceToSqr(player) < 24.0 * 24.0 && player.hasLineOfSight(summon)) watchers++;
            }
            if (watchers < 2) continue;
            // The pull is 0.5 horizontally toward him plus a 0.1 lift, applied once per second
            // while the condition holds.
            Vec3 pull = position().subtract(player.position()).normalize().scale(0.5);
            player.push(pull.x, 0.1, pull.z);
            // Marks the player so the server sends the new velocity to their client.
            player.hurtMarked = true;
        }
    }

    // --- The Echo: a second boss ----------------------------------------------------------

    private void spawnEcho(ServerLevel level, ServerPlayer target) {
        // Only one echo at a time: a live echo blocks a new one, while a removed one that tickEcho
        // has not yet cleared does not.
        if (!WatchingConfig.ECHOES.get() || (echo != null && !echo.isRemoved())) {
            return;
        }
        // Only ids registered as entity types are kept, so ids of absent entities are skipped; an
        // empty roster cancels the echo.
        List<? extends String> roster = WatchingConfig.ECHO_BOSSES.get().stream()
                .filter(id -> BuiltInRegistries.ENTITY_TYPE.containsKey(ResourceLocation.tryParse(id)))
                .toList();
        if (roster.isEmpty()) {
            return;
        }
        BlockPos floor = floorAround(level, target.position(), 6.0, 10.0);
        if (floor == null) {
            return;
        }
        level.playSound(null, floor, SoundEvents.WARDEN_EMERGE, SoundSource.HOSTILE, 1.0f, 0.6f);
        // Spawned directly rather than through summon, so the echo is not counted against
        // MAX_SUMMONS.
        Entity created = FallsSummons.spawn(level, roster.get(getRandom().nextInt(roster.size())), floor, target);
        if (created == null) return;
        created.addTag("boogaloo_core_herobrine_echo");
        // Non-mob echoes keep their own health; mobs get ECHO_HEALTH as base max and are filled to
        // it.
        if (created instanceof Mob mob) {
            AttributeInstance maxHealth = mob.getAttribute(Attributes.MAX_HEALTH);
            if (maxHealth != null) {
                maxHealth.setBaseValue(WatchingConfig.ECHO_HEALTH.get());
            }
            mob.setHealth(mob.getMaxHealth());
        }
        echo = created;
        // Counted in this entity's ticks from now, not game time.
        echoLeft = WatchingConfig.ECHO_DURATION_SECONDS.get() * 20;
        echoName = Component.translatable("boogaloo_core.solemn_falls.echo_of", created.getType().getDescription());
        created.setCustomName(echoName);
        // Reuse the boss's own bar if it has one; otherwise show our own.
        if (!renameEchoBars(created)) {
            echoBar = new ServerBossEvent(echoName, BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.PROGRESS);
            for (ServerPlayer player : level.players()) echoBar.addPlayer(player);
        }
        FallsNetwork.echo(level, created.getId(), true);
    }

    /** Make the summoned boss's own bars read as the Echo's; false if it has none. */
    private boolean renameEchoBars(Entity created) {
        // The names are overwritten each call, since tickEcho renames these bars once a second.
        List<ServerBossEvent> bars = FallsSummons.bossEvents(created);
        for (ServerBossEvent bar : bars) {
            bar.setName(echoName);
            bar.setColor(BossEvent.BossBarColor.WHITE);
        }
        // False means the echo had no bars, and spawnEcho then makes its own.
        return !bars.isEmpty();
    }

    /**
     * Safe to call when there is no own bar; it only clears one that exists.
     */
    private void endEchoBar() {
        if (echoBar != null) {
            echoBar.removeAllPlayers();
            echoBar = null;
        }
    }

    /**
     * Removal of the echo is checked before the countdown, so a killed echo ends at once and the
     * network is told it is gone.
     */
    private void tickEcho(ServerLevel level) {
        if (echo == null) {
            return;
        }
        if (echo.isRemoved()) {
            FallsNetwork.echo(level, echo.getId(), false);
            echo = null;
            endEchoBar();
            return;
        }
        // Once a second, the bars are renamed again, or players who joined later are added to our
        // own bar and those who left the level or the server are dropped from it.
        if (echoLeft % 20 == 0) {
            if (echoBar == null) {
                renameEchoBars(echo);
            } else {
                for (ServerPlayer player : level.players()) echoBar.addPlayer(player);
                // Iterates a copy because removePlayer changes the bar's player set.
                for (ServerPlayer player : new ArrayList<>(echoBar.getPlayers())) {
                    if (player.level() != level || player.hasDisconnected()) echoBar.removePlayer(player);
                }
            }
        }
        // Only the own bar needs progress set here; bars belonging to the echo entity are left to
        // that entity.
        if (echoBar != null && echo instanceof LivingEntity living) {
            echoBar.setProgress(living.getHealth() / living.getMaxHealth());
        }
        // Pre-decrement: with 600 ticks set, the echo vanishes on the 600th tick of tickEcho.
        if (--echoLeft <= 0) {
            FallsSummons.vanish(level, echo);
            echo = null;
            endEchoBar();
        }
    }

    /**
     * Also ends the echo, so every stage change removes both the summons and the echo.
     */
    private void clearSummons(ServerLevel level) {
        for (Entity summon : summons) {
            FallsSummons.vanish(level, summon);
        }
        summons.clear();
        if (echo != null) {
            FallsSummons.vanish(level, echo);
            echo = null;
        }
        endEchoBar();
    }

    /**
     * A config in seconds turned into ticks: 30 gives 600.
     */
    private int restoreTicks() {
        return WatchingConfig.ARENA_DAMAGE_RESTORE_SECONDS.get() * 20;
    }

    /**
     * Centres on the player's block with a 64 cap passed through.
     */
    private void lightsOut(ServerLevel level, ServerPlayer target, int ticks, int radius) {
        lightsOut(level, target.blockPosition(), ticks, radius, 64);
    }

    /**
     * The filter accepts every position, so only radius and max limit the blackout.
     */
    private void lightsOut(ServerLevel level, BlockPos center, int ticks, int radius, int max) {
        HerobrineMoves.lightsOut(level, center, ticks, radius, max,
                TemporaryWorldEdits.Source.ARENA, pos -> true);
    }

    /**
     * Runs on an 11 by 11 box from the target's feet up 4 blocks and changes at most 40 blocks per
     * cast.
     */
    private void decay(ServerLevel level, ServerPlayer target) {
        BlockState decayed = BuiltInRegistries.BLOCK.getOptional(DECAY)
                .map(Block::defaultBlockState).orElse(Blocks.GRAY_CONCRETE.defaultBlockState());
        BlockPos center = target.blockPosition();
        int changed = 0;
        // betweenClosed reuses one mutable position, which is why immutable is taken before a
        // position is stored.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-5, 0, -5), center.offset(5, 4, 5))) {
            if (changed >= 40) break;
            BlockState state = level.getBlockState(pos);
            // Non-solid, already decayed and already changed blocks are skipped so one cast never
            // overwrites another edit.
            if (!state.isSolid() || state.is(decayed.getBlock()) || ArenaDamage.changed(level, pos)) continue;
            if (ArenaDamage.set(level, pos.immutable(), decayed, restoreTicks())) changed++;
        }
        if (changed > 0) {
            level.playSound(null, center, SoundEvents.SCULK_BLOCK_SPREAD, SoundSource.BLOCKS, 1.0f, 0.5f);
        }
    }

    /**
     * Skipped entirely when FallsSummons gives no block.
     */
    private void realityPatch(ServerLevel level, ServerPlayer target) {
        BlockState block = FallsSummons.realityBlock(level);
        if (block == null) return;
        // The patch is the layer under the target's feet.
        BlockPos center = target.blockPosition().below();
        // A round disc of 37 blocks: within squared distance 10, so (3,1) at 10 is in and (3,2) at
        // 13 and the corners are out.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-3, 0, -3), center.offset(3, 0, 3))) {
            if (pos.distSqr(center) > 10.0) continue; // a round patch, not a 7x7 slab
            if (!level.getBlockState(pos).isCollisionShapeFullBlock(level, pos) || ArenaDamage.changed(level, pos)) continue;
            // Lasts twice the usual restore time.
            ArenaDamage.set(level, pos.immutable(), block, restoreTicks() * 2);
        }
        // The sound plays even when every spot was skipped.
        level.playSound(null, center, SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.HOSTILE, 1.0f, 0.5f);
    }

    // --- Tunnels --------------------------------------------------------------------------

    private void startTunnel(ServerLevel level, ServerPlayer target) {
        // Start nine blocks from the target, on its floor of the layout.
        double angle = getRandom().nextDouble() * Math.PI * 2.0;
        // The head starts on the floor level the layout gives for the target's height, one block
        // above that floor's base.
        SolemnFallsLayout layout = SolemnFallsLayout.get(level.getServer());
        int floorIndex = layout.floorAt(target.getY());
        int floorY = layout.floors().get(floorIndex).baseY() + 1;
        // Nine blocks out at a random angle: angle 0 puts the head at target x + 9, same z.
        BlockPos head = BlockPos.containing(target.getX() + Math.cos(angle) * 9.0, floorY, target.getZ() + Math.sin(angle) * 9.0);
        tunnels.add(new Tunnel(head, target.getUUID()));
    }

    /**
     * Timed on game time, not stageTime, so tunnels dig every 8 ticks even during interludes or
     * with no fighters.
     */
    private void tickTunnels(ServerLevel level) {
        if (tunnels.isEmpty() || level.getGameTime() % 8L != 0L) {
            return;
        }
        // Returning true drops the tunnel, false keeps it.
        tunnels.removeIf(tunnel -> {
            ServerPlayer target = level.getServer().getPlayerList().getPlayer(tunnel.target);
            // At most 14 steps: the fifteenth check drops the tunnel, so a tunnel lasts at most
            // about 112 ticks.
            if (target == null || target.level() != level || ++tunnel.steps > 14) {
                return true;
            }
            // Steer horizontally toward the player; the head keeps its starting height.
            BlockPos dest = new BlockPos(target.getBlockX(), tunnel.head.getY(), target.getBlockZ());
            // Done when the head is within squared distance 2 of the target's column at the head's
            // height, which includes diagonal neighbours.
            if (tunnel.head.distSqr(dest) <= 2) {
                return true;
            }
            int dx = dest.getX() - tunnel.head.getX();
            int dz = dest.getZ() - tunnel.head.getZ();
            // One block along the larger gap, X winning ties: from (0,0) toward (5,-2) the head
            // moves to (1,0).
            tunnel.head = Math.abs(dx) >= Math.abs(dz)
                    ? tunnel.head.offset(Integer.signum(dx), 0, 0)
                    : tunnel.head.offset(0, 0, Integer.signum(dz));
            boolean broke = false;
            // Two blocks tall so a player can walk through.
            for (BlockPos pos : new BlockPos[]{tunnel.head, tunnel.head.above()}) {
                BlockState state = level.getBlockState(pos);
                // Air, unbreakable blocks (negative destroy speed) and already changed blocks are
                // left alone.
                if (state.isAir() || state.getDestroySpeed(level, pos) < 0.0F || ArenaDamage.changed(level, pos)) {
                    continue;
                }
                // broke records whether any block was removed, choosing between a break and a hit
                // sound.
                broke |= ArenaDamage.set(level, pos.immutable(), Blocks.AIR.defaultBlockState(), restoreTicks());
            }
            level.playSound(null, tunnel.head, broke ? SoundEvents.STONE_BREAK : SoundEvents.STONE_HIT, SoundSource.BLOCKS, 1.0f, 0.6f);
            return false;
        });
    }

    // --- Moves ----------------------------------------------------------------------------

    private void strike(ServerLevel level, ServerPlayer target) {
        // Passes 24 and no callback through to HerobrineMoves.
        HerobrineMoves.strike(level, target.blockPosition(), 24, scheduler(level), null);
    }

    /**
     * A three-block ring around the target, outlined in smoke now and set alight 20 ticks later,
     * so the target can step out.
     */
    private void fireRing(ServerLevel level, ServerPlayer target) {
        BlockPos center = target.blockPosition();
        List<BlockPos> ring = new ArrayList<>();
        // Twenty-four angles 15 degrees apart; several round to the same block, hence the
        // duplicate check below.
        for (int i = 0; i < 24; i++) {
            double angle = i * Math.PI * 2.0 / 24.0;
            BlockPos pos = BlockPos.containing(center.getX() + 0.5 + Math.cos(angle) * 3.0, center.getY(),
                    center.getZ() + 0.5 + Math.sin(angle) * 3.0);
            if (!ring.contains(pos)) {
                ring.add(pos);
                level.sendParticles(ParticleTypes.SMOKE, pos.getX() + 0.5, pos.getY() + 0.1, pos.getZ() + 0.5, 3, 0.2, 0.05, 0.2, 0.01);
            }
        }
        level.playSound(null, center, SoundEvents.FIRECHARGE_USE, SoundSource.HOSTILE, 1.0f, 0.5f);
        // Positions are captured now, so the fire lands where the target stood, not where they
        // stand at fire time.
        later(level, 20, () -> {
            for (BlockPos pos : ring) {
                // Fire only goes into air over a solid block that nothing else has changed, and
                // lasts 100 ticks.
                if (!level.getBlockState(pos).isAir() || !level.getBlockState(pos.below()).isSolid()
                        || ArenaDamage.changed(level, pos)) continue;
                ArenaDamage.set(level, pos, BaseFireBlock.getState(level, pos), 100);
            }
            level.playSound(null, center, SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 1.0f, 0.5f);
        });
    }

    /**
     * Passes 8.0 and a callback that does nothing.
     */
    private void radiationBurst(ServerLevel level, List<ServerPlayer> players) {
        HerobrineMoves.radiationBurst(this, level, players, 8.0, target -> { });
    }

    /** Cold Breath aimed horizontally at a random player; stops if phase three ends. */
    private void coldBreath(ServerLevel level, List<ServerPlayer> players) {
        // Y is zeroed so the breath stays level; the condition stops it outside phase three, and
        // the fighters list is looked up afresh each time it is asked for.
        Vec3 aim = random(players).position().subtract(position()).multiply(1.0, 0.0, 1.0);
        HerobrineMoves.coldBreath(
                this, level, aim, 25, 10.0, scheduler(level),
                () -> stage == Stage.PHASE_THREE,
                () -> fighters(level),
                target -> { });
    }

    // Shrunk players he hits are knocked toward him rather than away.
    @Override
    public boolean doHurtTarget(Entity entity) {
        // super.doHurtTarget has already applied the usual knockback away from him; this adds a
        // second knockback the other way for shrunk players.
        boolean hit = super.doHurtTarget(entity);
        if (hit && entity instanceof ServerPlayer player && shrunk.containsKey(player.getUUID())) {
            // The flat vector from the player to him.
            Vec3 toward = position().subtract(player.position()).multiply(1.0, 0.0, 1.0);
            // Skipped when he is nearly straight above or below, where there is no horizontal
            // direction to use.
            if (toward.lengthSqr() > 1.0E-4) {
                // knockback pushes away from the given direction, so passing the negated vector
                // sends the player toward him.
                player.knockback(0.5, -toward.x, -toward.z);
                player.hurtMarked = true;
            }
        }
        return hit;
    }

    // --- Loom -----------------------------------------------------------------------------
    // While any player looks at him he shrinks; otherwise he grows, up to the config cap
    // and the headroom above him, and hits harder as he grows.

    private void tickLooming(ServerLevel level, List<ServerPlayer> players) {
        // Runs only from phaseOne, so looming only changes in phase one.
        if (!WatchingConfig.LOOMING.get()) return;
        boolean watched = players.stream().anyMatch(this::lookedAtBy);
        double watchedRate = -WatchingConfig.LOOMING_SHRINK_PER_SECOND.get();
        double rate = watched ? watchedRate : WatchingConfig.LOOMING_GROW_PER_SECOND.get();
        // The cap is the smaller of the config cap and headroom divided by 1.8, but never below 1:
        // with 6 free blocks and a cap of 2.5 it is 2.5; with 1 free block he cannot grow.
        double maxScale = Math.max(1.0, Math.min(WatchingConfig.LOOMING_MAX_SCALE.get(), loomHeadroom(level) / 1.8));
        // Rates are per second, applied per tick: growing at 0.1 per second adds 0.005 each tick.
        double next = Math.clamp(loom + rate / 20.0, 1.0, maxScale);
        // Once pinned at a bound the change is near zero, so setLoom is not rerun every tick.
        if (Math.abs(next - loom) < 1e-4) return;
        boolean rising = next > loom;
        setLoom(next);
        // The growth cue plays only on ticks divisible by 30 while he is growing.
        if (rising && stageTime % 30 == 0) {
            level.playSound(null, blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.HOSTILE, 1.2f, 0.5f);
            GauntletFx.burst(level, position().add(0, getBbHeight() * 0.5, 0), "reality", 6, getBbWidth() * 0.5);
        }
    }

    /** Free blocks above his feet, capped at six. */
    private int loomHeadroom(ServerLevel level) {
        // Counts blocks with no collision from his feet upward, so the block he stands in counts
        // too.
        int up = 0;
        BlockPos at = blockPosition();
        while (up < 6 && level.getBlockState(at.above(up)).getCollisionShape(level, at.above(up)).isEmpty()) up++;
        return up;
    }

    /** Set his scale and the matching attack damage bonus. */
    private void setLoom(double scale) {
        // Scale and damage are set together; SCALE is written as a base value, so any other
        // modifiers on it still apply.
        loom = scale;
        setBase(Attributes.SCALE, scale);
        AttributeInstance attack = getAttribute(Attributes.ATTACK_DAMAGE);
        if (attack == null) return;
        // Removing first keeps at most one loom modifier on attack damage.
        attack.removeModifier(LOOM_DAMAGE_ID);
        // The bonus tracks scale up to the damage cap: scale 1.6 with a cap of 1.5 gives 0.5, so
        // total damage is multiplied by 1.5.
        double bonus = Math.min(scale, WatchingConfig.LOOMING_MAX_DAMAGE_MULTIPLIER.get()) - 1.0;
        // Bonuses at or under 0.001 add no modifier, so at scale 1.0 none is present.
        if (bonus > 0.001) {
            attack.addTransientModifier(new AttributeModifier(LOOM_DAMAGE_ID, bonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    /** Snap back to normal size at the start of every stage. */
    private void resetLoom(ServerLevel level) {
        // Effects only play when he had grown; at normal size nothing happens.
        if (loom <= 1.0) return;
        GauntletFx.burst(level, position().add(0, getBbHeight() * 0.5, 0), "reality", 30, getBbWidth());
        level.playSound(null, blockPosition(), SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.HOSTILE, 1.2f, 1.4f);
        setLoom(1.0);
    }

    /**
     * Two gates: nextMoveAt spaces all moves apart, and moveReady holds each move's own cooldown.
     */
    private void realityMove(ServerLevel level, List<ServerPlayer> players) {
        long now = level.getGameTime();
        // Checked before building the candidate list, so it costs nothing while the global gap
        // runs.
        if (now < nextMoveAt) return;
        // Every ready, enabled move, shuffled; the first one that actually fires is used,
        // and if one cannot fire the next candidate gets a turn.
        List<String> ready = new ArrayList<>();
        for (String id : REALITY_MOVES) {
            if (moveEnabled(id) && moveReady.getOrDefault(id, 0L) <= now) ready.add(id);
        }
        if (ready.isEmpty()) return;
        // Seeded from his random source so the shuffle comes from it.
        Collections.shuffle(ready, new Random(getRandom().nextLong()));
        for (String id : ready) {
            // Each candidate picks its own random target, so a failed move and the next one may
            // aim at different players.
            ServerPlayer target = random(players);
            boolean fired = switch (id) {
                case "shrink" -> shrink(level, target);
                case "wall_paste" -> wallPaste(level, target);
                default -> rewriteFloor(level, target);
            };
            // A false result means the move could not fire here, so its cooldown is left untouched
            // and the next candidate is tried.
            if (!fired) continue;
            // The fired move's cooldown and the global gap both start now: a 20 second cooldown
            // and an 8 second gap give now + 400 and now + 160.
            moveReady.put(id, now + moveCooldown(id));
            nextMoveAt = now + WatchingConfig.REALITY_MOVE_GAP_SECONDS.get() * 20L;
            return;
        }
        nextMoveAt = now + 20L; // nothing could be used yet; look again shortly, not every tick
    }

    /**
     * Any id that is neither "shrink" nor "wall_paste" reads the floor rewrite option.
     */
    private static boolean moveEnabled(String id) {
        return switch (id) {
            case "shrink" -> WatchingConfig.SHRINK.get();
            case "wall_paste" -> WatchingConfig.WALL_PASTE.get();
            default -> WatchingConfig.REWRITE_FLOOR.get();
        };
    }

    /**
     * Seconds from config times 20; unknown ids get the floor rewrite cooldown, like moveEnabled.
     */
    private static long moveCooldown(String id) {
        return switch (id) {
            case "shrink" -> WatchingConfig.SHRINK_COOLDOWN_SECONDS.get();
            case "wall_paste" -> WatchingConfig.WALL_PASTE_COOLDOWN_SECONDS.get();
            default -> WatchingConfig.REWRITE_FLOOR_COOLDOWN_SECONDS.get();
        } * 20L;
    }

    // --- Move: Shrink ---------------------------------------------------------------------

    /** A shrinking ring around the target; every fighter it catches is shrunk. */
    private boolean shrink(ServerLevel level, ServerPlayer target) {
        // Refusing an already shrunk target makes realityMove try another move instead.
        if (shrunk.containsKey(target.getUUID())) return false; // target is already shrunk
        // Passes 2.0 and 24 through; the ring keeps going only while he is alive and in phase one,
        // rechecks the current fighters, and shrinks each player it reports.
        HerobrineMoves.shrinkRing(
                level, this, target.position(), 2.0, 24,
                scheduler(level),
                () -> isAlive() && stage == Stage.PHASE_ONE,
                () -> fighters(level),
                victim -> applyShrink(level, (ServerPlayer) victim));
        // Counts as fired once the ring starts, whether or not it catches anyone, so the cooldown
        // always begins.
        return true;
    }

    /**
     * Only players HerobrineMoves reports as shrunk get an expiry, so tickShrunk and unshrinkAll
     * only track those.
     */
    private void applyShrink(ServerLevel level, ServerPlayer player) {
        if (!HerobrineMoves.applyShrink(
                level, player, SHRINK_ID, WatchingConfig.SHRINK_SCALE.get(), SoundSource.HOSTILE)) {
            return;
        }
        // Expiry in game time: 10 seconds from tick 5000 gives 5200.
        shrunk.put(player.getUUID(), level.getGameTime() + WatchingConfig.SHRINK_SECONDS.get() * 20L);
    }

    /**
     * Uses the same id the shrink was applied with.
     */
    private static void unshrink(ServerPlayer player) {
        HerobrineMoves.unshrink(player, SHRINK_ID);
    }

    /**
     * Runs every server tick in every stage, so shrinks expire on time even when phase one is
     * over.
     */
    private void tickShrunk(ServerLevel level) {
        if (shrunk.isEmpty()) return;
        long now = level.getGameTime();
        // Entries are dropped once handled, so each player is unshrunk at most once.
        shrunk.entrySet().removeIf(entry -> {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(entry.getKey());
            if (player == null) return true; // logged off
            // Expiry, death and leaving his level all end the shrink; a player who logged off is
            // only dropped from the map, with no unshrink.
            if (entry.getValue() <= now || !player.isAlive() || player.level() != level) {
                unshrink(player);
                GauntletFx.burst(player.serverLevel(), player.position().add(0, 0.9, 0), "reality", 20, 0.5);
                return true;
            }
            return false;
        });
    }

    /** Phase/stage changes: nobody stays tiny across the swap. */
    private void unshrinkAll(ServerLevel level) {
        // Only players still online are unshrunk; the whole map is cleared anyway.
        for (UUID id : shrunk.keySet()) {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(id);
            if (player != null) unshrink(player);
        }
        shrunk.clear();
    }

    // --- Move: Wall Paste -----------------------------------------------------------------

    /** A 3-wide, 4-tall wall copied from nearby blocks and pasted 2.5 blocks in front of the target, between it and the boss. Restored on a timer. */
    private boolean wallPaste(ServerLevel level, ServerPlayer target) {
        // The flat vector from the target toward him.
        Vec3 toward = position().subtract(target.position()).multiply(1.0, 0.0, 1.0);
        // Refuses when the target is within 4 blocks horizontally (squared 16), leaving the move
        // to another candidate.
        if (toward.lengthSqr() < 16.0) return false; // too close to the boss
        Vec3 dir = toward.normalize();
        // The wall base is a floor within 2 blocks of the point 2.5 blocks from the target toward
        // him.
        BlockPos base = WatchingDirector.floorNear(level,
                BlockPos.containing(target.position().add(dir.scale(2.5))), 2);
        if (base == null) return false;
        // When the line to him runs mostly along X the wall spans Z, so it always stands across
        // that line: direction (0.9, 0, 0.4) gives a wall along Z.
        boolean alongZ = Math.abs(dir.x) >= Math.abs(dir.z);

        // Copy a nearby wall when there is one; otherwise fill with the floor block, or stone.
        BlockState[][] wall = copyWall(level, target.blockPosition());
        // With no wall to copy, every cell takes the block under the base if it is a full block
        // without a block entity, otherwise stone.
        if (wall == null) {
            BlockState floor = level.getBlockState(base.below());
            BlockState fill = (floor.isCollisionShapeFullBlock(level, base.below())
                    && level.getBlockEntity(base.below()) == null) ? floor : Blocks.STONE.defaultBlockState();
            wall = new BlockState[3][4];
            for (BlockState[] row : wall) Arrays.fill(row, fill);
        }
        // An effectively final copy for the delayed lambda.
        final BlockState[][] placing = wall;

        List<BlockPos> placed = new ArrayList<>();
        // Built column by column, four heights each, so index i maps to column i / 4 and height i
        // % 4 of the wall array: i = 5 is the middle column, second block up.
        for (int w = -1; w <= 1; w++) {
            for (int h = 0; h < 4; h++) {
                placed.add(alongZ ? base.offset(0, h, w) : base.offset(w, h, 0));
            }
        }
        // Outline the wall's footprint before it appears.
        Vec3 outlineLow = Vec3.atLowerCornerOf(alongZ ? base.offset(0, 0, -1) : base.offset(-1, 0, 0));
        // The outline box is 1 by 4 by 3 or 3 by 4 by 1 blocks, matching the wall's footprint.
        Vec3 outlineHigh = outlineLow.add(alongZ ? new Vec3(1, 4, 3) : new Vec3(3, 4, 1));
        GauntletFx.box(level, GauntletFx.dust("reality", 1.4f), outlineLow, outlineHigh, 6);
        level.playSound(null, base, SoundEvents.ILLUSIONER_PREPARE_MIRROR, SoundSource.HOSTILE, 1.5f, 0.8f);

        // Second outline at +10, wall at +20; spots that are occupied or already changed are skipped.
        later(level, 10, () -> GauntletFx.box(level, GauntletFx.dust("reality", 1.4f), outlineLow, outlineHigh, 6));
        // The wall only goes up if he is still alive and in phase one 20 ticks later.
        later(level, 20, () -> {
            // restore is read when the wall is placed, not when the move was cast.
            if (!isAlive() || stage != Stage.PHASE_ONE) return;
            int restore = WatchingConfig.WALL_PASTE_RESTORE_SECONDS.get() * 20;
            int count = 0;
            for (int i = 0; i < placed.size(); i++) {
                BlockPos pos = placed.get(i);
                // Cells that cannot be replaced, were already changed, or have a living entity
                // inside are skipped, so nobody is sealed into the wall.
                if (!level.getBlockState(pos).canBeReplaced() || ArenaDamage.changed(level, pos)
                        || !level.getEntitiesOfClass(LivingEntity.class, new AABB(pos)).isEmpty()) continue;
                // count holds only cells actually set; with none, the burst and sound are skipped.
                if (ArenaDamage.set(level, pos.immutable(), placing[i / 4][i % 4], restore)) count++;
            }
            if (count == 0) return;
            GauntletFx.burst(level, outlineLow.add(outlineHigh).scale(0.5), "reality", 40, 1.2);
            level.playSound(null, base, SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.HOSTILE, 1.5f, 0.6f);
        });
        // Returns true even if every cell is later skipped, so the cooldown is spent.
        return true;
    }

    /** A solid 3-wide x 4-tall run of unchanged, breakable full blocks near {@code near}, along a random axis, or null after 40 tries. */
    private BlockState[][] copyWall(ServerLevel level, BlockPos near) {
        // Up to 40 random origins within 8 blocks horizontally and from 1 below to 3 above the
        // target's block.
        for (int attempt = 0; attempt < 40; attempt++) {
            // Each try also picks a random axis, independent of the axis the wall is pasted on.
            BlockPos origin = near.offset(getRandom().nextInt(17) - 8, getRandom().nextInt(5) - 1, getRandom().nextInt(17) - 8);
            boolean alongZ = getRandom().nextBoolean();
            BlockState[][] blocks = new BlockState[3][4];
            boolean whole = true;
            // The labelled break leaves both loops on the first unusable block and moves to the
            // next try.
            search:
            for (int w = 0; w < 3; w++) {
                for (int h = 0; h < 4; h++) {
                    BlockPos pos = alongZ ? origin.offset(0, h, w) : origin.offset(w, h, 0);
                    BlockState state = level.getBlockState(pos);
                    if (!state.isCollisionShapeFullBlock(level, pos) || level.getBlockEntity(pos) != null
                            || ArenaDamage.changed(level, pos) || state.getDestroySpeed(level, pos) < 0.0F) {
                        whole = false;
                        break search;
                    }
                    blocks[w][h] = state;
                }
            }
            // Only a wall made entirely of full, unchanged, breakable blocks with no block
            // entities is returned.
            if (whole) return blocks;
        }
        // Null tells wallPaste to use its fill block.
        return null;
    }

    // --- Move: Rewrite Floor --------------------------------------------------------------

    private static final List<BlockState> REWRITE_CYCLE = List.of(
            Blocks.AMETHYST_BLOCK.defaultBlockState(), Blocks.GOLD_BLOCK.defaultBlockState(),
            Blocks.DIAMOND_BLOCK.defaultBlockState(), Blocks.EMERALD_BLOCK.defaultBlockState(),
            Blocks.OBSIDIAN.defaultBlockState(), Blocks.CRYING_OBSIDIAN.defaultBlockState(),
            Blocks.REDSTONE_BLOCK.defaultBlockState());

    /** Cycle the floor disc under the target through four blocks, then turn it into either a pit or slime, spin nearby players and bounce those on slime. */
    private boolean rewriteFloor(ServerLevel level, ServerPlayer target) {
        // Works on the 37-block disc under the target, the same shape as realityPatch.
        BlockPos center = target.blockPosition().below();
        List<BlockPos> ring = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-3, 0, -3), center.offset(3, 0, 3))) {
            // Squared distance over 10 leaves the disc.
            if (pos.distSqr(center) > 10.0) continue;
            if (ArenaDamage.changed(level, pos) || level.getBlockEntity(pos) != null
                    || !level.getBlockState(pos).isCollisionShapeFullBlock(level, pos)) continue;
            ring.add(pos.immutable());
        }
        // Fewer than 8 usable blocks counts as not fired, so realityMove tries another move.
        if (ring.size() < 8) return false; // not enough untouched floor

        int restore = WatchingConfig.REWRITE_FLOOR_RESTORE_SECONDS.get() * 20;
        // A random start in the seven-block cycle; four steps from it wrap around: start 5 gives
        // crying obsidian, redstone, amethyst, gold.
        int offset = getRandom().nextInt(REWRITE_CYCLE.size());
        level.playSound(null, center, SoundEvents.BEACON_POWER_SELECT, SoundSource.HOSTILE, 1.0f, 1.2f);
        level.playSound(null, center, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.HOSTILE, 1.5f, 0.5f);

        // Steps land at 0, 5, 10 and 15 ticks; step 0 still waits for the next tickDelayed.
        for (int step = 0; step < 4; step++) {
            // Computed outside the lambda so each step keeps its own block.
            BlockState cycleBlock = REWRITE_CYCLE.get((offset + step) % REWRITE_CYCLE.size());
            // Each step checks he is alive and still in phase one, so a stage change stops the
            // rest of the cycle.
            later(level, step * 5, () -> {
                if (!isAlive() || stage != Stage.PHASE_ONE) return;
                for (BlockPos pos : ring) ArenaDamage.set(level, pos, cycleBlock, restore);
            });
        }
        // At 20 ticks the disc is settled as a pit or as slime.
        later(level, 20, () -> {
            if (!isAlive() || stage != Stage.PHASE_ONE) return;
            // Two in five odds of a pit (rolls 0 and 1 of 0-4), decided once for the whole disc.
            boolean hole = getRandom().nextInt(5) < 2;
            // Even in pit mode, blocks that fail the ground check become slime, so a pit can have
            // slime edges.
            for (BlockPos pos : ring) {
                // Holes only where there is solid ground two blocks down.
                if (hole && level.getBlockEntity(pos.below()) == null
                        && level.getBlockState(pos.below(2)).isCollisionShapeFullBlock(level, pos.below(2))) {
                    ArenaDamage.set(level, pos, Blocks.AIR.defaultBlockState(), restore);
                    // The block under is removed too when it is not already air, so the pit is two
                    // deep above the solid base.
                    if (!level.getBlockState(pos.below()).isAir()) {
                        ArenaDamage.set(level, pos.below().immutable(), Blocks.AIR.defaultBlockState(), restore);
                    }
                } else {
                    ArenaDamage.set(level, pos, Blocks.SLIME_BLOCK.defaultBlockState(), restore);
                }
            }
            GauntletFx.ring(level, Vec3.atCenterOf(center.above()), 3.0, "reality");
            level.playSound(null, center, hole ? SoundEvents.STONE_BREAK : SoundEvents.SLIME_BLOCK_PLACE,
                    SoundSource.BLOCKS, 1.5f, 0.6f);
            // Turn players standing on the disc by 70-140 degrees either way.
            for (ServerPlayer player : fighters(level)) {
                // Players more than 3.3 blocks out horizontally, or more than 1.5 from standing
                // height on the disc, are left alone.
                if (player.position().subtract(Vec3.atBottomCenterOf(center.above())).horizontalDistanceSqr() > 3.3 * 3.3
                        || Math.abs(player.getY() - (center.getY() + 1)) > 1.5) continue;
                // A random direction times 70-140 degrees: a roll of 0.5 with a negative sign
                // gives -105.
                float turn = (getRandom().nextBoolean() ? 1.0f : -1.0f) * (70.0f + getRandom().nextFloat() * 70.0f);
                // With every movement marked relative, the zero offsets keep the player in place
                // and the yaw is added to their current yaw.
                player.connection.teleport(0.0, 0.0, 0.0, turn, 0.0f, EnumSet.allOf(RelativeMovement.class));
                // Players on slime also get a 1.1 upward push, sent to the client through
                // hurtMarked.
                if (level.getBlockState(player.blockPosition().below()).is(Blocks.SLIME_BLOCK)) {
                    player.push(0.0, 1.1, 0.0);
                    player.hurtMarked = true;
                }
            }
        });
        return true;
    }

    /** Turn a fight decoy into a chicken, if that is enabled. */
    public static boolean transmuteDecoy(ServerLevel level, WatchingEntity decoy) {
        // Only tagged fight decoys are turned, so Who's Real copies are never turned; false means
        // nothing was done.
        if (!decoy.getTags().contains("boogaloo_core_herobrine_decoy")
                || !WatchingConfig.DECOY_CHICKENS.get()) {
            return false;
        }
        HerobrineMoves.transmute(level, decoy, "minecraft:chicken", true, SoundSource.HOSTILE);
        return true;
    }

    /**
     * Scaled from survival players anywhere in the level at spawn, not just those within 64
     * blocks.
     */
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType reason, SpawnGroupData spawnData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, reason, spawnData);
        // Counted as a stream and cast to int for applyConfig.
        int players = (int) level.players().stream().filter(p -> !p.isSpectator() && !p.isCreative()).count();
        applyConfig(players);
        return data;
    }

    /**
     * super.die runs first; the rest is server-only cleanup and reward.
     */
    @Override
    public void die(DamageSource source) {
        super.die(source);
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, getX(), getY() + 1.0, getZ(), 120, 0.4, 1.0, 0.4, 0.2);
        level.playSound(null, blockPosition(), WatchingSounds.WARNING.get(), SoundSource.HOSTILE, 2.0f, 0.3f);
        // Every survival player in the level at his death joins the hitters as a participant.
        for (ServerPlayer player : level.players()) {
            if (!player.isSpectator() && !player.isCreative()) participants.add(player.getUUID());
        }
        // Unfinished business must not outlive its boss.
        tunnels.clear();
        // Tunnels, summons, echo, copies and shrinks are all ended before rewards are handed out.
        clearSummons(level);
        endWhosReal();
        unshrinkAll(level);
        // Each online participant gets a Reality Stone, dropped at their feet when the inventory
        // is full, plus the advancement, victor record and 10 seconds of night vision; offline
        // participants get nothing.
        for (UUID uuid : participants) {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(uuid);
            if (player == null) continue;
            ItemStack stone = new ItemStack(GauntletContent.REALITY_STONE.get());
            // add returns false when the stack did not fit, which sends it to drop instead.
            if (!player.getInventory().add(stone)) {
                player.drop(stone, false);
            }
            WatchingAdvancements.bossDefeated(player);
            WatchingDirector.data(level.getServer()).addVictor(uuid);
            player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 200, 0, true, false));
        }
        bossEvent.removeAllPlayers();
        SolemnFalls.bossDefeated(level, blockPosition());
    }

    /**
     * The bar follows tracking, so only players whose clients track him see it.
     */
    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        bossEvent.addPlayer(player);
    }

    /**
     * Keeps the bar from lingering for players who no longer track him.
     */
    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossEvent.removePlayer(player);
    }

    /**
     * Cleanup runs on every removal reason, before super.remove, so nothing he spawned or shrank
     * outlives him.
     */
    @Override
    public void remove(Entity.RemovalReason reason) {
        // Copies are discarded on either side; summons and shrinks are only cleared on the server.
        bossEvent.removeAllPlayers();
        endWhosReal();
        if (level() instanceof ServerLevel level) {
            clearSummons(level);
            unshrinkAll(level);
        }
        super.remove(reason);
    }

    /**
     * During Find the Door he cannot be targeted or picked.
     */
    @Override
    public boolean isPickable() {
        return stage != Stage.FIND_THE_DOOR && super.isPickable();
    }

    /**
     * Paired with isPickable so players pass through him while he is invisible.
     */
    @Override
    public boolean canBeCollidedWith() {
        return stage != Stage.FIND_THE_DOOR && super.canBeCollidedWith();
    }

    /**
     * Water and lava currents never move him.
     */
    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    /**
     * Refuses to ride any entity, even when forced.
     */
    @Override
    public boolean startRiding(Entity entity, boolean force) {
        return false;
    }

    /**
     * Never written to chunk saves, so none of his fight state survives an unload.
     */
    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    /**
     * Persistence already set in the constructor; this also blocks distance despawning.
     */
    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    /**
     * Peaceful difficulty does not remove him.
     */
    @Override
    public boolean shouldDespawnInPeaceful() {
        return false;
    }

    /**
     * He cannot follow players through portals.
     */
    @Override
    public boolean canChangeDimensions(Level from, Level to) {
        return false;
    }

    /**
     * Explosions neither damage nor push him.
     */
    @Override
    public boolean ignoreExplosion(Explosion explosion) {
        return true;
    }

    /**
     * He cannot be leashed.
     */
    @Override
    public boolean canBeLeashed() {
        return false;
    }

}
