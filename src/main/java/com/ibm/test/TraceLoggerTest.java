/*
 * Builds one LogEntry with fixed test values and sends it twice through TraceExecutionCaller.log,
 * printing progress markers before and after each step. The first send carries return code "0" and
 * the second "40". Each send goes through a newly constructed caller, and the string each log call
 * returns is printed.
 */
package com.ibm.test;

import java.io.File;
import java.rmi.RemoteException;

import mediator.beans.LogEntry;
import mediator.rmi.TraceExecutionCaller;

public class TraceLoggerTest {


    public LogEntry le;

    public static void main(String[] args) 
    {
        // Any failure, remote or local, is printed and ends main; RemoteException is caught before
        // the general Exception because it is a subclass of it.
        try
        {
            TraceLoggerTest tlt = new TraceLoggerTest();
            String WorkingDir = System.getProperty("user.dir") + File.separatorChar;
            System.out.println("before construct");
            tlt.le = new LogEntry();
            System.out.println("after construct before setting");
            tlt.le.setProcessName("test-");
            tlt.le.setComponentName("test");
            tlt.le.setTransaktionParam("test");
            tlt.le.setLogEntry("testlog");
            System.out.println("WorkingDir ="+WorkingDir);
            // Byte.toString gives the decimal text of the byte, so the return code is the string
            // "0"; the second send uses "40" the same way.
            tlt.le.setReturnCode(Byte.toString((byte)0));
            System.out.println("before TraceCaller construct");
            TraceExecutionCaller tec = new TraceExecutionCaller();
            System.out.println("after TraceCaller construct before log");
            if (tlt.le == null) {
                System.out.println("NULL");
            } else {
                System.out.println("Not NULL");
                String stRet = tec.log(tlt.le);
                System.out.println("after  log 0 return = "+stRet);
                // The same entry object is reused, so the return code is the only value that
                // differs between the two sends.
                tlt.le.setReturnCode(Byte.toString((byte)40));
                System.out.println("before TraceCaller construct 1");
                tec = new TraceExecutionCaller();
                System.out.println("after TraceCaller construct 1");
                stRet = tec.log(tlt.le);
                System.out.println("after  log 40 return = "+stRet);
                
            } 
        }catch (RemoteException e1) 
        {
                e1.printStackTrace();
        } catch (Exception e) 
        {
               e.printStackTrace();
        }
    }

}
