// Stand-in for the Windows MTP library's COM error (the library is Windows-only and not served
// here): thrown when a copy from the device fails.
package be.derycke.pieter.com;

public class COMException extends Exception {
	public COMException(String message) {
		super(message);
	}
}
