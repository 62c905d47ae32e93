/*
 * Maps vanilla difficulty to health and damage scale values for mobs, with HARD reading higher
 * while Antarchy is active. serverDamage looks the value up for the running server's difficulty,
 * and appliedHealth reads a value stored on an entity under HEALTH_TAG.
 */
package com.eltelio.boogaloo_core.neoforge.difficulty;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class MobScaling {
    public static final String HEALTH_TAG = "boogaloo_mob_scale_health";
    public static final double NORMAL_HEALTH = 2.5D;

    private MobScaling() {
    }

    public static double health(Difficulty difficulty) {
        return switch (difficulty) {
            case PEACEFUL, EASY -> 1.5D;
            case NORMAL -> NORMAL_HEALTH;
            // HARD gives 5.0 with Antarchy on and 3.0 without; PEACEFUL shares EASY's 1.5.
            case HARD -> AntarchyDifficulty.isActive() ? 5.0D : 3.0D;
        };
    }

    public static double damage(Difficulty difficulty) {
        return switch (difficulty) {
            case PEACEFUL, EASY -> 1.25D;
            case NORMAL -> 2.0D;
            case HARD -> AntarchyDifficulty.isActive() ? 3.5D : 2.5D;
        };
    }

    public static double serverDamage() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no running server, as on a client, falls back to NORMAL, giving 2.0.
        return server == null ? damage(Difficulty.NORMAL) : damage(server.getWorldData().getDifficulty());
    }

    public static double appliedHealth(LivingEntity entity) {
        // Entities without the tag report NORMAL_HEALTH, 2.5, whatever the current difficulty.
        return entity.getPersistentData().contains(HEALTH_TAG) ? entity.getPersistentData().getDouble(HEALTH_TAG) : NORMAL_HEALTH;
    }
}
