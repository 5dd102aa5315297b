// Stand-in for the loader's Mixin start: a Java agent that boots Mixin, adds the mods' configs and weaves each class as it loads.
package net.neoforged.fml.loading;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = url.openStream()) {
                List<Config> mixins = new TomlParser().parse(in).get("mixins");
                for (Config mixin : mixins == null ? List.<Config>of() : mixins) {
                    Mixins.addConfiguration(mixin.get("config"));
                }
            }
        }
        Mixins.registerErrorHandlerClass(MixinFailures.class.getName());
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || StandInMixinService.transformer == null) {
                    return null;
                }
                String className = name.replace('/', '.');
                try {
                    return StandInMixinService.transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable error) {
                    MixinFailures.record("transform " + className, error);
                    return null;
                }
            }
        });
    }
}
