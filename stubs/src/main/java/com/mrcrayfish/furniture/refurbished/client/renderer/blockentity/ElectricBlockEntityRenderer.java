// Stand-in for the Refurbished Furniture mod: com.mrcrayfish.furniture.refurbished.client.renderer.blockentity.ElectricBlockEntityRenderer, records draw requests, no rendering.
package com.mrcrayfish.furniture.refurbished.client.renderer.blockentity;

import com.mrcrayfish.furniture.refurbished.electricity.IElectricityNode;

import java.util.ArrayList;
import java.util.List;

public class ElectricBlockEntityRenderer {
    public static final List<IElectricityNode> DRAWN = new ArrayList<>();

    public static void drawNodeAndConnections(IElectricityNode node) {
        DRAWN.add(node);
    }
}
