// Stand-in for the maker's logging library, which no registry serves: it passes the calls the
// library makes on to the log4j Logger it wraps.
package com.mediakind.neptune.common.log;

import org.apache.log4j.Logger;

public class TitleWoContextLogger extends Logger {

    private final Logger logger;

    public TitleWoContextLogger(Logger logger) {
        super(logger.getName());
        this.logger = logger;
    }

    @Override
    public void info(Object message) {
        logger.info(message);
    }

    @Override
    public void error(Object message) {
        logger.error(message);
    }
}
