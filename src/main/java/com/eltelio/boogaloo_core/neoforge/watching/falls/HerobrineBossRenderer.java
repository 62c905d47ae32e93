package com.eltelio.boogaloo_core.neoforge.watching.falls;

import com.eltelio.boogaloo_core.neoforge.watching.WatchingEyesLayer;
import com.eltelio.boogaloo_core.neoforge.watching.WatchingSkin;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws Herobrine in the default watcher skin with its glowing eyes, the same look as the lit
 * decoys he hides among. His size follows his scale attribute.
 */
public final class HerobrineBossRenderer extends MobRenderer<HerobrineBoss, PlayerModel<HerobrineBoss>> {

    public HerobrineBossRenderer(EntityRendererProvider.Context context) {
        // false picks the wide-arm player model, not the slim one; 0.5F is the shadow radius.
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.5F);
        // The eyes and the texture come from the same skin, so body and eyes match.
        addLayer(new WatchingEyesLayer<>(this, entity -> WatchingSkin.DEFAULT.eyes()));
    }

    @Override
    public ResourceLocation getTextureLocation(HerobrineBoss entity) {
        return WatchingSkin.DEFAULT.texture();
    }
}
