// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.player.Player: profile, inventory, abilities, food and experience as plain state.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns;
    private final GameProfile gameProfile;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.setUUID(gameProfile.getId());
        this.gameProfile = gameProfile;
        this.cooldowns = this.createItemCooldowns();
        this.moveTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.1F)
                .add(Attributes.ATTACK_SPEED)
                .add(Attributes.LUCK)
                .add(Attributes.BLOCK_INTERACTION_RANGE, 4.5)
                .add(Attributes.ENTITY_INTERACTION_RANGE, 3.0)
                // NeoForge gives every player its creative-flight attribute.
                .add(net.neoforged.neoforge.common.NeoForgeMod.CREATIVE_FLIGHT);
    }

    protected ItemCooldowns createItemCooldowns() {
        return new ItemCooldowns();
    }

    public abstract boolean isSpectator();

    public abstract boolean isCreative();

    public GameProfile getGameProfile() {
        return this.gameProfile;
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public Abilities getAbilities() {
        return this.abilities;
    }

    public FoodData getFoodData() {
        return this.foodData;
    }

    public ItemCooldowns getCooldowns() {
        return this.cooldowns;
    }

    public void onUpdateAbilities() {
    }

    public void displayClientMessage(Component chatComponent, boolean actionBar) {
    }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void awardStat(Stat<?> stat) {
        this.awardStat(stat, 1);
    }

    public void awardStat(Stat<?> stat, int increment) {
    }

    public boolean isLocalPlayer() {
        return false;
    }

    public boolean isSecondaryUseActive() {
        return this.isShiftKeyDown();
    }

    public void stopFallFlying() {
        this.setSharedFlag(7, true);
        this.setSharedFlag(7, false);
    }

    /**
     * Exhaustion is added on the client side too, unlike Minecraft, which adds it only on the
     * server.
     */
    public void causeFoodExhaustion(float exhaustion) {
        if (!this.abilities.invulnerable) {
            this.foodData.addExhaustion(exhaustion);
        }
    }

    public double blockInteractionRange() {
        return this.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE);
    }

    /**
     * Held items are tested against the weapon's full projectile set, and no NeoForge event is
     * fired; Minecraft tests held items against the held-projectile set, so a crossbow's offhand
     * rocket is not found here.
     */
    public ItemStack getProjectile(ItemStack shootable) {
        if (!(shootable.getItem() instanceof ProjectileWeaponItem weapon)) {
            return ItemStack.EMPTY;
        }
        Predicate<ItemStack> supported = weapon.getAllSupportedProjectiles();
        if (supported.test(this.getOffhandItem())) {
            return this.getOffhandItem();
        }
        if (supported.test(this.getMainHandItem())) {
            return this.getMainHandItem();
        }
        for (int i = 0; i < this.inventory.getContainerSize(); i++) {
            ItemStack stack = this.inventory.getItem(i);
            if (supported.test(stack)) {
                return stack;
            }
        }
        return this.abilities.instabuild ? new ItemStack(Items.ARROW) : ItemStack.EMPTY;
    }

    @Nullable
    public ItemEntity drop(ItemStack itemStack, boolean includeThrowerName) {
        return this.drop(itemStack, false, includeThrowerName);
    }

    /**
     * dropAround is ignored and no throw motion is set, unlike Minecraft, so the item keeps the
     * small random motion from its constructor.
     */
    @Nullable
    public ItemEntity drop(ItemStack droppedItem, boolean dropAround, boolean includeThrowerName) {
        if (droppedItem.isEmpty()) {
            return null;
        }
        ItemEntity item = new ItemEntity(this.level(), this.getX(), this.getEyeY() - 0.3, this.getZ(), droppedItem);
        item.setPickUpDelay(40);
        if (includeThrowerName) {
            item.setThrower(this);
        }
        if (!this.level().isClientSide) {
            this.level().addFreshEntity(item);
        }
        return item;
    }

    /**
     * Only the invulnerable-ability check runs before the living-entity damage; Minecraft's player
     * also scales damage by difficulty.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (this.abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return false;
        }
        return super.hurt(source, amount);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return this.inventory.getBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        this.inventory.setBySlot(slot, stack);
    }

    @Override
    public Component getName() {
        return Component.literal(this.gameProfile.getName());
    }

    @Override
    public boolean isPushable() {
        return !this.abilities.flying;
    }

    public enum BedSleepingProblem {
        NOT_POSSIBLE_HERE,
        NOT_POSSIBLE_NOW(Component.translatable("block.minecraft.bed.no_sleep")),
        TOO_FAR_AWAY(Component.translatable("block.minecraft.bed.too_far_away")),
        OBSTRUCTED(Component.translatable("block.minecraft.bed.obstructed")),
        OTHER_PROBLEM,
        NOT_SAFE(Component.translatable("block.minecraft.bed.not_safe"));

        @Nullable
        private final Component message;

        BedSleepingProblem() {
            this.message = null;
        }

        BedSleepingProblem(Component message) {
            this.message = message;
        }
    }
}
