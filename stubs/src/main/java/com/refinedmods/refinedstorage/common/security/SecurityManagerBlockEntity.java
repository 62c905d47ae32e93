// Stand-in for Refined Storage: com.refinedmods.refinedstorage.common.security.SecurityManagerBlockEntity, card slots and the decision provider as plain state.
package com.refinedmods.refinedstorage.common.security;

import com.refinedmods.refinedstorage.api.network.impl.security.SecurityDecisionProviderImpl;
import com.refinedmods.refinedstorage.common.support.FilteredContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SecurityManagerBlockEntity extends BlockEntity {
    /** Stands in for the mod's registered type. */
    public static final BlockEntityType<SecurityManagerBlockEntity> TYPE = BlockEntityType.Builder.of(SecurityManagerBlockEntity::new).build(null);

    private static final int CARD_AMOUNT = 18;

    private final FilteredContainer securityCards = new FilteredContainer(CARD_AMOUNT, SecurityManagerBlockEntity::isValidSecurityCard);
    private final SecurityDecisionProviderImpl securityDecisionProvider = new SecurityDecisionProviderImpl();

    public SecurityManagerBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    public FilteredContainer getSecurityCards() {
        return securityCards;
    }

    public SecurityDecisionProviderImpl getSecurityDecisionProvider() {
        return securityDecisionProvider;
    }

    static boolean isValidSecurityCard(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().endsWith("security_card");
    }

    void invalidate() {
        securityDecisionProvider.clearPolicies();
    }
}
