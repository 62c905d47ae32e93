/*
 * A player-shaped monster tied to one player. copy(ServerPlayer) must be called after spawning to
 * set the owner, gear, health and target. Until then OWNER is empty, the target goal's predicate
 * rejects every player, and it picks no target of its own accord. The owner lives in synced entity
 * data for the client and is saved under "Owner", so the tie survives a reload.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.eltelio.boogaloo_core.neoforge.watching.WatchingConfig;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A copy of one player, in their armour and with their held items, that hunts only that player.
 * The owner's UUID is synced so the renderer can draw the owner's skin.
 */
public final class HerobrineDoppelganger extends Monster {
    private static final EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.defineId(HerobrineDoppelganger.class, EntityDataSerializers.OPTIONAL_UUID);

    public HerobrineDoppelganger(EntityType<? extends HerobrineDoppelganger> type, Level level) {
        super(type, level);
    }

    /**
     * These are the type's base values. copy replaces max health and attack damage with the
     * configured ones.
     */
    public static AttributeSupplier.Builder attributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.ATTACK_DAMAGE, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The owner stays empty until copy or readAdditionalSaveData sets it.
        builder.define(OWNER, Optional.empty());
    }

    @Override
    protected void registerGoals() {
        // FloatGoal at priority 0 keeps it swimming ahead of the attack. The melee goal runs at
        // speed 1.2, and its true flag keeps the chase going when the target is out of sight.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, true));
        // Only its own player is ever chosen as a target.
        targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, 10, false, false,
                player -> owner().filter(player.getUUID()::equals).isPresent()));
    }

    /**
     * Takes on the target's armour and held items, and the configured health and damage. The
     * copied items never drop.
     */
    public void copy(ServerPlayer target) {
        entityData.set(OWNER, Optional.of(target.getUUID()));
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Each stack is copied, so the doppelganger's items are separate from the player's own
            // stacks.
            setItemSlot(slot, target.getItemBySlot(slot).copy());
            setDropChance(slot, 0.0F);
        }
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(WatchingConfig.DOPPELGANGER_HEALTH.get());
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(WatchingConfig.DOPPELGANGER_DAMAGE.get());
        // Health is set after the base is raised, so it starts full: with a configured 500 it goes
        // from the 300 it spawned with to 500.
        setHealth(getMaxHealth());
        // Targets the player at once rather than waiting for the target goal to look.
        setTarget(target);
    }

    public Optional<UUID> owner() {
        return entityData.get(OWNER);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        owner().ifPresent(id -> tag.putUUID("Owner", id));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // With no tag the owner stays empty, so a doppelganger saved without one targets nobody.
        if (tag.hasUUID("Owner")) {
            entityData.set(OWNER, Optional.of(tag.getUUID("Owner")));
        }
    }
}
