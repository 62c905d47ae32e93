// Stand-in for Minecraft 1.21.1 net.minecraft.network.chat.FormattedText: visitable text, flattened by getString().
package net.minecraft.network.chat;

import net.minecraft.util.Unit;

import java.util.Optional;

public interface FormattedText {
    Optional<Unit> STOP_ITERATION = Optional.of(Unit.INSTANCE);

    <T> Optional<T> visit(ContentConsumer<T> acceptor);

    default String getString() {
        StringBuilder builder = new StringBuilder();
        visit(content -> {
            builder.append(content);
            return Optional.empty();
        });
        return builder.toString();
    }

    interface ContentConsumer<T> {
        Optional<T> accept(String content);
    }
}
