// Stand-in for Minecraft 1.21.1 net.minecraft.server.packs.PathPackResources: a pack read from a directory (or a jar's root).
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources implements PackResources {
    private final PackLocationInfo location;
    private final Path root;

    public PathPackResources(PackLocationInfo location, Path root) {
        this.location = location;
        this.root = root;
    }

    @Override
    public IoSupplier<InputStream> getResource(PackType packType, ResourceLocation location) {
        Path file = root.resolve(packType.getDirectory()).resolve(location.getNamespace()).resolve(location.getPath());
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }

    @Override
    public void listResources(PackType packType, String namespace, String path, PackResources.ResourceOutput output) {
        Path namespaceDir = root.resolve(packType.getDirectory()).resolve(namespace);
        Path dir = namespaceDir.resolve(path);
        if (!Files.isDirectory(dir)) {
            return;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            List<Path> sorted = files.filter(Files::isRegularFile).sorted().toList();
            for (Path file : sorted) {
                String relative = namespaceDir.relativize(file).toString()
                        .replace(file.getFileSystem().getSeparator(), "/");
                ResourceLocation id = ResourceLocation.tryBuild(namespace, relative);
                if (id != null) {
                    output.accept(id, () -> Files.newInputStream(file));
                }
            }
        } catch (IOException e) {
            // An I/O error is thrown here as UncheckedIOException; Minecraft logs it and goes on.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        Set<String> namespaces = new TreeSet<>();
        Path dir = root.resolve(type.getDirectory());
        if (Files.isDirectory(dir)) {
            try (Stream<Path> children = Files.list(dir)) {
                // Directory names are not checked as namespaces here; Minecraft skips invalid ones
                // with a warning.
                children.filter(Files::isDirectory)
                        .map(child -> child.getFileName().toString().replace("/", ""))
                        .forEach(namespaces::add);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return namespaces;
    }

    @Override
    public void close() {
    }
}
