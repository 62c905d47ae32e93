// Stand-in for the Curios API: top.theillusivec4.curios.api.CuriosApi; curios inventories per entity and slot validity by item tag are plain state.
package top.theillusivec4.curios.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    // The curios inventory of each entity (what Curios attaches as a capability); set by tests.
    public static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {
    }

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity livingEntity) {
        return Optional.ofNullable(INVENTORIES.get(livingEntity));
    }

    // A stack fits a slot type of the entity's inventory when it is tagged curios:<slot> or curios:curio.
    public static Map<String, ISlotType> getItemStackSlots(ItemStack stack, LivingEntity livingEntity) {
        Map<String, ISlotType> result = new LinkedHashMap<>();
        ICuriosItemHandler handler = INVENTORIES.get(livingEntity);
        if (handler == null || stack.isEmpty()) {
            return result;
        }
        // Only item tags decide a fit here; Curios also applies its slot validators.
        boolean any = stack.is(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", "curio")));
        for (String id : handler.getCurios().keySet()) {
            if (any || stack.is(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", id)))) {
                result.put(id, () -> id);
            }
        }
        return result;
    }
}
