/*
 * Runs the tool's phone commands in a child JVM against a temporary folder tree that the jmtp
 * stubs treat as connected phones, then checks exit codes and copied files. Each test starts from
 * a fresh tree built by setUp. That tree has one device folder, phone, whose storage holds the app
 * folder. The app folder has an install.dat whose first line, DEV42, is the id that ENUM reports
 * and the copy commands match against. run and output come from Bhishi_Sync_UtilTest, so output
 * holds what the last run printed.
 */
package com.velvotia.coreviewsystems.bhishi;

import static com.velvotia.coreviewsystems.bhishi.Bhishi_Sync_UtilTest.output;
import static com.velvotia.coreviewsystems.bhishi.Bhishi_Sync_UtilTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The phone jobs, run through Bhishi_Sync_Util.main against device folders of the MTP stand-in. */
public class Android_Media_Storage_HandlerTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Parent folder passed as jmtp.devices; the stub device manager treats each of its subfolders
	 * as one connected phone.
	 */
	private File devices;
	private File appFolder;
	private File pc;

	@Before
	public void setUp() throws Exception {
		devices = temp.newFolder("devices");
		// In the stubs, phone is the device and Internal storage its storage; the rest is the path
		// below that storage where the tests expect the tool to read and write.
		appFolder = new File(devices, "phone/Internal storage/Android/data/com.velvotia.coreviewsystems.bhishi/files/bhishi");
		appFolder.mkdirs();
		// The second line shows that only the first line is taken as the device id.
		Files.writeString(new File(appFolder, "install.dat").toPath(), "DEV42\nsecond line\n");
		pc = temp.newFolder("pc");
	}

	@Test
	public void versionIsPrinted() throws Exception {
		assertEquals(0, run(devices, "VERSION"));
		assertEquals(Bhishi_Sync_Util.VERSION, output.trim());
	}

	@Test
	public void enumWritesFirstLineOfInstallDat() throws Exception {
		File idFile = new File(pc, "id.txt");
		assertEquals(0, run(devices, "ENUM", idFile.getPath()));
		assertEquals("DEV42", Files.readAllLines(idFile.toPath()).get(0));
	}

	@Test
	public void ptodReplacesDeviceFileAndCopiesZeroByteFile() throws Exception {
		// A device file that is already there must be overwritten by the upload.
		Files.writeString(new File(appFolder, "OrderMaster.csv").toPath(), "old");
		File upload = new File(pc, "OrderMaster.csv");
		Files.writeString(upload.toPath(), "new");
		assertEquals(0, run(devices, "PTOD", upload.getPath(), "DEV42"));
		assertEquals("new", Files.readString(new File(appFolder, "OrderMaster.csv").toPath()));

		File empty = new File(pc, "empty.txt");
		empty.createNewFile();
		// Without the id argument the copy still reaches the one connected phone.
		assertEquals(0, run(devices, "PTOD", empty.getPath()));
		assertEquals(0, new File(appFolder, "empty.txt").length());

		// The same phone accepted both uploads above, so here the failure comes from the source
		// file not existing.
		assertEquals(2, run(devices, "PTOD", new File(pc, "missing.txt").getPath()));
	}

	@Test
	public void dtopCopiesDeviceFileAndZeroByteFile() throws Exception {
		Files.writeString(new File(appFolder, "Collection.txt").toPath(), "collected");
		File download = new File(pc, "Collection.txt");
		// The device file to fetch is picked by the file name of the computer path,
		// Collection.txt.
		assertEquals(0, run(devices, "DTOP", download.getPath(), "DEV42"));
		assertEquals("collected", Files.readString(download.toPath()));

		new File(appFolder, "empty.txt").createNewFile();
		File empty = new File(pc, "empty.txt");
		assertEquals(0, run(devices, "DTOP", empty.getPath()));
		assertTrue(empty.exists());
		assertEquals(0, empty.length());

		// The device file exists but the computer folder missing does not, and that also gives 2.
		assertEquals(2, run(devices, "DTOP", new File(pc, "missing/Collection.txt").getPath()));
	}

	@Test
	public void copyNeedsTheRightDeviceWithTheAppStopped() throws Exception {
		String file = new File(pc, "Collection.txt").getPath();
		assertEquals(1, run(null, "DTOP", file));
		assertEquals(1, run(devices, "DTOP", file, "OTHER"));

		new File(appFolder, "status.txt").createNewFile();
		// pc/Collection.txt was never written, which would give 2, yet 30 comes back, so
		// status.txt is checked before the source file.
		assertEquals(30, run(devices, "PTOD", file));

		new File(appFolder, "install.dat").delete();
		// With status.txt still present, the missing install.dat gives 1 rather than 30, so the
		// device check comes first.
		assertEquals(1, run(devices, "PTOD", file));
	}

	@Test
	public void badArguments() throws Exception {
		assertEquals(3, run(devices));
		assertTrue(output.contains("Bad arguments"));
		assertEquals(3, run(devices, "PTOD"));
		// ENUMERATE is not accepted as a direction even though it starts with ENUM.
		assertEquals(3, run(devices, "ENUMERATE", "x.txt"));
		assertTrue(output.contains("Wrong direction given"));
		// PTOD takes at most a path and a device id, so a third word is one too many.
		assertEquals(3, run(devices, "PTOD", "x.txt", "DEV42", "extra"));
	}
}
