// Stand-in for the Windows MTP library's folder on a device (the library is Windows-only and not
// served here): a plain folder below a storage folder.
package jmtp;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class PortableDeviceFolderObject extends PortableDeviceObject {
	PortableDeviceFolderObject(File folder) {
		super(folder);
	}

	public PortableDeviceObject[] getChildObjects() {
		File[] childFiles = file.listFiles();
		PortableDeviceObject[] children = new PortableDeviceObject[childFiles.length];
		for (int i = 0; i < childFiles.length; i++) {
			children[i] = childFiles[i].isDirectory() ? new PortableDeviceFolderObject(childFiles[i]) : new PortableDeviceObject(childFiles[i]);
		}
		return children;
	}

	/**
	 * Copies the computer file into this folder under the file's own name; name, title and id
	 * are not kept.
	 */
	public void addAudioObject(File source, String name, String title, BigInteger id) throws IOException {
		Files.copy(source.toPath(), new File(file, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
