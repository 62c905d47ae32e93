// Stand-in for DataFixerUpper com.mojang.datafixers.kinds.App: higher-kinded application marker.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
