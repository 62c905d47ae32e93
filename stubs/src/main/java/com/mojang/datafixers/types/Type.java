// Stand-in for DataFixerUpper com.mojang.datafixers.types.Type: data-fixer type descriptor (opaque).
package com.mojang.datafixers.types;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;

public abstract class Type<A> implements App<Type.Mu, A> {
    public static final class Mu implements K1 {
    }
}
