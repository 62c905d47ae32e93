/*
 * Runs after Morph's applyAttributeModifiers returns, and only on the server. It looks up one
 * modifier by a fixed id on the player's attack-speed attribute and strips it when its amount is
 * below zero, so bonuses of zero or more are left in place.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.morph.api.morph.MorphInfo;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * After Morph applies its attribute modifiers, removes Morph's attack-speed modifier on the server
 * whenever it is a penalty (negative amount), so morphs never slow down attacking.
 */
@Mixin(targets = "com/eltelio/morph/common/morph/MorphInfoImpl", remap = false)
public abstract class MorphAttackSpeedMixin {

    /**
     * The modifier id searched for on the attack-speed attribute; a modifier stored under any
     * other id is never touched.
     */
    @Unique
    private static final ResourceLocation BOOGALOO_CORE$ATTACK_SPEED_ID =
            ResourceLocation.fromNamespaceAndPath("morph", "attr_attack_speed");

    @Inject(method = "applyAttributeModifiers", at = @At("RETURN"))
    private void boogalooCore$noAttackSpeedPenalty(float transitionProgress, CallbackInfo ci) {
        // The cast through Object lets the mixin read the player field of the MorphInfo type it is
        // applied to.
        Player player = ((MorphInfo) (Object) this).player;
        // A client-side level or a missing player ends the hook before any attribute is read.
        if (player == null || player.level().isClientSide) return;

        AttributeInstance attackSpeed = player.getAttribute(Attributes.ATTACK_SPEED);
        if (attackSpeed == null) return;

        AttributeModifier modifier = attackSpeed.getModifier(BOOGALOO_CORE$ATTACK_SPEED_ID);
        // Only a negative amount is removed: an amount of -0.5 goes, while 0 or +0.5 stays.
        if (modifier != null && modifier.amount() < 0) {
            attackSpeed.removeModifier(BOOGALOO_CORE$ATTACK_SPEED_ID);
        }
    }
}
