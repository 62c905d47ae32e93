// Stand-in for Minecraft 1.21.1 net.minecraft.client.resources.model.ModelManager (holds nothing here).
package net.minecraft.client.resources.model;

public class ModelManager {
}
