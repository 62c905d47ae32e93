// Stand-in for NeoForge net.neoforged.neoforge.common.ModConfigSpec: typed values over a night-config TOML config,
// filled with defaults and range-checked when ConfigTracker loads the file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableCommentedConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;
import org.jetbrains.annotations.Nullable;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> levelComments;
    @Nullable
    private IConfigSpec.ILoadedConfig loadedConfig;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> levelComments) {
        this.values = values;
        this.levelComments = levelComments;
    }

    public boolean isLoaded() {
        return loadedConfig != null;
    }

    @Override
    public boolean isCorrect(UnmodifiableCommentedConfig config) {
        for (ConfigValue<?> value : values) {
            if (!value.validator.test(config.get(value.path))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void correct(CommentedConfig config) {
        for (Map.Entry<List<String>, String> level : levelComments.entrySet()) {
            if (!(config.get(level.getKey()) instanceof Config)) {
                config.set(level.getKey(), config.createSubConfig());
            }
            config.setComment(level.getKey(), level.getValue());
        }
        for (ConfigValue<?> value : values) {
            if (!value.validator.test(config.get(value.path))) {
                // Any failing value, an out-of-range number included, is reset to its default
                // here, and keys the spec does not define are left in place; NeoForge instead
                // clamps an out-of-range number of the right type to the nearer bound and removes
                // undefined keys.
                config.set(value.path, value.getDefault());
            }
            if (value.comment != null) {
                config.setComment(value.path, value.comment);
            }
        }
    }

    @Override
    public void acceptConfig(@Nullable IConfigSpec.ILoadedConfig config) {
        this.loadedConfig = config;
        values.forEach(ConfigValue::clearCache);
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
        @Nullable
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder comment(String... comment) {
            this.comment = String.join("\n", comment);
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(split(path));
            if (comment != null) {
                levelComments.put(List.copyOf(currentPath), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value, Predicate<Object> validator, @Nullable String rangeNote) {
            value.validator = validator;
            String text = comment;
            if (rangeNote != null) {
                text = text == null ? rangeNote : text + "\n" + rangeNote;
            }
            value.comment = text;
            comment = null;
            values.add(value);
            return value;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return List.copyOf(full);
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Class<?> type = defaultValue.getClass();
            return add(new ConfigValue<>(this, fullPath(path), () -> defaultValue),
                    o -> o != null && type.isAssignableFrom(o.getClass()), null);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(this, fullPath(path), () -> defaultValue), o -> o instanceof Boolean, null);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(this, fullPath(path), () -> defaultValue),
                    o -> o instanceof Number n && n.doubleValue() == Math.rint(n.doubleValue())
                            && n.longValue() >= min && n.longValue() <= max,
                    "Range: " + min + " ~ " + max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(this, fullPath(path), () -> defaultValue),
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    "Range: " + min + " ~ " + max);
        }

        public <T> ConfigValue<T> defineInList(String path, T defaultValue, Collection<? extends T> acceptableValues) {
            List<? extends T> allowed = List.copyOf(acceptableValues);
            return add(new ConfigValue<>(this, fullPath(path), () -> defaultValue), o -> o != null && allowed.contains(o),
                    "Allowed Values: " + String.join(", ", allowed.stream().map(String::valueOf).toList()));
        }

        /**
         * newElementSupplier is ignored in this stub; NeoForge keeps it to create new list
         * entries.
         */
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            List<? extends T> copy = List.copyOf(defaultValue);
            return add(new ConfigValue<>(this, fullPath(path), () -> copy),
                    o -> o instanceof List<?> list && !list.isEmpty() && list.stream().allMatch(elementValidator), null);
        }

        /**
         * newElementSupplier is ignored here too, unlike NeoForge.
         */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            List<? extends T> copy = List.copyOf(defaultValue);
            return add(new ConfigValue<>(this, fullPath(path), () -> copy),
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator), null);
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values), new LinkedHashMap<>(levelComments));
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        @Nullable
        ModConfigSpec spec;
        Predicate<Object> validator = o -> true;
        @Nullable
        String comment;
        @Nullable
        private T cachedValue;

        ConfigValue(Builder parent, List<String> path, Supplier<T> defaultSupplier) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
        }

        private IConfigSpec.ILoadedConfig loaded() {
            if (spec == null) {
                throw new NullPointerException("Cannot get config value before spec is built");
            }
            if (spec.loadedConfig == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return spec.loadedConfig;
        }

        @Override
        public T get() {
            if (cachedValue == null) {
                cachedValue = getRaw(loaded().config(), path, defaultSupplier);
            }
            return cachedValue;
        }

        protected T getRaw(Config config, List<String> path, Supplier<T> defaultSupplier) {
            T value = config.get(path);
            return value == null ? defaultSupplier.get() : value;
        }

        public T getDefault() {
            return defaultSupplier.get();
        }

        public void set(T value) {
            loaded().config().set(path, value);
            cachedValue = null;
        }

        public void clearCache() {
            cachedValue = null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
        BooleanValue(Builder parent, List<String> path, Supplier<Boolean> defaultSupplier) {
            super(parent, path, defaultSupplier);
        }

        @Override
        public boolean getAsBoolean() {
            return get();
        }
    }

    public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
        IntValue(Builder parent, List<String> path, Supplier<Integer> defaultSupplier) {
            super(parent, path, defaultSupplier);
        }

        @Override
        protected Integer getRaw(Config config, List<String> path, Supplier<Integer> defaultSupplier) {
            Object value = config.get(path);
            return value instanceof Number n ? n.intValue() : defaultSupplier.get();
        }

        @Override
        public int getAsInt() {
            return get();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> implements DoubleSupplier {
        DoubleValue(Builder parent, List<String> path, Supplier<Double> defaultSupplier) {
            super(parent, path, defaultSupplier);
        }

        @Override
        protected Double getRaw(Config config, List<String> path, Supplier<Double> defaultSupplier) {
            Object value = config.get(path);
            return value instanceof Number n ? n.doubleValue() : defaultSupplier.get();
        }

        @Override
        public double getAsDouble() {
            return get();
        }
    }
}
