// Stand-in for Minecraft 1.21.1 net.minecraft.client.Minecraft: the client's state holders, nothing runs or draws.
package net.minecraft.client;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public HitResult hitResult;
    public Screen screen;
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();
    private ClientPacketListener connection;
    private Entity cameraEntity;
    private boolean singleplayerServer;
    private ResourceManager resourceManager = new ReloadableResourceManager(PackType.CLIENT_RESOURCES);

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    // Stand-in only: the connection getConnection gives back (null while not connected).
    public void setConnection(ClientPacketListener connection) {
        this.connection = connection;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer;
    }

    /**
     * Falls back to the player when no camera entity is set; vanilla returns the field as it is,
     * which may be null.
     */
    public Entity getCameraEntity() {
        return cameraEntity != null ? cameraEntity : player;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /** Stand-in only: the client resources a test supplies (the game loads them from its resource packs). */
    public void setResourceManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    /**
     * Only calls removed() on the old screen and keeps the new one; vanilla also initialises it
     * and swaps a null screen for the title or death screen.
     */
    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
    }
}
