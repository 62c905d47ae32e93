/*
 * Keeps a server-wide Antarchy flag on top of vanilla HARD difficulty, mirrored in the static
 * active field and persisted in overworld saved data. It is read from that data when the overworld
 * loads, turned on through select by the command or a client payload, and turned off by
 * onVanillaDifficultySet or when a started world isn't on HARD. It is reset when the server stops.
 * Each change is broadcast as a sync payload, and each joining player gets the current value.
 */
package com.eltelio.boogaloo_core.neoforge.difficulty;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "boogaloo_core")
public final class AntarchyDifficulty {
    /**
     * Fixed regional-difficulty instance on HARD with constant time, inhabited-time and
     * moon-brightness inputs, so it is the same wherever it is used.
     */
    public static final DifficultyInstance MAX_REGIONAL = new DifficultyInstance(Difficulty.HARD, 1_512_000L, 3_600_000L, 1.0F);
    private static final String DATA_NAME = "boogaloo_core_antarchy_difficulty";
    /**
     * Both flags are volatile so a write made on one thread is seen by reads on another.
     */
    private static volatile boolean active;
    private static volatile boolean pendingNewWorld;
    /**
     * True only while select's own setDifficulty call runs, so onVanillaDifficultySet can tell
     * that change apart from an outside one.
     */
    private static boolean applying;

    private AntarchyDifficulty() {
    }

    public static boolean isActive() {
        return active;
    }

    public static void armNewWorld(boolean value) {
        pendingNewWorld = value;
    }

    public static Component displayName() {
        return Component.translatable("options.difficulty.antarchy");
    }

    /**
     * Returns false with nothing changed when the difficulty is locked and the call isn't forced;
     * otherwise sets HARD, then turns the flag on. The finally block clears applying even if
     * setDifficulty throws.
     */
    public static boolean select(MinecraftServer server, boolean forced) {
        if (!forced && server.getWorldData().isDifficultyLocked()) {
            return false;
        }
        applying = true;
        try {
            server.setDifficulty(Difficulty.HARD, forced);
        } finally {
            applying = false;
        }
        setActive(server, true);
        return true;
    }

    /**
     * Clears the flag for an outside difficulty change, only once the server is ready and only
     * when the change could apply (forced or unlocked). While applying is set it does nothing, so
     * select's own HARD change doesn't switch the flag off and broadcast just before select
     * switches it on.
     */
    public static void onVanillaDifficultySet(MinecraftServer server, boolean forced) {
        if (!applying && server.isReady() && (forced || !server.getWorldData().isDifficultyLocked())) {
            setActive(server, false);
        }
    }

    private static AntarchyDifficultyData data(ServerLevel overworld) {
        return overworld.getDataStorage().computeIfAbsent(AntarchyDifficultyData.FACTORY, DATA_NAME);
    }

    /**
     * Writes the saved data first, then updates the static mirror that the comparison below reads.
     */
    private static void setActive(MinecraftServer server, boolean value) {
        data(server.overworld()).active(value);
        // Players are only notified on a real change, and the saved data is marked dirty only on
        // one.
        boolean changed = active != value;
        active = value;
        if (changed) {
            PacketDistributor.sendToAllPlayers(new AntarchySyncPayload(value));
        }
    }

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level) || level.dimension() != Level.OVERWORLD) {
            return;
        }
        AntarchyDifficultyData data = data(level);
        // A world created with Antarchy armed gets it written into its saved data once; the
        // pending flag is consumed, so later loads use only what was saved.
        if (pendingNewWorld) {
            pendingNewWorld = false;
            data.active(true);
        }
        active = data.active();
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();
        // Antarchy only holds alongside HARD; a world whose saved flag is on but whose difficulty
        // is, say, NORMAL is switched off here and the change broadcast.
        if (active && server.getWorldData().getDifficulty() != Difficulty.HARD) {
            setActive(server, false);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Cleared so a later server in the same process starts from its own world's saved data
        // rather than this one's.
        active = false;
        pendingNewWorld = false;
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, new AntarchySyncPayload(active));
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Brigadier merges this literal with an existing node of the same name, adding an antarchy
        // branch that needs gamemaster permission.
        event.getDispatcher().register(Commands.literal("difficulty")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("antarchy").executes(context -> {
                    CommandSourceStack source = context.getSource();
                    // Already active gives a failure and 0; otherwise the forced select ignores
                    // the difficulty lock, so it always succeeds and returns 1.
                    if (active) {
                        source.sendFailure(Component.translatable("commands.difficulty.failure", displayName()));
                        return 0;
                    }
                    select(source.getServer(), true);
                    source.sendSuccess(() -> Component.translatable("commands.difficulty.success", displayName()), true);
                    return 1;
                })));
    }

    static void handleSelect(ServerPlayer player, AntarchySelectPayload payload) {
        MinecraftServer server = player.server;
        // Needs permission level 2 or being the singleplayer owner; anyone else is ignored without
        // a reply, so their client keeps its early value until the next sync.
        if (!player.hasPermissions(2) && !server.isSingleplayerOwner(player.getGameProfile())) {
            return;
        }
        if (payload.antarchy()) {
            select(server, false);
        } else {
            // Not forced, so a locked world keeps its current difficulty.
            server.setDifficulty(Difficulty.byId(payload.difficulty()), false);
        }
        // Sent whether or not anything changed, so the requester's client value, set early by
        // selectInGame, is brought back in line with the server.
        PacketDistributor.sendToPlayer(player, new AntarchySyncPayload(active));
    }
}
