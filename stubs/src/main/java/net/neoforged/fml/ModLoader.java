// Stand-in of NeoForge (the mod's host, not to be had here): only what the mod calls.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * What FML does for one side: reads neoforge.mods.toml, finds the @Mod class and the
 * @EventBusSubscriber classes (by reading class files, without loading them), registers the
 * subscribers on the game bus, constructs the mod, loads its configs and posts the start-up events.
 */
public final class ModLoader {
    private ModLoader() {}

    public static ModContainer load(Dist dist, Path gameDir) throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        Config toml;
        try (Reader reader = new InputStreamReader(loader.getResourceAsStream("META-INF/neoforge.mods.toml"), StandardCharsets.UTF_8)) {
            toml = new TomlParser().parse(reader);
        }
        List<Config> mods = toml.get("mods");
        // Only the first [[mods]] entry is read, so one jar serves one mod id, whereas FML loads
        // every entry.
        String modId = mods.get(0).get("modId");

        String modClass = null;
        List<String> subscribers = new ArrayList<>();
        Path root = Path.of(ModLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            classFiles = files.filter(f -> f.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : classFiles) {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            if (node.visibleAnnotations == null) continue;
            for (AnnotationNode annotation : node.visibleAnnotations) {
                String name = Type.getObjectType(node.name).getClassName();
                if (annotation.desc.equals("Lnet/neoforged/fml/common/Mod;") && modId.equals(value(annotation, "value"))) {
                    modClass = name;
                } else if (annotation.desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")
                        && modId.equals(value(annotation, "modid")) && forDist(annotation, dist)) {
                    subscribers.add(name);
                }
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class for " + modId);

        for (String subscriber : subscribers) {
            // Every matching subscriber goes on the game bus, because this annotation has no bus
            // choice, unlike NeoForge's.
            NeoForge.EVENT_BUS.register(Class.forName(subscriber, true, loader));
        }

        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId, modBus);
        // Only the first public constructor is used, and any parameter that is neither IEventBus
        // nor ModContainer gets the Dist, whereas FML rejects other parameter types.
        Constructor<?> constructor = Class.forName(modClass, true, loader).getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> type = constructor.getParameterTypes()[i];
            args[i] = type == IEventBus.class ? modBus : type == ModContainer.class ? container : dist;
        }
        constructor.newInstance(args);

        // Client configs exist only on clients, as in NeoForge.
        container.configs.forEach((type, spec) -> {
            if (type != ModConfig.Type.CLIENT || dist == Dist.CLIENT) {
                spec.load(gameDir.resolve("config").resolve(modId + "-" + type.extension() + ".toml"));
            }
        });
        // Only these two start-up events are posted, each once, while NeoForge posts RegisterEvent
        // once per registry.
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        return container;
    }

    private static Object value(AnnotationNode annotation, String key) {
        if (annotation.values == null) return null;
        for (int i = 0; i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(key)) return annotation.values.get(i + 1);
        }
        return null;
    }

    private static boolean forDist(AnnotationNode annotation, Dist dist) {
        Object dists = value(annotation, "value");
        if (dists == null) return true;
        for (Object entry : (List<?>) dists) {
            if (((String[]) entry)[1].equals(dist.name())) return true;
        }
        return false;
    }
}
