// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.monster.Zombie: plain monster state.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    private boolean baby;

    public Zombie(EntityType<? extends Zombie> entityType, Level level) {
        super(entityType, level);
    }

    public Zombie(Level level) {
        this(net.minecraft.world.entity.EntityType.ZOMBIE, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.FOLLOW_RANGE, 35.0)
                .add(Attributes.MOVEMENT_SPEED, 0.23F)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.ARMOR, 2.0);
    }

    @Override
    public boolean isBaby() {
        return this.baby;
    }

    /**
     * Only sets the field; Minecraft's zombie also syncs the flag and changes its speed modifier.
     */
    public void setBaby(boolean baby) {
        this.baby = baby;
    }
}
