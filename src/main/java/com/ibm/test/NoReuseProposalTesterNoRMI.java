/*
 * Runs the no-reuse name proposal handler against a DB2 configuration and prints the first name it
 * proposes. main fills a DB2ConnectData from DB2properties.txt plus a password from
 * PasswordHandler, then hands it with a file logger to a NoReuseNameProposalHandler. It then asks
 * for a proposal twice for the same name, once without and once with country data. Each time it
 * prints the error flag, the error description and the fields of the first proposed name.
 */
package com.ibm.test;

import com.ibm.ereg.logger.FileLoger;
import com.ibm.mediator.NoReuseInterface.NoReuseCountryData;
import com.ibm.mediator.NoReuseInterface.ResponseNameProposal;
import com.ibm.mediator.NoReuseLogic.NoReuseNameProposalHandler;
import com.ibm.mediator.connector.DB2ConnectData;
import com.ibm.notes.secure.PasswordHandler;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class NoReuseProposalTesterNoRMI {

    public static void main(String[] args) {

        FileLoger flog = new FileLoger("c:/temp/ereglog", "txt");

        DB2ConnectData dbcon = null;

        String passwd = null;

        // The reader is closed by try-with-resources whether loading succeeds or not, and a read
        // failure ends main before any handler is built. FileNotFoundException is caught ahead of
        // IOException because it is a subclass of it.
        try (Reader fReader = new FileReader("DB2properties.txt")) {
            PasswordHandler ph = new PasswordHandler();
            Properties propDb2 = new Properties();
            propDb2.load(fReader);

            dbcon = new DB2ConnectData();
            dbcon.setClass(propDb2.getProperty("Class"));
            dbcon.setDB2Database( propDb2.getProperty("Database") );
            dbcon.setdb2Lookup( propDb2.getProperty("Lookup") );
            dbcon.setDb2Lookup_D( propDb2.getProperty("Lookup_D") );
            dbcon.setdb2Lookup_PSC( propDb2.getProperty("Lookup_PSC") );
            dbcon.setDb2Noreuse_IDS(propDb2.getProperty("Noreuse_IDS"));
            dbcon.setDb2Noreuse_Search(propDb2.getProperty("Noreuse_Search"));
            dbcon.setURL(propDb2.getProperty("URL"));
            // getProperty returns null for a missing key, and Byte.parseByte here and
            // Integer.parseInt below then throw NumberFormatException, which neither catch
            // handles, so main ends with that exception.
            dbcon.setLogLevel(Byte.parseByte(propDb2.getProperty("LogLevel")));
            dbcon.setIPAddress(propDb2.getProperty("IPAddressProd"));
            dbcon.setUserid(propDb2.getProperty("UserIdProd"));
            passwd = ph.getPw("DB2");
            dbcon.setPassword(passwd);
            dbcon.setPort(Integer.parseInt((propDb2.getProperty("PortProd"))));
            dbcon.setIPAddressBackup(propDb2.getProperty("IPAddressBackupProd"));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        NoReuseNameProposalHandler nh = new NoReuseNameProposalHandler(flog, dbcon);

        String firstName = "Peter";
        // Both the middle initial and the last name contain a single quote, so the handler
        // receives apostrophes in its input.
        String middleInitial = "Test'1";    
        String lastName   = "O'Tester";
        try {
            System.out.println("----------------Global----------------------");
            
            NoReuseCountryData nrcd = new NoReuseCountryData("V-N3JE724", 1, 2);
            ResponseNameProposal rnp = nh.getNameProposal(firstName, middleInitial, lastName);
            System.out.println("has Error "+rnp.getHasError().toString()+"-"+rnp.getErrDescription());
            ResponseNameProposal.ProposedName[] proposedNames = rnp.getProposedNames();
            // If no names are proposed, proposedNames[0] throws. The catch below then prints it,
            // and the US case is skipped.
            System.out.println("Fullname:"+proposedNames[0].getProposedFullName()+"-Email:"+proposedNames[0].getProposedEMail()+"-Firstname:"+proposedNames[0].getProposedFirstName() + "-LastName:"+proposedNames[0].getProposedLastName());

            System.out.println("-------------US---GNA----------------------");
            nrcd = new NoReuseCountryData("V-N3JE724", 1, 1);
            // This second request uses the overload that also takes the country data, here built
            // with 1 and 1.
            rnp = nh.getNameProposal(firstName, middleInitial, lastName, nrcd);
            System.out.println("has Error "+rnp.getHasError().toString()+"-"+rnp.getErrDescription());
            proposedNames = rnp.getProposedNames();
            System.out.println("Fullname:"+proposedNames[0].getProposedFullName()+"-Email:"+proposedNames[0].getProposedEMail()+"-Firstname:"+proposedNames[0].getProposedFirstName() + "-LastName:"+proposedNames[0].getProposedLastName());

        } catch (Exception e) {
            // Exceptions from either handler call land here, so a failure in the global request
            // also skips the US request.
            e.printStackTrace();
        }

    }

}
