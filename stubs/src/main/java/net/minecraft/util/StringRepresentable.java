// Stand-in for Minecraft 1.21.1 net.minecraft.util.StringRepresentable: serialized-name enums and their codec.
package net.minecraft.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> elementsSupplier) {
        return new EnumCodec<>(elementsSupplier.get(), Function.identity());
    }

    class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final Map<String, E> byName;
        private final Codec<E> codec;

        public EnumCodec(E[] values, Function<String, String> keyFunction) {
            this.byName = Arrays.stream(values).collect(Collectors.toMap(e -> keyFunction.apply(e.getSerializedName()), e -> e));
            // Strings only; Minecraft's enum codec also reads and writes ordinals when the ops
            // compress maps.
            this.codec = Codec.STRING.comapFlatMap(
                    name -> byName.containsKey(name) ? DataResult.success(byName.get(name)) : DataResult.error(() -> "Unknown element name: " + name),
                    StringRepresentable::getSerializedName);
        }

        public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
            return codec.decode(ops, input);
        }

        public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) {
            return codec.encode(input, ops, prefix);
        }
    }
}
