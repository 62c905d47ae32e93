// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ai.goal.Goal: an AI goal (never run by the stand-ins).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public void setFlags(EnumSet<Flag> flagSet) {
        this.flags.clear();
        this.flags.addAll(flagSet);
    }

    public enum Flag {
        MOVE,
        LOOK,
        JUMP,
        TARGET;
    }
}
