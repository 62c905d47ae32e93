package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.eltelio.boogaloo_core.neoforge.watching.WatchingEyesLayer;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingSkin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws a doppelganger in its owner's skin, armour and held items, with Herobrine's white eyes.
 */
public final class HerobrineDoppelgangerRenderer extends MobRenderer<HerobrineDoppelganger, PlayerModel<HerobrineDoppelganger>> {

    public HerobrineDoppelgangerRenderer(EntityRendererProvider.Context context) {
        // false picks the wide-arm model for every owner; 0.5F is the shadow radius.
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.5F);
        // The inner and outer models come from the player armour layers, so copied armour fits the
        // player model.
        addLayer(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER_INNER_ARMOR)),
                new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR)), context.getModelManager()));
        addLayer(new ItemInHandLayer<>(this, context.getItemInHandRenderer()));
        // Added after armour and held items, the eyes layer is drawn last.
        addLayer(new WatchingEyesLayer<>(this, entity -> WatchingSkin.WHITE_EYES_CLASSIC.eyes()));
    }

    /**
     * The owner's skin while the owner is known to this client; before the owner is synced, or
     * for a player not in the tab list, the default skin for that UUID.
     */
    @Override
    public ResourceLocation getTextureLocation(HerobrineDoppelganger entity) {
        // With no owner set, this falls back to the white-eyed classic watcher texture.
        return entity.owner().map(owner -> {
            // The connection is null outside a server session, so the player lookup is guarded.
            ClientPacketListener connection = Minecraft.getInstance().getConnection();
            PlayerInfo info = connection == null ? null : connection.getPlayerInfo(owner);
            // The default skin for the UUID gives each owner a stable look while their player info
            // is unknown.
            return info != null ? info.getSkin().texture() : DefaultPlayerSkin.get(owner).texture();
        }).orElse(WatchingSkin.WHITE_EYES_CLASSIC.texture());
    }
}
