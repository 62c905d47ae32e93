// Stand-in for Minecraft 1.21.1 net.minecraft.server.level.ServerPlayer: records sent packets and messages; permission level is settable.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    // Stand-in only: every packet / payload sent to this player, in order.
    public final List<Object> sentPackets = new ArrayList<>();
    // Stand-in only: every chat, system and action-bar message shown to this player, in order.
    public final List<Component> receivedMessages = new ArrayList<>();
    // Stand-in only: the permission level a test grants (ops on the server's player list count too).
    public int permissionLevel;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    @Nullable
    private BlockPos respawnPosition;
    private float respawnAngle;
    private boolean respawnForced;
    @Nullable
    private Entity camera;
    private final ClientInformation clientInformation;
    private boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile, ClientInformation clientInformation) {
        super(level, level.getSharedSpawnPos(), level.getSharedSpawnAngle(), gameProfile);
        this.server = server;
        this.clientInformation = clientInformation;
        this.gameMode = new ServerPlayerGameMode(this);
        this.camera = this;
    }

    public void disconnect() {
        this.disconnected = true;
    }

    public boolean hasDisconnected() {
        return this.disconnected;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) this.level();
    }

    @Override
    protected int getPermissionLevel() {
        return Math.max(this.permissionLevel, this.server.getProfilePermissions(this.getGameProfile()));
    }

    @Override
    public boolean isSpectator() {
        return this.gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    @Override
    public boolean isCreative() {
        return this.gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    public boolean setGameMode(GameType gameMode) {
        // Only the game mode object changes here; Minecraft also sends the mode-change packet and,
        // for a spectator, stops riding.
        return this.gameMode.changeGameModeForPlayer(gameMode);
    }

    @Override
    public void sendSystemMessage(Component component) {
        this.sendSystemMessage(component, false);
    }

    public void sendSystemMessage(Component component, boolean bypassHiddenChat) {
        // The bypass flag and the player's chat visibility setting are ignored, so every message
        // is recorded.
        this.receivedMessages.add(component);
    }

    @Override
    public void displayClientMessage(Component chatComponent, boolean actionBar) {
        this.receivedMessages.add(chatComponent);
    }

    /** A player sees command feedback, as with the sendCommandFeedback rule on. */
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

    public PlayerAdvancements getAdvancements() {
        return this.server.getPlayerList().getPlayerAdvancements(this);
    }

    public void teleportTo(ServerLevel newLevel, double x, double y, double z, float yaw, float pitch) {
        this.teleportTo(newLevel, x, y, z, Set.of(), yaw, pitch);
    }

    @Override
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relativeMovements, float yRot,
            float xRot) {
        boolean moved = super.teleportTo(level, x, y, z, relativeMovements, yRot, xRot);
        this.gameMode.setLevel(level);
        return moved;
    }

    @Nullable
    public BlockPos getRespawnPosition() {
        return this.respawnPosition;
    }

    public ResourceKey<Level> getRespawnDimension() {
        return this.respawnDimension;
    }

    public void setRespawnPosition(ResourceKey<Level> dimension, @Nullable BlockPos position, float angle, boolean forced,
            boolean sendMessage) {
        // sendMessage is ignored here; Minecraft tells the player when a new spawn point is set.
        this.respawnDimension = position == null ? Level.OVERWORLD : dimension;
        this.respawnPosition = position;
        this.respawnAngle = position == null ? 0.0F : angle;
        this.respawnForced = position != null && forced;
    }

    public Entity getCamera() {
        return this.camera == null ? this : this.camera;
    }

    public void setCamera(@Nullable Entity entityToSpectate) {
        // No camera packet is sent and the player is not moved to the spectated entity, unlike
        // Minecraft.
        this.camera = entityToSpectate == null ? this : entityToSpectate;
    }

}
