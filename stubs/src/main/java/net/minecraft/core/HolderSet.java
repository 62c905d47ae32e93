// Stand-in for Minecraft 1.21.1 net.minecraft.core.HolderSet: list of holders, direct or named by a tag.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();

    @SafeVarargs
    static <T> Direct<T> direct(Holder<T>... contents) {
        return new Direct<>(List.of(contents));
    }

    static <T> HolderSet<T> empty() {
        return new Direct<>(List.of());
    }

    abstract class ListBacked<T> implements HolderSet<T> {
        protected abstract List<Holder<T>> contents();

        public Iterator<Holder<T>> iterator() {
            return contents().iterator();
        }

        public Stream<Holder<T>> stream() {
            return contents().stream();
        }
    }

    final class Direct<T> extends ListBacked<T> {
        private final List<Holder<T>> contents;

        Direct(List<Holder<T>> contents) {
            this.contents = contents;
        }

        protected List<Holder<T>> contents() {
            return contents;
        }

        @Override
        public String toString() {
            return "DirectSet[" + contents + "]";
        }
    }

    class Named<T> extends ListBacked<T> {
        private final HolderOwner<T> owner;
        private final TagKey<T> key;
        private List<Holder<T>> contents = List.of();

        Named(HolderOwner<T> owner, TagKey<T> key) {
            this.owner = owner;
            this.key = key;
        }

        void bind(List<Holder<T>> contents) {
            this.contents = List.copyOf(contents);
        }

        protected List<Holder<T>> contents() {
            return contents;
        }

        @Override
        public String toString() {
            return "NamedSet(" + key + ")[" + contents + "]";
        }
    }
}
