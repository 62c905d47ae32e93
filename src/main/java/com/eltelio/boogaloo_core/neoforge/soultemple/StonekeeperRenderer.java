/*
 * Draws the Stonekeeper on the client as a player-model ghost. render shifts the pose stack by a
 * slow sine bob before the normal MobRenderer pass, and popping it afterwards keeps the offset
 * from leaking into later entities. GhostLayer then draws the same model twice into a translucent
 * buffer with a breathing alpha and full-bright light. Registration hands the constructor to the
 * client mod bus so the entity type gets this renderer.
 */
package com.eltelio.boogaloo_core.neoforge.soultemple;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * The Stonekeeper as a player-shaped ghost: a gently hovering player model
 * drawn translucent and full-bright by {@link GhostLayer}.
 */
public final class StonekeeperRenderer extends MobRenderer<Stonekeeper, PlayerModel<Stonekeeper>> {

    /**
     * Shared by the base model pass and GhostLayer's translucent render type, so both passes
     * sample the same skin.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("marvel", "textures/entity/red_skull.png");

    public StonekeeperRenderer(EntityRendererProvider.Context context) {
        // The false flag picks the wide-arm player model; a shadow radius of zero means no ground
        // shadow under the hovering keeper.
        super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.0F);
        this.addLayer(new GhostLayer(this));
    }

    @Override
    public ResourceLocation getTextureLocation(Stonekeeper entity) {
        return TEXTURE;
    }

    @Override
    public void render(Stonekeeper entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        // The push/pop pair scopes the bob translation to this entity only.
        poseStack.pushPose();
        // A deliberately slow hover: the keeper kneels, it does not bounce.
        float bob = Mth.sin((entity.tickCount + partialTick) * 0.06F) * 0.08F;
        // Sine advances 0.06 radians per tick, so one full bob cycle is about 105 ticks, and the
        // offset swings between -0.08 and +0.08 blocks.
        poseStack.translate(0.0F, bob, 0.0F);
        super.render(entity, yaw, partialTick, poseStack, buffers, light);
        poseStack.popPose();
    }

    @Override
    protected boolean shouldShowName(Stonekeeper entity) {
        // No floating name tag.
        return false;
    }

    /** Draws the model twice, translucent and full-bright with a slowly pulsing alpha: an inner glow and a slightly larger halo. */
    private static final class GhostLayer extends RenderLayer<Stonekeeper, PlayerModel<Stonekeeper>> {

        GhostLayer(StonekeeperRenderer renderer) {
            super(renderer);
        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource buffers, int light, Stonekeeper entity,
                           float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            // breath swings from 0.6 to 1.0 over about 63 ticks, so the inner pass's alpha ranges
            // from 0.24 to 0.40 (bytes 61 to 102) and the halo's from 0.084 to 0.14 (bytes 21 to
            // 35).
            float breath = 0.8F + 0.2F * Mth.sin(ageInTicks * 0.1F);
            // Both passes write into the same translucent buffer.
            VertexConsumer buffer = buffers.getBuffer(RenderType.entityTranslucent(TEXTURE));
            draw(poseStack, buffer, 1.0F, argb(0.4F * breath, 0x9FE8FF)); // inner glow
            draw(poseStack, buffer, 1.06F, argb(0.14F * breath, 0x45C6FF)); // faint outer halo
        }

        private void draw(PoseStack poseStack, VertexConsumer buffer, float scale, int tint) {
            poseStack.pushPose();
            // Scaling inside its own push/pop keeps the halo's 1.06 factor from compounding onto
            // the inner pass.
            poseStack.scale(scale, scale, scale);
            // 15728880: full-bright packed light
            this.getParentModel().renderToBuffer(poseStack, buffer, 15728880, OverlayTexture.NO_OVERLAY, tint);
            poseStack.popPose();
        }

        private static int argb(float alpha, int rgb) {
            // The alpha is clamped, then truncated into the top byte: 0.4 gives 102, that is 0x66
            // in bits 24 to 31; masking rgb to 24 bits stops it from overwriting that byte.
            return ((int) (Mth.clamp(alpha, 0.0F, 1.0F) * 255.0F) << 24) | (rgb & 0xFFFFFF);
        }
    }

    @EventBusSubscriber(modid = "boogaloo_core", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        private Registration() {
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            // Runs only on the client distribution, so server code never touches this renderer.
            event.registerEntityRenderer(SoulTempleRegistries.STONEKEEPER.get(), StonekeeperRenderer::new);
        }
    }
}
