// Stand-in for Minecraft 1.21.1 net.minecraft.advancements.CriteriaTriggers: vanilla triggers used by the project.
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.KilledTrigger;

public class CriteriaTriggers {
    public static final KilledTrigger PLAYER_KILLED_ENTITY = new KilledTrigger();
}
