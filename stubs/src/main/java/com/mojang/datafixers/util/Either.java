// Stand-in for DataFixerUpper com.mojang.datafixers.util.Either: left or right value.
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public abstract class Either<L, R> {
    private Either() {
    }

    /**
     * Only Left exists here, so map always applies l; the library's Right applies r instead.
     */
    public static <L, R> Either<L, R> left(L value) {
        return new Left<>(value);
    }

    public abstract Optional<L> left();

    public abstract <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r);

    private static final class Left<L, R> extends Either<L, R> {
        private final L value;

        Left(L value) {
            this.value = value;
        }

        public Optional<L> left() {
            return Optional.of(value);
        }

        public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) {
            return l.apply(value);
        }

        @Override
        public String toString() {
            return "Left[" + value + "]";
        }
    }
}
