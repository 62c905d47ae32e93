// Stand-in for Refined Storage: com.refinedmods.refinedstorage.common.support.FilteredContainer, a container that accepts what its filter allows.
package com.refinedmods.refinedstorage.common.support;

import java.util.function.Predicate;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class FilteredContainer extends SimpleContainer {
    private final Predicate<ItemStack> filter;

    public FilteredContainer(int size, Predicate<ItemStack> filter) {
        super(size);
        this.filter = filter;
    }
}
