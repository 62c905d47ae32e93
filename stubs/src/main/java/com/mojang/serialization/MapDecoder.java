// Stand-in for DataFixerUpper com.mojang.serialization.MapDecoder.
package com.mojang.serialization;

public interface MapDecoder<A> {
    <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);
}
