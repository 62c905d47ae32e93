// Stand-in for Minecraft 1.21.1 net.minecraft.server.MinecraftServer: levels by key, players, commands, data files; no game loop.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.CloseableResourceManager;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

import org.slf4j.Logger;

/**
 * Stand-in state: a subclass fills {@link #levels} and may replace {@link #worldData} (normal difficulty),
 * {@link #registryAccess} (built-in registries only), {@link #recipeManager} and {@link #structureTemplateManager}; the
 * player list is set with {@link #setPlayerList}. Data files come from every classpath root that has a data/ directory.
 * Tasks given to {@link #execute} from another thread wait for the next tick.
 */
public abstract class MinecraftServer implements CommandSource, AutoCloseable, Executor {
    private static final Logger LOGGER = LogUtils.getLogger();

    protected final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    protected WorldData worldData = new PrimaryLevelData(false, Difficulty.NORMAL);
    protected RegistryAccess.Frozen registryAccess =
            RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    protected RecipeManager recipeManager = new RecipeManager();
    protected StructureTemplateManager structureTemplateManager = new StructureTemplateManager();
    private PlayerList playerList;
    private final Thread serverThread = Thread.currentThread();
    private final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    private final CloseableResourceManager resourceManager;
    private final Commands commands;
    private final ServerScoreboard scoreboard = new ServerScoreboard(this);
    private final ServerAdvancementManager advancements;
    private final ReloadableServerRegistries.Holder reloadableRegistries =
            new ReloadableServerRegistries.Holder(registryAccess);
    private final GameProfileCache profileCache = new GameProfileCache(null, null);
    private int tickCount;
    private boolean allowFlight;
    /**
     * This starts true in this stub, while in Minecraft it becomes true only once the server has
     * finished loading.
     */
    public volatile boolean isReady = true;
    @Nullable
    private GameProfile singleplayerProfile;

    public MinecraftServer() {
        this.resourceManager = new MultiPackResourceManager(PackType.SERVER_DATA, classpathPacks());
        this.commands = new Commands(Commands.CommandSelection.DEDICATED, null);
        this.advancements = new ServerAdvancementManager(null);
        reload(advancements);
    }

    /** One pack per classpath root (directory or jar) that contains a data/ directory. */
    private static List<PackResources> classpathPacks() {
        List<PackResources> packs = new ArrayList<>();
        try {
            Enumeration<URL> urls = MinecraftServer.class.getClassLoader()
                    .getResources(PackType.SERVER_DATA.getDirectory());
            while (urls.hasMoreElements()) {
                URI uri = urls.nextElement().toURI();
                if ("jar".equals(uri.getScheme())) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException e) {
                        // Opened by an earlier server.
                    }
                }
                Path root = Path.of(uri).getParent();
                packs.add(new PathPackResources(new PackLocationInfo(uri.toString(), Component.literal(uri.toString()),
                        PackSource.BUILT_IN, Optional.empty()), root));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Couldn't list classpath data packs", e);
        }
        return packs;
    }

    private void reload(PreparableReloadListener listener) {
        listener.reload(new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> wait(T backgroundResult) {
                return CompletableFuture.completedFuture(backgroundResult);
            }
        }, resourceManager, null, null, Runnable::run, Runnable::run).join();
    }

    /** Reloads advancements and the listeners mods add through AddReloadListenerEvent, synchronously. */
    public CompletableFuture<Void> reloadResources(Collection<String> selectedIds) {
        reload(advancements);
        AddReloadListenerEvent event = new AddReloadListenerEvent(registryAccess);
        NeoForge.EVENT_BUS.post(event);
        event.getListeners().forEach(this::reload);
        if (playerList != null) {
            playerList.reloadResources();
        }
        return CompletableFuture.completedFuture(null);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void setPlayerList(PlayerList playerList) {
        this.playerList = playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        ServerLevel overworld = overworld();
        // The source always sits at the origin here, while Minecraft places it at the overworld's
        // shared spawn position when an overworld exists.
        return new CommandSourceStack(this, Vec3.ZERO, Vec2.ZERO, overworld, 4, "Server",
                Component.literal("Server"), this, null);
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }

    public RegistryAccess.Frozen registryAccess() {
        return registryAccess;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public StructureTemplateManager getStructureManager() {
        return structureTemplateManager;
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public ServerScoreboard getScoreboard() {
        return scoreboard;
    }

    @Nullable
    public GameProfileCache getProfileCache() {
        return profileCache;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** One server tick: counts it and runs tasks queued from other threads. Levels are not simulated. */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        runAllTasks();
    }

    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == serverThread) {
            task.run();
        } else {
            pendingTasks.add(task);
        }
    }

    public void runAllTasks() {
        Runnable task;
        while ((task = pendingTasks.poll()) != null) {
            task.run();
        }
    }

    public void setDifficulty(Difficulty difficulty, boolean forced) {
        if (forced || !worldData.isDifficultyLocked()) {
            // Only the world data changes here, while Minecraft also updates mob-spawning flags
            // and sends the new difficulty to every player.
            worldData.setDifficulty(worldData.isHardcore() ? Difficulty.HARD : difficulty);
        }
    }

    public boolean isReady() {
        return isReady;
    }

    public boolean isFlightAllowed() {
        return allowFlight;
    }

    public void setFlightAllowed(boolean allowFlight) {
        this.allowFlight = allowFlight;
    }

    public boolean isSingleplayerOwner(GameProfile profile) {
        return singleplayerProfile != null && profile.getName().equalsIgnoreCase(singleplayerProfile.getName());
    }

    public int getOperatorUserPermissionLevel() {
        return 4;
    }

    public int getProfilePermissions(GameProfile profile) {
        // Every op gets the fixed level 4 here, while Minecraft takes an op's level from their
        // op-list entry when there is one.
        if (playerList != null && playerList.isOp(profile)) {
            return getOperatorUserPermissionLevel();
        }
        return isSingleplayerOwner(profile) ? 4 : 0;
    }

    @Override
    public void sendSystemMessage(Component message) {
        LOGGER.info(message.getString());
    }

    @Override
    public boolean acceptsSuccess() {
        return true;
    }

    @Override
    public boolean acceptsFailure() {
        return true;
    }

    @Override
    public boolean shouldInformAdmins() {
        return true;
    }

    public void stopServer() {
        // Only the resource manager is closed here, while Minecraft's stopServer also saves
        // players and levels and closes the levels.
        resourceManager.close();
    }

    @Override
    public void close() {
        stopServer();
    }
}
