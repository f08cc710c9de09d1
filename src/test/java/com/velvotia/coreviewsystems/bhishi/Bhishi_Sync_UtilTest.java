/*
 * Starts one stub sync server on a free loopback port for the whole class and drives the tool's
 * WEBSYNC commands at it through child JVMs, checking exit codes. The server keeps its tables in
 * static memory, so stored records carry over from one test to the next until a delete-all step
 * clears them. run is also used by Android_Media_Storage_HandlerTest, and every call overwrites
 * output.
 */
package com.velvotia.coreviewsystems.bhishi;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The WEBSYNC jobs, run through Bhishi_Sync_Util.main against the sync server stand-in. */
public class Bhishi_Sync_UtilTest {
	@ClassRule
	public static TemporaryFolder temp = new TemporaryFolder();

	/** What the last run printed. */
	static String output;

	/**
	 * Folder the server reads <logType>.txt from; tests write logs straight into it.
	 */
	private static File logs;
	/**
	 * host:port given to every WEBSYNC run, set once the server is up.
	 */
	private static String domain;

	/** Runs the tool in a child JVM, since it ends with System.exit, and returns its exit code. */
	static int run(File devices, String... args) throws Exception {
		// Uses the current JVM's java and target/classes relative to the working directory, so the
		// classes must be compiled there before the tests run.
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes"));
		// Left out when devices is null, which the stub device manager takes as no phone
		// connected.
		if (devices != null) {
			command.add("-Djmtp.devices=" + devices);
		}
		command.add(Bhishi_Sync_Util.class.getName());
		command.addAll(Arrays.asList(args));
		// stderr is merged in so output holds both streams.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Reading all output before waitFor keeps the child from stalling on a full pipe.
		output = new String(process.getInputStream().readAllBytes());
		return process.waitFor();
	}

	private static int freePort() throws Exception {
		// Port 0 makes the system pick a free port; the socket closes on return so the number can
		// be reused.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static int websync(String action, String... args) throws Exception {
		// T1 is the trader id the server is started with; the password and any further words
		// follow from args.
		List<String> words = new ArrayList<String>(Arrays.asList("WEBSYNC", domain, action, "T1"));
		words.addAll(Arrays.asList(args));
		return run(null, words.toArray(new String[0]));
	}

	private static String file(String name, String content) throws Exception {
		// A new folder per call lets tests write the same file name many times.
		File file = new File(temp.newFolder(), name);
		Files.writeString(file.toPath(), content);
		return file.getPath();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		logs = temp.newFolder("logs");
		int port = freePort();
		// main returns once the server is started on the loopback address; it keeps serving from
		// its own thread for every test in the class.
		Bhishi_Sync_Server.main(new String[] { String.valueOf(port), "T1", "secret", logs.getPath() });
		domain = "localhost:" + port;
	}

	@Test
	public void mobileNumbersUploadAndDeleteAll() throws Exception {
		String mobileNumbers = file("MobileNo.txt", "1\n9876543210\n919812345678\n");
		// Sending the same file again must give 11 instead of 10; once DELETEALLMOB has emptied
		// the server's numbers, the first code comes back.
		assertEquals(10, websync("ADDMOB", "secret", mobileNumbers));
		assertEquals(11, websync("ADDMOB", "secret", mobileNumbers));
		assertEquals(13, websync("DELETEALLMOB", "secret"));
		assertEquals(10, websync("ADDMOB", "secret", mobileNumbers));
	}

	@Test
	public void customersUploadAndDeleteAll() throws Exception {
		String customers = file("OrderMaster.csv", "1\n"
			+ "1,Ravi Kumar,12 Main Road,Pune,9876543210,1001,ORD1,3,2024-01-01,2025-01-01,500,2,1000,5000,Gold\n"
			+ "2,Anil Shah,4 Hill Road,Pune,9812345678,1002,ORD2,3,2024-02-01,2025-02-01,500,1,500,5500,Silver\n");
		assertEquals(10, websync("ADDCUST", "secret", customers));
		assertEquals(11, websync("ADDCUST", "secret", customers));
		assertEquals(13, websync("DELETEALLCUST", "secret"));
	}

	@Test
	public void salespersonsUploadAndDeleteAll() throws Exception {
		String salespersons = file("Salesman.txt", "1\nravi,Ravi Kumar\nanil,Anil Shah\n");
		assertEquals(10, websync("ADDSALESPERSON", "secret", salespersons));
		assertEquals(11, websync("ADDSALESPERSON", "secret", salespersons));
		assertEquals(13, websync("DELSALESPERSON", "secret"));
	}

	@Test
	public void logFetchAndDelete() throws Exception {
		Files.writeString(new File(logs, "A.txt").toPath(), "ravi collected 500\nanil collected 1000\n");
		File fetched = new File(temp.newFolder(), "A.log");
		// Log type A makes the server read logs/A.txt, and the fetched copy must match it line for
		// line.
		assertEquals(15, websync("GETLOG", "secret", "A", fetched.getPath()));
		assertEquals(Arrays.asList("ravi collected 500", "anil collected 1000"), Files.readAllLines(fetched.toPath()));
		assertEquals(13, websync("DELLOG", "secret", "A"));
		// The first delete removed the file, so the second gives 14 instead of 13.
		assertEquals(14, websync("DELLOG", "secret", "A"));
		// Fetching a log that no longer exists gives 16.
		assertEquals(16, websync("GETLOG", "secret", "A", fetched.getPath()));
		Files.writeString(new File(logs, "T.txt").toPath(), "ravi collected 500\n");
		// T.txt exists with content but the target's folder does not, and that also gives 16.
		assertEquals(16, websync("GETLOG", "secret", "T", new File(fetched.getParentFile(), "missing/T.log").getPath()));
	}

	@Test
	public void uploadFileErrors() throws Exception {
		// Each call here changes one thing from a valid upload: a short number, a different first
		// line, another file name, a path that was never written, a wrong password, a salesperson
		// line with three fields, and a customer line with too few fields.
		assertEquals(17, websync("ADDMOB", "secret", file("MobileNo.txt", "1\n98765\n")));
		assertEquals(7, websync("ADDMOB", "secret", file("MobileNo.txt", "2\n9876543210\n")));
		assertEquals(9, websync("ADDMOB", "secret", file("Mobiles.txt", "1\n9876543210\n")));
		assertEquals(8, websync("ADDMOB", "secret", new File(temp.newFolder(), "MobileNo.txt").getPath()));
		assertEquals(19, websync("ADDMOB", "wrong", file("MobileNo.txt", "1\n9876543210\n")));
		assertEquals(17, websync("ADDSALESPERSON", "secret", file("Salesman.txt", "1\nravi,Ravi,Kumar\n")));
		assertEquals(17, websync("ADDCUST", "secret", file("OrderMaster.csv", "1\n1,Ravi Kumar,Pune,9876543210,1001,ORD1,3\n")));
	}

	@Test
	public void argumentAndConnectionErrors() throws Exception {
		assertEquals(3, websync("DELETEALLCUST", "secret", "extra"));
		// Log type X gets the same code 3 as the extra argument above, where A and T were
		// accepted.
		assertEquals(3, websync("GETLOG", "secret", "X", "x.log"));
		// A freshly found port with no server on it, so the connection fails.
		assertEquals(6, run(null, "WEBSYNC", "localhost:" + freePort(), "DELETEALLCUST", "T1", "secret"));
	}
}
