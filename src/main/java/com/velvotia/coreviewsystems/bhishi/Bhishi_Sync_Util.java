/*
 * Command-line tool that reports its result as the process exit code, either for a file copy
 * between the computer and a connected Android device or for a web sync with a server. main reads
 * the arguments: a leading "WEBSYNC" picks one action handler, which builds a URL-encoded form
 * body, sends it to a script under the domain's sync folder through getHttpResponse, maps the
 * trimmed reply to a WEBSYNC code and ends the process itself. "ENUM", "VERSION"/"-v", "PTOD" and
 * "DTOP" take the device path through Android_Media_Storage_Handler instead. The handlers share
 * the static hosturl, rebuilt before each request, and each file upload checks the file name, then
 * the version line, then every record before anything is sent.
 */
package com.velvotia.coreviewsystems.bhishi;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class Bhishi_Sync_Util {
	/**
	 * Printed by main for the "VERSION" or "-v" argument, after which the process exits with 0.
	 */
	final static String VERSION = "1.0.16";
	
	private final static String LOG_TAG = "Bhishi_Sync_Util";
	/**
	 * Names are matched against args[2] after upper-casing, so "addmob" selects ADDMOB; main also
	 * ties each constant to one exact argument count.
	 */
	enum action
	{
		ADDMOB, 
		DELETEALLMOB,
		ADDCUST,
		DELETEALLCUST,
		GETLOG,
		DELLOG,
		ADDSALESPERSON,
		DELSALESPERSON
	}
	
	//Returned error codes
	private final static int ANDROID_FILE_COPIED_SUCCESSFULLY =	0;
	/**
	 * Exit codes of the device copy path returned by start_process; ANDROID_BAD_ARGUMENTS is also
	 * used for any malformed command line, websync included.
	 */
	private final static int ANDROID_DRIVE_NOT_FOUND          = 1;
	private final static int ANDROID_FILE_COPY_FAILED 		 =  2;
	private final static int ANDROID_BAD_ARGUMENTS  			 =  3;
	
	/**
	 * Returned by start_process when Android_Media_Storage_Handler.isAcmeBhishiAppRunning reports
	 * true; the copy is then not attempted.
	 */
	private final static int ANDROID_ACME_BHISHI_APP_STATUS_RUNNING = 30;
	
	//WEBSYNC errors codes
	static final int WEBSYNC_CONNECTION_TIME_OUT 	= 0x6;
	/**
	 * These codes run from 6 to 22 and overlap neither the copy codes 0 to 3 nor 30, so one exit
	 * status identifies one outcome.
	 */
	static final int WEBSYNC_INVALID_FILE_VERSION 	= 0x7;
	static final int WEBSYNC_FILE_NOT_FOUND 			= 0x8;
	static final int WEBSYNC_INVALID_FILE_NAME		= 0x9;
	static final int WEBSYNC_FILE_UPLOAD_SUCCESSFULL= 0xA;
	static final int WEBSYNC_FILE_UPLOAD_PARTIAL		= 0xB;
	static final int WEBSYNC_FILE_UPLOAD_FAILED		= 0xC;
	static final int WEBSYNC_DELETE_SUCCESSFULL		= 0xD;
	static final int WEBSYNC_DELETE_FAILED			= 0xE;
	static final int WEBSYNC_FILE_DOWNLOAD_SUCCESSFULL = 0xF;
	static final int WEBSYNC_FILE_DOWNLOAD_FAILED	= 0x10;
	static final int WEBSYNC_FILE_READ_FAILED		= 0x11;
	static final int WEBSYNC_IVALID_DOMAIN = 0x12;
	static final int WEBSYNC_INVALID_TRADERID_OR_PASSWORD = 0x13;
	static final int WEBSYNC_URL_CONNECTION_FAILED = 0x14;
	static final int WEBSYNC_HTTP_REQUEST_FAILED    = 0x15;
	static final int WEBSYNC_UNKNOWN_HTTP_RESPONSE  = 0x16;
	
	//File names and versions
	final static String CUSTOMERS_FILE_NAME 			= "OrderMaster.csv"; 
	/**
	 * The customer version is compared with the first line exactly as readLine returns it, while
	 * the mobile and salesperson versions are compared after trim, so only those two accept
	 * surrounding spaces.
	 */
	final static String CUSTOMERS_FILE_VERSION = "1";
	final static String MOB_NUM_FILE_NAME				= "MobileNo.txt";
	final static String MOBILE_NUMBERS_FILE_VERSION		= "1";
	final static String SALESPERSON_FILE_NAME			= "Salesman.txt";
	final static String SALESPERSONS_FILE_VERSION		= "1";
	

	static   String hosturl = "";
	static final String preURL = "http://";				
	/**
	 * Script names appended to hosturl; each handler posts to exactly one of them.
	 */
	static   String addSalespersonPHP = "bhishi_sync_add_salesperson.php";
	static   String delSalespersonPHP = "bhishi_sync_delete_all_salespersons.php";
	static   String delCustomersPHP = "bhishi_sync_delete_cust.php";
	static   String delMobileNumbersPHP  = "bhishi_sync_delete_All_MobileNumbers.php";
	static   String getLogPHP = "bhishi_sync_get_log.php";
	final static String deleteLogPHP = "bhishi_sync_delete_log.php";
	final static String addMobileNumbersPHP = "bhishi_sync_add_mob.php"; 
	final static String addCutomersPHP =  "bhishi_sync_add_cust.php"; 
	
	final static String rcmSyncFolderPath = "/bhishi/Bhishi_Sync/";
	
	//Server responses
	final static int WEBSYNC_INSERT_SUCCESS = 0;
	/**
	 * Handlers compare the trimmed reply text with String.valueOf of these ints or with the string
	 * constants. "1" means bad credentials for every request. For adds, "0" is success, "2" is
	 * failure and "3" (already exists) becomes WEBSYNC_FILE_UPLOAD_PARTIAL. For deletes, "0" and
	 * "2" are used. For the log fetch, "2" means failure.
	 */
	final static int WEBSYNC_INVALID_TRADERID_PASSWORD = 1;
	final static int WEBSYNC_INSERT_FAIL               = 2;
	final static String WEBSYNC_DELETE_SUCCESS			= "0";
	final static String WEBSYNC_DELETE_FAIL				= "2";
	final static int WEBSYNC_RECORD_ALREADY_EXIST        = 3;
	private final static String WEBSYNC_FETCH_FAIL		= "2";
	
	
	/**
	 * Each salesperson data line must split on "," into exactly two fields, so a comma inside a
	 * full name or a blank line rejects the whole file.
	 */
	final static int SALESPERSON_FILE_NO_OF_FIELDS					= 2;
	
	public static void main(String[] args) 
	{
		// Websync layout: args[0] "WEBSYNC", args[1] domain, args[2] action, args[3] trader id,
		// args[4] password, args[5] file path or log type, and args[6] the output file for GETLOG
		// only.
		int argLen = args.length;
		
		// With two or fewer arguments, "WEBSYNC" skips this block and reaches the count switch
		// below, where it matches no command and ends as bad arguments.
		if((argLen > 2) && 
			(args[0].equalsIgnoreCase("WEBSYNC")))
		{
			action webSyncAction = null;
			// valueOf throws IllegalArgumentException for any name outside the enum, and that is
			// turned into ANDROID_BAD_ARGUMENTS.
			try { webSyncAction = action.valueOf(args[2].toUpperCase()); }
			catch(IllegalArgumentException e) { System.exit(ANDROID_BAD_ARGUMENTS); }
			switch(webSyncAction)
			{
			case ADDMOB:
				// For example: WEBSYNC domain addmob id password path/MobileNo.txt, which is six
				// arguments.
				if(argLen == 6)
				{
					addMobileNumber(args[1], args[3], args[4], args[5]);
					System.exit(0);
				}
				else 
				{
					System.exit(ANDROID_BAD_ARGUMENTS);
				}
				break;
			case DELETEALLMOB:
				if(argLen == 5)
				{
					deleteAllmobileNumbers(args[1], args[3], args[4]);
					System.exit(0);
				}
				else 
				{
					System.exit(ANDROID_BAD_ARGUMENTS);
				}
				break;
			case ADDCUST:
				if(argLen == 6)
				{
					addCustomer(args[1], args[3], args[4], args[5]);
					System.exit(0);
				}
				else
				{
					System.exit(ANDROID_BAD_ARGUMENTS);
				}
				break;
			case DELETEALLCUST:
				if(argLen == 5)
				{
					deleteAllCustomers(args[1], args[3], args[4]);
					System.exit(0);
				}
				else 
				{
					System.exit(ANDROID_BAD_ARGUMENTS);
				}
				break;
			case GETLOG:
				// GETLOG is the only action with seven arguments: the log type at args[5] and the
				// file to write at args[6].
				if(argLen == 7)
				{
					getLog(args[1], args[3], args[4], args[5], args[6]);
					System.exit(0);
				}
				else 
				{
					System.exit(ANDROID_BAD_ARGUMENTS);
				}
				break;
			case DELLOG:
				if(argLen == 6)
				{
					deleteLog(args[1], args[3], args[4], args[5]);
					System.exit(0);
				}
				else 
				{
					System.exit(ANDROID_BAD_ARGUMENTS);
				}
				break;
				
			case ADDSALESPERSON:
				if(argLen == 6)
				{
					addSalesperson(args[1], args[3], args[4], args[5]);
					System.exit(0);
				}
				else 
				{
					System.exit(ANDROID_BAD_ARGUMENTS);
				}
				break;
			case DELSALESPERSON:
				if(argLen ==5)
				{
					deleteAllSalesperson(args[1], args[3], args[4]);
					System.exit(0);
				}
				else 
				{
					System.exit(ANDROID_BAD_ARGUMENTS);
				}
				break;
			default:
				break;
			}
		}
		
		// Non-websync commands are chosen by argument count. One or two arguments are checked for
		// ENUM and VERSION, and an unmatched two-argument call falls through into case 3 as a copy
		// without a device id.
		switch(args.length)
		{
			case 1:
			case 2:
					if(args[0].equalsIgnoreCase("ENUM"))
					{
						int retval = 0;
						String opFile = null;
						if(args.length == 2)
						{
							opFile = args[1];
						}
						
						try 
						{
							// opFile is null when only "ENUM" was given. Any exception is dropped,
							// so retval stays 0 and the process exits with 0.
							retval = Android_Media_Storage_Handler.getUniqueIdFromDeviceInGivenFile(opFile);
						}
						catch(Exception ex) { }
						
						if(args.length == 1)
						{
							Log.i(LOG_TAG, "exit code = (" + Integer.toString(retval) + ") for " + 
								 args[0] 
								 );
						}
						else
						{
							Log.i(LOG_TAG, "exit code = (" + Integer.toString(retval) + ") for " + 
									 args[0] + " " + opFile
									 );
						}
						
						
						System.exit(retval);
					}
					
					if(args[0].equalsIgnoreCase("VERSION") ||
					   args[0].equalsIgnoreCase("-v"))
					{
						System.out.println(VERSION);
						System.exit(0);
					}

					// A single argument other than ENUM or VERSION leaves the switch and reaches
					// the bad-arguments exit.
					if(args.length == 1)
					{
					// Not allowed do nothing here
					// Flow will come to operation BAD arguments
						break;
					}
					// two arguments: copy without a device id
			case 3:
					 {
					 String operation = args[0];
					 String uniqueDeviceId = null;
					 String srcOrDstFileOnPC = null;
					 
					 // args[1] is always the computer-side path. args[2], when present, is the
					 // device id used only for the settings lookup in start_process.
					 if(args.length == 2)
					 {
						 uniqueDeviceId = null;
						 srcOrDstFileOnPC = args[1];
					 }
					 else //(args.length == 3)
					 {
						 uniqueDeviceId = args[2];
						 srcOrDstFileOnPC = args[1];
					 }
					
					 if( ! (operation.equalsIgnoreCase("PTOD") || operation.equalsIgnoreCase("DTOP")))
					 {
						 Log.i(LOG_TAG, "Wrong direction given");
						 System.exit(ANDROID_BAD_ARGUMENTS);
						 return;
					 }
					 
					 // The code returned by start_process becomes the process exit status.
					 int retval = start_process(operation, srcOrDstFileOnPC, uniqueDeviceId);
					 
					 if(args.length == 2)
					 {
						 Log.i(LOG_TAG, "exit code = (" + Integer.toString(retval) + ") for " + 
							 args[0] + " file " + args[1] 
							 );
					 }
					 else
					 {
						 Log.i(LOG_TAG, "exit code = (" + Integer.toString(retval) + ") for " + 
							 args[0] + " file " + args[1] + " device " + uniqueDeviceId 
							 );
					 }
					 
					 System.exit(retval);
					 break;
					 }
			default:
					break;
		}
		
		// Reached for more than three non-websync arguments, or for a single unmatched argument.
		Log.i(LOG_TAG , "Bad arguments");
		System.exit(ANDROID_BAD_ARGUMENTS);
	}
	
	/**
	 * Accepts only "A", "T" or "D" (case-sensitive), posts traderID, traderPassword and logType to
	 * deleteLogPHP, then maps the reply: "1" gives INVALID_TRADERID_OR_PASSWORD, "2" gives
	 * DELETE_FAILED, "0" gives DELETE_SUCCESSFULL, and anything else gives UNKNOWN_HTTP_RESPONSE.
	 */
	private static void deleteLog(String domainName, String traderID, String traderPassword, String logType) 
	{
		if(!( logType.equals("A") || logType.equals("T") || logType.equals("D")))
		{
			System.exit(ANDROID_BAD_ARGUMENTS);
		}
		else
		{
			try
			{
				// Keys and values are URL-encoded one by one, so id t1, password p&q and type A
				// give traderID=t1&traderPassword=p%26q&logType=A.
				String data = URLEncoder.encode("traderID", "UTF-8") + "=" + URLEncoder.encode(traderID, "UTF-8");
				data += "&" + URLEncoder.encode("traderPassword", "UTF-8") + "=" + URLEncoder.encode(traderPassword, "UTF-8");
				data += "&" + URLEncoder.encode("logType", "UTF-8") + "=" + URLEncoder.encode(logType, "UTF-8");

			    //generate the hosturl
			    hosturl = preURL+ domainName + rcmSyncFolderPath;
			    
			    // Send data
			    java.net.URL url = new java.net.URL(hosturl+deleteLogPHP);
			    String retStr;
				
				// getHttpResponse ends the process itself on connection errors, so execution only
				// reaches trim after a reply has been read.
				retStr = getHttpResponse(url,data);			
				retStr = retStr.trim();
				if(retStr.equals(String.valueOf(WEBSYNC_INVALID_TRADERID_PASSWORD)))
				{
					System.exit(WEBSYNC_INVALID_TRADERID_OR_PASSWORD);
				}
				
				else if(retStr.equals(WEBSYNC_DELETE_FAIL))
				{
					System.exit(WEBSYNC_DELETE_FAILED);
				}
				
				else if(retStr.equals(WEBSYNC_DELETE_SUCCESS))
				{
					System.exit(WEBSYNC_DELETE_SUCCESSFULL);
				}
				else
				{
					System.exit(WEBSYNC_UNKNOWN_HTTP_RESPONSE);
				}
			}
			catch (Exception e)
			{
				Log.LogError(LOG_TAG, "exit code = (" + WEBSYNC_DELETE_FAILED + ")", e);
				System.exit(WEBSYNC_DELETE_FAILED);
			}
	    }
		
	}

	/**
	 * Sends the same three fields as deleteLog, but to getLogPHP. Any reply other than "1" or "2"
	 * is taken as the log content and saved to the given file.
	 */
	private static void getLog(String domainName, String traderID, String traderPassword, String logType, String file) 
	{
		if(!( logType.equals("A") || logType.equals("T") || logType.equals("D")))
		{
			System.exit(ANDROID_BAD_ARGUMENTS);
		}
		else
		{
			try
			{
				String data = URLEncoder.encode("traderID", "UTF-8") + "=" + URLEncoder.encode(traderID, "UTF-8");
				data += "&" + URLEncoder.encode("traderPassword", "UTF-8") + "=" + URLEncoder.encode(traderPassword, "UTF-8");
				data += "&" + URLEncoder.encode("logType", "UTF-8") + "=" + URLEncoder.encode(logType, "UTF-8");

			    //generate the hosturl
			    hosturl = preURL+ domainName + rcmSyncFolderPath;
			    // Send data
			    java.net.URL url = new java.net.URL(hosturl+ getLogPHP);
			    String retStr;
				
				retStr = getHttpResponse(url,data);			
				retStr = retStr.trim();
				if(retStr.equals(String.valueOf(WEBSYNC_INVALID_TRADERID_PASSWORD)))
				{
					System.exit(WEBSYNC_INVALID_TRADERID_OR_PASSWORD);
				}else if(retStr.equals(WEBSYNC_FETCH_FAIL))
				{
					System.exit(WEBSYNC_FILE_DOWNLOAD_FAILED);
				}
				else
				{
					// Because the text was trimmed, leading and trailing whitespace and the final
					// line break are lost. Two reply lines "a" and "b" are saved as "a\r\nb".
					writeStringToFile(retStr,file);
					
					System.exit(WEBSYNC_FILE_DOWNLOAD_SUCCESSFULL);
				}
			}
			catch (Exception e)
			{
				Log.LogError(LOG_TAG, "exit code = (" + WEBSYNC_FILE_DOWNLOAD_FAILED + ")", e);
				System.exit(WEBSYNC_FILE_DOWNLOAD_FAILED);
			}
	    }
	}

	/**
	 * Checks in order that the name is exactly OrderMaster.csv (case-sensitive), that the path is
	 * an existing regular file, and that the first line is the version. Only then are records
	 * parsed, one per line, through a single reused Customers object.
	 */
	private static void addCustomer(String domainName, String traderID, String traderPassword, String filePathWithName) 
	{
		File f = new File(filePathWithName);
		
		//Check file  name and version
		if(!f.getName().equals(CUSTOMERS_FILE_NAME))
		{
			Log.i(LOG_TAG, "exit code = ("+ WEBSYNC_INVALID_FILE_NAME 
					+ ") Invalid file name : " 
					+  f.getName());
			
			 System.exit(WEBSYNC_INVALID_FILE_NAME);	
		}
		
		//check customers file exists or not
		if(!f.exists() || !f.isFile())
		{
			Log.i(LOG_TAG,  "exit code = (" + WEBSYNC_FILE_NOT_FOUND + ") file not found : " 
							+ filePathWithName);
			System.exit(WEBSYNC_FILE_NOT_FOUND);
		}
		
		try
		{
			FileInputStream fis = new FileInputStream(f);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			
			String line = br.readLine();
			// readLine strips the line terminator, so "1\r\n" passes. An empty file yields null
			// and exits with INVALID_FILE_VERSION.
			if(!(CUSTOMERS_FILE_VERSION.equals(line)))
			{
				Log.i(LOG_TAG, "exit code = (" + WEBSYNC_INVALID_FILE_VERSION + ") for " + CUSTOMERS_FILE_NAME );
				 System.exit(WEBSYNC_INVALID_FILE_VERSION);
			}
			String data = URLEncoder.encode("traderId", "UTF-8") + "=" + URLEncoder.encode(traderID, "UTF-8");
			data += "&" + URLEncoder.encode("traderPassword", "UTF-8") + "=" + URLEncoder.encode(traderPassword, "UTF-8");
		    String strCustData = "";
		    Customers customer=new Customers();
		    while ((line = br.readLine()) != null)
		    {
		    	// If any line is rejected, the process exits with FILE_READ_FAILED before a
		    	// request is made, so nothing from the file reaches the server.
		    	if(!customer.readFromDataLine(line))
		    		System.exit(WEBSYNC_FILE_READ_FAILED);
		    	
		    	// Each record becomes one quoted CSV row; for example name A B, code 5 and mobile
		    	// 0123 give "A B","5","0123" followed by a newline.
		    	strCustData += addEnclosure(customer.getCustomerName().trim(), "\"") + "," ;
		    	
		    	strCustData += addEnclosure( String.valueOf(customer.getOrderCode()), "\"") +  "," ;
		    	 
		    	strCustData += addEnclosure( customer.getMobileNo().trim() ,"\"") + "\n";
		    	
		    }
		    
		    // trim removes the last row's newline. A file holding only the version line sends an
		    // empty custData.
		    strCustData = strCustData.trim();
		    data += "&" + URLEncoder.encode("custData", "UTF-8") + "=" + URLEncoder.encode(strCustData,"UTF-8");

		    //generate the hosturl
		    hosturl = preURL+ domainName + rcmSyncFolderPath;
		    // Send data
		    java.net.URL url = new java.net.URL(hosturl + addCutomersPHP);
		    String retStr;
			
			retStr = getHttpResponse(url,data);			
			retStr = retStr.trim();
			
			if(retStr.equals(String.valueOf(WEBSYNC_INVALID_TRADERID_PASSWORD)))
			{
				System.exit(WEBSYNC_INVALID_TRADERID_OR_PASSWORD);
			}else
			{
				 if(retStr.equals(String.valueOf(WEBSYNC_INSERT_SUCCESS)))
				 {
					 	System.exit(WEBSYNC_FILE_UPLOAD_SUCCESSFULL);
				 }
				 else if(retStr.equals(String.valueOf(WEBSYNC_INSERT_FAIL)))
				 {
					 	System.exit(WEBSYNC_FILE_UPLOAD_FAILED);
				 }
				 else if(retStr.equals(String.valueOf(WEBSYNC_RECORD_ALREADY_EXIST)))
				 {
					 	System.exit(WEBSYNC_FILE_UPLOAD_PARTIAL);
				 }
				 else
				 {
					 	System.exit(WEBSYNC_UNKNOWN_HTTP_RESPONSE);
				 }
			 }
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			System.exit(WEBSYNC_FILE_NOT_FOUND);
		}
		catch (IOException | NumberFormatException e)
		{
			e.printStackTrace();
			System.exit(WEBSYNC_FILE_READ_FAILED);
		}
	}

	/**
	 * Creates or overwrites fileName with the bytes of str in the platform default charset. An
	 * IOException ends the process with FILE_DOWNLOAD_FAILED.
	 */
	private static void writeStringToFile(String str,String fileName) 
	{
		FileOutputStream out;
		try
		{
			out = new FileOutputStream(fileName);
			out.write(str.getBytes());
	        out.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			System.exit(WEBSYNC_FILE_DOWNLOAD_FAILED);
		}
        
		
	}

	/**
	 * Checks the name MobileNo.txt, reads the whole file, checks the version line, then validates
	 * every later line before building the request.
	 */
	private static void addMobileNumber(String domainName, String traderID, String traderPassword, String filePathWithName) 
	{
		File f = new File(filePathWithName);
		
		if(!f.getName().equals(MOB_NUM_FILE_NAME))
		{
			Log.i(LOG_TAG, "exit code = ("+ WEBSYNC_INVALID_FILE_NAME 
					+ ") Invalid file name : " 
					+  f.getName());
			
			 System.exit(WEBSYNC_INVALID_FILE_NAME);	
		}
		
		
		
		String dataString = readFileAsString(filePathWithName);
		if(dataString == null)
		{
			Log.i(LOG_TAG,  "exit code = ("+ WEBSYNC_FILE_NOT_FOUND + ") MobileNo.txt not found.");
			System.exit(WEBSYNC_FILE_NOT_FOUND);
		}
		// Splitting on "\n" leaves a "\r" on CRLF lines, which the trims remove. String.split
		// drops trailing empty strings, so a final newline adds no record, but an empty line in
		// the middle has length 0 and fails.
		String[] strArray = dataString.split("\n");
		
		String fileVersion = strArray[0].trim();
		
		if(!fileVersion.equals(MOBILE_NUMBERS_FILE_VERSION))
		{
				Log.i(LOG_TAG, "exit code = (" + WEBSYNC_INVALID_FILE_VERSION + ")" + "for "+ MOB_NUM_FILE_NAME);
				System.exit(WEBSYNC_INVALID_FILE_VERSION);	
		}
		
		try
		{
			
			String data = URLEncoder.encode("traderId", "UTF-8") + "=" + URLEncoder.encode(traderID, "UTF-8");
			data += "&" + URLEncoder.encode("traderPassword", "UTF-8") + "=" + URLEncoder.encode(traderPassword, "UTF-8");
			List<String> mobileNumbers = new ArrayList<String>();
			
			for(int i=1;i<strArray.length;i++ )
			{
				String mobileNo = strArray[i].trim();
				
				// Each entry must be 10 or 12 characters long and parse as a long; any failure
				// exits with FILE_READ_FAILED for the whole file.
				if(mobileNo.length()==12 || mobileNo.length()==10 )
				{
				
					try
					{
						Long.parseLong(mobileNo);
					}
					catch(NumberFormatException nfe)
					{
						System.exit(WEBSYNC_FILE_READ_FAILED);
					}
				}
				else 
				{
					  System.exit(WEBSYNC_FILE_READ_FAILED);
				}
				// Normalises every number to 12 characters: a 12-character entry must begin with
				// "91", and a 10-character one gets "91" prefixed, so 0123456789 becomes
				// 910123456789.
				if(mobileNo.length()==12)
				{	
						String code = mobileNo.substring(0, 2);
						if(!code.equals("91"))
						{
							System.exit(WEBSYNC_FILE_READ_FAILED);
						}
				}
				else
				{
					mobileNo ="91" +  mobileNo;
				}
				mobileNumbers.add(mobileNo);
			}	
				
				// The list is sent in List.toString form, so two numbers go as "[910123456789,
				// 910123456780]" before URL encoding. A file with only the version line sends a
				// count of 0 and "[]".
				data += "&" + URLEncoder.encode("MobRecordsCount", "UTF-8") + "=" + URLEncoder.encode(mobileNumbers.size()+"","UTF-8");
				data += "&" + URLEncoder.encode("mobileNumbers", "UTF-8") + "=" + URLEncoder.encode(mobileNumbers+"","UTF-8");
			
		    //generate the hosturl
		    hosturl = preURL+ domainName + rcmSyncFolderPath;
		    // Send data
		    java.net.URL url = new java.net.URL(hosturl + addMobileNumbersPHP);
		    String retStr;
			
			retStr = getHttpResponse(url,data);			
			retStr = retStr.trim();
			
			
			// Replies map as follows: "1" to credentials error, "3" to partial upload, "0" to
			// success, "2" to upload failed, and anything else to unknown response.
			if(retStr.equals(String.valueOf(WEBSYNC_INVALID_TRADERID_PASSWORD)))
			{
				System.exit(WEBSYNC_INVALID_TRADERID_OR_PASSWORD);
			}if(retStr.equals(String.valueOf(WEBSYNC_RECORD_ALREADY_EXIST)))
			{
				System.exit(WEBSYNC_FILE_UPLOAD_PARTIAL);
			}
			else
			{
				 if(retStr.equals(String.valueOf(WEBSYNC_INSERT_SUCCESS)))
				 {
					 	System.exit(WEBSYNC_FILE_UPLOAD_SUCCESSFULL);
				 }
				 else if(retStr.equals(String.valueOf(WEBSYNC_INSERT_FAIL)))
				 {
					 	System.exit(WEBSYNC_FILE_UPLOAD_FAILED);
				 }
				 else
				 {
					 	System.exit(WEBSYNC_UNKNOWN_HTTP_RESPONSE);
				 }
			}
		
		}		
		catch (Exception e)
		{
			Log.LogError(LOG_TAG, "exit code = (" + WEBSYNC_FILE_UPLOAD_FAILED + ")", e);
			System.exit(WEBSYNC_FILE_UPLOAD_FAILED);
		}
	}
	
	/**
	 * Checks the name Salesman.txt, the version and the field count of every line, and builds one
	 * flat list alternating login name and full name before anything is sent.
	 */
	private static void addSalesperson(String domainName, String traderID, String traderPassword, String filePathWithName) 
	{
		File f = new File(filePathWithName);
		
		if(!f.getName().equals(SALESPERSON_FILE_NAME))
		{
			Log.i(LOG_TAG, "exit code = ("+ WEBSYNC_INVALID_FILE_NAME 
					+ ") Invalid file name : " 
					+  f.getName());
			
			 System.exit(WEBSYNC_INVALID_FILE_NAME);	
		}
	
		
		
		String dataString = readFileAsString(filePathWithName);
		if(dataString == null)
		{
			Log.i(LOG_TAG,  "exit code = ("+ WEBSYNC_FILE_NOT_FOUND + ") Salesman.txt not found.");
			System.exit(WEBSYNC_FILE_NOT_FOUND);
		}
		String[] strArray = dataString.split("\n");
		
		String fileVersion = strArray[0].trim();
		
		if(!fileVersion.equals(SALESPERSONS_FILE_VERSION))
		{
				Log.i(LOG_TAG, "exit code = (" + WEBSYNC_INVALID_FILE_VERSION + ")" + "for "+ SALESPERSON_FILE_NAME);
				System.exit(WEBSYNC_INVALID_FILE_VERSION);	
		}
		
		// Unlike the mobile file, a salesperson file with only the version line is rejected here
		// rather than sent empty.
		if(strArray.length < 2)
		{
			System.exit(WEBSYNC_FILE_READ_FAILED);
		}
		
		
		String loginName;
		String fullName;
		
		String strFields[];
		
		
		List<String> salesmanData = new ArrayList<String>();
		for(int i=1;i<strArray.length;i++ )
		{
			String row = strArray[i];
			strFields = row.split(",");
			
			if(strFields.length != SALESPERSON_FILE_NO_OF_FIELDS)
			{
				System.exit(WEBSYNC_FILE_READ_FAILED);
			}
			
			loginName = strFields[0].trim();
			fullName  = strFields[1].trim();
			
			// Lines "u1,Ann Lee" and "u2,Bo" produce [u1, Ann Lee, u2, Bo], which is sent in that
			// toString form.
			salesmanData.add(loginName);
			salesmanData.add(fullName);

			
					
		}
		
		try
		{
			String data = URLEncoder.encode("traderId", "UTF-8") + "=" + URLEncoder.encode(traderID, "UTF-8");
			data += "&" + URLEncoder.encode("traderPassword", "UTF-8") + "=" + URLEncoder.encode(traderPassword, "UTF-8");
			// The count is the number of lines after the version; because each line was checked to
			// hold two fields, it equals the number of login/name pairs.
			data += "&" + URLEncoder.encode("SalesmanRecordsCount", "UTF-8") + "=" + URLEncoder.encode(strArray.length-1+"","UTF-8");
			data += "&" + URLEncoder.encode("salesmanData", "UTF-8") + "=" + URLEncoder.encode(salesmanData+"","UTF-8");
			
		    //generate the hosturl
		    hosturl = preURL+ domainName + rcmSyncFolderPath;
		    // Send data
		    java.net.URL url = new java.net.URL(hosturl + addSalespersonPHP);
		    String retStr;
			
			retStr = getHttpResponse(url,data);			
			retStr = retStr.trim();
			
			if(retStr.equals(String.valueOf(WEBSYNC_INVALID_TRADERID_PASSWORD)))
			{
				System.exit(WEBSYNC_INVALID_TRADERID_OR_PASSWORD);
			}else if(retStr.equals(String.valueOf(WEBSYNC_RECORD_ALREADY_EXIST)))
			{
				System.exit(WEBSYNC_FILE_UPLOAD_PARTIAL);
			}
			else
			{
				 if(retStr.equals(String.valueOf(WEBSYNC_INSERT_SUCCESS)))
				 {
					 	System.exit(WEBSYNC_FILE_UPLOAD_SUCCESSFULL);
				 }
				 else if(retStr.equals(String.valueOf(WEBSYNC_INSERT_FAIL)))
				 {
					 	System.exit(WEBSYNC_FILE_UPLOAD_FAILED);
				 }
				 else
				 {
					 	System.exit(WEBSYNC_UNKNOWN_HTTP_RESPONSE);
				 }
			}
		}	
		catch (Exception e)
		{
			Log.i(LOG_TAG, "exit code = (" + WEBSYNC_FILE_UPLOAD_FAILED + ")");
			System.exit(WEBSYNC_FILE_UPLOAD_FAILED);
		}
	}
	
	/**
	 * Posts only the credentials to delSalespersonPHP and maps the reply the same way deleteLog
	 * does. This path has no file or argument checks.
	 */
	private static void deleteAllSalesperson(String domainName, String traderID, String traderPassword) 
	{
		try
		{
			
			String data = URLEncoder.encode("traderID", "UTF-8") + "=" + URLEncoder.encode(traderID, "UTF-8");
			data += "&" + URLEncoder.encode("traderPassword", "UTF-8") + "=" + URLEncoder.encode(traderPassword, "UTF-8");

		    //generate the hosturl
		    hosturl = preURL+ domainName + rcmSyncFolderPath;
		    
		    // Send data
		    java.net.URL url = new java.net.URL(hosturl + delSalespersonPHP);
		    String retStr;
			
			retStr = getHttpResponse(url,data);			
			retStr = retStr.trim();
			if(retStr.equals(String.valueOf(WEBSYNC_INVALID_TRADERID_PASSWORD)))
			{
				System.exit(WEBSYNC_INVALID_TRADERID_OR_PASSWORD);
			}
			
			else if(retStr.equals(WEBSYNC_DELETE_FAIL))
			{
				System.exit(WEBSYNC_DELETE_FAILED);
			}
			
			else if(retStr.equals(WEBSYNC_DELETE_SUCCESS))
			{
				System.exit(WEBSYNC_DELETE_SUCCESSFULL);
			}
			else
			{
				System.exit(WEBSYNC_UNKNOWN_HTTP_RESPONSE);
			}
		}
		catch (Exception e)
		{
			Log.i(LOG_TAG, "exit code = (" + WEBSYNC_DELETE_FAILED + ")");
			System.exit(WEBSYNC_DELETE_FAILED);
		}
		
	}

	private static void deleteAllCustomers(String domainName, String traderID, String traderPassword) 
	{
		try
		{
			
			// Delete and log requests send the key "traderID", while add requests send "traderId";
			// the server receives whichever spelling each method writes.
			String data = URLEncoder.encode("traderID", "UTF-8") + "=" + URLEncoder.encode(traderID, "UTF-8");
			data += "&" + URLEncoder.encode("traderPassword", "UTF-8") + "=" + URLEncoder.encode(traderPassword, "UTF-8");

		    //generate the hosturl
		    hosturl = preURL+ domainName + rcmSyncFolderPath;
		    
		    // Send data
		    java.net.URL url = new java.net.URL(hosturl+delCustomersPHP);
		    String retStr;
			
			retStr = getHttpResponse(url,data);			
			retStr = retStr.trim();
			if(retStr.equals(String.valueOf(WEBSYNC_INVALID_TRADERID_PASSWORD)))
			{
				System.exit(WEBSYNC_INVALID_TRADERID_OR_PASSWORD);
			}
			
			else if(retStr.equals(WEBSYNC_DELETE_FAIL))
			{
				System.exit(WEBSYNC_DELETE_FAILED);
			}
			
			else if(retStr.equals(WEBSYNC_DELETE_SUCCESS))
			{
				System.exit(WEBSYNC_DELETE_SUCCESSFULL);
			}
			else
			{
				System.exit(WEBSYNC_UNKNOWN_HTTP_RESPONSE);
			}
		}
		catch (Exception e)
		{
			Log.LogError(LOG_TAG, "exit code = (" + WEBSYNC_DELETE_FAILED + ")", e);
			System.exit(WEBSYNC_DELETE_FAILED);
		}
		
	}

	private static void deleteAllmobileNumbers(String domainName, String traderID, String traderPassword) 
	{	
		try
		{
			
			String data = URLEncoder.encode("traderID", "UTF-8") + "=" + URLEncoder.encode(traderID, "UTF-8");
			data += "&" + URLEncoder.encode("traderPassword", "UTF-8") + "=" + URLEncoder.encode(traderPassword, "UTF-8");

		    //generate the hosturl
		    hosturl = preURL+ domainName + rcmSyncFolderPath;
		    // Prints the full script address to standard output before the request.
		    System.out.println(hosturl + delMobileNumbersPHP);
		    
		    // Send data
		    java.net.URL url = new java.net.URL(hosturl + delMobileNumbersPHP);
		    String retStr;
			
			retStr = getHttpResponse(url,data);			
			retStr = retStr.trim();
			if(retStr.equals(String.valueOf(WEBSYNC_INVALID_TRADERID_PASSWORD)))
			{
				System.exit(WEBSYNC_INVALID_TRADERID_OR_PASSWORD);
			}
			
			else if(retStr.equals(WEBSYNC_DELETE_FAIL))
			{
				System.exit(WEBSYNC_DELETE_FAILED);
			}
			
			else if(retStr.equals(WEBSYNC_DELETE_SUCCESS))
			{
				System.exit(WEBSYNC_DELETE_SUCCESSFULL);
			}
			else
			{
				System.exit(WEBSYNC_UNKNOWN_HTTP_RESPONSE);
			}
		}
		catch (Exception e)
		{
			Log.LogError(LOG_TAG, "exit code = (" + WEBSYNC_DELETE_FAILED + ")", e);
			System.exit(WEBSYNC_DELETE_FAILED);
		}
		
	}
	
	/**
	 * Returns null for a null path, a missing file or an IOException. Otherwise it reads into a
	 * buffer sized to the file length with a single read call and decodes the bytes with the
	 * platform default charset.
	 */
	private static String readFileAsString(String sourceFile)
	{
		if(sourceFile==null)
		{
			return null;
		}
		File srcfile = new File(sourceFile);
		if(!srcfile.exists())
		{
			return null;
		}
	    // Buffer sized to the file length
	    byte[] buffer = new byte[(int) srcfile.length()];
	    BufferedInputStream f = null;
		try
		{
			f = new BufferedInputStream(new FileInputStream(srcfile));
			f.read(buffer);
		    f.close();
		} 
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			return null;
		}
		
		
	    return new String(buffer);
	}
	
	/**
	 * setDoOutput(true) makes the connection send a request body, which for an http URL becomes a
	 * POST of data. Each reply line is echoed to standard output and appended followed by "\r\n".
	 * Any failure ends the process with a code that depends on the exception type.
	 */
	private static String getHttpResponse(java.net.URL url ,String data)
	{
		String line="";
		String retString="";
		try
		{
			// ConnectException and UnknownHostException are subclasses of IOException, so their
			// catches must stay above the IOException catch; Java rejects the reverse order at
			// compile time.
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
		    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
		    wr.write(data);
		    wr.flush();
		    wr.close();
			
		    // Get the response
		    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		    
		    while ((line = rd.readLine()) != null)
	        {
	           System.out.println(line);
	           retString += line + "\r\n";
	        }
		    rd.close();
			
		}
		catch (ConnectException e)
		{
			// A refused or failed connect is reported as WEBSYNC_CONNECTION_TIME_OUT, and an
			// unresolvable domain as WEBSYNC_IVALID_DOMAIN.
			retString = e.getMessage().toString();
			Log.LogError(LOG_TAG, "exit code = (" + WEBSYNC_CONNECTION_TIME_OUT + ")", e);
			System.exit(WEBSYNC_CONNECTION_TIME_OUT);
		}
		catch (UnknownHostException e)
		{
			Log.LogError(LOG_TAG, "exit code = (" + WEBSYNC_IVALID_DOMAIN + ")", e);
			System.exit(WEBSYNC_IVALID_DOMAIN);
		}
		catch (IOException e)
		{
			Log.LogError(LOG_TAG, "exit code = (" + WEBSYNC_URL_CONNECTION_FAILED + ")", e);
			System.exit(WEBSYNC_URL_CONNECTION_FAILED);
		}
		catch (Exception e)
		{
			Log.LogError(LOG_TAG, "exit code = (" + WEBSYNC_HTTP_REQUEST_FAILED + ")", e);
			System.exit(WEBSYNC_HTTP_REQUEST_FAILED);
		}
		
		return retString;
	}	

	/**
	 * Wraps the value on both sides, so ("abc", "\"") returns "abc" in double quotes.
	 */
	private static String addEnclosure(String dataString, String enclosure) 
	{
		String strRetval = enclosure;
		strRetval += dataString;
		strRetval += enclosure;
		return strRetval;	
	}
	
	/**
	 * Runs its checks in order and returns the code of the first that fails: no connected device,
	 * no settings path, app running, or empty file name. Otherwise it returns the copy result. For
	 * example, with no device attached it returns 1 before any other lookup.
	 */
	private static int start_process(String operation, String filePathWithFileNameOnComputer, String uniqueDeviceId)
	{
			operation = operation.trim();
			filePathWithFileNameOnComputer = filePathWithFileNameOnComputer.trim();
			
			if( (Android_Media_Storage_Handler.isMediaDeviceConnected()) == false)
			{
				return ANDROID_DRIVE_NOT_FOUND;
			}
		    //Get the settings file path on the device for the uniqueDeviceId
			String settingsFilePathOnDevice = Android_Media_Storage_Handler.getSettingsFilePathOnDevice(uniqueDeviceId);
			
			//if that does not exists ABORT
			if(settingsFilePathOnDevice == null)
			{
				return ANDROID_DRIVE_NOT_FOUND;
			}

			//if bhishi application is running on device then ABORT
			if(Android_Media_Storage_Handler.isAcmeBhishiAppRunning() == true)
			{
				return ANDROID_ACME_BHISHI_APP_STATUS_RUNNING;
			}
			
			if(filePathWithFileNameOnComputer == null)
			{
				return ANDROID_FILE_COPY_FAILED;
			}
			
			File sourceFileOnComputer = new File(filePathWithFileNameOnComputer);
			String bareFileNameOnComputer = sourceFileOnComputer.getName();
			// A path made only of spaces trims to "", whose File name is empty, so the method
			// returns ANDROID_FILE_COPY_FAILED.
			if(bareFileNameOnComputer.isEmpty())
			{
				return ANDROID_FILE_COPY_FAILED;		
			}
			
			//Copy the given file in the given direction
			boolean copySuccess = Android_Media_Storage_Handler.copyFile(operation, filePathWithFileNameOnComputer, true);
			if(copySuccess == false)
				return ANDROID_FILE_COPY_FAILED;
			
			return ANDROID_FILE_COPIED_SUCCESSFULLY;
	}
	
}
