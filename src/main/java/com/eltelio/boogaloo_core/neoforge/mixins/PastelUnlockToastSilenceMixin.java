/*
 * Rewrites the advancement set passed into the unlock toast manager's processAdvancements before
 * the method body reads it, dropping the ids held in a constant set. When none of those ids is
 * present, the same set is passed through untouched. Otherwise a filtered copy replaces the
 * argument, so the caller's set is not modified.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Removes two known Pastel advancements from the set passed to the unlock toast manager, so they
 * show no unlock toast. Other advancements are left untouched.
 */
@Pseudo
@Mixin(targets = "earth/terrarium/pastel/progression/UnlockToastManager", remap = false)
public abstract class PastelUnlockToastSilenceMixin {

    @Unique
    private static final Set<ResourceLocation> boogalooCore$SILENCED = Set.of(
        ResourceLocation.fromNamespaceAndPath("pastel", "milestones/unlock_shooting_stars"),
        ResourceLocation.fromNamespaceAndPath("pastel", "triggers/confirmed_drinking_age")
    );

    /**
     * argsOnly with HEAD swaps the method's Set argument before any of its code runs. The handler
     * is static because the target method is.
     */
    @ModifyVariable(method = "processAdvancements", at = @At("HEAD"), argsOnly = true, remap = false)
    private static Set<ResourceLocation> boogalooCore$silenceJoinUnlocks(Set<ResourceLocation> advancements) {
        // This fast path avoids a copy in the common case where no silenced id is present. A null
        // set would throw here.
        if (advancements.stream().noneMatch(boogalooCore$SILENCED::contains)) {
            return advancements;
        }
        // Copies before removing, since the incoming set may be immutable or shared. For example,
        // {a, milestones/unlock_shooting_stars} becomes {a}.
        Set<ResourceLocation> filtered = new HashSet<>(advancements);
        filtered.removeAll(boogalooCore$SILENCED);
        return filtered;
    }
}
