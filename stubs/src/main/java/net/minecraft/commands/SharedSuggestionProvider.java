// Stand-in for Minecraft 1.21.1 net.minecraft.commands.SharedSuggestionProvider: suggestion helpers over a command source.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    boolean hasPermission(int level);

    static CompletableFuture<Suggestions> suggest(Iterable<String> strings, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String string : strings) {
            if (matchesSubStr(remaining, string.toLowerCase(Locale.ROOT))) {
                builder.suggest(string);
            }
        }
        return builder.buildFuture();
    }

    /** True when the input starts the candidate or any of its '_'-separated parts. */
    static boolean matchesSubStr(String input, String substring) {
        int from = 0;
        while (!substring.startsWith(input, from)) {
            from = substring.indexOf('_', from);
            if (from < 0) {
                return false;
            }
            from++;
        }
        return true;
    }
}
