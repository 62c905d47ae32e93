/*
 * Draws two small eye quads on a player-shaped model's head, with a texture chosen per entity.
 * render moves the pose into the head part's transform and opens a buffer for an eyes render type
 * with that texture. It then calls eye once per eye, and eye builds one quad in head space from
 * four vertex calls.
 */
package com.eltelio.boogaloo_core.neoforge.watching;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Function;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/** A pair of glowing eye quads over a skinned entity's face. They follow the head's transform, and
 *  the vertices sit just in front of the head's front face so they win the depth test. */
public final class WatchingEyesLayer<T extends Mob> extends RenderLayer<T, PlayerModel<T>> {
    /**
     * Maps each entity to its eye texture; a null result skips drawing for that frame.
     */
    private final Function<T, ResourceLocation> eyes;

    public WatchingEyesLayer(RenderLayerParent<T, PlayerModel<T>> parent, Function<T, ResourceLocation> eyes) {
        super(parent);
        this.eyes = eyes;
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount,
            float partialTick, float age, float yaw, float pitch) {
        if (entity.isInvisible()) return;
        ResourceLocation texture = this.eyes.apply(entity);
        if (texture == null) return;
        // The head transform goes on its own pose entry and is popped after both eyes, so later
        // layers still get the body's pose.
        pose.pushPose();
        this.getParentModel().head.translateAndRotate(pose);
        VertexConsumer buffer = buffers.getBuffer(RenderType.eyes(texture));
        // Left eye x [-3/16, -1/16], right eye x [1/16, 3/16]; UVs are taken from the skin's face row.
        eye(pose, buffer, -3.0f / 16.0f, -1.0f / 16.0f, 1.0f / 64.0f, 3.0f / 64.0f);
        eye(pose, buffer,  1.0f / 16.0f,  3.0f / 16.0f, 5.0f / 64.0f, 7.0f / 64.0f);
        pose.popPose();
    }

    private static void eye(PoseStack pose, VertexConsumer buffer, float left, float right, float u0, float u1) {
        // Head-space units are sixteenths of a block: top is -4/16 and bottom is 1/16 further
        // along y, so each eye is one texel tall.
        final float top = -0.25f;
        final float bottom = top + 1f / 16f;
        // This is 0.000625 beyond the -0.25 face plane.
        final float z = -0.250625f;
        // Vertices run bottom-left, bottom-right, top-right, top-left, with v = 5/64 on the bottom
        // edge and 4/64 on the top; reordering them changes the quad's winding.
        vertex(pose, buffer, left, bottom, z, u0, 5f / 64f);
        vertex(pose, buffer, right, bottom, z, u1, 5f / 64f);
        vertex(pose, buffer, right, top, z, u1, 4f / 64f);
        vertex(pose, buffer, left, top, z, u0, 4f / 64f);
    }

    private static void vertex(PoseStack pose, VertexConsumer buffer, float x, float y, float z, float u, float v) {
        buffer.addVertex(pose.last(), x, y, z)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(0)
                .setLight(15728640)
                .setNormal(pose.last(), 0f, 0f, -1f);
    }
}
