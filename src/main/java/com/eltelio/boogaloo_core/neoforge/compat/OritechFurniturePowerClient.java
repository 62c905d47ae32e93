package com.eltelio.boogaloo_core.neoforge.compat;

import com.mrcrayfish.furniture.refurbished.client.renderer.blockentity.ElectricBlockEntityRenderer;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Draws the nodes and connections of every source node known to the client.
 */
public final class OritechFurniturePowerClient {
    /**
     * 48 blocks, squared.
     */
    private static final double VIEW_DISTANCE_SQR = 48 * 48;

    private OritechFurniturePowerClient() {}

    public static void register() {
        // Highest priority, though the work only happens at one stage.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, OritechFurniturePowerClient::onRenderLevelStage);
    }

    private static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Draw once block entities have been rendered.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) {
            return;
        }

        var mc = Minecraft.getInstance();

        if (mc.level == null) {
            return;
        }

        var cam = event.getCamera().getPosition();

        for (var it = OritechFurniturePower.clientNodes().iterator(); it.hasNext(); ) {
            var node = it.next();
            var owner = node.getNodeOwner();

            // Forget nodes whose owner is gone or in another level.
            if (owner.isRemoved() || owner.getLevel() != mc.level) {
                it.remove();

                continue;
            }

            // Nodes farther than 48 blocks from the camera are kept but not drawn.
            if (owner.getBlockPos().getCenter().distanceToSqr(cam) <= VIEW_DISTANCE_SQR) {
                ElectricBlockEntityRenderer.drawNodeAndConnections(node);
            }
        }
    }
}
