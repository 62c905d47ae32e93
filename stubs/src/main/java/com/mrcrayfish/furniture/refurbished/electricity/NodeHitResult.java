// Stand-in for the Refurbished Furniture mod: com.mrcrayfish.furniture.refurbished.electricity.NodeHitResult, a ray hit on a node.
package com.mrcrayfish.furniture.refurbished.electricity;

import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class NodeHitResult extends HitResult {
    private final IElectricityNode node;

    public NodeHitResult(Vec3 location, IElectricityNode node) {
        super(location);
        this.node = node;
    }

    public IElectricityNode getNode() {
        return node;
    }

    @Override
    public Type getType() {
        return node == null ? Type.MISS : Type.BLOCK;
    }
}
