/*
 * Extends the Security Manager block entity so that list modules count as valid cards. After each
 * invalidate, it rebuilds the decision provider's allow and deny lists from the card slots. The
 * cast to the Holder interface works because the decision-provider mixin adds that interface to
 * the provider's class. The lists change only when invalidate runs, so inserting or removing a
 * module takes effect at the next invalidate.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.SecurityCraftNetworkLists;
import com.refinedmods.refinedstorage.api.network.impl.security.SecurityDecisionProviderImpl;
import com.refinedmods.refinedstorage.common.security.SecurityManagerBlockEntity;
import com.refinedmods.refinedstorage.common.support.FilteredContainer;

import java.util.ArrayList;
import java.util.List;

import net.geforcemods.securitycraft.components.ListModuleData;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Wires SecurityCraft's allowlist/denylist modules into Refined Storage's Security Manager.
 * {@code isValidSecurityCard} also accepts the two list modules, and {@code invalidate} copies the
 * modules in the card slots into the block entity's {@link SecurityDecisionProviderImpl} via
 * {@link SecurityCraftNetworkLists.Holder}.
 */
@Mixin(value = SecurityManagerBlockEntity.class, remap = false)
public abstract class RefinedStorageSecurityManagerMixin {
    @Shadow
    @Final
    private FilteredContainer securityCards;

    @Shadow
    @Final
    private SecurityDecisionProviderImpl securityDecisionProvider;

    /**
     * The handler is static because isValidSecurityCard is.
     */
    @Inject(method = "isValidSecurityCard", at = @At("HEAD"), cancellable = true)
    private static void boogalooCore$acceptListModules(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // This only accepts items, never rejects them: stacks that are not list modules reach the
        // original check unchanged.
        if (SecurityCraftNetworkLists.isAllowlist(stack) || SecurityCraftNetworkLists.isDenylist(stack)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * TAIL runs after the original invalidate body. Each call replaces both lists entirely rather
     * than adding to them.
     */
    @Inject(method = "invalidate", at = @At("TAIL"))
    private void boogalooCore$collectListModules(CallbackInfo ci) {
        List<ListModuleData> allow = new ArrayList<>();
        List<ListModuleData> deny = new ArrayList<>();
        // Scans every slot in index order, and stacks that are empty or unrelated fail both tests.
        // Because the denylist test is an else branch, no stack lands in both lists. With no
        // modules, both lists come out empty, which clears any lists set earlier.
        for (int i = 0; i < this.securityCards.getContainerSize(); i++) {
            ItemStack stack = this.securityCards.getItem(i);
            if (SecurityCraftNetworkLists.isAllowlist(stack)) {
                allow.add(SecurityCraftNetworkLists.data(stack));
            } else if (SecurityCraftNetworkLists.isDenylist(stack)) {
                deny.add(SecurityCraftNetworkLists.data(stack));
            }
        }
        ((SecurityCraftNetworkLists.Holder) this.securityDecisionProvider).boogalooCore$setLists(allow, deny);
    }
}
