/*
 * Stand-in for the secured password store, which can't be had here. It reads the password kept
 * for a key from the plain file passwords.properties in the working directory; nothing is encoded
 * or decoded.
 */
package com.ibm.notes.secure;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class PasswordHandler {

	/**
	 * @return the password kept for key, or null if there is none
	 */
	public String getPw(String key) {
		Properties pw = new Properties();
		try (Reader r = new FileReader("passwords.properties")) {
			pw.load(r);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pw.getProperty(key);
	}
}
