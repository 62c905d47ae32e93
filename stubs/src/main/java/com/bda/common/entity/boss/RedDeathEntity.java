// Stand-in for the BDA mod: com.bda.common.entity.boss.RedDeathEntity, boss arena and engagement as plain state.
package com.bda.common.entity.boss;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class RedDeathEntity extends PathfinderMob {
    private final Set<UUID> participants = new LinkedHashSet<>();
    private final Map<Integer, RedDeathHitboxEntity> hitboxParts = new HashMap<>();
    private boolean engaged;
    private boolean staffTamed;
    private BlockPos arenaCenter;
    private BlockPos arenaBeach;
    private float encounterYaw;

    public RedDeathEntity(EntityType<? extends RedDeathEntity> type, Level level) {
        super(type, level);
    }

    public boolean isEngaged() {
        return engaged;
    }

    public void setEngaged(boolean engaged) {
        this.engaged = engaged;
    }

    public boolean isStaffTamed() {
        return staffTamed;
    }

    public void setStaffTamed(boolean staffTamed) {
        this.staffTamed = staffTamed;
    }

    /** Mutable: a test registers participants by adding to it. */
    public Set<UUID> registeredParticipantIds() {
        return participants;
    }

    public void configureArena(BlockPos center, BlockPos beach) {
        this.arenaCenter = center;
        this.arenaBeach = beach;
    }

    public BlockPos arenaCenter() {
        return arenaCenter != null ? arenaCenter : blockPosition();
    }

    /** Faces from the beach towards the arena centre. */
    public float restingYaw() {
        if (arenaCenter == null || arenaBeach == null) {
            return getYRot();
        }
        double dx = arenaCenter.getX() - arenaBeach.getX();
        double dz = arenaCenter.getZ() - arenaBeach.getZ();
        return (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
    }

    public void setEncounterYaw(float yaw) {
        this.encounterYaw = yaw;
    }

    public RedDeathHitboxEntity hitboxPart(int id) {
        return hitboxParts.get(id);
    }

    void setHitboxPart(int id, RedDeathHitboxEntity part) {
        hitboxParts.put(id, part);
    }
}
