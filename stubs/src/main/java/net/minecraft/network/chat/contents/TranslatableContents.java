// Stand-in for Minecraft 1.21.1 net.minecraft.network.chat.contents.TranslatableContents: key + args resolved via Language.
package net.minecraft.network.chat.contents;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslatableContents implements ComponentContents {
    public static final Object[] NO_ARGS = new Object[0];
    private static final Pattern FORMAT_PATTERN = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    @Override
    public <T> Optional<T> visit(FormattedText.ContentConsumer<T> contentConsumer) {
        // Resolves on every visit without caching, and flattens Component arguments to plain
        // strings; the game caches the decomposed parts per language and keeps argument styles.
        return contentConsumer.accept(resolve());
    }

    private String resolve() {
        Language language = Language.getInstance();
        String format = fallback != null ? language.getOrDefault(key, fallback) : language.getOrDefault(key);
        try {
            return format(format);
        } catch (IllegalArgumentException e) {
            return format;
        }
    }

    private String format(String format) {
        Matcher matcher = FORMAT_PATTERN.matcher(format);
        StringBuilder out = new StringBuilder();
        int next = 0;
        int last = 0;
        while (matcher.find()) {
            out.append(format, last, matcher.start());
            last = matcher.end();
            String type = matcher.group(2);
            if ("%".equals(type)) {
                out.append('%');
                continue;
            }
            // %d is accepted and printed like %s here, whereas the game treats any type other than
            // s or % as a format error.
            if (!"s".equals(type) && !"d".equals(type)) {
                throw new IllegalArgumentException("Unsupported format: '" + matcher.group() + "'");
            }

            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) {
                throw new IllegalArgumentException("Invalid index " + index + " in " + format);
            }
            Object arg = args[index];
            out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
        }
        out.append(format.substring(last));
        return out.toString();
    }

    public String getKey() {
        return key;
    }

    public String getFallback() {
        return fallback;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof TranslatableContents t && Objects.equals(key, t.key)
                && Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args);
    }

    @Override
    public int hashCode() {
        return 31 * Objects.hash(key, fallback) + Arrays.hashCode(args);
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "'" + (fallback != null ? ", fallback='" + fallback + "'" : "") + ", args=" + Arrays.toString(args) + "}";
    }
}
