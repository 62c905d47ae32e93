// Stand-in for DataFixerUpper com.mojang.datafixers.Products: argument groups applied through an Applicative.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.*;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Products {
    final class P1<F extends K1, T1> {
        private final App<F, T1> t1;

        public P1(App<F, T1> t1) {
            this.t1 = t1;
        }

        public <R> App<F, R> apply(Applicative<F, ?> instance, Function<T1, R> function) {
            Function<T1, R> curried = a1 -> function.apply(a1);
            App<F, Function<T1, R>> f0 = instance.point(curried);
            App<F, R> f1 = instance.ap(f0, t1);
            return f1;
        }
    }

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

    final class P4<F extends K1, T1, T2, T3, T4> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;
        private final App<F, T4> t4;

        public P4(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
            this.t4 = t4;
        }

        public <R> App<F, R> apply(Applicative<F, ?> instance, Function4<T1, T2, T3, T4, R> function) {
            Function<T1, Function<T2, Function<T3, Function<T4, R>>>> curried = a1 -> a2 -> a3 -> a4 -> function.apply(a1, a2, a3, a4);
            App<F, Function<T1, Function<T2, Function<T3, Function<T4, R>>>>> f0 = instance.point(curried);
            App<F, Function<T2, Function<T3, Function<T4, R>>>> f1 = instance.ap(f0, t1);
            App<F, Function<T3, Function<T4, R>>> f2 = instance.ap(f1, t2);
            App<F, Function<T4, R>> f3 = instance.ap(f2, t3);
            App<F, R> f4 = instance.ap(f3, t4);
            return f4;
        }
    }

    final class P5<F extends K1, T1, T2, T3, T4, T5> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;
        private final App<F, T4> t4;
        private final App<F, T5> t5;

        public P5(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
            this.t4 = t4;
            this.t5 = t5;
        }

        public <R> App<F, R> apply(Applicative<F, ?> instance, Function5<T1, T2, T3, T4, T5, R> function) {
            Function<T1, Function<T2, Function<T3, Function<T4, Function<T5, R>>>>> curried = a1 -> a2 -> a3 -> a4 -> a5 -> function.apply(a1, a2, a3, a4, a5);
            App<F, Function<T1, Function<T2, Function<T3, Function<T4, Function<T5, R>>>>>> f0 = instance.point(curried);
            App<F, Function<T2, Function<T3, Function<T4, Function<T5, R>>>>> f1 = instance.ap(f0, t1);
            App<F, Function<T3, Function<T4, Function<T5, R>>>> f2 = instance.ap(f1, t2);
            App<F, Function<T4, Function<T5, R>>> f3 = instance.ap(f2, t3);
            App<F, Function<T5, R>> f4 = instance.ap(f3, t4);
            App<F, R> f5 = instance.ap(f4, t5);
            return f5;
        }
    }

    final class P6<F extends K1, T1, T2, T3, T4, T5, T6> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;
        private final App<F, T4> t4;
        private final App<F, T5> t5;
        private final App<F, T6> t6;

        public P6(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
            this.t4 = t4;
            this.t5 = t5;
            this.t6 = t6;
        }

        public <R> App<F, R> apply(Applicative<F, ?> instance, Function6<T1, T2, T3, T4, T5, T6, R> function) {
            Function<T1, Function<T2, Function<T3, Function<T4, Function<T5, Function<T6, R>>>>>> curried = a1 -> a2 -> a3 -> a4 -> a5 -> a6 -> function.apply(a1, a2, a3, a4, a5, a6);
            App<F, Function<T1, Function<T2, Function<T3, Function<T4, Function<T5, Function<T6, R>>>>>>> f0 = instance.point(curried);
            App<F, Function<T2, Function<T3, Function<T4, Function<T5, Function<T6, R>>>>>> f1 = instance.ap(f0, t1);
            App<F, Function<T3, Function<T4, Function<T5, Function<T6, R>>>>> f2 = instance.ap(f1, t2);
            App<F, Function<T4, Function<T5, Function<T6, R>>>> f3 = instance.ap(f2, t3);
            App<F, Function<T5, Function<T6, R>>> f4 = instance.ap(f3, t4);
            App<F, Function<T6, R>> f5 = instance.ap(f4, t5);
            App<F, R> f6 = instance.ap(f5, t6);
            return f6;
        }
    }
}
