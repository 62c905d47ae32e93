// Stand-in for the Refurbished Furniture mod: com.mrcrayfish.furniture.refurbished.item.WrenchItem, node ray test along the look vector.
package com.mrcrayfish.furniture.refurbished.item;

import com.mrcrayfish.furniture.refurbished.electricity.IElectricityNode;
import com.mrcrayfish.furniture.refurbished.electricity.NodeHitResult;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WrenchItem extends Item {
    public WrenchItem(Properties properties) {
        super(properties);
    }

    /** Steps along the look vector in quarter blocks; the first node block entity hit wins. */
    public static NodeHitResult performNodeRaycast(Level level, Player player, double range, float partialTick) {
        Vec3 start = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        for (double d = 0.0D; d <= range; d += 0.25D) {
            Vec3 point = start.add(look.scale(d));
            if (level.getBlockEntity(BlockPos.containing(point)) instanceof IElectricityNode node) {
                return new NodeHitResult(point, node);
            }
        }
        return new NodeHitResult(start.add(look.scale(range)), null);
    }
}
