// Stand-in for the Windows MTP library's storage of a device (the library is Windows-only and not
// served here): a subfolder of a device folder.
package jmtp;

import java.io.File;

public class PortableDeviceStorageObject extends PortableDeviceFolderObject {
	PortableDeviceStorageObject(File storageFolder) {
		super(storageFolder);
	}
}
