/*
 * Wraps the hitbox part's setPos call inside its sync to the parent. On the client the call always
 * goes through; on the server it runs only when the target chunk is loaded.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bda.common.entity.boss.RedDeathHitboxEntity;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.SectionPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * On the server, skips moving a Red Death hitbox part into a chunk that isn't loaded.
 */
@Mixin(value = RedDeathHitboxEntity.class, remap = false)
public abstract class BdaRedDeathHitboxChunkMixin {

    @WrapOperation(method = "syncToParent",
            at = @At(value = "INVOKE", target = "Lcom/bda/common/entity/boss/RedDeathHitboxEntity;setPos(DDD)V"))
    private void boogalooCore$skipUnloadedChunk(RedDeathHitboxEntity self, double x, double y, double z,
            Operation<Void> original) {
        Level level = self.level();
        // Coordinates are floored and then converted to chunk coordinates; x = -0.5 floors to -1,
        // which falls in chunk -1, not 0.
        if (level.isClientSide || level.hasChunk(SectionPos.blockToSectionCoord(Mth.floor(x)),
                SectionPos.blockToSectionCoord(Mth.floor(z)))) {
            // When skipped, the part keeps its previous position until a later sync lands in a
            // loaded chunk.
            original.call(self, x, y, z);
        }
    }
}
