// Stand-in for the MFFS mod: dev.su5ed.mffs.setup.ModCapabilities.
package dev.su5ed.mffs.setup;

import dev.su5ed.mffs.api.card.IdentificationCard;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.ItemCapability;

public final class ModCapabilities {
    public static final ItemCapability<IdentificationCard, Void> IDENTIFICATION_CARD =
            ItemCapability.createVoid(ResourceLocation.fromNamespaceAndPath("mffs", "identification_card"), IdentificationCard.class);

    private ModCapabilities() {
    }
}
