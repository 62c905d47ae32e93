// Stand-in for the Witchery mod (Kotlin object): dev.sterner.witchery.core.registry.WitcheryDataAttachments.
package dev.sterner.witchery.core.registry;

import java.util.function.Supplier;

import dev.sterner.witchery.feature.mirror.MirrorStuckPlayerAttachment;
import net.neoforged.neoforge.attachment.AttachmentType;

public final class WitcheryDataAttachments {
    public static final WitcheryDataAttachments INSTANCE = new WitcheryDataAttachments();
    private static final AttachmentType<MirrorStuckPlayerAttachment.Data> MIRROR_STUCK =
            AttachmentType.builder(() -> new MirrorStuckPlayerAttachment.Data()).build();

    private WitcheryDataAttachments() {
    }

    public Supplier<AttachmentType<MirrorStuckPlayerAttachment.Data>> getMIRROR_STUCK_ATTACHMENT() {
        return () -> MIRROR_STUCK;
    }
}
