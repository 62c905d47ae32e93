package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.antarchy.content.entity.stratoshark.StratosharkEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Helpers for storm-spawned Stratosharks: tagging, carry/release state kept in
 * persistent data, config-backed caps, creation and removal.
 */
public final class StormSharks {

    /** Marks a Stratoshark as storm-spawned; every later gate checks it. */
    public static final String STORM_SHARK = "boogaloo_core:storm_shark";

    /** Game time at which the shark was last spun. */
    public static final String LAST_SPUN = "boogaloo_core:storm_spun";

    /** Set once the shark has been released. */
    public static final String RELEASED = "boogaloo_core:storm_released";

    /** Idle tick counter, reset on release. */
    public static final String IDLE = "boogaloo_core:storm_idle";

    /**
     * Not used in this class.
     */
    public static final int RELEASE_AFTER_TICKS = 40;

    /**
     * How long a spin keeps the shark counted as carried after the last refresh.
     */
    public static final int SPIN_HOLD_TICKS = 10;

    private static final ResourceLocation STRATOSHARK =
            ResourceLocation.fromNamespaceAndPath("antarchy", "stratoshark");

    private StormSharks() {
    }

    /** Type + tag gate every storm-shark code path keys on. */
    public static boolean isStormShark(Entity entity) {
        return entity instanceof StratosharkEntity && entity.getPersistentData().getBoolean(STORM_SHARK);
    }

    public static boolean isReleased(Entity entity) {
        return entity.getPersistentData().getBoolean(RELEASED);
    }

    /** True when the shark is unreleased and was spun recently enough to count as carried. */
    public static boolean isHeldByStorm(Entity entity) {
        CompoundTag tag = entity.getPersistentData();
        // A shark that was never spun reads a last-spun time of 0, so it counts as held only
        // within the first 10 ticks of game time.
        return !tag.getBoolean(RELEASED)
                && entity.level().getGameTime() - tag.getLong(LAST_SPUN) <= SPIN_HOLD_TICKS;
    }

    /** Records the current game time as the shark's last spin. */
    public static void markSpun(Entity entity) {
        entity.getPersistentData().putLong(LAST_SPUN, entity.level().getGameTime());
    }

    /**
     * Marks the shark released, resets its idle counter and clears the tornado
     * shoot markers.
     */
    public static void release(Entity entity) {
        CompoundTag tag = entity.getPersistentData();
        tag.putBoolean(RELEASED, true);
        tag.putInt(IDLE, 0);
        // Drop stale shoot markers so they don't outlive the carry
        tag.remove("tornado_shoot");
        tag.remove("tornado_shoot_target");
    }

    /** Maximum number of storm sharks allowed within the cap radius. */
    public static int capacity() {
        // When the config is not loaded, built-in defaults stand in: cap 8, radius 64, idle 600
        // ticks, bite on impact on.
        return WeatherSharknadoConfig.SPEC.isLoaded() ? WeatherSharknadoConfig.SHARK_CAP.get() : 8;
    }

    public static int capRadius() {
        return WeatherSharknadoConfig.SPEC.isLoaded() ? WeatherSharknadoConfig.SHARK_CAP_RADIUS.get() : 64;
    }

    public static int releasedIdleTicks() {
        return WeatherSharknadoConfig.SPEC.isLoaded() ? WeatherSharknadoConfig.RELEASED_IDLE_TICKS.get() : 600;
    }

    public static boolean biteOnImpact() {
        return !WeatherSharknadoConfig.SPEC.isLoaded() || WeatherSharknadoConfig.SHARK_BITE_ON_IMPACT.get();
    }

    /**
     * True when the nearby storm-shark count has reached capacity. Horizontal
     * radius, tall vertical pad.
     */
    public static boolean atCapacity(ServerLevel level, Vec3 funnelBase) {
        int radius = capRadius();
        // The box spans 192 blocks above and below the funnel base, so sharks carried high in the
        // funnel still count toward the cap.
        AABB box = new AABB(funnelBase, funnelBase).inflate(radius, 192.0, radius);
        return level.getEntitiesOfClass(StratosharkEntity.class, box, StormSharks::isStormShark)
                .size() >= capacity();
    }

    /**
     * Creates a storm shark at the template's position and motion with a random
     * yaw, finalized through the event hooks. The caller adds it to the level.
     */
    @Nullable
    public static Mob createFrom(ServerLevel level, Entity template) {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(STRATOSHARK).orElse(null);
        // Returns null when the Stratoshark type is missing or does not create a Mob.
        if (type == null || !(type.create(level) instanceof Mob shark)) return null;

        shark.moveTo(template.getX(), template.getY(), template.getZ(), level.getRandom().nextFloat() * 360.0F, 0.0F);
        shark.setDeltaMovement(template.getDeltaMovement());
        // Spawn finalisation runs before the storm tag is set, so anything it triggers sees an
        // untagged shark.
        EventHooks.finalizeMobSpawn(shark, level, level.getCurrentDifficultyAt(shark.blockPosition()),
                MobSpawnType.EVENT, null);

        CompoundTag tag = shark.getPersistentData();
        tag.putBoolean(STORM_SHARK, true);
        // Starting last-spun at creation time makes a new shark count as held for SPIN_HOLD_TICKS
        // before its first spin.
        tag.putLong(LAST_SPUN, level.getGameTime());
        return shark;
    }

    /** Puffs cloud particles at the shark and removes it. */
    public static void vanish(ServerLevel level, Entity shark) {
        level.sendParticles(ParticleTypes.CLOUD,
                shark.getX(), shark.getY() + shark.getBbHeight() * 0.5, shark.getZ(), 16, 0.6, 0.4, 0.6, 0.04);
        shark.discard();
    }
}
