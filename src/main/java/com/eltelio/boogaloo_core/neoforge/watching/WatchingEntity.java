package com.eltelio.boogaloo_core.neoforge.watching;

import com.eltelio.boogaloo_core.neoforge.watching.falls.FallsNetwork;
import com.eltelio.boogaloo_core.neoforge.watching.falls.FallsSummons;
import com.eltelio.boogaloo_core.neoforge.watching.falls.HerobrineBoss;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The summoned watcher. A single body shared by every mode; {@link #mode} drives its range,
 * facing and encounter. It never uses vanilla AI: it rotates to face its target, jumpscares at
 * point blank, and despawns after a lifetime.
 */
public final class WatchingEntity extends Mob {
    private static final EntityDataAccessor<Integer> MODE = SynchedEntityData.defineId(WatchingEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<String> SKIN = SynchedEntityData.defineId(WatchingEntity.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Boolean> GLOWING = SynchedEntityData.defineId(WatchingEntity.class, EntityDataSerializers.BOOLEAN);

    private static final TagKey<Block> GLASS = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("boogaloo_core", "spotted/glass"));

    /** How an instance is expressed. */
    public enum Mode {
        STALKING,
        CREEPING,
        LURKING,
        NIGHTMARE,
        FAKE,
        WANDERING,
        DECOY,
        GRAVE,
        CAMERA;

        public String id() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private UUID target;
    private int lifetime;
    private boolean spotted;
    private boolean throughGlass;
    /** Wolves angered at it. Revoked when removed so none carry the grudge forever. */
    private final List<Wolf> angeredWolves = new ArrayList<>();
    /** Lifetime override in ticks, or 0 for the mode default. */
    private int lifetimeLimit;
    /** The skin restored once the glitch flicker ends. */
    private String flickerSkin;
    private int flickerTicks;
    private int crashStopTicks;
    /** Counts down to the scare that follows a reveal. */
    private int revealTicks;
    /** True when configured as a player's companion through {@link #configureOwned}. */
    private boolean owned;


    public WatchingEntity(EntityType<? extends WatchingEntity> type, Level level) {
        super(type, level);
        this.setNoAi(true);
        this.setInvulnerable(true);
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder attributes() {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 20.0).add(Attributes.MOVEMENT_SPEED, 0.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(MODE, 0);
        builder.define(SKIN, "default");
        builder.define(GLOWING, true);
    }

    /** Applies the mode, skin, and glow settings and sets the target player. */
    public void configure(Mode mode, ServerPlayer player) {
        this.entityData.set(MODE, mode.ordinal());
        this.entityData.set(SKIN, chooseSkin(mode));
        // Decoys configured this way never glow, whatever the config; configureOwned forces
        // glowing on separately.
        this.entityData.set(GLOWING, mode != Mode.DECOY && WatchingConfig.GLOWING_EYES.get());
        this.target = player.getUUID();
        this.lifetime = 0;
    }

    /**
     * Configures this as a decoy companion of the given player: it wears the default skin,
     * mirrors the owner's facing, can be hurt, and vanishes when struck by anyone else.
     */
    public void configureOwned(ServerPlayer owner, int lifetimeTicks) {
        this.entityData.set(MODE, Mode.DECOY.ordinal());
        this.entityData.set(SKIN, WatchingSkin.DEFAULT.id());
        this.entityData.set(GLOWING, true);
        this.target = owner.getUUID();
        this.lifetime = 0;
        this.lifetimeLimit = lifetimeTicks;
        this.owned = true;
        // Unlike other watchers it can be hurt, but hurt still returns false, so it never takes
        // damage.
        this.setInvulnerable(false);
    }

    public boolean owned() {
        return owned;
    }

    private String chooseSkin(Mode mode) {
        List<String> skins = WatchingSkin.IDS;
        // Decoys and randomized configs pick any skin; an Infinity dimension gets one fixed by its name.
        if (mode == Mode.DECOY || WatchingConfig.RANDOMIZE_SKINS.get()) {
            return skins.get(level().random.nextInt(skins.size()));
        }
        String dim = level().dimension().location().toString();
        if (dim.startsWith("infinity:")) {
            // floorMod keeps the index in range even when hashCode is negative, so the same
            // dimension name always maps to the same skin.
            return skins.get(Math.floorMod(dim.hashCode(), skins.size()));
        }
        return WatchingConfig.SKIN.get();
    }

    public Mode mode() {
        // The stored ordinal is clamped to the last mode, so an out-of-range value reads as CAMERA
        // rather than throwing; a negative value would still throw.
        return Mode.values()[Math.min(this.entityData.get(MODE), Mode.values().length - 1)];
    }

    public UUID target() {
        return target;
    }

    /** Overrides whether the eyes glow. */
    public void setGlowingEyes(boolean glowing) {
        this.entityData.set(GLOWING, glowing);
    }

    /** Pins the watcher to one skin regardless of how it was summoned. */
    public void setSkin(WatchingSkin skin) {
        this.entityData.set(SKIN, skin.id());
    }

    /** Overrides how long the watcher remains, in ticks. */
    public void setLifetimeLimit(int ticks) {
        this.lifetimeLimit = ticks;
    }

    public String skin() {
        return this.entityData.get(SKIN);
    }

    public boolean glowing() {
        return this.entityData.get(GLOWING);
    }

    private int maxLifetime() {
        // A set limit overrides the mode default.
        if (lifetimeLimit > 0) {
            return lifetimeLimit;
        }
        return switch (mode()) {
            // The config value is in seconds and is multiplied by 20 ticks per second.
            case WANDERING -> WatchingConfig.WANDERING_LIFETIME_SECONDS.get() * 20;
            case DECOY -> 300; // 15 seconds.
            case CAMERA -> 200;
            default -> 600;
        };
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        lifetime++;
        ServerPlayer player = target == null ? null : level.getServer().getPlayerList().getPlayer(target);

        // The corruption flicker: a few ticks behind the distorted skin, then the true face returns.
        if (flickerTicks > 0 && --flickerTicks == 0 && flickerSkin != null) {
            this.entityData.set(SKIN, flickerSkin);
        }
        if (crashStopTicks > 0 && --crashStopTicks == 0 && player != null) {
            player.connection.send(new ClientboundStopSoundPacket(WatchingSounds.CRASH.getId(), SoundSource.HOSTILE));
        }
        // The reveal scare takes priority over every other check that tick and ends it, because
        // scare discards the watcher.
        if (revealTicks > 0 && --revealTicks == 0 && player != null) {
            scare(level, player);
            return;
        }

        if (mode() == Mode.WANDERING && player != null && player.level() == level()) {
            walkToward(level, player);
        }

        // The rest is only evaluated every 5 ticks.
        if (isRemoved() || lifetime % 5 != 0) {
            return;
        }
        // This runs before the owned branch, so a companion still expires by lifetime and vanishes
        // when its owner leaves or changes level.
        if (player == null || player.level() != level() || lifetime > maxLifetime()) {
            discard();
            return;
        }

        // The owned companion looks where its owner looks.
        if (owned) {
            this.setYRot(player.getYRot());
            this.setYHeadRot(player.getYHeadRot());
            this.setYBodyRot(player.getYRot());
            return;
        }

        double distance = distanceTo(player);
        // Each mode vanishes once its target leaves the range it keeps.
        if ((mode() == Mode.CREEPING && distance > 16.0)
                || (mode() == Mode.STALKING && (distance < 20.0 || distance > 80.0))
                || (mode() == Mode.LURKING && (distance < 40.0 || distance > 150.0))
                || (mode() == Mode.WANDERING && distance > 64.0)
                || (mode() == Mode.GRAVE && (distance < 6.0 || distance > 64.0))
                || (mode() == Mode.CAMERA && WatchingCompat.securityCamera(player) == null)
                || (mode() == Mode.NIGHTMARE && (!player.isSleeping() || distance > 8.0))) {
            discard();
            return;
        }
        // A decoy scares a player who comes too close.
        if (mode() == Mode.DECOY && distance < 2.0) {
            scare(level, player);
            return;
        }

        // A camera watcher faces the security camera instead of the player.
        if (mode() == Mode.CAMERA) {
            Entity camera = WatchingCompat.securityCamera(player);
            if (camera != null) {
                Vec3 toward = camera.position().subtract(position());
                // atan2 of minus x and z turns a direction into Minecraft yaw, where zero faces
                // positive z.
                this.setYRot((float) Math.toDegrees(Math.atan2(-toward.x, toward.z)));
                this.setYHeadRot(getYRot());
            }
            return;
        }

        // A fake watcher never turns to face the player.
        if (mode() != Mode.FAKE) {
            // Rotate the body to stare at its target; noai means it never turns on its own.
            Vec3 toTarget = player.position().subtract(position());
            this.setYRot((float) Math.toDegrees(Math.atan2(-toTarget.x, toTarget.z)));
            this.setYHeadRot(getYRot());
        }

        // lifetime is also a multiple of 5 here, so the wolf check runs once every 20 ticks.
        if (WatchingConfig.WOLF_REACTION.get() && lifetime % 20 == 0) {
            List<Wolf> wolves = level.getEntitiesOfClass(Wolf.class, getBoundingBox().inflate(30),
                    w -> w.isTame() && w.isOrderedToSit() && w.getRemainingPersistentAngerTime() == 0);
            for (Wolf wolf : wolves) {
                // 350 ticks of anger is longer than the 20-tick gap between checks; remove resets
                // it to zero.
                wolf.setRemainingPersistentAngerTime(350);
                wolf.getLookControl().setLookAt(this, 360f, 360f);
                level.playSound(null, wolf.blockPosition(), SoundEvents.WOLF_WHINE, SoundSource.NEUTRAL, 0.5f, 1.0f);
                angeredWolves.add(wolf);
            }
        }

        // Jumpscare at point blank for the creeping presence.
        if (mode() == Mode.CREEPING && distance < 1.5 && WatchingConfig.JUMPSCARE.get()) {
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 0, true, false));
            level.playSound(null, blockPosition(), SoundEvents.ELDER_GUARDIAN_CURSE, SoundSource.HOSTILE, 0.8f, 0.7f);
            // The watcher is discarded before the player is woken, so it is already gone when the
            // sleep ends.
            discard();
            WatchingCompat.wake(player);
            return;
        }

        // Spot check: in line of sight means someone caught it looking back.
        Vec3 eye = this.position().add(0, getEyeHeight(), 0);
        Vec3 look = eye.subtract(player.getEyePosition());
        // A dot product above 0.94 means the player's look is within roughly twenty degrees of the
        // watcher's eye; the zero-length check keeps normalize from dividing by zero.
        boolean visible = distance < 80.0 && look.lengthSqr() > 0
                && player.getLookAngle().dot(look.normalize()) > 0.94 && visibleFrom(player, look);
        // The spotted flag makes every sighting effect fire at most once per watcher.
        if (visible && !spotted) {
            spotted = true;
            if (mode() != Mode.DECOY) {
                WatchingAdvancements.sighted(player, level);
            }
            // In an Infinity dimension a sighting may trigger a glitch.
            if (mode() != Mode.DECOY && level().dimension().location().getNamespace().equals("infinity")
                    && WatchingConfig.GLITCH.roll(level.random)) {
                glitch(player);
            }
            // Seen through glass, it may leave a sign behind.
            if (throughGlass && WatchingConfig.SINISTER_SIGNS.roll(level.random)
                    && WatchingSigns.place(level, blockPosition(), player)) {
                WatchingAdvancements.sinisterSign(player);
            }
            if (WatchingConfig.SPOT_SOUND.get()) {
                level.playSound(null, blockPosition(), SoundEvents.AMBIENT_CAVE.value(), SoundSource.AMBIENT, 0.6f, 0.7f);
            }
            if (mode() == Mode.CREEPING || mode() == Mode.LURKING || mode() == Mode.GRAVE) {
                discard();
            }
        }
    }

    /** Walks toward its target at the configured speed and sends them home on contact. */
    private void walkToward(ServerLevel level, ServerPlayer player) {
        Vec3 offset = player.position().subtract(position());
        Vec3 flat = new Vec3(offset.x, 0, offset.z);
        // Closer than 1.4 blocks horizontally counts as contact; the squares are compared to avoid
        // a square root.
        if (flat.lengthSqr() < 1.4 * 1.4) {
            // Reached the player.
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, true, false));
            level.playSound(null, blockPosition(), SoundEvents.AMBIENT_CAVE.value(), SoundSource.HOSTILE, 1.0f, 0.5f);
            WatchingTravel.sendHome(player);
            discard();
            return;
        }
        Vec3 step = flat.normalize().scale(WatchingConfig.WANDERING_SPEED.get());
        // Vertical motion is kept so gravity still applies while it walks with AI turned off.
        double dy = getDeltaMovement().y;
        if (horizontalCollision && onGround()) {
            // 0.42 is a jump velocity applied only when it is blocked sideways while standing.
            dy = 0.42; // Jump over ledges.
        }
        setDeltaMovement(step.x, dy, step.z);
        this.setYRot((float) Math.toDegrees(Math.atan2(-offset.x, offset.z)));
        this.setYHeadRot(getYRot());
        this.setYBodyRot(getYRot());
    }

    /** Briefly swaps to the distorted skin, plays the crash sound and glitches the player's screen. */
    private void glitch(ServerPlayer player) {
        // A glitch during a running flicker keeps the first saved skin, so the distorted skin is
        // never saved as the one to restore.
        if (flickerTicks == 0) {
            flickerSkin = skin();
        }
        this.entityData.set(SKIN, WatchingSkin.DISTORTED.id());
        flickerTicks = 10;
        player.playNotifySound(WatchingSounds.CRASH.get(), SoundSource.HOSTILE, 1.0f, 1.0f);
        // The crash sound is cut off after 8 ticks.
        crashStopTicks = 8;
        FallsNetwork.glitch(player, 15);
    }

    /** Outlines the watcher, then scares its target two seconds later. Decoys are exempt. */
    public void senseReveal() {
        if (revealTicks > 0 || mode() == Mode.DECOY) {
            return;
        }
        // The glowing tag outlines it, and 40 ticks gives the two-second delay before the scare in
        // tick.
        setGlowingTag(true);
        revealTicks = 40;
    }

    private void scare(ServerLevel level, ServerPlayer player) {
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 0, true, false));
        level.playSound(null, blockPosition(), SoundEvents.ELDER_GUARDIAN_CURSE, SoundSource.HOSTILE, 0.8f, 0.7f);
        discard();
    }

    /** It never takes damage; a struck decoy scares the player who hit it. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // An owned companion vanishes when struck by anyone but its owner.
        if (owned) {
            if (level() instanceof ServerLevel level) {
                // Damage with no source entity, or from the owner, is ignored and the companion
                // stays.
                if (source.getEntity() != null && !source.getEntity().getUUID().equals(target)) {
                    FallsSummons.vanish(level, this);
                }
            }
            return false;
        }
        // Hits from non-players and on other non-owned modes are ignored without effect.
        if (mode() == Mode.DECOY && level() instanceof ServerLevel level && source.getEntity() instanceof ServerPlayer player) {
            // The boss may transmute the decoy instead.
            if (HerobrineBoss.transmuteDecoy(level, this)) {
                return false;
            }
            scare(level, player);
            HerobrineBoss.decoyStruck(level);
        }
        return false;
    }

    /**
     * Whether the player can see this directly or, if enabled, through glass; records the latter
     * in {@link #throughGlass}.
     */
    private boolean visibleFrom(ServerPlayer player, Vec3 toward) {
        // The flag is cleared on every call, so a stale glass sighting never carries over.
        this.throughGlass = false;
        if (player.hasLineOfSight(this)) {
            return true;
        }
        // Optionally it can also be seen through glass.
        if (!WatchingConfig.WINDOW_WATCHER.get()) {
            return false;
        }
        Vec3 eye = player.getEyePosition();
        // The ray is sampled four times per block and capped at 320 samples; for example, a
        // watcher 12.5 blocks away gives 50 samples, each a quarter block apart.
        int steps = Math.min(320, (int) (toward.length() * 4));
        // Under a quarter block away there is nothing to sample, so it counts as visible.
        if (steps < 1) {
            return true;
        }
        Vec3 step = toward.scale(1.0 / steps);
        boolean glass = false;
        // Samples run from 1 to steps minus one, skipping the player's eye and the watcher's own
        // eye, so neither end's block can block the ray.
        for (int i = 1; i < steps; i++) {
            BlockPos pos = BlockPos.containing(eye.add(step.scale(i)));
            BlockState state = level().getBlockState(pos);
            if (state.is(GLASS)) {
                glass = true;
            } else if (state.isSolid()) {
                return false;
            }
        }
        this.throughGlass = glass;
        return glass;
    }

    @Override
    public void remove(Entity.RemovalReason reason) {
        // Calm any wolves it agitated so they do not carry the grudge after it is gone.
        for (Wolf wolf : angeredWolves) {
            if (wolf.isAlive()) {
                wolf.setRemainingPersistentAngerTime(0);
            }
        }
        angeredWolves.clear();
        super.remove(reason);
    }

    // Never saved, pushed, leashed, renamed, ridden, affected or despawned by distance.
    public boolean shouldBeSaved() { return false; }
    public boolean isPushable() { return false; }
    public void push(Entity other) { }
    public void push(double x, double y, double z) { }
    protected void doPush(Entity other) { }
    public boolean isPushedByFluid() { return false; }
    public boolean canBeLeashed() { return false; }
    public void setCustomName(Component name) { }
    public boolean startRiding(Entity entity, boolean force) { return false; }
    public boolean canBeAffected(MobEffectInstance effect) { return false; }
    public boolean ignoreExplosion(Explosion explosion) { return true; }
    public boolean canChangeDimensions(Level from, Level to) { return false; }
    public boolean removeWhenFarAway(double distance) { return false; }
}
