// Stand-in for the Windows MTP library's connected device (the library is Windows-only and not
// served here): a folder whose subfolders are the device's storages.
package jmtp;

import java.io.File;

public class PortableDevice {
	private final File deviceFolder;

	PortableDevice(File deviceFolder) {
		this.deviceFolder = deviceFolder;
	}

	public void open() {
	}

	public void close() {
	}

	public PortableDeviceObject[] getRootObjects() {
		File[] storageFolders = deviceFolder.listFiles(File::isDirectory);
		PortableDeviceObject[] storages = new PortableDeviceObject[storageFolders.length];
		for (int i = 0; i < storageFolders.length; i++) {
			storages[i] = new PortableDeviceStorageObject(storageFolders[i]);
		}
		return storages;
	}
}
