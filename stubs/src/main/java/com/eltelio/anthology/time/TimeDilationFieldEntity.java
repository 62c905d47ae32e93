// Stand-in for the Anthology mod: com.eltelio.anthology.time.TimeDilationFieldEntity, field settings, owner and attachment as plain state.
package com.eltelio.anthology.time;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// Implements the mod's accessor as the applied mixin (AnthologyFieldAgeAccessor) would: no Mixin service runs here.
public class TimeDilationFieldEntity extends Entity implements com.eltelio.boogaloo_core.neoforge.mixins.AnthologyFieldAgeAccessor {
    public static final EntityType<TimeDilationFieldEntity> TYPE =
            EntityType.Builder.<TimeDilationFieldEntity>of(TimeDilationFieldEntity::new, MobCategory.MISC)
                    .sized(0.1F, 0.1F).build("time_dilation_field");

    private double radius;
    private double rate = 1.0D;
    private int duration;
    private UUID ownerId;
    private boolean affectsOwner;
    private Entity attached;
    private int age;

    public TimeDilationFieldEntity(EntityType<? extends TimeDilationFieldEntity> type, Level level) {
        super(type, level);
    }

    public static TimeDilationFieldEntity create(ServerLevel level, Vec3 pos, double radius, double rate, int duration,
            UUID owner, boolean affectsOwner) {
        TimeDilationFieldEntity field = new TimeDilationFieldEntity(TYPE, level);
        field.setPos(pos.x, pos.y, pos.z);
        field.radius = radius;
        field.rate = rate;
        field.duration = duration;
        field.ownerId = owner;
        field.affectsOwner = affectsOwner;
        return field;
    }

    public void attachTo(Entity entity) {
        this.attached = entity;
    }

    public Entity attachedTo() {
        return attached;
    }

    public Entity owner() {
        if (ownerId == null || !(level() instanceof ServerLevel serverLevel)) {
            return null;
        }
        return serverLevel.getEntity(ownerId);
    }

    public double radius() {
        return radius;
    }

    public double rate() {
        return rate;
    }

    public int duration() {
        return duration;
    }

    public int age() {
        return age;
    }

    @Override
    public void boogalooCore$setAge(int age) {
        this.age = age;
    }

    /** Follows the attached entity and ends after its duration. */
    @Override
    public void tick() {
        super.tick();
        if (attached != null) {
            setPos(attached.getX(), attached.getY(), attached.getZ());
        }
        if (++age >= duration && !level().isClientSide) {
            discard();
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
