/*
 * Checks, on a client-side test server, that each watching entity type gets its own renderer and
 * that the renderers pick the expected texture. The renderer map is built once in start and shared
 * by both tests through the generic renderer lookup. The doppelganger test then walks through the
 * texture cases in order: no owner, an owner with no client connection, an owner missing from the
 * connection's player list, and finally an owner whose player info carries a skin.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import com.eltelio.boogaloo_core.neoforge.watching.falls.*;
import com.mojang.authlib.GameProfile;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.neoforged.fml.loading.StandInServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WatchingClientRegistrationTest {
    private static StandInServer server;
    /**
     * Built once from all registered renderers and keyed by entity type; both tests read it and
     * neither changes it.
     */
    private static Map<EntityType<?>, EntityRenderer<?>> renderers;

    @BeforeAll
    static void start() {
        server = TestServer.startClient();
        // A fresh provider context is enough here, because the tests only ask the renderers for
        // texture locations.
        renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
    }

    /**
     * The map holds wildcard renderers, so this cast is what lets a test pass a typed entity to
     * getTextureLocation without warnings at each call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends net.minecraft.world.entity.Entity> EntityRenderer<T> renderer(EntityType<T> type) {
        return (EntityRenderer<T>) renderers.get(type);
    }

    // CLI-1
    @Test
    void apparitionRenderer() {
        EntityRenderer<WatchingEntity> renderer = renderer(WatchingEntities.APPARITION.get());
        assertInstanceOf(WatchingRenderer.class, renderer);
        WatchingEntity apparition = WatchingEntities.APPARITION.get().create(server.overworld());
        // A known skin id maps straight to the texture of the same name under
        // textures/entity/watching.
        apparition.setSkin(WatchingSkin.byId("smile"));
        assertEquals(ResourceLocation.parse("boogaloo_core:textures/entity/watching/smile.png"), renderer.getTextureLocation(apparition));
        // An id with no matching skin is expected to fall back to the default texture, not to
        // fail.
        apparition.setSkin(WatchingSkin.byId("no_such_skin"));
        assertEquals(ResourceLocation.parse("boogaloo_core:textures/entity/watching/default.png"), renderer.getTextureLocation(apparition));
    }

    // CLI-2
    @Test
    void herobrineAndDoppelgangerRenderers() {
        assertInstanceOf(HerobrineBossRenderer.class, renderer(WatchingEntities.HEROBRINE.get()));
        assertEquals(ResourceLocation.parse("boogaloo_core:textures/entity/watching/default.png"),
                renderer(WatchingEntities.HEROBRINE.get()).getTextureLocation(WatchingEntities.HEROBRINE.get().create(server.overworld())));
        EntityRenderer<HerobrineDoppelganger> doppelgangers = renderer(WatchingEntities.DOPPELGANGER.get());
        assertInstanceOf(HerobrineDoppelgangerRenderer.class, doppelgangers);
        // Exactly three registered renderers belong to these paths, which also rules out a second
        // renderer being registered for any of them.
        assertEquals(3, renderers.keySet().stream().filter(type -> EntityType.getKey(type).getPath()
                .matches("watching_apparition|herobrine|herobrine_doppelganger")).count());

        HerobrineDoppelganger doppelganger = WatchingEntities.DOPPELGANGER.get().create(server.overworld());
        // No owner yet: the white-eyed classic skin.
        assertEquals(ResourceLocation.parse("boogaloo_core:textures/entity/watching/white_eyes_classic.png"),
                doppelgangers.getTextureLocation(doppelganger));
        // Copying the server player makes it the doppelganger's owner, so its UUID now drives the
        // texture choice.
        doppelganger.copy(server.player);
        // The owner is not on this client's tab list (or there is no connection): the default skin for the UUID.
        Minecraft.getInstance().setConnection(null);
        assertEquals(DefaultPlayerSkin.get(server.player.getUUID()).texture(), doppelgangers.getTextureLocation(doppelganger));
        // A fresh connection still has an empty player list, so the owner is unknown and the same
        // UUID-derived default is expected.
        ClientPacketListener connection = new ClientPacketListener(server.registryAccess());
        Minecraft.getInstance().setConnection(connection);
        assertEquals(DefaultPlayerSkin.get(server.player.getUUID()).texture(), doppelgangers.getTextureLocation(doppelganger));
        // The owner is known: the owner's own skin.
        PlayerInfo info = new PlayerInfo(new GameProfile(server.player.getUUID(), "Dev"));
        ResourceLocation skin = ResourceLocation.fromNamespaceAndPath("skins", "dev");
        // Only the texture of the skin matters to the renderer; the other parts are left null.
        info.setSkin(new PlayerSkin(skin, null, null, null, PlayerSkin.Model.WIDE, true));
        // Once the owner appears in the connection's player list, its own skin texture replaces
        // the UUID default.
        connection.addPlayerInfo(info);
        assertEquals(skin, doppelgangers.getTextureLocation(doppelganger));
    }
}
