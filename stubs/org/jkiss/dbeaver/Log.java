// Plain stand-in for the host tool's API.
package org.jkiss.dbeaver;

/**
 * Writes through the JDK's System.Logger.
 */
public class Log {

    private final System.Logger logger;

    private Log(System.Logger logger) {
        this.logger = logger;
    }

    public static Log getLog(Class<?> type) {
        return new Log(System.getLogger(type.getName()));
    }

    public void debug(Object message) {
        logger.log(System.Logger.Level.DEBUG, String.valueOf(message));
    }

    public void error(Object message) {
        logger.log(System.Logger.Level.ERROR, String.valueOf(message));
    }
}
