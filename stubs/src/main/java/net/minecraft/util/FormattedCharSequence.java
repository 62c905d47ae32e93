// Stand-in for Minecraft 1.21.1 net.minecraft.util.FormattedCharSequence: visitable styled text.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            for (int i = 0; i < text.length(); ) {
                // A lone surrogate passes through here; Minecraft substitutes U+FFFD.
                int cp = text.codePointAt(i);
                if (!sink.accept(i, style, cp)) {
                    return false;
                }
                i += Character.charCount(cp);
            }
            return true;
        };
    }
}
