// Stand-in for DataFixerUpper com.mojang.datafixers.Products: argument groups applied through an Applicative.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.*;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Products {
    final class P2<F extends K1, T1, T2> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;

        public P2(App<F, T1> t1, App<F, T2> t2) {
            this.t1 = t1;
            this.t2 = t2;
        }

        public <R> App<F, R> apply(Applicative<F, ?> instance, BiFunction<T1, T2, R> function) {
            Function<T1, Function<T2, R>> curried = a1 -> a2 -> function.apply(a1, a2);
            App<F, Function<T1, Function<T2, R>>> f0 = instance.point(curried);
            App<F, Function<T2, R>> f1 = instance.ap(f0, t1);
            App<F, R> f2 = instance.ap(f1, t2);
            return f2;
        }
    }

    final class P3<F extends K1, T1, T2, T3> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;

        public P3(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
        }

        public <R> App<F, R> apply(Applicative<F, ?> instance, Function3<T1, T2, T3, R> function) {
            Function<T1, Function<T2, Function<T3, R>>> curried = a1 -> a2 -> a3 -> function.apply(a1, a2, a3);
            App<F, Function<T1, Function<T2, Function<T3, R>>>> f0 = instance.point(curried);
            App<F, Function<T2, Function<T3, R>>> f1 = instance.ap(f0, t1);
            App<F, Function<T3, R>> f2 = instance.ap(f1, t2);
            App<F, R> f3 = instance.ap(f2, t3);
            return f3;
        }
    }
}
