// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.LivingEntity: health, attributes, effects and hands as plain state.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    /**
     * Effects only sit in this map: unlike Minecraft, nothing here ticks them down or removes them
     * when they expire.
     */
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public float xxa;
    public float zza;
    public int hurtTime;
    public int deathTime;
    public int invulnerableTime;
    protected boolean dead;
    private float health;
    private float absorptionAmount;
    @Nullable
    private LivingEntity lastHurtByMob;
    @Nullable
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    protected ItemStack useItem = ItemStack.EMPTY;
    @Nullable
    private InteractionHand usedItemHand;
    public boolean swinging;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    private boolean sleeping;
    private float speed;
    private int noActionTime;

    protected LivingEntity(EntityType<? extends LivingEntity> entityType, Level level) {
        super(entityType, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(entityType));
        this.health = this.getMaxHealth();
        this.yRotO = this.getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.SCALE);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        // Only health and absorption are saved, while Minecraft also writes hurt and death times,
        // attributes and active effects.
        compound.putFloat("Health", this.getHealth());
        compound.putFloat("AbsorptionAmount", this.getAbsorptionAmount());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        if (compound.contains("Health", 99)) {
            this.setHealth(compound.getFloat("Health"));
        }
        this.setAbsorptionAmount(compound.getFloat("AbsorptionAmount"));
    }

    // attributes

    public AttributeMap getAttributes() {
        return this.attributes;
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return this.attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return this.attributes.getValue(attribute);
    }

    // health

    public float getHealth() {
        return this.health;
    }

    public void setHealth(float health) {
        this.health = Mth.clamp(health, 0.0F, this.getMaxHealth());
    }

    public final float getMaxHealth() {
        return (float) this.getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        float health = this.getHealth();
        if (health > 0.0F) {
            this.setHealth(health + amount);
        }
    }

    public boolean isDeadOrDying() {
        return this.getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !this.isRemoved() && this.getHealth() > 0.0F;
    }

    public float getAbsorptionAmount() {
        return this.absorptionAmount;
    }

    public void setAbsorptionAmount(float absorptionAmount) {
        this.absorptionAmount = Math.max(0.0F, absorptionAmount);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (this.isInvulnerableTo(source) || this.isDeadOrDying()) {
            return false;
        }
        if (source.getEntity() instanceof LivingEntity attacker) {
            this.setLastHurtByMob(attacker);
            if (attacker instanceof Player player) {
                this.setLastHurtByPlayer(player);
            }
        }
        // Absorption soaks damage first, with none of Minecraft's armor, invulnerableTime or event
        // checks; e.g. 6 damage on 4 absorption leaves 0 absorption and takes 2 health.
        float absorbed = Math.min(this.getAbsorptionAmount(), amount);
        this.setAbsorptionAmount(this.getAbsorptionAmount() - absorbed);
        this.setHealth(this.getHealth() - (amount - absorbed));
        this.hurtTime = 10;
        if (this.isDeadOrDying()) {
            this.die(source);
        }
        return true;
    }

    public void die(DamageSource source) {
        if (!this.isRemoved() && !this.dead) {
            // Only the flag is set: unlike Minecraft, no loot, experience or kill credit follows.
            this.dead = true;
        }
    }

    @Override
    public void kill() {
        this.hurt(this.damageSources().genericKill(), Float.MAX_VALUE);
    }

    public void dropAllDeathLoot(ServerLevel level, DamageSource source) {
    }

    public void dropExperience(@Nullable Entity entity) {
    }

    public void setLastHurtByMob(@Nullable LivingEntity livingEntity) {
        this.lastHurtByMob = livingEntity;
    }

    public void setLastHurtByPlayer(@Nullable Player player) {
        this.lastHurtByPlayer = player;
        this.lastHurtByPlayerTime = this.tickCount;
    }

    // effects

    public boolean addEffect(MobEffectInstance effectInstance) {
        return this.addEffect(effectInstance, null);
    }

    public boolean addEffect(MobEffectInstance effectInstance, @Nullable Entity entity) {
        if (!this.canBeAffected(effectInstance)) {
            return false;
        }
        MobEffectInstance existing = this.activeEffects.get(effectInstance.getEffect());
        if (existing == null) {
            this.activeEffects.put(effectInstance.getEffect(), effectInstance);
            return true;
        }
        return existing.update(effectInstance);
    }

    public boolean canBeAffected(MobEffectInstance effectInstance) {
        // Always true here, unlike Minecraft, which rejects some effects by entity type tag.
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return this.activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return this.activeEffects.get(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return this.activeEffects.remove(effect) != null;
    }

    // equipment and hands

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public ItemStack getMainHandItem() {
        return this.getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return this.getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? this.getMainHandItem() : this.getOffhandItem();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        this.setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        // Always the main hand here, whereas Minecraft picks the slot from the item, such as an
        // armor slot for armor.
        return EquipmentSlot.MAINHAND;
    }

    public void swing(InteractionHand hand) {
        this.swing(hand, false);
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        this.swinging = true;
        this.swingingArm = hand;
    }

    public void startUsingItem(InteractionHand hand) {
        this.useItem = this.getItemInHand(hand);
        this.usedItemHand = hand;
    }

    // rotation and movement

    @Override
    public float getYHeadRot() {
        return this.yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - this.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength > 0.0) {
            double length = Math.sqrt(x * x + z * z);
            // Unlike Minecraft, a near-zero direction is used raw rather than replaced by a small
            // random one; e.g. strength 0.4 at resistance 0.5 becomes 0.2, and x 3, z 4 give a
            // push of 0.12 and 0.16.
            if (length > 1.0E-7) {
                x = x / length * strength;
                z = z / length * strength;
            }
            net.minecraft.world.phys.Vec3 motion = this.getDeltaMovement();
            this.setDeltaMovement(motion.x / 2.0 - x, this.onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y,
                    motion.z / 2.0 - z);
        }
    }

    public float getHurtDir() {
        return 0.0F;
    }

    public void setRecordPlayingNearby(BlockPos jukebox, boolean partyParrot) {
    }

    // As vanilla: within 128 blocks, eye to eye, with no motion-blocking block in between.
    public boolean hasLineOfSight(Entity entity) {
        return entity.level() == this.level() && this.distanceToSqr(entity) < 128.0 * 128.0
                && this.level().clip(new net.minecraft.world.level.ClipContext(this.getEyePosition(), entity.getEyePosition(),
                        net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE,
                        this)).getType() == net.minecraft.world.phys.HitResult.Type.MISS;
    }

    public void aiStep() {
    }

    @Override
    public void tick() {
        super.tick();
        this.aiStep();
        if (this.hurtTime > 0) {
            this.hurtTime--;
        }
        // Removal after 20 dead ticks also runs on a client level here, without Minecraft's
        // death-particle event.
        if (this.isDeadOrDying() && ++this.deathTime >= 20 && !this.isRemoved()) {
            this.remove(RemovalReason.KILLED);
        }
    }

    protected boolean isImmobile() {
        return this.isDeadOrDying();
    }

    protected void doPush(Entity entity) {
        entity.push(this);
    }

    @Override
    public boolean isPickable() {
        return !this.isRemoved();
    }

    @Override
    public boolean isPushable() {
        // No climbing check here, while Minecraft also keeps entities on ladders from being
        // pushed.
        return this.isAlive() && !this.isSpectator();
    }

    public boolean isBaby() {
        return false;
    }

    public boolean isSleeping() {
        return this.sleeping;
    }

    // Lies down at the bed position: sleeping until stopSleeping.
    public void startSleeping(BlockPos pos) {
        // Unlike Minecraft, no sleeping pose or bed position is stored.
        this.setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        this.sleeping = true;
    }

    public void stopSleeping() {
        this.sleeping = false;
    }

    public boolean isFallFlying() {
        return this.getSharedFlag(7);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setNoActionTime(int noActionTime) {
        this.noActionTime = noActionTime;
    }

}
