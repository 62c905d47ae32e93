/*
 * Adds two extra modes to the Big Bertha item's right-click use, picked by mode id 8 or 9. The
 * head injection takes over use only for a main-hand, non-sneaking click in one of these modes;
 * every other case runs the item's own use. On cooldown the click fails. Otherwise the mode sets
 * its cooldown, counts the use and plays a sound on both sides. Only on the server does it hit the
 * entities around the player, push them away horizontally, spawn particles and spend one point of
 * durability.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.antarchy.content.item.BigBerthaItem;
import com.github.alexmodguy.alexscaves.client.particle.ACParticleRegistry;
import com.github.alexmodguy.alexscaves.server.misc.ACSoundRegistry;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BigBerthaItem.class)
public abstract class BigBerthaModesMixin {

    @Inject(method = "use(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/InteractionHand;)Lnet/minecraft/world/InteractionResultHolder;", at = @At("HEAD"), cancellable = true)
    private void boogalooCore$useAddedMode(Level level, Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        // Off-hand or sneaking clicks return early without setting a value, so the original use
        // handles them.
        if (hand != InteractionHand.MAIN_HAND || player.isShiftKeyDown()) return;

        ItemStack stack = player.getItemInHand(hand);
        int mode = BigBerthaItem.getModeId(stack);
        if (mode == 8) {
            // The cooldown is shared by the item, so either added mode blocks both while it runs.
            if (player.getCooldowns().isOnCooldown(stack.getItem())) {
                cir.setReturnValue(InteractionResultHolder.fail(stack));
            } else {
                useTremorsaurusMode(level, player, stack);
                // sidedSuccess picks the result by side, so client and server agree on a
                // successful use.
                cir.setReturnValue(InteractionResultHolder.sidedSuccess(stack, level.isClientSide));
            }
        } else if (mode == 9) {
            if (player.getCooldowns().isOnCooldown(stack.getItem())) {
                cir.setReturnValue(InteractionResultHolder.fail(stack));
            } else {
                useForsakenMode(level, player, stack);
                cir.setReturnValue(InteractionResultHolder.sidedSuccess(stack, level.isClientSide));
            }
        }
    }

    private void useTremorsaurusMode(Level level, Player player, ItemStack stack) {
        // 240 ticks is 12 seconds at 20 ticks per second.
        player.getCooldowns().addCooldown(stack.getItem(), TREMORSAURUS_COOLDOWN_TICKS);
        player.awardStat(Stats.ITEM_USED.get(stack.getItem()));
        level.playSound(null, player.blockPosition(), ACSoundRegistry.TREMORSAURUS_ROAR.get(), SoundSource.PLAYERS, 1.2F, 1.0F);

        if (level instanceof ServerLevel serverLevel) {
            // The box grows by 10 blocks on each horizontal side and 5 vertically, so it spans
            // about 20 blocks plus the player's width.
            AABB area = player.getBoundingBox().inflate(10.0, 5.0, 10.0);
            List<LivingEntity> targets = serverLevel.getEntitiesOfClass(LivingEntity.class, area,
                    entity -> entity.isAlive() && entity != player && !entity.isSpectator());
            for (LivingEntity target : targets) {
                target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 120, 0));
                // Only the horizontal offset is used. A target 3 blocks east gives (3, 0, 0),
                // which normalizes to (1, 0, 0) and is scaled to a push of 1.1 east.
                Vec3 horizontal = target.position().subtract(player.position()).multiply(1.0, 0.0, 1.0);
                // A target on the player's own spot is pushed along the look direction instead.
                if (horizontal.lengthSqr() < 0.0001) horizontal = player.getLookAngle().multiply(1.0, 0.0, 1.0);
                // If the player looks straight up or down, the flattened look vector is also near
                // zero, so no push is applied.
                if (horizontal.lengthSqr() > 0.0001) {
                    Vec3 push = horizontal.normalize().scale(1.1);
                    target.push(push.x, 0.25, push.z);
                    // Marks the velocity change so it is sent to the client.
                    target.hurtMarked = true;
                }
            }
            serverLevel.sendParticles(ACParticleRegistry.WATER_TREMOR.get(), player.getX(), player.getY(0.1), player.getZ(), 20, 3.0, 0.1, 3.0, 0.0);
            stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        }
    }

    private void useForsakenMode(Level level, Player player, ItemStack stack) {
        player.getCooldowns().addCooldown(stack.getItem(), FORSAKEN_COOLDOWN_TICKS);
        player.awardStat(Stats.ITEM_USED.get(stack.getItem()));
        level.playSound(null, player.blockPosition(), ACSoundRegistry.FORSAKEN_AOE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);

        if (level instanceof ServerLevel serverLevel) {
            AABB area = player.getBoundingBox().inflate(5.0, 3.0, 5.0);
            // 80% of the player's attack damage; an attack damage of 10 deals 8.
            float damage = (float) (player.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.8);
            List<LivingEntity> targets = serverLevel.getEntitiesOfClass(LivingEntity.class, area,
                    entity -> entity.isAlive() && entity != player && !entity.isSpectator());
            for (LivingEntity target : targets) {
                // Only targets that actually took damage are pushed, so immune or invulnerable
                // targets stay in place.
                if (target.hurt(player.damageSources().sonicBoom(player), damage)) {
                    Vec3 horizontal = target.position().subtract(player.position()).multiply(1.0, 0.0, 1.0);
                    if (horizontal.lengthSqr() < 0.0001) horizontal = player.getLookAngle().multiply(1.0, 0.0, 1.0);
                    if (horizontal.lengthSqr() > 0.0001) {
                        // Stronger than the Tremorsaurus push: 1.35 horizontally and 0.45 upward.
                        Vec3 push = horizontal.normalize().scale(1.35);
                        target.push(push.x, 0.45, push.z);
                        target.hurtMarked = true;
                    }
                }
            }
            serverLevel.sendParticles(ACParticleRegistry.FORSAKEN_SONAR_LARGE.get(), player.getX(), player.getY(0.7), player.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        }
    }

    /**
     * 240 ticks is 12 seconds; the Forsaken cooldown of 360 ticks is 18 seconds.
     */
    private static final int TREMORSAURUS_COOLDOWN_TICKS = 240;
    private static final int FORSAKEN_COOLDOWN_TICKS = 360;
}
