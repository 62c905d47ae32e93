/*
 * Reads the dungeon layout from a JSON resource once and answers geometry questions from the
 * parsed record. get parses through load on first use and keeps the result in a static field until
 * forget clears it. The floor list drives the tile grid: tiles enumerates every tile of every
 * floor, and template and tileOrigin turn one tile into a template id and a world corner. floorAt,
 * minX, maxX, minZ and maxZ derive bounds from the same floors. Any failure while reading or
 * parsing surfaces as an IllegalStateException.
 */
package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

/**
 * The dungeon's geometry, read from data: where each tile sits in the world, the floors, the arrival
 * point, the boss spawn, the shrine fire, every keypad's code, the floor entries and the containers
 * to refill.
 */
public record SolemnFallsLayout(
        int originX,
        int originZ,
        int tileSize,
        List<Floor> floors,
        BlockPos arrival,
        BlockPos bossSpawn,
        BlockPos shrineFire,
        List<Keypad> keypads,
        List<BlockPos> floorEntries,
        String version,
        List<ResetContainer> resetContainers
) {
    public static final ResourceLocation FILE =
            ResourceLocation.fromNamespaceAndPath("boogaloo_core", "solemn_falls/layout.json");

    /** Parsed on first use; cleared by {@link #forget()}. */
    private static SolemnFallsLayout cached;

    /**
     * The cache is a single static field, so every later call returns the first parsed layout,
     * whichever server is passed, until forget runs.
     */
    public static SolemnFallsLayout get(MinecraftServer server) {
        if (cached == null) {
            cached = load(server);
        }
        return cached;
    }

    /**
     * The next get reads and parses the file again.
     */
    public static void forget() {
        cached = null;
    }

    /**
     * @param templatePrefix template id prefix; {@code x_z} is appended per tile
     * @param baseY          world Y of the template's y=0 plane
     */
    public record Floor(String templatePrefix, int baseY, int width, int height, int length) {
        /**
         * Rounds up, so a partial tile still counts: width 50 with tileSize 16 gives (50+15)/16 =
         * 4 tiles, the last covering only 2 blocks.
         */
        public int tilesX(int tileSize) {
            return (width + tileSize - 1) / tileSize;
        }

        public int tilesZ(int tileSize) {
            return (length + tileSize - 1) / tileSize;
        }

        /** Highest Y the template actually occupies. */
        public int topY() {
            // Height counts blocks from baseY inclusive: baseY 64 with height 10 gives 73.
            return baseY + height - 1;
        }
    }

    public record Keypad(BlockPos pos, String code) {
    }

    /** A container's position and the item ids listed for it. */
    public record ResetContainer(BlockPos pos, List<String> items) {
    }

    /** Just where a tile sits and which floor it belongs to; its template name and placement follow. */
    public record Tile(int floor, int x, int z) {
    }

    /**
     * Builds a new list on each call, ordered floor by floor, then x, then z within each floor.
     */
    public List<Tile> tiles() {
        List<Tile> tiles = new ArrayList<>();
        for (int f = 0; f < floors.size(); f++) {
            Floor floor = floors.get(f);
            for (int x = 0; x < floor.tilesX(tileSize); x++) {
                for (int z = 0; z < floor.tilesZ(tileSize); z++) {
                    tiles.add(new Tile(f, x, z));
                }
            }
        }
        return tiles;
    }

    /**
     * The tile coordinates are appended straight after the prefix, so with a prefix ending in an
     * underscore, tile x=2, z=3 yields a path ending in 2_3.
     */
    public ResourceLocation template(Tile tile) {
        return ResourceLocation.parse(
                floors.get(tile.floor()).templatePrefix() + tile.x() + "_" + tile.z());
    }

    /**
     * With originX 100 and tileSize 16, tile x=2 starts at X 132; Y is the floor's base.
     */
    public BlockPos tileOrigin(Tile tile) {
        return new BlockPos(
                originX + tile.x() * tileSize,
                floors.get(tile.floor()).baseY(),
                originZ + tile.z() * tileSize);
    }

    /** Which floor a world Y sits on – the highest floor whose base is at or below it. */
    public int floorAt(double y) {
        // Scanning from the last floor down gives the right answer only if floors are listed in
        // rising baseY. With bases 64 and 96: y=100 gives 1, y=70 gives 0, and y=10, below every
        // base, still falls through to 0.
        for (int f = floors.size() - 1; f >= 0; f--) {
            if (y >= floors.get(f).baseY()) {
                return f;
            }
        }
        return 0;
    }

    public int minX() {
        return originX;
    }

    public int minZ() {
        return originZ;
    }

    public int maxX() {
        // Uses the widest floor; with no floors the width is 0 and the result is originX - 1.
        return originX + floors.stream().mapToInt(Floor::width).max().orElse(0) - 1;
    }

    public int maxZ() {
        return originZ + floors.stream().mapToInt(Floor::length).max().orElse(0) - 1;
    }

    private static SolemnFallsLayout load(MinecraftServer server) {
        // Missing required keys or wrong types throw inside this block and are wrapped below; the
        // reader is closed either way.
        try (Reader reader = server.getResourceManager().openAsReader(FILE)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            JsonArray origin = json.getAsJsonArray("origin");
            List<Floor> floors = new ArrayList<>();
            for (JsonElement el : json.getAsJsonArray("floors")) {
                JsonObject t = el.getAsJsonObject();
                JsonArray size = t.getAsJsonArray("size");
                // size is read as width, height, length in that order.
                floors.add(new Floor(
                        t.get("template_prefix").getAsString(),
                        t.get("base_y").getAsInt(),
                        size.get(0).getAsInt(),
                        size.get(1).getAsInt(),
                        size.get(2).getAsInt()));
            }
            List<Keypad> keypads = new ArrayList<>();
            for (JsonElement el : json.getAsJsonArray("keypads")) {
                JsonObject k = el.getAsJsonObject();
                keypads.add(new Keypad(pos(k.getAsJsonArray("pos")), k.get("code").getAsString()));
            }
            List<BlockPos> floorEntries = new ArrayList<>();
            // floor_entries, reset_containers and version are optional and default to an empty
            // list or an empty string.
            if (json.has("floor_entries")) {
                for (JsonElement el : json.getAsJsonArray("floor_entries")) {
                    floorEntries.add(pos(el.getAsJsonArray()));
                }
            }
            List<ResetContainer> resetContainers = new ArrayList<>();
            if (json.has("reset_containers")) {
                for (JsonElement el : json.getAsJsonArray("reset_containers")) {
                    JsonObject rc = el.getAsJsonObject();
                    List<String> items = new ArrayList<>();
                    for (JsonElement item : rc.getAsJsonArray("items")) items.add(item.getAsString());
                    resetContainers.add(new ResetContainer(pos(rc.getAsJsonArray("pos")), items));
                }
            }
            return new SolemnFallsLayout(
                    origin.get(0).getAsInt(),
                    origin.get(1).getAsInt(),
                    json.get("tile_size").getAsInt(),
                    floors,
                    pos(json.getAsJsonArray("arrival")),
                    pos(json.getAsJsonArray("boss_spawn")),
                    pos(json.getAsJsonArray("shrine_fire")),
                    keypads,
                    floorEntries,
                    json.has("version") ? json.get("version").getAsString() : "",
                    resetContainers);
        } catch (Exception e) {
            // A failure leaves cached null, so the next get tries to read the file again.
            throw new IllegalStateException("Couldn't read " + FILE, e);
        }
    }

    /**
     * Expects at least three integers ordered x, y, z.
     */
    private static BlockPos pos(JsonArray array) {
        return new BlockPos(array.get(0).getAsInt(), array.get(1).getAsInt(), array.get(2).getAsInt());
    }
}
