// Stand-in for FML's mod loading: finds the mods on the classpath, constructs them on their mod bus, registers their
// subscribers, loads their configs, fires the mod-bus events they listen to and fails when a mixin did not apply.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import moze_intel.projecte.PECore;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.InterModEnqueueEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";

    private ModLoader() {
    }

    /** What the class files of one mod declare, read with ASM so no class (and no mixin) is loaded for it. */
    private static final class Scan {
        final List<String> modClasses = new ArrayList<>();
        final Map<String, Boolean> subscribers = new java.util.LinkedHashMap<>();
        final List<String> mixinTargets = new ArrayList<>();
    }

    /**
     * Loads every mod whose META-INF/neoforge.mods.toml is on the classpath, with its configs under
     * gameDir/config, and returns their containers.
     */
    public static List<ModContainer> load(Path gameDir) throws Exception {
        // The host's own content (ProjectE's items, blocks and EMC mapping) is in place before any mod starts.
        PECore.init();
        List<ModContainer> containers = new ArrayList<>();
        List<IEventBus> modBuses = new ArrayList<>();
        List<String> mixinTargets = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            Config toml;
            try (InputStream in = url.openStream()) {
                toml = new TomlParser().parse(in);
            }
            Scan scan = scan(rootOf(url));
            mixinTargets.addAll(scan.mixinTargets);
            List<Config> mods = toml.get("mods");
            for (Config mod : mods) {
                String modId = mod.get("modId");
                ModContainer container = new ModContainer(modId, mod.getOrElse("displayName", modId));
                IEventBus modBus = BusBuilder.builder().build();
                ModList.get().add(container);
                // Every @Mod class found in the jar is built for each mods entry, whatever its
                // @Mod value; FML builds only the class whose value matches the mod id.
                for (String modClass : scan.modClasses) {
                    // Only a public (ModContainer, IEventBus) constructor is used; FML also takes
                    // these parameters in other orders, with a Dist, or a no-argument constructor.
                    Constructor<?> constructor = Class.forName(modClass)
                            .getConstructor(ModContainer.class, IEventBus.class);
                    constructor.newInstance(container, modBus);
                }
                // Each subscriber is registered whatever its Dist list and modid say; FML skips
                // one whose sides exclude the running one or whose modid names another mod.
                for (Map.Entry<String, Boolean> subscriber : scan.subscribers.entrySet()) {
                    Class<?> type = Class.forName(subscriber.getKey());
                    (subscriber.getValue() ? modBus : NeoForge.EVENT_BUS).register(type);
                }
                for (ModConfig config : container.getConfigs()) {
                    config.load(gameDir.resolve("config"));
                }
                containers.add(container);
                modBuses.add(modBus);
            }
        }
        List<Event> modBusEvents = new ArrayList<>();
        for (ResourceKey<? extends Registry<?>> registry : BuiltInRegistries.keys()) {
            modBusEvents.add(new RegisterEvent(registry));
        }
        modBusEvents.add(new RegisterCapabilitiesEvent());
        modBusEvents.add(new RegisterPayloadHandlersEvent());
        modBusEvents.add(new InterModEnqueueEvent());
        // Posted here on every start, though the game posts this event only on the client.
        modBusEvents.add(new RegisterMenuScreensEvent());
        for (Event event : modBusEvents) {
            for (IEventBus modBus : modBuses) {
                modBus.post(event);
            }
        }
        // Loading each target weaves it; a mixin that cannot apply fails the start as it fails the game.
        for (String target : mixinTargets) {
            // Loading every target here weaves it at once; in the game a target is woven only when
            // it is first loaded.
            Class.forName(target, false, ClassLoader.getSystemClassLoader());
        }
        if (!MixinFailures.FAILURES.isEmpty()) {
            throw new IllegalStateException("Mixins failed to apply: " + MixinFailures.FAILURES);
        }
        return containers;
    }

    private static Path rootOf(URL url) throws Exception {
        URI uri = url.toURI();
        if ("jar".equals(uri.getScheme())) {
            try {
                FileSystems.getFileSystem(uri);
            } catch (FileSystemNotFoundException e) {
                FileSystems.newFileSystem(uri, Map.of());
            }
        }
        return Path.of(uri).getParent().getParent();
    }

    private static Scan scan(Path root) throws IOException {
        Scan scan = new Scan();
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
        }
        for (Path file : classFiles) {
            new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                private String name;

                @Override
                public void visit(int version, int access, String name, String signature, String superName,
                                  String[] interfaces) {
                    this.name = name.replace('/', '.');
                }

                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (MOD.equals(descriptor)) {
                        scan.modClasses.add(name);
                    } else if (SUBSCRIBER.equals(descriptor)) {
                        scan.subscribers.put(name, false);
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String key, String enumDescriptor, String value) {
                                if ("bus".equals(key)) {
                                    scan.subscribers.put(name, "MOD".equals(value));
                                }
                            }
                        };
                    } else if (MIXIN.equals(descriptor)) {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public AnnotationVisitor visitArray(String key) {
                                return new AnnotationVisitor(Opcodes.ASM9) {
                                    @Override
                                    public void visit(String ignored, Object value) {
                                        scan.mixinTargets.add(value instanceof Type type
                                                ? type.getClassName() : value.toString());
                                    }
                                };
                            }
                        };
                    }
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        }
        return scan;
    }
}
