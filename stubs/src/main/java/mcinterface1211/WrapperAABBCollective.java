// Stand-in for the Immersive Vehicles mod: mcinterface1211.WrapperAABBCollective (only a field type here).
package mcinterface1211;

import net.minecraft.world.phys.AABB;

public class WrapperAABBCollective extends AABB {
    public WrapperAABBCollective(AABB box) {
        super(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ);
    }
}
