// Stand-in for NeoForge net.neoforged.neoforge.event.entity.EntityMobGriefingEvent: may this mob change blocks.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class EntityMobGriefingEvent extends EntityEvent {
    private final Level level;
    private boolean canGrief;

    public EntityMobGriefingEvent(Level level, Entity entity) {
        super(entity);
        this.level = level;
        this.canGrief = level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
    }

    public void setCanGrief(boolean canGrief) {
        this.canGrief = canGrief;
    }
}
