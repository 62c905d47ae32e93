// Stand-in for NeoForge net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent: attaches capability providers.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    public RegisterCapabilitiesEvent() {
    }

    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability,
            BlockEntityType<BE> blockEntityType, ICapabilityProvider<? super BE, C, T> provider) {
        ICapabilityProvider<BlockEntity, C, T> cast = (be, context) ->
                ((ICapabilityProvider<BE, C, T>) provider).getCapability((BE) be, context);
        capability.addProvider(blockEntityType, cast);
    }

    public <T, C> void registerItem(ItemCapability<T, C> capability, ICapabilityProvider<ItemStack, C, T> provider,
            ItemLike... items) {
        for (ItemLike item : items) {
            capability.addProvider(item.asItem(), provider);
        }
    }
}
