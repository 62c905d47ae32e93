// Stand-in for the SecurityCraft mod: net.geforcemods.securitycraft.SCContent; entries are put into the built-in registries when the class loads.
package net.geforcemods.securitycraft;

import net.geforcemods.securitycraft.blockentities.InventoryScannerBlockEntity;
import net.geforcemods.securitycraft.blockentities.SecurityCameraBlockEntity;
import net.geforcemods.securitycraft.components.KeycardData;
import net.geforcemods.securitycraft.components.ListModuleData;
import net.geforcemods.securitycraft.entity.camera.SecurityCamera;
import net.geforcemods.securitycraft.items.KeycardHolderItem;
import net.geforcemods.securitycraft.items.KeycardItem;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

public class SCContent {
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<KeycardData>> KEYCARD_DATA =
            holder(BuiltInRegistries.DATA_COMPONENT_TYPE, "keycard_data", DataComponentType.<KeycardData>builder().build());
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ListModuleData>> LIST_MODULE_DATA =
            holder(BuiltInRegistries.DATA_COMPONENT_TYPE, "list_module_data", DataComponentType.<ListModuleData>builder().build());

    // Keycard levels are 0-based like SecurityCraft's: the level 1 card has level 0 ... the level 5 card level 4.
    public static final DeferredItem<KeycardItem> KEYCARD_LVL_1 = item("keycard_lv1", new KeycardItem(new Item.Properties(), 0));
    public static final DeferredItem<KeycardItem> KEYCARD_LVL_2 = item("keycard_lv2", new KeycardItem(new Item.Properties(), 1));
    public static final DeferredItem<KeycardItem> KEYCARD_LVL_3 = item("keycard_lv3", new KeycardItem(new Item.Properties(), 2));
    public static final DeferredItem<KeycardItem> KEYCARD_LVL_4 = item("keycard_lv4", new KeycardItem(new Item.Properties(), 3));
    public static final DeferredItem<KeycardItem> KEYCARD_LVL_5 = item("keycard_lv5", new KeycardItem(new Item.Properties(), 4));
    public static final DeferredItem<KeycardItem> LIMITED_USE_KEYCARD = item("limited_use_keycard", new KeycardItem(new Item.Properties(), 5));
    public static final DeferredItem<KeycardHolderItem> KEYCARD_HOLDER = item("keycard_holder", new KeycardHolderItem(new Item.Properties()));
    public static final DeferredItem<Item> ALLOWLIST_MODULE = item("allowlist_module", new Item(new Item.Properties()));
    public static final DeferredItem<Item> DENYLIST_MODULE = item("denylist_module", new Item(new Item.Properties()));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<InventoryScannerBlockEntity>> INVENTORY_SCANNER_BLOCK_ENTITY =
            holder(BuiltInRegistries.BLOCK_ENTITY_TYPE, "inventory_scanner", BlockEntityType.Builder.of(InventoryScannerBlockEntity::new).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SecurityCameraBlockEntity>> SECURITY_CAMERA_BLOCK_ENTITY =
            holder(BuiltInRegistries.BLOCK_ENTITY_TYPE, "security_camera", BlockEntityType.Builder.of(SecurityCameraBlockEntity::new).build(null));
    public static final DeferredHolder<EntityType<?>, EntityType<SecurityCamera>> SECURITY_CAMERA_ENTITY =
            holder(BuiltInRegistries.ENTITY_TYPE, "securitycamera", EntityType.Builder.<SecurityCamera>of(SecurityCamera::new, MobCategory.MISC).build("securitycamera"));

    private SCContent() {
    }

    private static <T extends Item> DeferredItem<T> item(String name, T value) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("securitycraft", name);
        Registry.register(BuiltInRegistries.ITEM, id, value);
        return DeferredItem.createItem(id);
    }

    private static <R, T extends R> DeferredHolder<R, T> holder(Registry<R> registry, String name, T value) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("securitycraft", name);
        Registry.register(registry, id, value);
        return DeferredHolder.create(registry.key(), id);
    }
}
