// Stand-in for the Curios API: top.theillusivec4.curios.api.type.capability.ICuriosItemHandler.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    /**
     * Real Curios declares many more methods here.
     */
    Map<String, ICurioStacksHandler> getCurios();
}
