// Stand-in for the loader's handling of Mixin failures: each one is kept so that the start fails on it, as the game's does.
package net.neoforged.fml.loading;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.extensibility.IMixinErrorHandler;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public class MixinFailures implements IMixinErrorHandler {
    static final List<String> FAILURES = new CopyOnWriteArrayList<>();

    static void record(String what, Throwable error) {
        FAILURES.add(what + ": " + error);
    }

    @Override
    public ErrorAction onPrepareError(IMixinConfig config, Throwable error, IMixinInfo mixin, ErrorAction action) {
        record("prepare " + mixin, error);
        return action;
    }

    @Override
    public ErrorAction onApplyError(String target, Throwable error, IMixinInfo mixin, ErrorAction action) {
        record("apply " + mixin + " to " + target, error);
        return action;
    }
}
