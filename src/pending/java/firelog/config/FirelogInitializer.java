/*
 * Creates a logger from options "common", true and 1, and builds a DefaultLoggerFactory on first
 * use under the LoggerFactoryHolder class lock. The byte records which required properties are
 * set: bit 1 for enableFirelog and bit 2 for the event type. Only when both are set (3) is the
 * logger made; otherwise the missing names are listed in an IllegalStateException.
 */
package firelog.config;

import logfactory.DefaultLoggerFactory;
import logfactory.FirelogLogger;
import logfactory.FirelogOptions;
import logfactory.LoggerFactoryHolder;

public final class FirelogInitializer {
    public FirelogInitializer() {
        byte b;
        synchronized (LoggerFactoryHolder.class) {
            boolean enableFirelogSet = true;
            boolean eventTypeSet = true;
            b = 0;
            if (enableFirelogSet) {
                b = (byte) (b | 1);
            }
            if (eventTypeSet) {
                b = (byte) (b | 2);
            }
            if (b == 3) {
                FirelogOptions config = new FirelogOptions("common", true, 1);
                // Java monitors are reentrant, so taking the same class lock again inside the
                // outer block does not block.
                synchronized (LoggerFactoryHolder.class) {
                    if (LoggerFactoryHolder.factory == null) {
                        LoggerFactoryHolder.factory = new DefaultLoggerFactory();
                    }
                    FirelogLogger logger = (FirelogLogger) LoggerFactoryHolder.factory.create(config);
                }
                return;
            }
            StringBuilder sb = new StringBuilder();
            if ((b & 1) == 0) {
                sb.append(" enableFirelog");
            }
            if ((b & 2) == 0) {
                sb.append(" firelogEventType");
            }
            String valueOf = String.valueOf(sb);
            throw new IllegalStateException(valueOf.length() != 0 ? "Missing required properties:".concat(valueOf) : new String("Missing required properties:"));
        }
    }
}
