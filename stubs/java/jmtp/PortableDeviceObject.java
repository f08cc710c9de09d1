// Stand-in for the Windows MTP library's device object (the library is Windows-only and not served
// here): a plain file below a storage folder. Its id is the file's path.
package jmtp;

import java.io.File;
import java.math.BigInteger;

public class PortableDeviceObject {
	protected final File file;

	PortableDeviceObject(File file) {
		this.file = file;
	}

	public String getOriginalFileName() {
		return file.getName();
	}

	public String getID() {
		return file.getAbsolutePath();
	}

	public BigInteger getSize() {
		return BigInteger.valueOf(file.length());
	}

	public boolean canDelete() {
		return file.canWrite();
	}

	public void delete() {
		file.delete();
	}
}
