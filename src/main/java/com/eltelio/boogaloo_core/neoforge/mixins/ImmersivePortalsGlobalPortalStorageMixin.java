/*
 * Filters every GlobalPortalStorage.addPortal call through PortalOwnershipPolicy. The add is
 * cancelled before it starts when isPortalGunPortal returns false.
 */
package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.PortalOwnershipPolicy;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import qouteall.imm_ptl.core.portal.Portal;
import qouteall.imm_ptl.core.portal.global_portals.GlobalPortalStorage;

/**
 * Only portal gun portals may be added to the global portal storage.
 */
@Mixin(value = GlobalPortalStorage.class, remap = false)
public abstract class ImmersivePortalsGlobalPortalStorageMixin {

	/**
	 * require = 1 makes mixin application fail if this injection point is not found, so the filter
	 * cannot be silently lost.
	 */
	@Inject(method = "addPortal", at = @At("HEAD"), cancellable = true, require = 1)
	private void boogalooCore$onlyPortalGunGlobals(final Portal portal, CallbackInfo ci) {
		if (!PortalOwnershipPolicy.isPortalGunPortal(portal)) {
			// Cancelling at HEAD leaves the storage untouched. Because the method returns void,
			// the caller gets no signal.
			ci.cancel();
		}
	}
}
