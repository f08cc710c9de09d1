// Stand-in for the Windows MTP library's device-to-computer copy (the library is Windows-only and
// not served here).
package jmtp;

import be.derycke.pieter.com.COMException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class PortableDeviceToHostImpl32 {
	/**
	 * Writes the object with the given id to location plus its file name.
	 */
	public void copyFromPortableDeviceToHost(String id, String location, PortableDevice device) throws COMException {
		File source = new File(id);
		try {
			Files.copy(source.toPath(), new File(location + source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new COMException("could not copy " + id + " to " + location + ": " + e);
		}
	}
}
