package com.eltelio.boogaloo_core.neoforge.soultemple;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StonekeeperRendererTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        System.setProperty("fml.dist", "CLIENT");
        server = TestServer.start();
    }

    // CLI-3
    @Test
    @SuppressWarnings("unchecked")
    void stonekeeperRenderer() {
        EntityRenderersEvent.RegisterRenderers event = new EntityRenderersEvent.RegisterRenderers();
        server.modBus.post(event);
        StonekeeperRenderer renderer = (StonekeeperRenderer) ((EntityRendererProvider<Stonekeeper>) event.entityRenderers
                .get(SoulTempleRegistries.STONEKEEPER.get())).create(new EntityRendererProvider.Context());
        Stonekeeper keeper = SoulTempleRegistries.STONEKEEPER.get().create(server.overworld());
        assertEquals(ResourceLocation.parse("marvel:textures/entity/red_skull.png"), renderer.getTextureLocation(keeper));
    }
}
