package com.eltelio.boogaloo_core.neoforge.soultemple;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The Stonekeeper: an invisible, invulnerable, motionless ghost that greets
 * nearby players and reacts to deaths at ritual sites.
 *
 * <p>Lines 1-{@value #LINES} rotate per player on interaction. Everything it
 * says is sent as a translated "say" message carrying its name and the line.
 */
public final class Stonekeeper extends PathfinderMob {

    public static final int LINES = 7;

    private static final double GREET_RANGE = 12.0D;
    private static final long GREET_COOLDOWN = 12000L;

    /** Per-player line counters; kept in memory only, not saved. */
    private final Map<UUID, Integer> nextLine = new HashMap<>();
    private final Map<UUID, Long> greeted = new HashMap<>();

    public Stonekeeper(EntityType<? extends Stonekeeper> type, Level level) {
        super(type, level);
        this.setInvulnerable(true);
        this.setNoGravity(true);
        // Together with removeWhenFarAway this keeps the keeper from ever despawning.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder attributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D);
    }

    @Override
    protected void registerGoals() {
        // Range matches the greeting radius, so the keeper turns towards the players it greets.
        this.goalSelector.addGoal(1, new LookAtPlayerGoal(this, Player.class, (float) GREET_RANGE, 1.0F));
        this.goalSelector.addGoal(2, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean isInvisible() {
        return true; // nothing but the render layers: a ghost
    }

    /** Players still see the ghost. */
    @Override
    public boolean isInvisibleTo(Player player) {
        return false;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // Only damage tagged as bypassing invulnerability, such as falling out of the world, can
        // hurt it.
        return !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected void doPush(Entity entity) {
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    /** Holds still, emits soul particles on the client, and greets players in range once per cooldown. */
    @Override
    public void aiStep() {
        super.aiStep();
        // Zeroes all motion every tick, which, along with no gravity and zero speed, keeps it
        // fixed in place.
        this.setDeltaMovement(this.getDeltaMovement().multiply(0.0D, 0.0D, 0.0D));
        if (this.level().isClientSide) {
            if (this.random.nextInt(4) == 0) {
                this.level().addParticle(ParticleTypes.SOUL, this.getRandomX(0.6D), this.getRandomY(),
                        this.getRandomZ(0.6D), 0.0D, 0.02D, 0.0D);
            }
            return;
        }
        // The greeting scan runs once a second, not every tick.
        if (this.tickCount % 20 != 0) return;
        long now = this.level().getGameTime();
        for (Player player : this.level().getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(GREET_RANGE))) {
            // A player never greeted defaults to MIN_VALUE and is always greeted. Example: greeted
            // at tick 1000, next possible at 13000.
            if (player.isSpectator() || now < this.greeted.getOrDefault(player.getUUID(), Long.MIN_VALUE)) continue;
            this.greeted.put(player.getUUID(), now + GREET_COOLDOWN);
            this.say(player, "greet");
        }
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (!this.level().isClientSide) {
            // Starts at 1 for a player it has not met. After line 7, 7 % 7 + 1 wraps back to 1.
            int line = this.nextLine.getOrDefault(player.getUUID(), 1);
            this.say(player, String.valueOf(line));
            this.nextLine.put(player.getUUID(), line % LINES + 1);
        }
        // The client also reports success, so the arm swings without a second message.
        return InteractionResult.sidedSuccess(this.level().isClientSide);
    }

    /** Sends the player a translated line, together with the keeper's name. */
    public void say(Player player, String line) {
        // Does nothing for non-server players, which covers client-side calls.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.sendSystemMessage(Component.translatable("entity.boogaloo_core.stonekeeper.say",
                    this.getDisplayName(), Component.translatable("entity.boogaloo_core.stonekeeper.line." + line)));
        }
    }

    /** Tells every player within 48 blocks that a soul was claimed. */
    public void mourn(ServerLevel level) {
        for (ServerPlayer player : level.players()) {
            // Compares squared distances, so no square root is taken.
            if (player.distanceToSqr(this) <= 48.0D * 48.0D) this.say(player, "claimed");
        }
    }

    /** Tells every player within 48 blocks that the shell is refused. */
    public void refuseShell(ServerLevel level) {
        for (ServerPlayer player : level.players()) {
            if (player.distanceToSqr(this) <= 48.0D * 48.0D) this.say(player, "shell");
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Null means the keeper has no ambient sound.
        return null;
    }
}
