// Stand-in for Minecraft 1.21.1 net.minecraft.client.model.EntityModel.
package net.minecraft.client.model;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> extends Model {
    protected EntityModel() {
        super(RenderType::entityCutoutNoCull);
    }
}
