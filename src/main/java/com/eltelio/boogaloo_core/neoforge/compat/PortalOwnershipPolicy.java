package com.eltelio.boogaloo_core.neoforge.compat;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import qouteall.imm_ptl.core.portal.Portal;
import qouteall.imm_ptl.core.portal.global_portals.GlobalPortalStorage;

/**
 * Only Immersive Portals portals tagged as portal-gun portals may exist.
 *
 * <p>Other portals are cancelled when they join a server level, and on server
 * start they are removed from every level's global portal storage.
 */
public final class PortalOwnershipPolicy {
    private static final String PORTAL_GUN_TAG = "portal_gun_owned";

    private PortalOwnershipPolicy() {
    }

    public static boolean isPortalGunPortal(Portal portal) {
        return portal.getTags().contains(PORTAL_GUN_TAG);
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Only server levels are handled, and any untagged portal is refused on spawn.
        if (event.getLevel() instanceof ServerLevel && event.getEntity() instanceof Portal portal) {
            if (!isPortalGunPortal(portal)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        for (ServerLevel level : event.getServer().getAllLevels()) {
            // Global portals do not pass through the join event, so they are cleared once on
            // startup instead.
            GlobalPortalStorage.get(level).removePortals(portal -> !isPortalGunPortal(portal));
        }
    }

}
