package com.eltelio.boogaloo_core.neoforge.mixins;

import com.eltelio.boogaloo_core.neoforge.compat.OritechFurniturePower;
import com.mrcrayfish.furniture.refurbished.electricity.ISourceNode;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Carries node state in the update tag built by Oritech's {@code NetworkedBlockEntity} so it
 * reaches the client. Only block entities that are power sources get the node data appended.
 */
@Mixin(targets = "rearth/oritech/api/networking/NetworkedBlockEntity", remap = false)
public abstract class OritechNetworkedUpdateTagMixin {

    /**
     * At RETURN the built tag is available as the return value and is changed in place, so the
     * client receives node data in the same packet.
     */
    @Inject(method = "getUpdateTag", at = @At("RETURN"), remap = false)
    private void boogalooCore$addNodeToUpdateTag(HolderLookup.Provider registries, CallbackInfoReturnable<CompoundTag> callback) {
        // Only the three Oritech source mixins add this interface, so other networked block
        // entities send their tag unchanged.
        if (this instanceof OritechFurniturePower.Source) {
            ((ISourceNode) this).writeNodeNbt(callback.getReturnValue());
        }
    }
}
