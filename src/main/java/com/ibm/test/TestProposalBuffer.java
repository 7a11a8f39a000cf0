/*
 * Times repeated buffered name proposal requests against DB2. main reads DB2properties.txt and a
 * password into one DB2ConnectData, then creates four TestProposalBuffer objects that share it and
 * calls run on each in turn. Each run reuses a static FileLoger created on first use and asks
 * ResponseNameProposalContainer for a proposal for the same person and country data. It prints the
 * elapsed milliseconds with a running count, then the first proposed full name.
 */
package com.ibm.test;

import com.ibm.ereg.logger.FileLoger;
import com.ibm.mediator.NoReuseData.ResponseNameProposalContainer;
import com.ibm.mediator.NoReuseInterface.NoReuseCountryData;
import com.ibm.mediator.NoReuseInterface.ResponseNameProposal;
import com.ibm.mediator.connector.DB2ConnectData;
import com.ibm.notes.secure.PasswordHandler;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class TestProposalBuffer extends Thread {

    /**
     * Shared by every instance; the first run creates it and later runs reuse it, with access
     * guarded by the class lock in run.
     */
    private static FileLoger flog = null;
    /**
     * Counts requests across all instances, so the printed loop number goes 1, 2, 3, 4 over the
     * four runs in main.
     */
    private static int iCount = 0;
    
    /**
     * Set by main right after construction and passed unchanged to the container in run.
     */
    private DB2ConnectData dbcon;

    public static void main(String[] args) {

        try (Reader fReader = new FileReader("DB2properties.txt")) {
            PasswordHandler ph = new PasswordHandler();
            Properties propDb2 = new Properties();
            propDb2.load(fReader);

            DB2ConnectData db2Con = new DB2ConnectData();
            db2Con.setClass(propDb2.getProperty("Class"));
            db2Con.setDB2Database(propDb2.getProperty("Database"));
            // The lookup keys differ from the other tester: "Lookupview" and "SerialLookupView".
            // The Noreuse settings are not set here.
            db2Con.setdb2Lookup(propDb2.getProperty("Lookupview"));
            db2Con.setDb2Lookup_D(propDb2.getProperty("Lookup_D"));
            db2Con.setdb2Lookup_PSC(propDb2.getProperty("SerialLookupView"));
            db2Con.setURL(propDb2.getProperty("URL"));
            db2Con.setLogLevel(Byte.parseByte(propDb2.getProperty("LogLevel")));
            db2Con.setIPAddress(propDb2.getProperty("IPAddressProd"));
            db2Con.setUserid(propDb2.getProperty("UserIdProd"));
            String passwd = ph.getPw("DB2");
            db2Con.setPassword(passwd);
            db2Con.setPort(Integer.parseInt((propDb2
                    .getProperty("PortProd"))));
            db2Con.setIPAddressBackup(propDb2
                    .getProperty("IPAddressBackupProd"));

            // runs each test in the calling thread, one after the other
            for(int i = 1; i < 5; i++) {
                TestProposalBuffer t = new TestProposalBuffer();
                t.dbcon = db2Con;
                t.run();
            }
            
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void run() {
        // Locking on the class object serializes runs of all TestProposalBuffer instances, even if
        // they are started as threads, so the null check on flog and the increment of iCount
        // cannot interleave.
        synchronized (this.getClass()) {
            // Thread.run does nothing here because no Runnable target was given to the
            // constructor.
            super.run();
            try {
                if (flog ==null) {
                    flog = new FileLoger("c:/temp/flog","txt");
                }
                NoReuseCountryData ncrd = new NoReuseCountryData("724",1,1);
                ResponseNameProposalContainer rnc = ResponseNameProposalContainer.getInstance(flog, dbcon);
                
                // Only the buffered call is timed; with a start of 1000 and an end of 1042 the
                // line reads "time needed for 1loop : 42".
                long pStart = System.currentTimeMillis();
                ResponseNameProposal rp = rnc.getNameProposalBuffered("4711", "Hans","","Muster", ncrd);
                long pEnd = System.currentTimeMillis();
                TestProposalBuffer.iCount++;
                pln("\n--------------------------------time needed for "+iCount+ "loop : "+(pEnd-pStart));
                // An empty proposal array throws here. The catch below prints it, and main still
                // goes on to the next run.
                pln(rp.getProposedNames()[0].getProposedFullName());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }

    private void pln(String s) {
        System.out.println(s);
        
    }

}
