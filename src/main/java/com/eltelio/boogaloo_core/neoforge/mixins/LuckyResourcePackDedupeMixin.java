package com.eltelio.boogaloo_core.neoforge.mixins;

import com.bawnorton.mixinsquared.TargetHandler;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.client.Options;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces Lucky Block's built-in resource pack handler: instead of letting it run, "lucky" is
 * placed first in the resource pack list exactly once and the rest keep their order without
 * duplicates.
 */
@Mixin(value = Options.class, priority = 1500)
public abstract class LuckyResourcePackDedupeMixin {
    @TargetHandler(
            mixin = "dev.creoii.luckyblock.mixin.GameOptionsMixin",
            name = "lucky$loadBuiltInResourcePacks"
    )
    @Inject(method = "@MixinSquared:Handler", at = @At("HEAD"), cancellable = true, remap = false)
    private void boogalooCore$dedupeLuckyPack(CallbackInfo original, CallbackInfo ci) {
        Options options = (Options) (Object) this;
        // The LinkedHashSet drops duplicates and keeps first-seen order; for example, [a, lucky,
        // a, b] becomes a, lucky, b.
        LinkedHashSet<String> packs = new LinkedHashSet<>(options.resourcePacks);
        packs.remove("lucky");
        List<String> result = new ArrayList<>(packs.size() + 1);
        // Placed first whether or not it was in the list before.
        result.add("lucky");
        result.addAll(packs);
        options.resourcePacks = result;
        // Cancelling the handler's own callback stops Lucky Block's built-in handler from running
        // after this one.
        ci.cancel();
    }
}
