// Stand-in for the Curios API: top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler.
package top.theillusivec4.curios.api.type.inventory;

import net.neoforged.neoforge.items.IItemHandlerModifiable;

public interface IDynamicStackHandler extends IItemHandlerModifiable {
}
