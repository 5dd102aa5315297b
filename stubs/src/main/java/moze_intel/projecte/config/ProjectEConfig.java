// Stand-in for moze_intel.projecte.config.ProjectEConfig (called members only).
package moze_intel.projecte.config;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ProjectEConfig {
    public static final Server server = new Server();

    private ProjectEConfig() {
    }

    public static final class Server {
        public final Items items = new Items();
    }

    public static final class Items {
        /** Whether the Watch of Flowing Time works; true by default. */
        public final AtomicBoolean enableTimeWatch = new AtomicBoolean(true);
    }
}
