// Stand-in for NeoForge net.neoforged.neoforge.attachment.AttachmentType: a kind of data attached to levels,
// entities and block entities, with its default value.
package net.neoforged.neoforge.attachment;

import java.util.function.Function;
import java.util.function.Supplier;

public final class AttachmentType<T> {
    final Function<IAttachmentHolder, T> defaultValueSupplier;

    private AttachmentType(Builder<T> builder) {
        this.defaultValueSupplier = builder.defaultValueSupplier;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValueSupplier) {
        return new Builder<>(holder -> defaultValueSupplier.get());
    }

    public static class Builder<T> {
        private final Function<IAttachmentHolder, T> defaultValueSupplier;

        private Builder(Function<IAttachmentHolder, T> defaultValueSupplier) {
            this.defaultValueSupplier = defaultValueSupplier;
        }

        /**
         * No serializer or copy handler here, unlike NeoForge's Builder.
         */
        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
