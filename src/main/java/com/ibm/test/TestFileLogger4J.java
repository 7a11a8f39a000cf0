package com.ibm.test;

import com.ibm.ereg.logger.FileLoger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Logs every environment variable six times, at levels 50, 40, 30, 10, 60 and 70 in that order.
 */
public class TestFileLogger4J {

    public static void main(String[] args) {
        FileLoger fl = new FileLoger("test", "txt");
        Map ms = System.getenv();
        Set k = ms.keySet();
        Iterator it = k.iterator();
        while(it.hasNext()) {
            // System.getenv() is used as a raw Map, so keys and values need explicit String casts.
            String key = (String)it.next();
            String value = (String)ms.get(key);
            fl.logActionLevel((byte) 50,key+" ----- "+value);
            fl.logActionLevel((byte) 40,key+" ----- "+value);
            fl.logActionLevel((byte) 30,key+" ----- "+value);
            fl.logActionLevel((byte) 10, key+" ----- "+value);
            fl.logActionLevel((byte) 60, key+" ----- "+value);
            fl.logActionLevel((byte) 70, key+" ----- "+value);
        }
    }

}
