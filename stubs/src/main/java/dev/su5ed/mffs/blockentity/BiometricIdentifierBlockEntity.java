// Stand-in for the MFFS mod: dev.su5ed.mffs.blockentity.BiometricIdentifierBlockEntity, active flag and identity slots as plain state.
package dev.su5ed.mffs.blockentity;

import dev.su5ed.mffs.util.inventory.InventorySlot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BiometricIdentifierBlockEntity extends BlockEntity {
    private static final BlockEntityType<BiometricIdentifierBlockEntity> TYPE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("mffs", "biometric_identifier"), BlockEntityType.Builder.of(BiometricIdentifierBlockEntity::new).build(null));
    public final List<InventorySlot> identitySlots = new ArrayList<>();
    private boolean active;

    public BiometricIdentifierBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
        for (int i = 0; i < 9; i++) {
            identitySlots.add(new InventorySlot());
        }
    }

    public boolean isActive() {
        return active;
    }

    public static boolean canOpBypass(Player player) {
        return player.hasPermissions(2);
    }
}
