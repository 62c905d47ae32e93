/*
 * Checks a portal policy that lets only portals tagged as portal-gun-owned exist. An untagged
 * portal's level join event is cancelled. On server start, untagged portals are removed from the
 * overworld's global portal storage while tagged ones stay.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.eltelio.boogaloo_core.TestServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import qouteall.imm_ptl.core.portal.Portal;
import qouteall.imm_ptl.core.portal.global_portals.GlobalPortalStorage;

class PortalOwnershipPolicyTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.start(Set.of("immersive_portals_core"));
    }

    /**
     * Builds an overworld portal that is never spawned, tagged portal_gun_owned when gun is true;
     * that tag is what the policy checks.
     */
    private static Portal portal(boolean gun) {
        Portal portal = new Portal(Portal.ENTITY_TYPE, server.overworld());
        if (gun) {
            portal.addTag("portal_gun_owned");
        }
        return portal;
    }

    // CMP-31
    @Test
    void onlyPortalGunPortals() {
        assertTrue(NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(portal(false), server.overworld())).isCanceled());
        assertFalse(NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(portal(true), server.overworld())).isCanceled());
    }

    @Test
    void serverStartClearsUntaggedGlobalPortals() {
        ServerLevel level = server.overworld();
        GlobalPortalStorage storage = GlobalPortalStorage.get(level);
        Portal kept = portal(true);
        // The untagged portal goes in first, so the resulting list shows both that it was removed
        // and that the kept portal remains.
        storage.data.add(portal(false));
        storage.data.add(kept);
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        assertEquals(List.of(kept), storage.data);
    }
}
