// Stand-in for DataFixerUpper com.mojang.serialization.codecs.RecordCodecBuilder: builds record codecs from field codecs.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapDecoder;
import com.mojang.serialization.MapEncoder;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    public static final class Mu<O> implements K1 {
    }

    private final Function<O, F> getter;
    private final Function<O, MapEncoder<F>> encoder;
    private final MapDecoder<F> decoder;

    private RecordCodecBuilder(Function<O, F> getter, Function<O, MapEncoder<F>> encoder, MapDecoder<F> decoder) {
        this.getter = getter;
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    public static <O> Instance<O> instance() {
        return new Instance<>();
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, o -> codec, codec);
    }

    public static <O, F> RecordCodecBuilder<O, F> point(F instance) {
        MapEncoder<F> none = new MapEncoder<>() {
            public <T> RecordBuilder<T> encode(F input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return prefix;
            }
        };
        MapDecoder<F> constant = new MapDecoder<>() {
            public <T> DataResult<F> decode(DynamicOps<T> ops, MapLike<T> input) {
                return DataResult.success(instance);
            }
        };
        return new RecordCodecBuilder<>(o -> instance, o -> none, constant);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return build(builder.apply(instance())).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return build(builder.apply(instance()));
    }

    public static <O> MapCodec<O> build(App<Mu<O>, O> builderBox) {
        RecordCodecBuilder<O, O> builder = unbox(builderBox);
        return new MapCodec<>() {
            public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
                return builder.decoder.decode(ops, input);
            }

            public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return builder.encoder.apply(input).encode(input, ops, prefix);
            }
        };
    }

    public static final class Instance<O> implements Applicative<RecordCodecBuilder.Mu<O>, Instance.Mu<O>> {
        public static final class Mu<O> implements Applicative.Mu {
        }

        /**
         * This stub has group overloads only for two and three fields, while DataFixerUpper's
         * Instance offers group for one up to sixteen fields.
         */
        public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(App<RecordCodecBuilder.Mu<O>, T1> t1,
                App<RecordCodecBuilder.Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }

        public <T1, T2, T3> Products.P3<RecordCodecBuilder.Mu<O>, T1, T2, T3> group(App<RecordCodecBuilder.Mu<O>, T1> t1,
                App<RecordCodecBuilder.Mu<O>, T2> t2, App<RecordCodecBuilder.Mu<O>, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        @Override
        public <A> App<RecordCodecBuilder.Mu<O>, A> point(A a) {
            return RecordCodecBuilder.point(a);
        }

        @Override
        public <A, R> App<RecordCodecBuilder.Mu<O>, R> ap(App<RecordCodecBuilder.Mu<O>, Function<A, R>> func,
                                                         App<RecordCodecBuilder.Mu<O>, A> arg) {
            RecordCodecBuilder<O, Function<A, R>> f = unbox(func);
            RecordCodecBuilder<O, A> a = unbox(arg);
            MapDecoder<R> decoder = new MapDecoder<>() {
                public <T> DataResult<R> decode(DynamicOps<T> ops, MapLike<T> input) {
                    DataResult<A> av = a.decoder.decode(ops, input);
                    DataResult<Function<A, R>> fv = f.decoder.decode(ops, input);
                    return av.flatMap(x -> fv.map(fn -> fn.apply(x)));
                }
            };
            Function<O, MapEncoder<R>> encoder = o -> {
                MapEncoder<A> aEnc = a.encoder.apply(o);
                MapEncoder<Function<A, R>> fEnc = f.encoder.apply(o);
                A aFromO = a.getter.apply(o);
                return new MapEncoder<>() {
                    public <T> RecordBuilder<T> encode(R input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                        fEnc.encode(x -> input, ops, prefix);
                        aEnc.encode(aFromO, ops, prefix);
                        return prefix;
                    }
                };
            };
            return new RecordCodecBuilder<>(o -> f.getter.apply(o).apply(a.getter.apply(o)), encoder, decoder);
        }
    }
}
