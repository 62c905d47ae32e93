/*
 * Post-processes OutcomeManager.getRandomOutcome on return. Rerolls go through the shadowed
 * method, so each one re-enters this handler. A thread-local flag makes those nested calls hand
 * back their own pick untouched. As a result, only the outermost call rerolls, applies the charm
 * roll and records the final pick in LuckyHistory.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.lucky.LuckyHistory;
import com.eltelio.boogaloo_core.neoforge.relic.Relics;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Tuple;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lucky Block dedupe: re-rolls up to three times when the rolled outcome is one the player has
 * fired recently. Wearing a Lucky Charm also rolls once more and keeps the luckier of the two.
 */
@Pseudo
@Mixin(targets = "dev/creoii/luckyblock/outcome/OutcomeManager", remap = false)
public abstract class LuckyOutcomeRepeatMixin {
    /**
     * The flag is per thread, so a reroll in progress only disables the handler for the thread
     * that is doing it.
     */
    @Unique
    private static final ThreadLocal<Boolean> boogalooCore$rerolling = ThreadLocal.withInitial(() -> false);

    @Shadow(remap = false)
    public abstract Tuple<ResourceLocation, JsonObject> getRandomOutcome(String namespace, RandomSource random, int luck, Player player);

    @Inject(method = "getRandomOutcome", at = @At("RETURN"), cancellable = true, remap = false)
    private void boogalooCore$avoidRepeats(String namespace, RandomSource random, int luck, Player player, CallbackInfoReturnable<Tuple<ResourceLocation, JsonObject>> cir) {
        Tuple<ResourceLocation, JsonObject> picked = cir.getReturnValue();
        // Skips when there is no player to keep history for, when the pick is null, or when this
        // is a nested reroll call.
        if (player == null || picked == null || boogalooCore$rerolling.get()) {
            return;
        }
        boogalooCore$rerolling.set(true);
        try {
            // Makes at most LuckyHistory.REROLLS extra rolls and stops as soon as the pick is not
            // recent. If every reroll is recent, the last one is kept.
            for (int i = 0; i < LuckyHistory.REROLLS && LuckyHistory.isRecent(player, picked.getA()); i++) {
                Tuple<ResourceLocation, JsonObject> again = getRandomOutcome(namespace, random, luck, player);
                // A null reroll keeps the previous pick.
                if (again == null) {
                    break;
                }
                picked = again;
            }
            // The charm roll comes after the recency check and is not tested against history. On
            // equal luck the earlier pick wins.
            if (Relics.wearing(player, "lucky_charm")) {
                Tuple<ResourceLocation, JsonObject> second = getRandomOutcome(namespace, random, luck, player);
                if (second != null && boogalooCore$luck(second.getB()) > boogalooCore$luck(picked.getB())) {
                    picked = second;
                }
            }
        } finally {
            // Resets the flag even if a nested roll throws; otherwise later rolls on this thread
            // would skip the handler.
            boogalooCore$rerolling.set(false);
        }
        // Only the final pick is recorded, and it is recorded once per outer call.
        LuckyHistory.remember(player, picked.getA());
        cir.setReturnValue(picked);
    }

    @Unique
    private static int boogalooCore$luck(JsonObject outcome) {
        return outcome != null && outcome.has("luck") && outcome.get("luck").isJsonPrimitive()
                ? outcome.get("luck").getAsInt() : 0;
    }
}
