/*
 * Reads the process environment and hands each name and value pair, joined by " ----- ", to a
 * FileLoger created with "test" and "txt".
 */
package com.ibm.test;

import com.ibm.ereg.logger.FileLoger;
import com.ibm.ereg.logger.LogLevel;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Logs every environment variable six times, at levels INFO, CONFIG, FINE, FINEST, WARNING and SEVERE in that order.
 */
public class TestFileLogger4J {

    public static void main(String[] args) {
        FileLoger fl = new FileLoger("test", "txt");
        Map<String, String> ms = System.getenv();
        Set<String> k = ms.keySet();
        Iterator<String> it = k.iterator();
        // Iteration order follows the map from System.getenv, which has no defined order, and an
        // empty environment writes nothing.
        while(it.hasNext()) {
            String key = it.next();
            String value = ms.get(key);
            fl.logActionLevel(LogLevel.INFO,key+" ----- "+value);
            fl.logActionLevel(LogLevel.CONFIG,key+" ----- "+value);
            fl.logActionLevel(LogLevel.FINE,key+" ----- "+value);
            fl.logActionLevel(LogLevel.FINEST, key+" ----- "+value);
            fl.logActionLevel(LogLevel.WARNING, key+" ----- "+value);
            fl.logActionLevel(LogLevel.SEVERE, key+" ----- "+value);
        }
    }

}
