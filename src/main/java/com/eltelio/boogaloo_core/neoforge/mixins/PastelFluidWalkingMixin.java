/*
 * Adds two hooks to Pastel's modifyFluidWalking handler, which MixinSquared exposes as a target
 * inside LivingEntity. The first hook returns the incoming fluid-walking value unchanged for
 * anything that is not a player. The second memoises the handler's trinket equipped check per
 * entity and tick, using two added fields that only it reads and writes.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bawnorton.mixinsquared.TargetHandler;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks Pastel's {@code modifyFluidWalking} handler through {@link TargetHandler}: non-players keep
 * the original fluid-walking result, and the trinket check inside the handler is evaluated at most
 * once per entity tick.
 */
@Mixin(value = LivingEntity.class, priority = 1500)
public abstract class PastelFluidWalkingMixin {

    /**
     * Tick of the cached result. The value -1 never equals a real tickCount, so the first call
     * always runs the check.
     */
    @Unique
    private int boogalooCore$aerialGraceTick = -1;

    /**
     * Result of the trinket check made during boogalooCore$aerialGraceTick.
     */
    @Unique
    private boolean boogalooCore$aerialGraceEquipped;

    @TargetHandler(
            mixin = "earth.terrarium.pastel.mixin.LivingEntityMixin",
            name = "modifyFluidWalking"
    )
    @Inject(method = "@MixinSquared:Handler", at = @At("HEAD"), cancellable = true, remap = false)
    private void boogalooCore$playersOnly(boolean original, CallbackInfoReturnable<Boolean> cir) {
        // Cancelling at HEAD with the original value means Pastel's handler body never runs for
        // non-players.
        if (!((Object) this instanceof Player)) {
            cir.setReturnValue(original);
        }
    }

    @TargetHandler(
            mixin = "earth.terrarium.pastel.mixin.LivingEntityMixin",
            name = "modifyFluidWalking"
    )
    @WrapOperation(
            method = "@MixinSquared:Handler",
            at = @At(
                    value = "INVOKE",
                    target = "Learth/terrarium/pastel/items/trinkets/PastelTrinketItem;hasEquipped(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/Item;)Z"
            ),
            remap = false
    )
    private boolean boogalooCore$cacheAerialGrace(LivingEntity entity, Item item, Operation<Boolean> original) {
        int tick = entity.tickCount;
        // Example: at tickCount 40 the first call runs hasEquipped and stores 40; later calls in
        // tick 40 return the stored flag, and tick 41 checks again. The cache is keyed by tick
        // alone, not by the item argument.
        if (this.boogalooCore$aerialGraceTick != tick) {
            this.boogalooCore$aerialGraceEquipped = original.call(entity, item);
            this.boogalooCore$aerialGraceTick = tick;
        }
        return this.boogalooCore$aerialGraceEquipped;
    }
}
