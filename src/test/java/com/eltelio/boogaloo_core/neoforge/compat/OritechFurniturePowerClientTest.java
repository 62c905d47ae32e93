/*
 * Checks the client side of OritechFurniturePower. A source node ticked once on the client becomes
 * known, and a render-stage listener then adds the known nodes near the camera to
 * ElectricBlockEntityRenderer.DRAWN. Each test builds sources owned by chest block entities,
 * renders through drawn with a chosen stage and camera position, and compares the list of drawn
 * nodes. Nodes from one test may still be known in the next, so each test keeps its nodes far from
 * the other test's camera.
 */
package com.eltelio.boogaloo_core.neoforge.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.eltelio.boogaloo_core.TestServer;
import com.mrcrayfish.furniture.refurbished.client.renderer.blockentity.ElectricBlockEntityRenderer;
import com.mrcrayfish.furniture.refurbished.electricity.Connection;
import com.mrcrayfish.furniture.refurbished.electricity.ISourceNode;
import java.util.*;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OritechFurniturePowerClientTest {
    /**
     * This level becomes the client's current level in start; the Nether ClientLevel in the second
     * test is a different level, and its node is expected not to be drawn.
     */
    private static final ClientLevel LEVEL = new ClientLevel(Level.OVERWORLD);

    @BeforeAll
    static void start() {
        TestServer.startClient(Set.of("oritech", "refurbished_furniture"));
        Minecraft.getInstance().level = LEVEL;
    }

    /** An Oritech machine's source node, owned by a block entity in the given client level. */
    private record Source(BlockEntity owner, Set<Connection> connections) implements ISourceNode {
        @Override public BlockPos getNodePosition() { return owner.getBlockPos(); }
        @Override public Level getNodeLevel() { return owner.getLevel(); }
        @Override public BlockEntity getNodeOwner() { return owner; }
        @Override public Set<Connection> getNodeConnections() { return connections; }
        @Override public boolean isNodePowered() { return true; }
        @Override public void setNodePowered(boolean powered) { }
        @Override public int getNodeMaximumConnections() { return 12; }
        @Override public void setNodeOverloaded(boolean overloaded) { }
        @Override public boolean isNodeOverloaded() { return false; }
    }

    /** A source the client has ticked once, so it knows the node. */
    private static Source clientSource(ClientLevel level, BlockPos pos) {
        ChestBlockEntity owner = new ChestBlockEntity(pos, Blocks.CHEST.defaultBlockState());
        // Putting the owner into the level gives it a level, so getNodeLevel on the Source returns
        // this level and not null.
        level.setBlockEntity(owner);
        Source source = new Source(owner, new HashSet<>());
        // The fresh State and the null storage are thrown away; the only effect wanted is that the
        // client remembers the node.
        OritechFurniturePower.tick(source, new OritechFurniturePower.State(), level, null);
        return source;
    }

    private static List<Object> drawn(RenderLevelStageEvent.Stage stage, Vec3 camera) {
        // DRAWN collects across posts, so it is emptied first and copied afterwards, and each
        // result holds only this post's nodes.
        ElectricBlockEntityRenderer.DRAWN.clear();
        Camera view = new Camera();
        view.setPosition(camera);
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, view));
        return List.copyOf(ElectricBlockEntityRenderer.DRAWN);
    }

    // CLI-14
    @Test
    void wiresFromOritech() {
        Source near = clientSource(LEVEL, new BlockPos(0, 64, 0));
        Source far = clientSource(LEVEL, new BlockPos(100, 64, 0));
        // From a camera at x = 40 the near node is 40 blocks away and drawn, the far one 60 away
        // and not; from (100, 64, 10) only the far node, 10 away, is drawn.
        assertEquals(List.of(near), drawn(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, new Vec3(40, 64, 0)));
        // The AFTER_SKY stage draws nothing, even with the near node right at the camera.
        assertEquals(List.of(), drawn(RenderLevelStageEvent.Stage.AFTER_SKY, new Vec3(0, 64, 0)));
        assertEquals(List.of(far), drawn(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, new Vec3(100, 64, 10)));
    }

    @Test
    void nodesOfAnotherLevelOrRemovedOwnersAreForgotten() {
        // The z = 300 row is at least 300 blocks from the first test's nodes, which keeps them out
        // of this camera's reach if they are still known.
        clientSource(new ClientLevel(Level.NETHER), new BlockPos(0, 64, 300));
        Source removed = clientSource(LEVEL, new BlockPos(5, 64, 300));
        removed.owner().setRemoved();
        assertEquals(List.of(), drawn(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, new Vec3(0, 64, 300)));
        // Forgotten for good, even once the owner is back.
        removed.owner().clearRemoved();
        assertEquals(List.of(), drawn(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, new Vec3(0, 64, 300)));
    }
}
