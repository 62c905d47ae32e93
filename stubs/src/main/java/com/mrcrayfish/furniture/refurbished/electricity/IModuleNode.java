// Stand-in for the Refurbished Furniture mod: com.mrcrayfish.furniture.refurbished.electricity.IModuleNode, a powered device node.
package com.mrcrayfish.furniture.refurbished.electricity;

import java.util.Set;

import net.minecraft.core.BlockPos;

public interface IModuleNode extends IElectricityNode {
    Set<BlockPos> getPowerSources();

    void setNodeReceivingPower(boolean receiving);

    boolean isNodeReceivingPower();
}
