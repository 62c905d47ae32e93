// Stand-in for Curios: top.theillusivec4.curios.common.inventory.DynamicStackHandler, a fixed list of stacks.
package top.theillusivec4.curios.common.inventory;

import net.neoforged.neoforge.items.ItemStackHandler;

import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class DynamicStackHandler extends ItemStackHandler implements IDynamicStackHandler {
    /**
     * Fixed size here; the Curios handler can grow and shrink.
     */
    public DynamicStackHandler(int size) {
        super(size);
    }
}
