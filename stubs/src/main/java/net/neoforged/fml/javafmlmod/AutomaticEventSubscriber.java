// Stand-in for FML net.neoforged.fml.javafmlmod.AutomaticEventSubscriber: registers a mod's @EventBusSubscriber
// classes (found by scanning the classpath under a package instead of FML's scan data) on the game or mod bus.
package net.neoforged.fml.javafmlmod;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

public class AutomaticEventSubscriber {
    /** Registers every class under rootPackage whose @EventBusSubscriber names this mod and the current side. */
    public static void inject(ModContainer mod, String rootPackage, ClassLoader loader) {
        for (String className : scan(rootPackage, loader)) {
            Class<?> type;
            try {
                type = Class.forName(className, false, loader);
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            EventBusSubscriber annotation = type.getAnnotation(EventBusSubscriber.class);
            if (annotation == null || !Arrays.asList(annotation.value()).contains(FMLEnvironment.dist)) {
                continue;
            }
            String modId = annotation.modid().isEmpty() ? mod.getModId() : annotation.modid();
            if (!modId.equals(mod.getModId())) {
                continue;
            }
            if (annotation.bus() == EventBusSubscriber.Bus.MOD) {
                if (mod.getEventBus() != null) {
                    mod.getEventBus().register(type);
                }
            } else {
                NeoForge.EVENT_BUS.register(type);
            }
        }
    }

    private static List<String> scan(String rootPackage, ClassLoader loader) {
        String root = rootPackage.replace('.', '/');
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> urls = loader.getResources(root);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().map(e -> e.getName())
                                .filter(n -> n.startsWith(root + "/") && n.endsWith(".class"))
                                .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
                    }
                } else if (url.getProtocol().equals("file")) {
                    Path dir = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                            String relative = dir.relativize(p).toString().replace('\\', '/');
                            names.add((root + "/" + relative.substring(0, relative.length() - 6)).replace('/', '.'));
                        });
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }
}
