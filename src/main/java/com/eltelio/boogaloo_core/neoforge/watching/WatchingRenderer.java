/*
 * Draws the watching entity with the wide-armed player model, a texture chosen by its skin id, and
 * a glowing eye layer while it glows.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class WatchingRenderer extends MobRenderer<WatchingEntity, PlayerModel<WatchingEntity>> {

    public WatchingRenderer(EntityRendererProvider.Context context) {
        // false picks the wide-armed model, and a shadow radius of 0 gives the entity no shadow.
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.0F);
        // The function yields null when the entity is not glowing or when its skin has no eye
        // texture, since WatchingSkin.eyes returns null for skins without one.
        addLayer(new WatchingEyesLayer<>(this, entity -> entity.glowing() ? WatchingSkin.byId(entity.skin()).eyes() : null));
    }

    @Override
    public ResourceLocation getTextureLocation(WatchingEntity entity) {
        // Unknown skin ids fall back to the DEFAULT texture through byId.
        return WatchingSkin.byId(entity.skin()).texture();
    }
}
