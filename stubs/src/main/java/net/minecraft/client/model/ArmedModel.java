// Stand-in for Minecraft 1.21.1 net.minecraft.client.model.ArmedModel (marker here: hands are never drawn).
package net.minecraft.client.model;

public interface ArmedModel {
}
