/*
 * Adds two per-provider lists of list-module data to Refined Storage's decision provider and
 * consults them around isAllowed. The Security Manager block entity writes the lists through the
 * Holder interface, and the two injections read them. Both lists start empty, so a provider that
 * was never given modules behaves as before.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.SecurityCraftNetworkLists;
import com.refinedmods.refinedstorage.api.network.impl.security.SecurityDecisionProviderImpl;
import com.refinedmods.refinedstorage.api.network.security.Permission;
import com.refinedmods.refinedstorage.api.network.security.SecurityActor;
import com.refinedmods.refinedstorage.api.network.security.SecurityDecision;
import com.refinedmods.refinedstorage.common.security.PlayerSecurityActor;

import java.util.List;

import net.geforcemods.securitycraft.components.ListModuleData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies the allowlist/denylist modules gathered by {@link RefinedStorageSecurityManagerMixin} to
 * Refined Storage's security decisions. Only {@link PlayerSecurityActor}s are checked; other actors
 * get the unchanged decision.
 */
@Mixin(value = SecurityDecisionProviderImpl.class, remap = false)
public abstract class RefinedStorageSecurityDecisionMixin implements SecurityCraftNetworkLists.Holder {
    /**
     * Starts as an immutable empty list and is only ever replaced whole, never mutated in place.
     */
    @Unique
    private List<ListModuleData> boogalooCore$allow = List.of();

    @Unique
    private List<ListModuleData> boogalooCore$deny = List.of();

    @Override
    public void boogalooCore$setLists(List<ListModuleData> allow, List<ListModuleData> deny) {
        // The copies make the stored lists immutable and independent of the caller's lists.
        // List.copyOf throws on a null list or a null element.
        this.boogalooCore$allow = List.copyOf(allow);
        this.boogalooCore$deny = List.copyOf(deny);
    }

    /**
     * These getters return the stored immutable lists themselves, not copies.
     */
    @Override
    public List<ListModuleData> boogalooCore$allowLists() {
        return this.boogalooCore$allow;
    }

    @Override
    public List<ListModuleData> boogalooCore$denyLists() {
        return this.boogalooCore$deny;
    }

    /** A player on a denylist is denied before any other rule is checked. */
    @Inject(
        method = "isAllowed(Lcom/refinedmods/refinedstorage/api/network/security/Permission;Lcom/refinedmods/refinedstorage/api/network/security/SecurityActor;)Lcom/refinedmods/refinedstorage/api/network/security/SecurityDecision;",
        at = @At("HEAD"),
        cancellable = true
    )
    private void boogalooCore$denylist(Permission permission, SecurityActor actor, CallbackInfoReturnable<SecurityDecision> cir) {
        // A denylist hit wins even when the same player is also on an allowlist. Cancelling at
        // HEAD returns before the original body, so the RETURN injection below never runs for that
        // call.
        if (actor instanceof PlayerSecurityActor player && SecurityCraftNetworkLists.anyMatches(this.boogalooCore$deny, player.playerId())) {
            cir.setReturnValue(SecurityDecision.DENY);
        }
    }

    /** A player on an allowlist is allowed when the provider's decision was PASS; any other
     *  decision is kept. */
    @Inject(
        method = "isAllowed(Lcom/refinedmods/refinedstorage/api/network/security/Permission;Lcom/refinedmods/refinedstorage/api/network/security/SecurityActor;)Lcom/refinedmods/refinedstorage/api/network/security/SecurityDecision;",
        at = @At("RETURN"),
        cancellable = true
    )
    private void boogalooCore$allowlist(Permission permission, SecurityActor actor, CallbackInfoReturnable<SecurityDecision> cir) {
        // Checking for PASS first keeps any DENY or ALLOW that the provider's own rules produced.
        // For example, a listed player whom no rule covers goes from PASS to ALLOW.
        if (cir.getReturnValue() == SecurityDecision.PASS
            && actor instanceof PlayerSecurityActor player
            && SecurityCraftNetworkLists.anyMatches(this.boogalooCore$allow, player.playerId())) {
            cir.setReturnValue(SecurityDecision.ALLOW);
        }
    }
}
