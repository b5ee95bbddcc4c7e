// Stand-in for the monitoring host's SDK logger: writes each message to standard error with its level.
package com.integrien.alive.common.adapter3;

public class Logger {
    public void debug(String message) {
        log("DEBUG", message);
    }

    public void warn(String message) {
        log("WARN", message);
    }

    public void error(String message) {
        log("ERROR", message);
    }

    private void log(String level, String message) {
        System.err.println(level + " " + message);
    }
}
