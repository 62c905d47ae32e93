package com.eltelio.boogaloo_core.neoforge.mixins;

import java.lang.ref.WeakReference;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets Randomium populate its static loot list only once per RegistryAccess. A weak reference
 *  remembers the registries last populated for; repeat calls with the same registries are
 *  cancelled, and new registries clear the list before it is populated again. */
@Mixin(targets = "net/mehvahdjukaar/randomium/Randomium", remap = false)
public abstract class RandomiumPopulateOnceMixin {

    @Shadow
    @Final
    private static List<List<ItemStack>> LOOT;

    /**
     * A weak reference, so remembering the registries does not keep them alive once a world is
     * closed.
     */
    @Unique
    private static WeakReference<Object> boogalooCore$populatedFor = new WeakReference<>(null);

    @Inject(method = "populateLoot", at = @At("HEAD"), cancellable = true, remap = false)
    private static void boogalooCore$populateOncePerRegistries(Level level, CallbackInfo ci) {
        // Compared by identity; an equal but separate RegistryAccess counts as new and triggers a
        // fresh populate.
        Object registries = level.registryAccess();
        if (boogalooCore$populatedFor.get() == registries) {
            // Same registries as the last run, so the list is already filled and repopulating
            // would add duplicates.
            ci.cancel();
        } else {
            boogalooCore$populatedFor = new WeakReference<>(registries);
            // The list is cleared before the original runs, so entries from old registries are not
            // mixed with new ones.
            LOOT.clear();
        }
    }
}
