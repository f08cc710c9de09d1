/*
 * Prints "tag - message" lines to standard output; LogError adds the caller's source location,
 * then the exception message.
 */
package com.velvotia.coreviewsystems.bhishi;

public class Log {

	public static void i(String logTag, String msgLine) {
		String logLine = logTag + " - " + msgLine ;
		System.out.println(logLine);
	}
	
	public static void LogError(String logTag, String errMsg, Exception e) {
		
		// Element 1 of a new Throwable's stack trace is the method that called LogError.
		String errLoc = "at file " + 
				new Throwable().getStackTrace()[1].getFileName() + " class " +
				new Throwable().getStackTrace()[1].getClassName() + " method " +
				new Throwable().getStackTrace()[1].getMethodName() + " line "+
				new Throwable().getStackTrace()[1].getLineNumber();
		
		i(logTag, errMsg + errLoc);
		i(logTag, e.getMessage());
	}

}
