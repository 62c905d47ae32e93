package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.neoforged.fml.loading.StandInServer;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import software.bluelib.loader.cache.ResourceCache;

class BlueLibClientReloadListenerTest {
    private static StandInServer server;

    @BeforeAll
    static void start() {
        System.setProperty("fml.dist", "CLIENT");
        server = TestServer.start();
    }

    // CLI-12
    @Test
    void blueLibReloadOnce() {
        List<PreparableReloadListener> listeners = new ArrayList<>();
        server.modBus.post(new RegisterClientReloadListenersEvent(new ReloadableResourceManager(PackType.CLIENT_RESOURCES) {
            @Override
            public void registerReloadListener(PreparableReloadListener listener) {
                listeners.add(listener);
            }
        }));
        assertEquals(1, listeners.size());
        // The listener is BlueLib's client cache reload.
        ResourceCache.Client.CACHE.put("model", "stale");
        listeners.get(0).reload(new PreparableReloadListener.PreparationBarrier() {
            public <T> CompletableFuture<T> wait(T result) {
                return CompletableFuture.completedFuture(result);
            }
        }, null, null, null, Runnable::run, Runnable::run).join();
        assertTrue(ResourceCache.Client.CACHE.isEmpty());
    }
}
