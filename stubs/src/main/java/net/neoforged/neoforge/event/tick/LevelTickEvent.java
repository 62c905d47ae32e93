// Stand-in for NeoForge net.neoforged.neoforge.event.tick.LevelTickEvent: before (Pre) and after (Post) a level tick.
package net.neoforged.neoforge.event.tick;

import java.util.function.BooleanSupplier;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.level.LevelEvent;

public abstract class LevelTickEvent extends LevelEvent {
    /**
     * NeoForge reads this through haveTime; this stub has no accessor.
     */
    private final BooleanSupplier haveTime;

    protected LevelTickEvent(BooleanSupplier haveTime, Level level) {
        super(level);
        this.haveTime = haveTime;
    }

    @Override
    public Level getLevel() {
        return (Level) super.getLevel();
    }

    public static class Pre extends LevelTickEvent {
        public Pre(BooleanSupplier haveTime, Level level) {
            super(haveTime, level);
        }
    }

    public static class Post extends LevelTickEvent {
        public Post(BooleanSupplier haveTime, Level level) {
            super(haveTime, level);
        }
    }
}
