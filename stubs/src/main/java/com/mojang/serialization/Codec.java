// Stand-in for DataFixerUpper com.mojang.serialization.Codec: encoder + decoder with the common combinators.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.PrimitiveCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> extends Encoder<A>, Decoder<A> {
    PrimitiveCodec<Boolean> BOOL = primitive(DynamicOps::getBooleanValue, DynamicOps::createBoolean, "Bool");
    PrimitiveCodec<Byte> BYTE = primitive((ops, t) -> ops.getNumberValue(t).map(Number::byteValue), DynamicOps::createByte, "Byte");
    PrimitiveCodec<Short> SHORT = primitive((ops, t) -> ops.getNumberValue(t).map(Number::shortValue), DynamicOps::createShort, "Short");
    PrimitiveCodec<Integer> INT = primitive((ops, t) -> ops.getNumberValue(t).map(Number::intValue), DynamicOps::createInt, "Int");
    PrimitiveCodec<Long> LONG = primitive((ops, t) -> ops.getNumberValue(t).map(Number::longValue), DynamicOps::createLong, "Long");
    PrimitiveCodec<Float> FLOAT = primitive((ops, t) -> ops.getNumberValue(t).map(Number::floatValue), DynamicOps::createFloat, "Float");
    PrimitiveCodec<Double> DOUBLE = primitive((ops, t) -> ops.getNumberValue(t).map(Number::doubleValue), DynamicOps::createDouble, "Double");
    PrimitiveCodec<String> STRING = primitive(DynamicOps::getStringValue, DynamicOps::createString, "String");

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <A> PrimitiveCodec<A> primitive(BiFunction<DynamicOps<Object>, Object, DataResult<A>> reader,
                                                   BiFunction<DynamicOps<Object>, A, Object> writer, String name) {
        return new PrimitiveCodec<>() {
            public <T> DataResult<A> read(DynamicOps<T> ops, T input) {
                return reader.apply((DynamicOps) ops, input);
            }

            public <T> T write(DynamicOps<T> ops, A value) {
                return (T) writer.apply((DynamicOps) ops, value);
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder) {
        return new Codec<>() {
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return encoder.encode(input, ops, prefix);
            }

            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return decoder.decode(ops, input);
            }
        };
    }

    static <A> Codec<A> unit(Supplier<A> value) {
        return MapCodec.unit(value).codec();
    }

    static <A> Codec<List<A>> list(Codec<A> elementCodec) {
        return new Codec<>() {
            // This stops at the first element that fails to encode and returns that error with no
            // partial value, whereas the library's list codec keeps going and gathers every
            // element's error.
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = elementCodec.encodeStart(ops, a);
                    if (r.isError()) {
                        return r;
                    }
                    out.add(r.getOrThrow());
                }
                return ops.mergeToList(prefix == null || prefix.equals(ops.empty()) ? ops.emptyList() : prefix, out);
            }

            // Bad elements are skipped and their messages joined with semicolons, and the pair's
            // second is always ops.empty(); the library's list codec puts the elements that failed
            // there, as a list.
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    stream.forEach(t -> elementCodec.parse(ops, t).resultOrPartial(errors::add).ifPresent(out::add));
                    Pair<List<A>, T> pair = Pair.of(List.copyOf(out), ops.empty());
                    return errors.isEmpty() ? DataResult.success(pair) : DataResult.error(() -> String.join("; ", errors), pair);
                });
            }
        };
    }

    default Codec<List<A>> listOf() {
        return list(this);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of(new Encoder<S>() {
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return self.encode(from.apply(input), ops, prefix);
            }
        }, new Decoder<S>() {
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).map(p -> Pair.of(to.apply(p.getFirst()), p.getSecond()));
            }
        });
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    @SuppressWarnings("unchecked")
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return of(new Encoder<S>() {
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return ((DataResult<A>) from.apply(input)).flatMap(a -> self.encode(a, ops, prefix));
            }
        }, new Decoder<S>() {
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> ((DataResult<S>) to.apply(p.getFirst())).map(s -> Pair.of(s, p.getSecond())));
            }
        });
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.error(() -> "No key " + name + " in " + input);
                }
                return self.parse(ops, value);
            }

            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return prefix.add(name, self.encodeStart(ops, input));
            }

            @Override
            public String toString() {
                return "Field[" + name + ": " + self + "]";
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.success(Optional.empty());
                }
                return self.parse(ops, value).map(Optional::of);
            }

            public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.isPresent() ? prefix.add(name, self.encodeStart(ops, input.get())) : prefix;
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }
}
