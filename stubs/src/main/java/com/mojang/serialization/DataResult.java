// Stand-in for DataFixerUpper com.mojang.serialization.DataResult: success value or error message (with optional partial).
package com.mojang.serialization;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public interface DataResult<R> extends App<DataResult.Mu, R> {
    final class Mu implements K1 {
    }

    static <R> DataResult<R> success(R result) {
        return new Success<>(result);
    }

    static <R> Error<R> error(Supplier<String> message) {
        return new Error<>(message, Optional.empty());
    }

    static <R> Error<R> error(Supplier<String> message, R partialResult) {
        return new Error<>(message, Optional.of(partialResult));
    }

    Optional<R> result();

    Optional<Error<R>> error();

    Optional<R> partialOrResult();

    <T> DataResult<T> map(Function<? super R, ? extends T> function);

    <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function);

    default boolean isError() {
        return this instanceof Error;
    }

    default Optional<R> resultOrPartial(Consumer<String> onError) {
        error().ifPresent(e -> onError.accept(e.message()));
        return partialOrResult();
    }

    default R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    default <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E {
        if (this instanceof Error<R> e) {
            throw exceptionSupplier.apply(e.message());
        }
        return result().orElseThrow();
    }

    /**
     * Neither record here holds a lifecycle, so none is kept or merged through map and flatMap as
     * the library's records do; Success also prints with the record's default text rather than the
     * library's DataResult.Success[value] form.
     */
    record Success<R>(R value) implements DataResult<R> {
        public Optional<R> result() {
            return Optional.of(value);
        }

        public Optional<Error<R>> error() {
            return Optional.empty();
        }

        public Optional<R> partialOrResult() {
            return Optional.of(value);
        }

        public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
            return new Success<>(function.apply(value));
        }

        public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
            return function.apply(value);
        }
    }

    record Error<R>(Supplier<String> messageSupplier, Optional<R> partialValue) implements DataResult<R> {
        public String message() {
            return messageSupplier.get();
        }

        public Optional<R> result() {
            return Optional.empty();
        }

        public Optional<Error<R>> error() {
            return Optional.of(this);
        }

        public Optional<R> partialOrResult() {
            return partialValue;
        }

        public <T> Error<T> map(Function<? super R, ? extends T> function) {
            return new Error<>(messageSupplier, partialValue.map(function));
        }

        public <R2> Error<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
            if (partialValue.isEmpty()) {
                return new Error<>(messageSupplier, Optional.empty());
            }
            DataResult<R2> next = function.apply(partialValue.get());
            if (next instanceof Error<R2> e) {
                return new Error<>(() -> message() + "; " + e.message(), e.partialValue());
            }
            return new Error<>(messageSupplier, next.result());
        }

        @Override
        public String toString() {
            return "DataResult.Error['" + message() + "'" + partialValue.map(p -> ": " + p).orElse("") + "]";
        }
    }
}
