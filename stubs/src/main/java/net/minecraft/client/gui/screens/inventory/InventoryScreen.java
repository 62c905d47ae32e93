// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screens.inventory.InventoryScreen: the entity preview draws nothing.
package net.minecraft.client.gui.screens.inventory;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen extends Screen {
    public InventoryScreen() {
        super(Component.translatable("container.crafting"));
    }

    public static void renderEntityInInventory(GuiGraphics guiGraphics, float x, float y, float scale, Vector3f translate,
            Quaternionf pose, Quaternionf cameraOrientation, LivingEntity entity) {
    }
}
