// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.Entity: plain state, no game simulation.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements SyncedDataHolder, CommandSource {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    private AABB bb;
    private boolean onGround;
    public int tickCount;
    public float fallDistance;
    private int remainingFireTicks;
    private int airSupply = 300;
    private int ticksFrozen;
    @Nullable
    private RemovalReason removalReason;
    private EntityInLevelCallback levelCallback = EntityInLevelCallback.NULL;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    @Nullable
    private Component customName;
    private boolean customNameVisible;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean silent;
    private boolean glowingTag;
    private boolean invisible;
    private boolean shiftKeyDown;
    private boolean inWater;
    private byte sharedFlags;
    public boolean noPhysics;
    public boolean hurtMarked;
    public boolean horizontalCollision;

    public Entity(EntityType<?> entityType, Level level) {
        this.type = entityType;
        this.level = level;
        this.uuid = new UUID(this.random.nextLong() & -61441L | 16384L, this.random.nextLong() & 4611686018427387903L | Long.MIN_VALUE);
        // Only the subclass's synced entries are defined in this stub. Minecraft's base
        // constructor first defines its own entries in this builder, such as shared flags, air
        // supply and custom name.
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.setPos(0.0, 0.0, 0.0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag compound);

    protected abstract void addAdditionalSaveData(CompoundTag compound);

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    public EntityType<?> getType() {
        return this.type;
    }

    public Level level() {
        return this.level;
    }

    public void setLevelCallback(EntityInLevelCallback levelCallback) {
        this.levelCallback = levelCallback;
    }

    public int getId() {
        return this.id;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public net.minecraft.core.RegistryAccess registryAccess() {
        return this.level.registryAccess();
    }

    public DamageSources damageSources() {
        return this.level.damageSources();
    }

    // position and movement

    public final double getX() {
        return this.position.x;
    }

    public double getX(double scale) {
        return this.position.x + this.getBbWidth() * scale;
    }

    public double getRandomX(double scale) {
        return this.getX((2.0 * this.random.nextDouble() - 1.0) * scale);
    }

    public final double getY() {
        return this.position.y;
    }

    public double getY(double scale) {
        return this.position.y + this.getBbHeight() * scale;
    }

    public double getRandomY() {
        return this.getY(this.random.nextDouble());
    }

    public double getEyeY() {
        return this.position.y + this.getEyeHeight();
    }

    public final double getZ() {
        return this.position.z;
    }

    public double getZ(double scale) {
        return this.position.z + this.getBbWidth() * scale;
    }

    public double getRandomZ(double scale) {
        return this.getZ((2.0 * this.random.nextDouble() - 1.0) * scale);
    }

    public final int getBlockX() {
        return this.blockPosition.getX();
    }

    public final int getBlockY() {
        return this.blockPosition.getY();
    }

    public final int getBlockZ() {
        return this.blockPosition.getZ();
    }

    public final Vec3 position() {
        return this.position;
    }

    public BlockPos blockPosition() {
        return this.blockPosition;
    }

    public BlockPos getOnPos() {
        return BlockPos.containing(this.position.x, this.position.y - 0.2, this.position.z);
    }

    public BlockState getBlockStateOn() {
        return this.level.getBlockState(this.getOnPos());
    }

    public BlockState getInBlockState() {
        return this.level.getBlockState(this.blockPosition);
    }

    public final void setPosRaw(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.blockPosition = BlockPos.containing(x, y, z);
        // This stub calls onMove on every call, even when the coordinates have not changed.
        // Minecraft calls it only when the position actually changes.
        this.levelCallback.onMove();
    }

    public void setPos(double x, double y, double z) {
        this.setPosRaw(x, y, z);
        float w = this.getBbWidth() / 2.0F;
        this.bb = new AABB(x - w, y, z - w, x + w, y + this.getBbHeight(), z + w);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.setPos(x, y, z);
        this.setYRot(yRot);
        this.setXRot(xRot);
    }

    public void moveTo(Vec3 pos) {
        this.moveTo(pos.x, pos.y, pos.z);
    }

    public void moveTo(double x, double y, double z) {
        this.moveTo(x, y, z, this.getYRot(), this.getXRot());
    }

    public void teleportTo(double x, double y, double z) {
        this.moveTo(x, y, z, this.getYRot(), this.getXRot());
    }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relativeMovements, float yRot, float xRot) {
        // Changing level moves this same object into the new level in this stub. Minecraft instead
        // creates a copy of the entity in the target level and removes this one with
        // CHANGED_DIMENSION.
        if (level != this.level) {
            this.levelCallback.onRemove(RemovalReason.CHANGED_DIMENSION);
            this.levelCallback = EntityInLevelCallback.NULL;
            this.level = level;
            level.addDuringTeleport(this);
        }
        this.moveTo(x, y, z, yRot, xRot);
        return true;
    }

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        // This stub stores any value, including NaN and infinities, which Minecraft rejects for
        // both rotations.
        this.yRot = yRot;
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYHeadRot() {
        return 0.0F;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public void setYBodyRot(float yBodyRot) {
    }

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.setDeltaMovement(new Vec3(x, y, z));
    }

    public void push(double x, double y, double z) {
        this.setDeltaMovement(this.getDeltaMovement().add(x, y, z));
    }

    /**
     * Empty in this stub. In Minecraft, two overlapping entities are pushed apart by adding
     * opposite velocities.
     */
    public void push(Entity entity) {
    }

    public boolean onGround() {
        return this.onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public void resetFallDistance() {
        this.fallDistance = 0.0F;
    }

    public Direction getDirection() {
        return Direction.fromYRot(this.getYRot());
    }

    public HitResult pick(double hitDistance, float partialTicks, boolean hitFluids) {
        Vec3 eye = this.getEyePosition(partialTicks);
        Vec3 view = this.getViewVector(partialTicks);
        Vec3 end = eye.add(view.x * hitDistance, view.y * hitDistance, view.z * hitDistance);
        return this.level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE,
                hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public Vec3 getLookAngle() {
        return this.getViewVector(1.0F);
    }

    public Vec3 getViewVector(float partialTicks) {
        // partialTicks is ignored, so the current rotation is used. Minecraft interpolates from
        // the previous tick's rotation.
        return Vec3.directionFromRotation(this.getXRot(), this.getYRot());
    }

    public final Vec3 getEyePosition() {
        return new Vec3(this.getX(), this.getEyeY(), this.getZ());
    }

    public Vec3 getEyePosition(float partialTicks) {
        // partialTicks is ignored here. Minecraft interpolates between the old and current
        // positions.
        return this.getEyePosition();
    }

    public float getEyeHeight() {
        return this.type.eyeHeight();
    }

    public final float getBbWidth() {
        return this.type.getWidth();
    }

    public final float getBbHeight() {
        return this.type.getHeight();
    }

    public final AABB getBoundingBox() {
        return this.bb;
    }

    public float distanceTo(Entity entity) {
        return (float) Math.sqrt(this.distanceToSqr(entity));
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.getX() - x;
        double dy = this.getY() - y;
        double dz = this.getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity entity) {
        return this.distanceToSqr(entity.position());
    }

    public double distanceToSqr(Vec3 vec) {
        return this.distanceToSqr(vec.x, vec.y, vec.z);
    }

    public void lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor anchor, Vec3 target) {
        // The anchor is ignored, the eye height is always the origin, and yRotO/xRotO stay
        // unchanged. Minecraft measures from the anchor's point and copies the new angles into the
        // old ones.
        double dx = target.x - this.getX();
        double dy = target.y - this.getEyeY();
        double dz = target.z - this.getZ();
        double h = Math.sqrt(dx * dx + dz * dz);
        this.setXRot(Mth.wrapDegrees((float) (-(Mth.atan2(dy, h) * 180.0F / (float) Math.PI))));
        this.setYRot(Mth.wrapDegrees((float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F));
        this.setYHeadRot(this.getYRot());
    }

    // life cycle

    public void tick() {
        // Only the counter advances in this stub. Minecraft's tick runs the base update, which
        // handles fire, fluids, freezing and portals.
        this.tickCount++;
    }

    public boolean hurt(DamageSource source, float amount) {
        if (!this.isInvulnerableTo(source)) {
            this.hurtMarked = true;
        }
        return false;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        // This stub does not check creative-player sources or the fall-damage-immune type tag,
        // unlike Minecraft.
        return this.isRemoved() || this.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                || source.is(DamageTypeTags.IS_FIRE) && this.fireImmune();
    }

    public boolean isAlive() {
        return !this.isRemoved();
    }

    public final boolean isRemoved() {
        return this.removalReason != null;
    }

    @Nullable
    public RemovalReason getRemovalReason() {
        return this.removalReason;
    }

    public void kill() {
        this.remove(RemovalReason.KILLED);
    }

    public final void discard() {
        this.remove(RemovalReason.DISCARDED);
    }

    public void remove(RemovalReason reason) {
        this.setRemoved(reason);
    }

    protected final void setRemoved(RemovalReason reason) {
        if (this.removalReason == null) {
            this.removalReason = reason;
        }
        if (this.removalReason.shouldDestroy()) {
            this.stopRiding();
        }
        this.getPassengers().forEach(Entity::stopRiding);
        this.levelCallback.onRemove(reason);
    }

    public boolean shouldBeSaved() {
        return this.removalReason == null || this.removalReason.shouldSave();
    }

    public boolean canChangeDimensions(Level from, Level to) {
        return this.isAlive();
    }

    public boolean ignoreExplosion(Explosion explosion) {
        return false;
    }

    public void startSeenByPlayer(ServerPlayer player) {
    }

    public void stopSeenByPlayer(ServerPlayer player) {
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean canBeCollidedWith() {
        return false;
    }

    public boolean isPushedByFluid() {
        return true;
    }

    public boolean isAttackable() {
        return true;
    }

    public boolean fireImmune() {
        return this.type.fireImmune();
    }

    public void igniteForSeconds(float seconds) {
        this.remainingFireTicks = Math.max(this.remainingFireTicks, Mth.floor(seconds * 20.0F));
    }

    public void clearFire() {
        this.remainingFireTicks = 0;
    }

    public void setTicksFrozen(int ticksFrozen) {
        this.ticksFrozen = ticksFrozen;
    }

    public int getAirSupply() {
        return this.airSupply;
    }

    public void setAirSupply(int airSupply) {
        this.airSupply = airSupply;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public boolean isInWater() {
        // inWater is private and never assigned, so this always returns false. Minecraft updates
        // it from fluid contact on each tick.
        return this.inWater;
    }

    public boolean isEyeInFluid(TagKey<Fluid> fluidTag) {
        return this.level.getFluidState(BlockPos.containing(this.getEyePosition())).is(fluidTag);
    }

    // flags

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setGlowingTag(boolean glowingTag) {
        this.glowingTag = glowingTag;
    }

    public boolean isCurrentlyGlowing() {
        return this.glowingTag;
    }

    public boolean isInvisible() {
        return this.invisible;
    }

    public boolean isInvisibleTo(Player player) {
        return this.isInvisible();
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isShiftKeyDown() {
        return this.shiftKeyDown;
    }

    public void setShiftKeyDown(boolean keyDown) {
        this.shiftKeyDown = keyDown;
    }

    public boolean isCrouching() {
        // Here crouching follows the shift key directly. Minecraft reads it from the entity's
        // pose.
        return this.shiftKeyDown;
    }

    public boolean isSpectator() {
        return false;
    }

    /**
     * In this stub, sharedFlags is a plain byte that setInvisible, setGlowingTag and
     * setShiftKeyDown never touch. Minecraft keeps these flags in synced entity data.
     */
    protected boolean getSharedFlag(int flag) {
        return (this.sharedFlags & 1 << flag) != 0;
    }

    protected void setSharedFlag(int flag, boolean set) {
        if (set) {
            this.sharedFlags = (byte) (this.sharedFlags | 1 << flag);
        } else {
            this.sharedFlags = (byte) (this.sharedFlags & ~(1 << flag));
        }
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // names

    public Component getName() {
        Component name = this.getCustomName();
        return name != null ? name : this.getTypeName();
    }

    protected Component getTypeName() {
        return this.type.getDescription();
    }

    public Component getDisplayName() {
        // This stub returns the bare name, without the team formatting and hover style that
        // Minecraft adds.
        return this.getName();
    }

    @Nullable
    public Component getCustomName() {
        return this.customName;
    }

    public void setCustomName(@Nullable Component name) {
        this.customName = name;
    }

    public boolean hasCustomName() {
        return this.customName != null;
    }

    public boolean shouldShowName() {
        return this.isCustomNameVisible() && this.hasCustomName();
    }

    public boolean isCustomNameVisible() {
        return this.customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    // tags and data

    public Set<String> getTags() {
        return this.tags;
    }

    public boolean addTag(String tag) {
        return this.tags.size() < 1024 && this.tags.add(tag);
    }

    public CompoundTag getPersistentData() {
        if (this.persistentData == null) {
            this.persistentData = new CompoundTag();
        }
        return this.persistentData;
    }

    public CompoundTag saveWithoutId(CompoundTag compound) {
        // This stub writes only part of the state. Minecraft also saves fall distance, fire, air,
        // on-ground state, frozen ticks and portal cooldown, so those values do not survive a save
        // and load here.
        compound.put("Pos", this.newDoubleList(this.getX(), this.getY(), this.getZ()));
        Vec3 motion = this.getDeltaMovement();
        compound.put("Motion", this.newDoubleList(motion.x, motion.y, motion.z));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(this.getYRot()));
        rotation.add(FloatTag.valueOf(this.getXRot()));
        compound.put("Rotation", rotation);
        compound.putBoolean("Invulnerable", this.invulnerable);
        compound.putUUID("UUID", this.uuid);
        if (this.customName != null) {
            compound.putString("CustomName", Component.Serializer.toJson(this.customName, this.registryAccess()));
        }
        if (this.customNameVisible) {
            compound.putBoolean("CustomNameVisible", true);
        }
        if (this.silent) {
            compound.putBoolean("Silent", true);
        }
        if (this.noGravity) {
            compound.putBoolean("NoGravity", true);
        }
        if (this.glowingTag) {
            compound.putBoolean("Glowing", true);
        }
        if (!this.tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String tag : this.tags) {
                list.add(StringTag.valueOf(tag));
            }
            compound.put("Tags", list);
        }
        if (this.persistentData != null) {
            compound.put("NeoForgeData", this.persistentData.copy());
        }
        this.addAdditionalSaveData(compound);
        return compound;
    }

    public void load(CompoundTag compound) {
        ListTag pos = compound.getList("Pos", 6);
        // This stub stores the values without Minecraft's checks, which reject a non-finite
        // position or rotation and clamp coordinates to the world limits.
        if (pos.size() == 3) {
            this.setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        }
        ListTag motion = compound.getList("Motion", 6);
        if (motion.size() == 3) {
            this.setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        }
        ListTag rotation = compound.getList("Rotation", 5);
        if (rotation.size() == 2) {
            this.setYRot(rotation.getFloat(0));
            this.setXRot(rotation.getFloat(1));
        }
        this.invulnerable = compound.getBoolean("Invulnerable");
        if (compound.hasUUID("UUID")) {
            this.uuid = compound.getUUID("UUID");
        }
        if (compound.contains("CustomName", 8)) {
            this.customName = Component.Serializer.fromJson(compound.getString("CustomName"), this.registryAccess());
        }
        this.customNameVisible = compound.getBoolean("CustomNameVisible");
        this.silent = compound.getBoolean("Silent");
        this.noGravity = compound.getBoolean("NoGravity");
        this.glowingTag = compound.getBoolean("Glowing");
        if (compound.contains("Tags", 9)) {
            this.tags.clear();
            ListTag list = compound.getList("Tags", 8);
            for (int i = 0; i < list.size(); i++) {
                this.tags.add(list.getString(i));
            }
        }
        if (compound.contains("NeoForgeData", 10)) {
            this.persistentData = compound.getCompound("NeoForgeData");
        }
        this.readAdditionalSaveData(compound);
    }

    protected ListTag newDoubleList(double... numbers) {
        ListTag list = new ListTag();
        for (double number : numbers) {
            list.add(DoubleTag.valueOf(number));
        }
        return list;
    }

    // vehicles

    public boolean startRiding(Entity entity) {
        return this.startRiding(entity, false);
    }

    public boolean startRiding(Entity entity, boolean force) {
        // force is ignored and none of Minecraft's checks run here, such as canRide,
        // canAddPassenger or whether the vehicle already rides this entity.
        if (entity == this.vehicle || entity == this) {
            return false;
        }
        if (this.isPassenger()) {
            this.stopRiding();
        }
        this.vehicle = entity;
        entity.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (this.vehicle != null) {
            Entity old = this.vehicle;
            this.vehicle = null;
            old.passengers.remove(this);
        }
    }

    @Nullable
    public Entity getVehicle() {
        return this.vehicle;
    }

    public Entity getRootVehicle() {
        Entity entity = this;
        while (entity.isPassenger()) {
            entity = entity.getVehicle();
        }
        return entity;
    }

    @Nullable
    public Entity getFirstPassenger() {
        return this.passengers.isEmpty() ? null : this.passengers.get(0);
    }

    public boolean isPassenger() {
        return this.vehicle != null;
    }

    public boolean isVehicle() {
        return !this.passengers.isEmpty();
    }

    public List<Entity> getPassengers() {
        return List.copyOf(this.passengers);
    }

    // misc

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) {
        return this.spawnAtLocation(stack, 0.0F);
    }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack, float offsetY) {
        if (stack.isEmpty() || this.level.isClientSide) {
            return null;
        }
        ItemEntity item = new ItemEntity(this.level, this.getX(), this.getY() + offsetY, this.getZ(), stack);
        item.setDefaultPickUpDelay();
        this.level.addFreshEntity(item);
        return item;
    }

    protected int getPermissionLevel() {
        return 0;
    }

    public boolean hasPermissions(int level) {
        return this.getPermissionLevel() >= level;
    }

    @Override
    public void sendSystemMessage(Component component) {
    }

    @Override
    public boolean acceptsSuccess() {
        return false;
    }

    @Override
    public boolean acceptsFailure() {
        return false;
    }

    @Override
    public boolean shouldInformAdmins() {
        return false;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, this.position(), new net.minecraft.world.phys.Vec2(this.getXRot(), this.getYRot()),
                this.level instanceof ServerLevel serverLevel ? serverLevel : null, this.getPermissionLevel(),
                this.getName().getString(), this.getDisplayName(), this.level.getServer(), this);
    }

    @Override
    public String toString() {
        return String.format("%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]", this.getClass().getSimpleName(), this.getName().getString(),
                this.id, this.getX(), this.getY(), this.getZ());
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() {
            return this.destroy;
        }

        public boolean shouldSave() {
            return this.save;
        }
    }
}
