/*
 * Creates threads that all share one name and the daemon setting chosen at construction; daemon
 * threads do not keep the JVM alive once the other threads finish.
 */
package threading;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable r) {
        String threadName = this.name;
        boolean isDaemon = this.daemon;
        Thread thread;
        (thread = new Thread(r, threadName)).setDaemon(isDaemon);
        return thread;
    }
}
