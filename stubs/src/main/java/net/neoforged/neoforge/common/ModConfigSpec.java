// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec (called members only, plus the plumbing
// ModConfig uses to load a file).
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

/** A list of named values (paths made of push/pop sections), each with a default, a comment and a check. */
public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    /**
     * Plumbing for ModConfig: builds the file contents in definition order, with comments, keeping each value read
     * from {@code read} (may be null) that passes its check and putting the default in place of a missing or
     * invalid one. The dotted paths of the values put back to their defaults are added to {@code corrected}.
     */
    public CommentedConfig correct(UnmodifiableConfig read, List<String> corrected) {
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            Object raw = read == null ? null : read.get(value.path);
            Object kept;
            if (raw != null && value.convert(raw) != null) {
                kept = raw;
            } else {
                kept = value.defaultValue;
                if (read != null) {
                    corrected.add(String.join(".", value.path));
                }
            }
            out.set(value.path, kept);
            if (!value.comment.isEmpty()) {
                out.setComment(value.path, String.join("\n", value.comment));
            }
        }
        return out;
    }

    /** Plumbing for ModConfig: makes each value's get() answer what {@code config} holds (checked by correct). */
    public void acceptConfig(UnmodifiableConfig config) {
        for (ConfigValue<?> value : values) {
            value.accept(config.get(value.path));
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final List<String> comment;
        /** Gives the value for a raw file value, or null when the raw value is not acceptable. */
        private final Function<Object, T> converter;
        private volatile T loaded;

        ConfigValue(List<String> path, T defaultValue, List<String> comment, Function<Object, T> converter) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.comment = List.copyOf(comment);
            this.converter = converter;
        }

        T convert(Object raw) {
            return converter.apply(raw);
        }

        void accept(Object raw) {
            T value = raw == null ? null : converter.apply(raw);
            loaded = value == null ? defaultValue : value;
        }

        /** The loaded value, or the default before the config file is loaded. */
        public T get() {
            // Before acceptConfig has run, loaded is null, so get() gives the default in this
            // stub, unlike NeoForge, which throws when a value is read before its config is
            // loaded.
            T value = loaded;
            return value == null ? defaultValue : value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer defaultValue, List<String> comment, Function<Object, Integer> converter) {
            super(path, defaultValue, comment, converter);
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, Long defaultValue, List<String> comment, Function<Object, Long> converter) {
            super(path, defaultValue, comment, converter);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Double defaultValue, List<String> comment, Function<Object, Double> converter) {
            super(path, defaultValue, comment, converter);
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private List<String> pendingComment = List.of();

        public Builder() {
        }

        public Builder push(String section) {
            currentPath.add(section);
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /** The comment of the next defined value, one line per argument. */
        public Builder comment(String... lines) {
            pendingComment = Arrays.asList(lines);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue, Predicate<Object> validator) {
            Class<?> type = defaultValue.getClass();
            @SuppressWarnings("unchecked")
            Function<Object, T> converter = raw -> type.isInstance(raw) && validator.test(raw) ? (T) raw : null;
            return add(new ConfigValue<>(path(name), defaultValue, takeComment(), converter));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                                                                     Predicate<Object> elementValidator) {
            Function<Object, List<? extends T>> converter = raw -> {
                if (!(raw instanceof List<?> list)) {
                    return null;
                }
                List<T> checked = new ArrayList<>();
                for (Object element : list) {
                    if (element == null || !elementValidator.test(element)) {
                        return null;
                    }
                    @SuppressWarnings("unchecked")
                    T typed = (T) element;
                    checked.add(typed);
                }
                return Collections.unmodifiableList(checked);
            };
            return add(new ConfigValue<>(path(name), List.copyOf(defaultValue), takeComment(), converter));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            Function<Object, Integer> converter = raw -> {
                if (!(raw instanceof Integer || raw instanceof Long)) {
                    return null;
                }
                long value = ((Number) raw).longValue();
                return value >= min && value <= max ? (int) value : null;
            };
            return add(new IntValue(path(name), defaultValue, rangeComment(min, max), converter));
        }

        public LongValue defineInRange(String name, long defaultValue, long min, long max) {
            Function<Object, Long> converter = raw -> {
                if (!(raw instanceof Integer || raw instanceof Long)) {
                    return null;
                }
                long value = ((Number) raw).longValue();
                return value >= min && value <= max ? value : null;
            };
            return add(new LongValue(path(name), defaultValue, rangeComment(min, max), converter));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            Function<Object, Double> converter = raw -> {
                if (!(raw instanceof Number number)) {
                    return null;
                }
                double value = number.doubleValue();
                return value >= min && value <= max ? value : null;
            };
            return add(new DoubleValue(path(name), defaultValue, rangeComment(min, max), converter));
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("build() with unclosed sections: " + currentPath);
            }
            return new ModConfigSpec(values);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            return path;
        }

        private List<String> takeComment() {
            List<String> comment = pendingComment;
            pendingComment = List.of();
            return comment;
        }

        private List<String> rangeComment(Object min, Object max) {
            List<String> comment = new ArrayList<>(takeComment());
            comment.add("Range: " + min + " ~ " + max);
            return comment;
        }
    }
}
