// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.Mob: goals, target, equipment and persistence as plain state.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    // protected in Minecraft; public here because the project reads it from outside (access transformer).
    public final GoalSelector goalSelector;
    public final GoalSelector targetSelector;
    protected LookControl lookControl;
    protected PathNavigation navigation;
    protected int xpReward;
    @Nullable
    private LivingEntity target;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private boolean canPickUpLoot;
    private boolean persistenceRequired;
    private boolean noAi;
    @Nullable
    private Entity leashHolder;

    protected Mob(EntityType<? extends Mob> entityType, Level level) {
        super(entityType, level);
        this.goalSelector = new GoalSelector(() -> null);
        this.targetSelector = new GoalSelector(() -> null);
        this.lookControl = new LookControl(this);
        this.navigation = this.createNavigation(level);
        if (level != null && !level.isClientSide) {
            this.registerGoals();
        }
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType spawnType, BlockPos pos,
            RandomSource random) {
        // Only rejects air below, whereas Minecraft asks the block below whether it is a valid
        // spawn.
        return spawnType == MobSpawnType.SPAWNER || !level.getBlockState(pos.below()).isAir();
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    public PathNavigation getNavigation() {
        return this.navigation;
    }

    public LookControl getLookControl() {
        return this.lookControl;
    }

    @Nullable
    public LivingEntity getTarget() {
        return this.target;
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
    }

    public void lookAt(Entity entity, float maxYRotIncrease, float maxXRotIncrease) {
        double dx = entity.getX() - this.getX();
        double dz = entity.getZ() - this.getZ();
        double dy = entity.getEyeY() - this.getEyeY();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Snaps at once, ignoring both max increase arguments that Minecraft uses to limit each
        // turn; e.g. a target straight along +z (dx 0, dz 1) gives yaw 90 - 90 = 0.
        this.setXRot((float) (-(Math.atan2(dy, horizontal) * 180.0 / Math.PI)));
        this.setYRot((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
    }

    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
            @Nullable SpawnGroupData spawnGroupData) {
        return spawnGroupData;
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }

    protected boolean shouldDespawnInPeaceful() {
        return false;
    }

    public void setPersistenceRequired() {
        this.persistenceRequired = true;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public void setCanPickUpLoot(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    public void setDropChance(EquipmentSlot slot, float chance) {
        this.dropChances.put(slot, chance);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return this.equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        this.equipment.put(slot, stack);
    }

    public boolean canBeLeashed() {
        return !(this instanceof net.minecraft.world.entity.monster.Enemy);
    }

    public boolean isLeashed() {
        return this.leashHolder != null;
    }

    public void setLeashedTo(Entity leashHolder, boolean broadcastPacket) {
        this.leashHolder = leashHolder;
    }

    /**
     * Both flags are ignored here, so no lead item drops, unlike Minecraft.
     */
    public void dropLeash(boolean broadcastPacket, boolean dropItem) {
        this.leashHolder = null;
    }

    @Override
    public final InteractionResult interact(Player player, InteractionHand hand) {
        // Goes straight to mobInteract, skipping Minecraft's lead and name tag handling.
        return this.mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Nullable
    protected SoundEvent getAmbientSound() {
        return null;
    }

    public boolean doHurtTarget(Entity target) {
        // Plain attribute damage, without Minecraft's enchantment bonus, knockback or post-attack
        // effects.
        float damage = this.getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE) ? (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) : 0.0F;
        boolean hurt = target.hurt(this.damageSources().mobAttack(this), damage);
        if (hurt && target instanceof LivingEntity living) {
            living.setLastHurtByMob(this);
        }
        return hurt;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // Only these flags are saved, whereas Minecraft also writes equipment, drop chances and
        // the leash.
        compound.putBoolean("CanPickUpLoot", this.canPickUpLoot);
        compound.putBoolean("PersistenceRequired", this.persistenceRequired);
        if (this.noAi) {
            compound.putBoolean("NoAI", true);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        this.canPickUpLoot = compound.getBoolean("CanPickUpLoot");
        this.persistenceRequired = compound.getBoolean("PersistenceRequired");
        this.noAi = compound.getBoolean("NoAI");
    }
}
