// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.Font: fixed 6-pixel glyphs, lines split on words.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }

    public int width(FormattedCharSequence text) {
        int[] count = new int[1];
        text.accept((index, style, codePoint) -> {
            count[0]++;
            return true;
        });
        return count[0] * 6;
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        // This stub breaks lines only at spaces and rebuilds each line from plain text, so styles
        // are dropped. A word wider than maxWidth stays whole on its line. The real splitter
        // measures glyph widths and keeps each style.
        for (String word : text.getString().split(" ")) {
            if (line.length() > 0 && width(line + " " + word) > maxWidth) {
                lines.add(Component.literal(line.toString()).getVisualOrderText());
                line.setLength(0);
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
        }
        lines.add(Component.literal(line.toString()).getVisualOrderText());
        return lines;
    }
}
