// Stand-in for the Witchery mod: dev.sterner.witchery.feature.mirror.MirrorStuckPlayerAttachment, stuck players kept as a level attachment.
package dev.sterner.witchery.feature.mirror;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import dev.sterner.witchery.core.registry.WitcheryDataAttachments;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class MirrorStuckPlayerAttachment {
    private MirrorStuckPlayerAttachment() {
    }

    public static Data getData(Level level) {
        return level.getData(WitcheryDataAttachments.INSTANCE.getMIRROR_STUCK_ATTACHMENT());
    }

    public static final class Data {
        private final List<Entry> entries = new ArrayList<>();

        public List<Entry> getEntries() {
            return entries;
        }
    }

    public record Entry(UUID playerUuid, BlockPos mirrorPos) {
    }
}
