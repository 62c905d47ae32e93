// Stand-in for Curios: top.theillusivec4.curios.common.inventory.CurioStacksHandler, regular and cosmetic stacks of one slot type.
package top.theillusivec4.curios.common.inventory;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CurioStacksHandler implements ICurioStacksHandler {
    private final IDynamicStackHandler stacks;
    private final IDynamicStackHandler cosmeticStacks;

    /**
     * Real Curios also takes the owning inventory and slot identifier; this stub takes only a
     * size.
     */
    public CurioStacksHandler(int size) {
        this.stacks = new DynamicStackHandler(size);
        this.cosmeticStacks = new DynamicStackHandler(size);
    }

    @Override
    public IDynamicStackHandler getStacks() {
        return stacks;
    }

    @Override
    public IDynamicStackHandler getCosmeticStacks() {
        return cosmeticStacks;
    }
}
