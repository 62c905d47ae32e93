// Stand-in for the host: FML's loading of the mod and a dedicated server with one level per dimension and one operator
// player, whose console takes commands. Nothing is simulated beyond posting the events the host would post.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.Lifecycle;
import com.mojang.serialization.MapCodec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Unit;
import net.minecraft.world.damagesource.DamageScaling;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.DimensionSpecialEffectsManager;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class StandInServer extends MinecraftServer {
    /** System property with the comma-separated ids of the other mods that count as loaded. */
    public static final String MODS_PROPERTY = "boogaloo.mods";
    /** Every mod that has stand-ins: the default set of loaded mods. */
    public static final List<String> STAND_IN_MODS = List.of("antarchy", "anthology", "antos", "bda", "bluelib", "celestisynth",
            "createcybernetics", "curios", "dimdoors", "geckolib", "gravestone", "hats", "iceandfire", "immersive_portals_core",
            "integrated_superheroes", "kubejs", "lucky", "malisisdoorsreborn", "marvellegacy", "mffs", "moonlight", "morph",
            "mts", "neosync", "netherexp", "oritech", "refinedstorage", "refurbished_furniture", "securitycraft",
            "travelersbackpack", "viltrumitecore", "weather2", "witchery");
    /** The stand-in class of each other mod that registers the mod's content when it loads. */
    private static final Map<String, String> MOD_CONTENT = Map.of("bda", "com.bda.common.registry.BDAEntities",
            "gravestone", "de.maxhenkel.gravestone.Main", "hats", "com.astryxion.hats.common.registry.HatItems",
            "lucky", "dev.creoii.luckyblock.registry.LuckyRegistry", "oritech", "rearth.oritech.init.ToolsContent",
            "securitycraft", "net.geforcemods.securitycraft.SCContent", "travelersbackpack", "com.tiviacz.travelersbackpack.init.ModItems");
    /**
     * Always true, whereas the vanilla server's supplier reports whether time is left in the
     * current tick, so handlers that defer work when time runs short never defer here.
     */
    private static final BooleanSupplier HAS_TIME = () -> true;

    public final IEventBus modBus;
    public final ModContainer container;
    public final Object mod;
    public ServerPlayer player;
    private boolean running = true;
    private int printedMessages;
    private int printedPackets;

    private StandInServer(IEventBus modBus, ModContainer container, Object mod) {
        this.modBus = modBus;
        this.container = container;
        this.mod = mod;
    }

    /** Loads the mod with the given other mods present and starts the server; the game directory holds config/. */
    public static StandInServer start(Set<String> mods, Path gameDir) {
        System.setProperty("fml.gameDir", gameDir.toString());
        ModList.get().loadedMods.addAll(mods);
        // Vanilla's content first, then the content of each other mod that is loaded.
        List<String> content = new ArrayList<>(List.of("net.minecraft.world.level.block.Blocks", "net.minecraft.world.level.material.Fluids",
                "net.minecraft.world.item.Items", "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.EntityType",
                "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.item.crafting.RecipeType",
                "net.minecraft.sounds.SoundEvents", "net.minecraft.world.item.CreativeModeTabs"));
        mods.stream().sorted().map(MOD_CONTENT::get).filter(Objects::nonNull).forEach(content::add);
        for (String type : content) {
            try {
                Class.forName(type);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        // FML: read the mod file's metadata, then scan its classes for @Mod and @EventBusSubscriber.
        URL toml = StandInServer.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) {
            throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
        }
        String modId;
        try (Reader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            CommentedConfig metadata = new TomlParser().parse(reader);
            List<CommentedConfig> entries = metadata.get("mods");
            // Only the first [[mods]] entry is used, while FML loads every mod that a
            // neoforge.mods.toml lists.
            modId = entries.getFirst().get("modId");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<Class<?>> classes = scanModClasses(toml);
        Class<?> modClass = classes.stream()
                .filter(type -> type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));

        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId) {
            @Override
            public IEventBus getEventBus() {
                return modBus;
            }
        };
        Object mod;
        try {
            // Only a public constructor taking (IEventBus, ModContainer) in that order is tried;
            // NeoForge's mod container also accepts other parameter lists, such as none or one
            // that includes Dist.
            mod = modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Couldn't construct " + modClass.getName(), e);
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber == null || !List.of(subscriber.value()).contains(FMLEnvironment.dist)
                    || !(subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) {
                continue;
            }
            (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
        }

        // Registration, blocks and items first, then the other registries.
        List<Registry<?>> registries = new ArrayList<>(List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM));
        BuiltInRegistries.REGISTRY.forEach(registry -> {
            if (!registries.contains(registry)) {
                registries.add(registry);
            }
        });
        for (Registry<?> registry : registries) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
        // What NeoForge posts once registration is done.
        CommonHooks.modifyAttributes();
        SpawnPlacements.fireSpawnPlacementEvent();
        modBus.post(new ModifyDefaultComponentsEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        // Each event goes straight to this one mod's bus on the calling thread, while FML
        // dispatches the setup events to every mod, the parallel ones across worker threads.
        modBus.post(new FMLCommonSetupEvent(container));
        if (FMLEnvironment.dist.isClient()) {
            // The client's start: colour handlers, reload listeners, sky effects, client setup, and its first resource reload,
            // which registers the entity renderers and runs each client reload listener once.
            Minecraft minecraft = Minecraft.getInstance();
            modBus.post(new RegisterColorHandlersEvent.Block(minecraft.getBlockColors()));
            modBus.post(new RegisterColorHandlersEvent.Item(minecraft.getItemColors()));
            ReloadableResourceManager resources = (ReloadableResourceManager) minecraft.getResourceManager();
            modBus.post(new RegisterClientReloadListenersEvent(resources));
            DimensionSpecialEffectsManager.init();
            modBus.post(new FMLClientSetupEvent(container));
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            // Both executors run tasks inline, so the whole reload finishes on this thread before
            // join returns, unlike the client's background reload.
            resources.createReload(Runnable::run, Runnable::run, CompletableFuture.completedFuture(Unit.INSTANCE), List.of()).done().join();
        }
        modBus.post(new FMLLoadCompleteEvent(container));
        // The creative tabs are built, each with its own event.
        BuiltInRegistries.CREATIVE_MODE_TAB.entrySet().forEach(tab ->
                modBus.post(new BuildCreativeModeTabContentsEvent(tab.getValue(), tab.getKey())));

        StandInServer server = new StandInServer(modBus, container, mod);
        // In place of a dedicated server's player list, which reads its player limit from
        // server.properties, the limit is fixed at 8.
        server.setPlayerList(new PlayerList(server, 8) {
        });
        server.loadDataRegistries();
        // The overworld always gets plains as its only biome, unlike vanilla's multi-noise
        // overworld.
        server.addLevel(Level.OVERWORLD, new MultiNoiseBiomeSource(List.of(server.registryAccess().registryOrThrow(Registries.BIOME)
                .getHolderOrThrow(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("plains"))))));
        server.getResourceManager().listResources("dimension", id -> id.getPath().endsWith(".json")).forEach((file, resource) ->
                server.addLevel(ResourceKey.create(Registries.DIMENSION, file.withPath(file.getPath()
                        .substring("dimension/".length(), file.getPath().length() - ".json".length()))), server.biomeSource(resource)));
        server.loadTags();
        server.loadLootTables();
        // The data packs' reload listeners, which mods add through AddReloadListenerEvent, run before anyone can join.
        server.reloadResources(List.of());
        server.registerHostCommands();

        ServerLifecycleHooks.handleServerAboutToStart(server);
        for (ServerLevel level : server.getAllLevels()) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
        }
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        // Its UUID hashes only the name, not the "OfflinePlayer:" prefix plus name that a vanilla
        // offline-mode server hashes, so it differs from that player's offline UUID.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
        server.getPlayerList().op(profile);
        server.player = server.join(profile);
        return server;
    }

    /** Every class of the mod file that holds the metadata (a directory or a jar). */
    private static List<Class<?>> scanModClasses(URL toml) {
        List<Class<?>> classes = new ArrayList<>();
        try {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                // Classes are loaded without being initialised, and those that fail to link are
                // dropped; FML reads the annotations from class files without loading the classes.
                for (Path file : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                    String relative = root.relativize(file).toString().replace('\\', '/');
                    String name = relative.substring(0, relative.length() - ".class".length()).replace('/', '.');
                    try {
                        classes.add(Class.forName(name, false, StandInServer.class.getClassLoader()));
                    } catch (ClassNotFoundException | LinkageError e) {
                        // A class whose dependencies are absent cannot carry a subscriber that runs here.
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }

    private void addLevel(ResourceKey<Level> key, BiomeSource biomes) {
        // Every level gets a NoiseBasedChunkGenerator over the given biomes, whatever generator
        // type the dimension file names.
        levels.put(key, new ServerLevel(this, key, new NoiseBasedChunkGenerator(biomes)));
    }

    /** A dimension file's biome source, decoded by the codec registered for its type. */
    private BiomeSource biomeSource(Resource resource) {
        JsonObject source = readJson(resource).getAsJsonObject().getAsJsonObject("generator").getAsJsonObject("biome_source");
        MapCodec<? extends BiomeSource> codec = BuiltInRegistries.BIOME_SOURCE.get(ResourceLocation.parse(source.get("type").getAsString()));
        if (codec == null) {
            throw new IllegalStateException("Unknown biome source type " + source.get("type"));
        }
        return codec.codec().parse(RegistryOps.create(JsonOps.INSTANCE, registryAccess()), source).getOrThrow();
    }

    /** The data-driven registries the code reads: biomes and damage types from data/<namespace>/..., plus minecraft:plains. */
    private void loadDataRegistries() {
        MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME, Lifecycle.stable());
        Registry.register(biomes, ResourceLocation.withDefaultNamespace("plains"), new Biome(0.8F));
        getResourceManager().listResources("worldgen/biome", id -> id.getPath().endsWith(".json")).keySet().forEach(file ->
                Registry.register(biomes, strip(file, "worldgen/biome/"), new Biome(readJsonFloat(file, "temperature", 0.5F))));
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE, Lifecycle.stable());
        getResourceManager().listResources("damage_type", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            JsonObject json = readJson(resource).getAsJsonObject();
            // Only message_id, scaling and exhaustion are read, so fields such as effects and
            // death_message_type are ignored; a scaling value such as "always" is looked up as
            // ALWAYS after upper-casing.
            Registry.register(damageTypes, strip(file, "damage_type/"), new DamageType(json.get("message_id").getAsString(),
                    DamageScaling.valueOf(json.get("scaling").getAsString().toUpperCase(java.util.Locale.ROOT)),
                    json.get("exhaustion").getAsFloat()));
        });
        List<Registry<?>> all = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(all::add);
        all.add(biomes);
        all.add(damageTypes);
        // Structures: none are decoded from data here; the registry is there, empty, for code that looks structures up.
        all.add(new MappedRegistry<>(Registries.STRUCTURE, Lifecycle.stable()));
        registryAccess = new RegistryAccess.ImmutableRegistryAccess(all).freeze();
    }

    private float readJsonFloat(ResourceLocation file, String key, float fallback) {
        JsonObject json = readJson(getResourceManager().getResource(file).orElseThrow()).getAsJsonObject();
        return json.has(key) ? json.get(key).getAsFloat() : fallback;
    }

    private static ResourceLocation strip(ResourceLocation file, String directory) {
        return file.withPath(file.getPath().substring(directory.length(), file.getPath().length() - ".json".length()));
    }

    /** Joins a player to the overworld, as a connection's login would. */
    public ServerPlayer join(GameProfile profile) {
        ServerPlayer joined = new ServerPlayer(this, overworld(), profile, ClientInformation.createDefault());
        getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), joined, CommonListenerCookie.createInitial(profile, false));
        return joined;
    }

    /** Binds the tags of every registry from data/<namespace>/tags/<registry>/**.json. */
    private void loadTags() {
        registryAccess().registries().forEach(entry -> loadTags(entry.value()));
    }

    private <T> void loadTags(Registry<T> registry) {
        String directory = "tags/" + registry.key().location().getPath();
        Map<ResourceLocation, List<String>> files = new LinkedHashMap<>();
        getResourceManager().listResources(directory, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            ResourceLocation tag = file.withPath(path.substring(directory.length() + 1, path.length() - ".json".length()));
            List<String> values = files.computeIfAbsent(tag, t -> new ArrayList<>());
            JsonObject json = readJson(resource).getAsJsonObject();
            if (json.has("replace") && json.get("replace").getAsBoolean()) {
                values.clear();
            }
            for (JsonElement value : json.getAsJsonArray("values")) {
                values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
            }
        });
        if (files.isEmpty()) {
            return;
        }
        Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();
        for (ResourceLocation tag : files.keySet()) {
            tags.put(TagKey.create(registry.key(), tag), resolve(registry, tag, files, new ArrayList<>()));
        }
        registry.bindTags(tags);
    }

    /** A tag's entries, following "#other" references; ids that are not registered are skipped. */
    private static <T> List<Holder<T>> resolve(Registry<T> registry, ResourceLocation tag, Map<ResourceLocation, List<String>> files,
            List<ResourceLocation> visiting) {
        List<Holder<T>> holders = new ArrayList<>();
        if (visiting.contains(tag)) {
            return holders;
        }
        visiting.add(tag);
        for (String value : files.getOrDefault(tag, List.of())) {
            if (value.startsWith("#")) {
                resolve(registry, ResourceLocation.parse(value.substring(1)), files, visiting).stream()
                        .filter(holder -> !holders.contains(holder)).forEach(holders::add);
            } else {
                // An id that is not registered is dropped even when the entry is required, and the
                // required flag of object entries is never read; vanilla fails the whole tag when
                // a required entry is missing.
                registry.getHolder(ResourceLocation.parse(value)).filter(holder -> !holders.contains(holder)).ifPresent(holders::add);
            }
        }
        visiting.remove(tag);
        return holders;
    }

    /** Loot tables from data/<namespace>/loot_table/**.json: the item entries of their pools, one of each. */
    private void loadLootTables() {
        getResourceManager().listResources("loot_table", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            ResourceLocation id = strip(file, "loot_table/");
            List<ItemStack> items = new ArrayList<>();
            JsonObject json = readJson(resource).getAsJsonObject();
            if (json.has("pools")) {
                for (JsonElement pool : json.getAsJsonArray("pools")) {
                    for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                        JsonObject object = entry.getAsJsonObject();
                        if (object.get("type").getAsString().equals("minecraft:item")) {
                            BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(object.get("name").getAsString()))
                                    .ifPresent(item -> items.add(new ItemStack(item)));
                        }
                    }
                }
            }
            // Rolls, weights, conditions, functions and entries that are not items, such as tags
            // or nested tables, are not read.
            reloadableRegistries().lootTables.put(ResourceKey.create(Registries.LOOT_TABLE, id), new LootTable(items));
        });
    }

    private static JsonElement readJson(Resource resource) {
        try (Reader reader = resource.openAsReader()) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The vanilla commands the console needs: tick step and stop. */
    private void registerHostCommands() {
        getCommands().getDispatcher().register(Commands.literal("tick").requires(source -> source.hasPermission(3))
                .then(Commands.literal("step").executes(context -> step(context.getSource(), 1))
                        .then(Commands.argument("time", IntegerArgumentType.integer(1)).executes(context ->
                                step(context.getSource(), IntegerArgumentType.getInteger(context, "time"))))));
        getCommands().getDispatcher().register(Commands.literal("stop").requires(source -> source.hasPermission(4))
                .executes(context -> {
                    // This only ends the console loop in main, and stop() still has to run
                    // afterwards, unlike vanilla's stop, which shuts the server down itself.
                    running = false;
                    return 1;
                }));
    }

    private int step(CommandSourceStack source, int ticks) {
        // Runs every requested tick before replying, whereas vanilla's tick step works only while
        // the game is frozen and spreads the steps over later server ticks.
        tick(ticks);
        source.sendSuccess(() -> Component.literal("Stepped " + ticks + " ticks."), false);
        return ticks;
    }

    /** Runs whole server ticks, posting the tick events of the server, each level, its entities and players. */
    public int tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(HAS_TIME, this));
            tickServer(HAS_TIME);
            for (ServerLevel level : getAllLevels()) {
                NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(HAS_TIME, level));
                level.tick(HAS_TIME);
                List<Entity> entities = new ArrayList<>();
                level.getAllEntities().forEach(entities::add);
                for (Entity entity : entities) {
                    // This loop never ticks passengers, whereas vanilla ticks each passenger from
                    // its vehicle's tick.
                    if (entity.isRemoved() || entity.isPassenger() || NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) {
                        continue;
                    }
                    if (entity instanceof ServerPlayer ticking) {
                        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(ticking));
                        ticking.tick();
                        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(ticking));
                    } else {
                        entity.tick();
                    }
                    NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
                }
                NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(HAS_TIME, level));
            }
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(HAS_TIME, this));
        }
        return ticks;
    }

    /** Runs one command line as the player. */
    public void command(String line) {
        getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
    }

    /** Stops the server: the stopping events, the player leaves, the levels unload. */
    public void stop() {
        // No level or player data is saved, unlike when a vanilla server stops.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer joined : List.copyOf(getPlayerList().getPlayers())) {
            getPlayerList().remove(joined);
        }
        for (ServerLevel level : getAllLevels()) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
        ServerLifecycleHooks.handleServerStopped(this);
    }

    /** Prints what reached the player since the last call: messages, titles and subtitles. */
    private void printNew() {
        for (; printedMessages < player.receivedMessages.size(); printedMessages++) {
            System.out.println(player.receivedMessages.get(printedMessages).getString());
        }
        for (; printedPackets < player.sentPackets.size(); printedPackets++) {
            Object packet = player.sentPackets.get(printedPackets);
            if (packet instanceof ClientboundSetTitleTextPacket title) {
                System.out.println("[title] " + title.text().getString());
            } else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) {
                System.out.println("[subtitle] " + subtitle.text().getString());
            }
        }
    }

    /** Starts the mod and reads commands from standard input until "stop" or the end of input. */
    public static void main(String[] args) throws IOException {
        String mods = args.length > 0 ? args[0] : System.getProperty(MODS_PROPERTY, String.join(",", STAND_IN_MODS));
        Set<String> loaded = mods.isBlank() ? Set.of() : Set.of(mods.split(","));
        Path gameDir = Path.of(System.getProperty("fml.gameDir", "run"));
        Files.createDirectories(gameDir);
        StandInServer server = start(loaded, gameDir);
        System.out.println("Started boogaloo_core with " + loaded.size() + " other mods; " + server.player.getGameProfile().getName()
                + " joined. Type commands; \"stop\" ends.");
        server.printNew();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (server.running && (line = input.readLine()) != null) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                server.command(line.strip());
                server.printNew();
            }
        }
        server.stop();
        System.out.println("Stopped.");
    }
}
