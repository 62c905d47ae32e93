package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.RiftDungeons;
import com.eltelio.boogaloo_core.neoforge.watching.falls.FallsSummons;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Changes Weeping Angel behaviour for summoned angels (and, for the plain hit, angels in dungeon
 * pockets).
 *
 * <p><b>Plain hit.</b> A direct hit does the mob's attack damage and nothing else.
 *
 * <p><b>Keep lights.</b> Summoned angels skip {@code investigateBlocks}.
 */
@Pseudo
@Mixin(targets = "mc/craig/software/angels/common/entity/angel/WeepingAngel", remap = false)
public abstract class WeepingAngelSummonMixin {

    /**
     * Replaces the whole attack for summons and dungeon-pocket angels; other angels keep their
     * original behaviour.
     */
    @Inject(method = "doHurtTarget", at = @At("HEAD"), cancellable = true, remap = false)
    private void boogalooCore$plainHit(Entity target, CallbackInfoReturnable<Boolean> cir) {
        Mob angel = (Mob) (Object) this;
        // The damage is the mob's attack damage attribute with a standard mob attack source, and
        // its result is the hit's return value.
        if (FallsSummons.isSummon(angel) || RiftDungeons.isDungeonPocket(angel.level())) {
            cir.setReturnValue(target.hurt(
                    angel.damageSources().mobAttack(angel),
                    (float) angel.getAttributeValue(Attributes.ATTACK_DAMAGE)));
        }
    }

    /**
     * Only summons keep nearby lights; angels in dungeon pockets still investigate blocks.
     */
    @Inject(method = "investigateBlocks", at = @At("HEAD"), cancellable = true, remap = false)
    private void boogalooCore$keepLights(CallbackInfo ci) {
        if (FallsSummons.isSummon((Entity) (Object) this)) {
            ci.cancel();
        }
    }
}
