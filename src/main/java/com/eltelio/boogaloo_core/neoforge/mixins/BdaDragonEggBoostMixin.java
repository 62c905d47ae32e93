/*
 * Lets code outside the egg grant a number of boosted ticks, read and written through the added
 * BdaEggBoost interface. After each normal server tick, a boosted egg spends one boost tick and
 * runs its tick logic again several times in a row. With three boost ticks left, the next three
 * world ticks each run the tick logic six times, eighteen in all, and then the egg returns to one
 * run per tick.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bda.common.block.entity.DragonEggBlockEntity;
import com.eltelio.boogaloo_core.neoforge.compat.BdaEggBoost;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Runs five extra serverTick calls per tick while boost ticks remain;
// the static gate stops recursive re-entry.
@Mixin(value = DragonEggBlockEntity.class, remap = false)
public abstract class BdaDragonEggBoostMixin implements BdaEggBoost {

    @Unique private static final int BOOGALOO_EXTRA_TICKS = 5;

    /**
     * Remaining boosted world ticks for this egg; zero or less means no boost.
     */
    @Unique
    private int boogalooCore$boostTicks;

    /**
     * Static, so while any egg is in its extra runs the gate is closed for every egg.
     */
    @Unique
    private static boolean boogalooCore$boosting;

    @Override
    public int boogalooCore$boost() {
        return boogalooCore$boostTicks;
    }

    @Override
    public void boogalooCore$setBoost(int ticks) {
        boogalooCore$boostTicks = ticks;
    }

    @Inject(method = "serverTick", at = @At("TAIL"))
    private static void boogalooCore$bloodWarmth(Level level, BlockPos pos, BlockState state,
                                                 DragonEggBlockEntity egg, CallbackInfo ci) {
        // The extra serverTick calls also reach this TAIL injection; returning here keeps them
        // from spending boost or nesting further extras.
        if (boogalooCore$boosting) return;
        // The cast holds because this mixin makes every DragonEggBlockEntity implement
        // BdaEggBoost.
        BdaEggBoost boost = (BdaEggBoost) egg;
        int left = boost.boogalooCore$boost();
        if (left <= 0) return;
        boost.boogalooCore$setBoost(left - 1);

        boogalooCore$boosting = true;
        try {
            // Stops early once the egg is removed, so no further runs happen on a removed block
            // entity.
            for (int i = 0; i < BOOGALOO_EXTRA_TICKS && !egg.isRemoved(); i++) {
                DragonEggBlockEntity.serverTick(level, pos, state, egg);
            }
        } finally {
            // Reset in finally so an exception in an extra run does not leave the gate closed.
            boogalooCore$boosting = false;
        }
    }
}
