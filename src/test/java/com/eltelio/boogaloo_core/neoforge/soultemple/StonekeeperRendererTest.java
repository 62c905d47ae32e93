/*
 * Starts the client-side test server, builds the entity renderers from their registered providers,
 * and checks the texture that the Stonekeeper renderer gives a freshly created keeper.
 */
package com.eltelio.boogaloo_core.neoforge.soultemple;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StonekeeperRendererTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        server = TestServer.startClient();
    }

    // CLI-3
    @Test
    void stonekeeperRenderer() {
        // The cast fails with a ClassCastException if the provider registered for STONEKEEPER
        // yields some other renderer type.
        StonekeeperRenderer renderer = (StonekeeperRenderer) EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context())
                .get(SoulTempleRegistries.STONEKEEPER.get());
        Stonekeeper keeper = SoulTempleRegistries.STONEKEEPER.get().create(server.overworld());
        assertEquals(ResourceLocation.parse("marvel:textures/entity/red_skull.png"), renderer.getTextureLocation(keeper));
    }
}
