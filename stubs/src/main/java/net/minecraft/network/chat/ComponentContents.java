// Stand-in for Minecraft 1.21.1 net.minecraft.network.chat.ComponentContents: the own text of a component.
package net.minecraft.network.chat;

import java.util.Optional;

public interface ComponentContents {
    default <T> Optional<T> visit(FormattedText.ContentConsumer<T> contentConsumer) {
        return Optional.empty();
    }
}
