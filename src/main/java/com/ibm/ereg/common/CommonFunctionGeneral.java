package com.ibm.ereg.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers shared by the loggers and the NoReuse logic.
 */
public class CommonFunctionGeneral {

	/**
	 * @return the current date and time, e.g. "2019-02-07 13:45:10"
	 */
	public static String getActDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * @param s string to check
	 * @return true if s is not empty and holds digits only
	 */
	public static boolean isNumeric(String s) {
		return s != null && s.matches("[0-9]+");
	}

	/**
	 * @return the entries of a followed by those of b; a null array counts as empty
	 */
	public static String[] concatArrays(String[] a, String[] b) {
		String[] first = (a == null) ? new String[0] : a;
		String[] second = (b == null) ? new String[0] : b;
		String[] ret = new String[first.length + second.length];
		System.arraycopy(first, 0, ret, 0, first.length);
		System.arraycopy(second, 0, ret, first.length, second.length);
		return ret;
	}
}
