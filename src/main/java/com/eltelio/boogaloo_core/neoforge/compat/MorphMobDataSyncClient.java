/*
 * Unpacks the gzipped array in the layout written by MorphMobDataSync's listener and parses each
 * entry with Morph's Gson into MobData. It then replaces Morph's whole mob data table and
 * re-serialises each loaded player's morph so its traits are rebuilt. It runs on the client main
 * thread, queued by the payload handler.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import com.eltelio.boogaloo_core.BoogalooCore;
import com.eltelio.morph.api.MorphApi;
import com.eltelio.morph.api.mob.MobData;
import com.eltelio.morph.common.mob.MobDataHandler;
import com.eltelio.morph.common.resource.ResourceHandler;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public final class MorphMobDataSyncClient {
    private MorphMobDataSyncClient() {}

    static void apply(byte[] payload) {
        var client = Minecraft.getInstance();

        // With an integrated server the client already shares the server's data, so the payload is
        // ignored.
        if (client.hasSingleplayerServer()) {
            return;
        }

        var result = new HashMap<ResourceLocation, MobData>();

        try (var stream = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(payload)))) {
            // Reads exactly the stated number of entries; a truncated or corrupt stream throws,
            // and the whole payload is discarded with the previous mob data left in place.
            for (int i = 0, s = stream.readInt(); i < s; i++) {
                var id = ResourceLocation.parse(stream.readUTF());
                int length = stream.readInt();
                var json = new byte[length];
                stream.readFully(json);

                // A bad entry is logged and dropped alone; its bytes were already read, so the
                // next entry stays aligned.
                try {
                    var data = ResourceHandler.GSON.fromJson(new String(json, StandardCharsets.UTF_8), MobData.class);

                    // Gson yields null for empty or literal null text, and such entries are
                    // skipped.
                    if (data != null) {
                        result.put(id, data);
                    }
                } catch (RuntimeException e) {
                    BoogalooCore.LOGGER.warn("Couldn't read synced morph mob data for {}", id, e);
                }
            }
        } catch (IOException | RuntimeException e) {
            BoogalooCore.LOGGER.error("Couldn't unpack synced morph mob data", e);

            return;
        }

        // Replaces the table wholesale, so entity types absent from the payload lose their data.
        MobDataHandler.setMobData(result);
        BoogalooCore.LOGGER.info("Received {} morph mob data entries from the server", result.size());

        if (client.level == null) {
            return;
        }

        // Write and re-read each player's morph so its traits are rebuilt from the new mob data.
        for (var player : client.level.players()) {
            try {
                var morphInfo = MorphApi.getApiImpl().getMorphInfo(player);

                if (morphInfo != null && morphInfo.nextState != null) {
                    // Round-tripping through a fresh tag makes read rebuild the state, and its
                    // traits, from the new mob data.
                    morphInfo.read(morphInfo.write(new CompoundTag()));
                }
            } catch (LinkageError | RuntimeException e) {
                BoogalooCore.LOGGER.warn("Couldn't refresh morph traits for {}", player.getName().getString(), e);
            }
        }
    }
}
