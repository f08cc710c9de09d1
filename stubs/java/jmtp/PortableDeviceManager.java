// Stand-in for the Windows MTP library's device manager (the library is Windows-only and not
// served here). The connected phones are the subfolders of the folder named by the system property
// jmtp.devices; property unset or folder missing: no device is connected.
package jmtp;

import java.io.File;

public class PortableDeviceManager {
	public PortableDevice[] getDevices() {
		String devicesFolder = System.getProperty("jmtp.devices");
		File[] deviceFolders = (devicesFolder == null) ? null : new File(devicesFolder).listFiles(File::isDirectory);
		if (deviceFolders == null) {
			return new PortableDevice[0];
		}
		PortableDevice[] devices = new PortableDevice[deviceFolders.length];
		for (int i = 0; i < deviceFolders.length; i++) {
			devices[i] = new PortableDevice(deviceFolders[i]);
		}
		return devices;
	}
}
