package com.velvotia.coreviewsystems.bhishi;

import be.derycke.pieter.com.COMException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.StringTokenizer;

import jmtp.PortableDevice;
import jmtp.PortableDeviceFolderObject;
import jmtp.PortableDeviceManager;
import jmtp.PortableDeviceObject;
import jmtp.PortableDeviceStorageObject;
import jmtp.PortableDeviceToHostImpl32;

/**
 * Every public search walks the same MTP path. It visits each device's storage roots, then the
 * folder named by map entry "0", then the remaining entries through getChildFolder. Each device is
 * opened and closed once per entry of _foldersToLookFor.
 */
public class Android_Media_Storage_Handler {
	private static final String LOG_TAG = "Android_USB_Storage_Handler";

	private static final String _folderToLookForOnDeviceAPI7 = "bhishi";

	/**
	 * getSettingsFoldersPathHashmap splits this on backslashes into five entries, keys "0" to "4",
	 * so the map size passed to getChildFolder is 5.
	 */
	private static final String _folderToLookForOnDeviceAPI8Onwards = "Android\\data\\com.velvotia.coreviewsystems.bhishi\\files\\bhishi";

	/**
	 * The search methods return this string itself, not a path read from the device, so every
	 * match gives the same value.
	 */
	private static final String _foldersToLookFor[] = {
		_folderToLookForOnDeviceAPI8Onwards
	};

	/**
	 * File on android device whose content may be check to confirm that it is
	 * same one which is connected to
	 */
	private static final String _fileToLookForOnDevice = "install.dat";

	private static final int ANDROID_ENUM_COULD_NOT_CREATE_FILE = 4;

	private static final int ANDROID_ENUM_COULD_NOT_CLOSE_FILE = 5;

	private static final int ANDROID_ENUM_OVER = 0;

	/**
	 * This is true when any portable device is visible, whether or not it holds the app folder.
	 */
	public static boolean isMediaDeviceConnected() {
		boolean bAndroidDeviceConnected = false;

		PortableDeviceManager manager = new PortableDeviceManager();
		PortableDevice[] connectedDevices = manager.getDevices();

		if (connectedDevices.length > 0) {
			bAndroidDeviceConnected = true;
		}

		return bAndroidDeviceConnected;
	}

	/**
	 * Tries to find _fileToLookForOnDevice in the folders listed in
	 * _foldersToLookFor; If uniqueDeviceId is not null then the first line of
	 * _fileToLookForOnDevice must match it
	 * 
	 * @return String containing path of the folder on Android
	 *         Device, if found. returns null if not found or error encountered
	 */
	public static String getSettingsFilePathOnDevice(String uniqueDeviceId) {
		// This stays null unless install.dat is found and, when an id is given, its first line
		// matches. Exceptions are swallowed, so null also means an error.
		String settingsFilePathOnDevice = null;
		try {
			// Fill the hashmap
			HashMap<String, String> indivisualFolderHashmap = getSettingsFoldersPathHashmap();
			PortableDeviceManager manager = new PortableDeviceManager();
			PortableDevice[] connectedDevices = manager.getDevices();
			// Searching for file on each possible folder
			for (int folderToSearchIndex = 0; folderToSearchIndex < _foldersToLookFor.length; folderToSearchIndex++) {
				for (PortableDevice portableDevice : connectedDevices) {
					portableDevice.open();
					PortableDeviceObject[] rootObjects = portableDevice.getRootObjects();
					for (PortableDeviceObject portableDeviceObject : rootObjects) {
						// Inner for may have to call more than once as its more than
						// possible that multiple Android Devices are connected to one
						if (portableDeviceObject instanceof PortableDeviceStorageObject) {
							PortableDeviceStorageObject storageDeviceObject = (PortableDeviceStorageObject) portableDeviceObject;
							PortableDeviceObject[] childObjects = storageDeviceObject.getChildObjects();
							for (PortableDeviceObject childDeviceObject : childObjects) {
								if (childDeviceObject instanceof PortableDeviceFolderObject) {
									// First two layers of folders are fixed
									PortableDeviceFolderObject curChildFolder = (PortableDeviceFolderObject) childDeviceObject;
									// Identify whether its the intended device
									if (curChildFolder.getOriginalFileName().equalsIgnoreCase(indivisualFolderHashmap.get("0"))) {
										// Get last folder in folder path hierarchy
										PortableDeviceObject lastFolderInFolderPathDeviceObject = getChildFolder(
											// Pass child folder object as current root!
											curChildFolder,
											indivisualFolderHashmap,
											// Search for hashmap entry 1
											1,
											// All over again search till hashmap size
											indivisualFolderHashmap.size());
										if (lastFolderInFolderPathDeviceObject != null) {
											for (PortableDeviceObject curDeviceObject : ((PortableDeviceFolderObject) lastFolderInFolderPathDeviceObject).getChildObjects()) {
												if (curDeviceObject.getOriginalFileName().equalsIgnoreCase(_fileToLookForOnDevice)) {
													// With no id to check, any install.dat counts. Later
													// devices are still scanned, but they can only
													// assign the same constant.
													if (uniqueDeviceId == null) {
														settingsFilePathOnDevice = _foldersToLookFor[folderToSearchIndex];
													} else {
														String uniqueId = getUniqueDeviceId(
															curDeviceObject,
															portableDevice);
														if ((uniqueId != null) && (uniqueId.equals(uniqueDeviceId))) {
															settingsFilePathOnDevice = _foldersToLookFor[folderToSearchIndex];
															// This break leaves only the loop over the folder's
															// children; remaining devices are still opened and
															// searched.
															break;
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					portableDevice.close();
				} // Iterate over portabledevices
			} // Search across all possible folders
		} // outer try
		catch (Exception e) {
		}

		return settingsFilePathOnDevice;
	}

	private static String getUniqueDeviceId(PortableDeviceObject deviceObject,
		PortableDevice portablDevice) {
		String uniqueIdFromDevice = null;
		File tmpFile = null;
		String tmpFilePAth = null;
		try {
			// The temp file only locates the temp directory. Its ".dat" suffix is taken from the
			// file name. The device copy lands beside it under the name install.dat.
			tmpFile = File.createTempFile("install",
				_fileToLookForOnDevice.substring(_fileToLookForOnDevice.lastIndexOf('.')));

			// This keeps the directory with its trailing separator, e.g. "/tmp/install123.dat"
			// becomes "/tmp/".
			tmpFilePAth = tmpFile.getPath().replace(tmpFile.getName(), "");
			copyFileFromDeviceToComputerFolder(deviceObject, portablDevice, tmpFilePAth);
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(tmpFilePAth + _fileToLookForOnDevice));
				// Only the first line is the id. An empty file yields null.
				uniqueIdFromDevice = br.readLine();
				br.close();
			} catch (Exception e) {}
			finally {
				if (null != br) {
					br.close();
					br = null;
				}
			}
		}
		catch (Exception e) {
		}
		finally {
			// This deletes both the empty placeholder and the copied install.dat, so nothing is
			// left in the temp directory.
			if (null != tmpFile) {
				tmpFile.delete();
				tmpFile = null;
			}
			if (null != tmpFilePAth) {
				File f = new File(tmpFilePAth + _fileToLookForOnDevice);
				f.delete();
				tmpFilePAth = null;
			}
		}

		return uniqueIdFromDevice;
	}

	/**
	 * 
	 * @param direction
	 *            - "PTOD" copies from computer to device, "DTOP" from device
	 *            to computer
	 * @param filePathWithFileNameOnComputer
	 *            - Picks up file name from here
	 * @param bCopyZeroBytesFilesAsWell
	 *            - also copy files of zero length
	 * @return true if the file was copied
	 */

	public static boolean copyFile(String direction,
		String filePathWithFileNameOnComputer,
		boolean bCopyZeroBytesFilesAsWell) {
		boolean copySuccess = false;

		// The path is trimmed before the name is taken. That name is matched case-insensitively
		// against device object names.
		filePathWithFileNameOnComputer = filePathWithFileNameOnComputer.trim();

		File fileToCopy = new File(filePathWithFileNameOnComputer);
		String nameOfFileToCopy = fileToCopy.getName();

		try {
			// Fill the hashmap
			HashMap<String, String> indivisualFolderHashmap = getSettingsFoldersPathHashmap();

			PortableDeviceManager manager = new PortableDeviceManager();
			PortableDevice[] connectedDevices = manager.getDevices();

			for (int folderToSearchIndex = 0; folderToSearchIndex < _foldersToLookFor.length; folderToSearchIndex++) {
				for (PortableDevice portableDevice : connectedDevices) {
					portableDevice.open();
					PortableDeviceObject[] rootObjects = portableDevice.getRootObjects();
					for (PortableDeviceObject portableDeviceObject : rootObjects) {
						// Inner for may have to call more than once as its more than
						// possible that multiple Android Devices are connected to one
						// host PC
						if (portableDeviceObject instanceof PortableDeviceStorageObject) {
							PortableDeviceStorageObject storageDeviceObject = (PortableDeviceStorageObject) portableDeviceObject;
							PortableDeviceObject[] childObjects = storageDeviceObject.getChildObjects();
							for (PortableDeviceObject childDeviceObject : childObjects) {
								if (childDeviceObject instanceof PortableDeviceFolderObject) {
									// First two layers of folders are fixed
									PortableDeviceFolderObject curChildFolder = (PortableDeviceFolderObject) childDeviceObject;
									// Identify whether its the right device
									if (curChildFolder.getOriginalFileName().equalsIgnoreCase(indivisualFolderHashmap.get("0"))) {
										// Get last folder in folder path hierarchy and copy the files!
										PortableDeviceObject lastFolderInFolderPathDeviceObject = getChildFolder(
											// Pass child folder object as current root!
											curChildFolder,
											indivisualFolderHashmap,
											// Search for hashmap entry 1
											1,
											// All over again search till hashmap size
											indivisualFolderHashmap.size());
										if (lastFolderInFolderPathDeviceObject != null) {
											PortableDeviceFolderObject objectOnDevice = (PortableDeviceFolderObject) lastFolderInFolderPathDeviceObject;
											// Direction is compared ignoring case. Any value other
											// than PTOD or DTOP copies nothing and returns false.
											if (direction.equalsIgnoreCase("PTOD")) {
												// An existing object with the same name is removed
												// first. Only the first deletable match is removed,
												// and the upload goes ahead either way.
												for (PortableDeviceObject objChild : objectOnDevice.getChildObjects()) {
													if (objChild.getOriginalFileName().equalsIgnoreCase(nameOfFileToCopy)) {
														if (objChild.canDelete()) {
															objChild.delete();
															break;
														}
													}
												}

												// Address special case when file is zero byte file
												if (bCopyZeroBytesFilesAsWell) {
													if (fileToCopy.exists()) {
														if (fileToCopy.length() == 0L) {
															try {
																objectOnDevice.addAudioObject(fileToCopy, "", "",
																	BigInteger.ZERO);
															} catch (Exception e) {
																e.printStackTrace();
																portableDevice.close();
																return false;
															}
															portableDevice.close();
															return true;
														}
													}
												}

												copySuccess = copyFileFromComputerToDeviceFolder(
													filePathWithFileNameOnComputer,
													objectOnDevice);
											} else if (direction.equalsIgnoreCase("DTOP")) {
												for (PortableDeviceObject curChildObject : objectOnDevice.getChildObjects()) {
													if (curChildObject.getOriginalFileName().equalsIgnoreCase(nameOfFileToCopy)) {
														// The computer folder comes from removing the file
														// name from the path, e.g. "C:\out\status.txt" gives
														// "C:\out\". The device copy is written there under
														// its device name.
														String filePathToCopy = fileToCopy.getPath().substring(0, fileToCopy.getPath().length() - nameOfFileToCopy.length());

														// Address special case when file is zero byte file
														if (bCopyZeroBytesFilesAsWell) {
															// A zero-size object is recreated locally as an
															// empty file instead of being copied. The device is
															// closed before returning early.
															if (curChildObject.getSize().intValue() == 0) {
																portableDevice.close();
																return createZeroLengthFile(fileToCopy.getPath());
															}
														}

														copySuccess = copyFileFromDeviceToComputerFolder(
															curChildObject,
															portableDevice,
															filePathToCopy.trim());
														break;
													}
												}
											}
										}
									}
								}
							}
						}
					}
					portableDevice.close();
				} // Iterate over portabledevices array
			} // Search across all possible folders
		}
		// outer try
		catch (Exception e) {
			// Both log lines name the API8 folder as the device side, whatever folder was
			// searched.
			if (direction.equalsIgnoreCase("PTOD")) {
				Log.i(LOG_TAG, "CopyFile - could not copy file src=" + filePathWithFileNameOnComputer + " dst=" + _folderToLookForOnDeviceAPI8Onwards);
			} else if (direction.equalsIgnoreCase("DTOP")) {
				Log.i(LOG_TAG, "CopyFile - could not copy file src=" + _folderToLookForOnDeviceAPI8Onwards + " dst=" + filePathWithFileNameOnComputer);
			}
			copySuccess = false;
		}

		return copySuccess;
	}

	/**
	 * FileOutputStream creates the file or truncates an existing one to zero length. The result is
	 * false for a null path or an IOException.
	 */
	public static boolean createZeroLengthFile(String destFile) {
		boolean bRet_CreateZeroLengthFile = false;
		if (null == destFile) return bRet_CreateZeroLengthFile;
		// open stream for writing file
		File dst = new File(destFile);
		OutputStream out = null;
		try {
			out = new FileOutputStream(dst);
			// close the streams
			out.close();
			out = null;
			Log.i(LOG_TAG, "createZeroLengthFile - success dst=" + destFile);
			bRet_CreateZeroLengthFile = true;
		} catch (IOException e) {
			Log.i(LOG_TAG, "createZeroLengthFile - could not create Zero Length File dst=" + destFile);
		}

		return bRet_CreateZeroLengthFile;
	}

	/**
	 * Keys are the decimal position of each segment as strings. StringTokenizer skips empty
	 * tokens, so doubled backslashes add no empty entries.
	 */
	private static HashMap<String, String> getSettingsFoldersPathHashmap() {
		// Fill hashmap in the following for - so split the string
		// _folderToLookForOnDeviceAPI8Onwards on the basis of \\
		HashMap<String, String> indivisualFolderHashmap = new HashMap<String, String>();
		{
			int hashmapIndex = 0;
			StringTokenizer pathTokenizer = new StringTokenizer(_folderToLookForOnDeviceAPI8Onwards,
				"\\");
			while (pathTokenizer.hasMoreTokens()) {
				indivisualFolderHashmap.put(hashmapIndex + "", pathTokenizer.nextToken());
				hashmapIndex++;
			}
		}

		return indivisualFolderHashmap;
	}

	/**
	 * 
	 * @param opFile
	 *            - file on the computer into which the unique id is written
	 * @return ANDROID_ENUM_OVER if written or not found,
	 *         ANDROID_ENUM_COULD_NOT_CREATE_FILE or
	 *         ANDROID_ENUM_COULD_NOT_CLOSE_FILE on error
	 */
	public static int getUniqueIdFromDeviceInGivenFile(String opFile) {
		// ANDROID_ENUM_OVER is also returned when no device or no install.dat is found, so it does
		// not confirm that opFile was written.
		int result = ANDROID_ENUM_OVER;

		opFile = opFile.trim();
		try {
			// Fill the hashmap
			HashMap<String, String> indivisualFolderHashmap = getSettingsFoldersPathHashmap();
			PortableDeviceManager manager = new PortableDeviceManager();
			PortableDevice[] connectedDevices = manager.getDevices();
			// Searching for file on each possible folder
			for (int folderToSearchIndex = 0; folderToSearchIndex < _foldersToLookFor.length; folderToSearchIndex++) {
				for (PortableDevice portableDevice : connectedDevices) {
					portableDevice.open();
					PortableDeviceObject[] rootObjects = portableDevice.getRootObjects();
					for (PortableDeviceObject portableDeviceObject : rootObjects) {
						// Inner for may have to call more than once as its more than
						// possible that multiple Android Devices are connected to one
						if (portableDeviceObject instanceof PortableDeviceStorageObject) {
							PortableDeviceStorageObject storageDeviceObject = (PortableDeviceStorageObject) portableDeviceObject;
							PortableDeviceObject[] childObjects = storageDeviceObject.getChildObjects();
							for (PortableDeviceObject childDeviceObject : childObjects) {
								if (childDeviceObject instanceof PortableDeviceFolderObject) {
									// First two layers of folders are fixed
									PortableDeviceFolderObject curChildFolder = (PortableDeviceFolderObject) childDeviceObject;
									// Identify whether its the intended device
									if (curChildFolder.getOriginalFileName().equalsIgnoreCase(indivisualFolderHashmap.get("0"))) {
										// Get last folder in folder path hierarchy
										PortableDeviceObject lastFolderInFolderPathDeviceObject = getChildFolder(
											// Pass child folder object as current root!
											curChildFolder,
											indivisualFolderHashmap,
											// Search for hashmap entry 1
											1,
											// All over again search till hashmap size
											indivisualFolderHashmap.size());
										if ((lastFolderInFolderPathDeviceObject != null) && (lastFolderInFolderPathDeviceObject instanceof PortableDeviceFolderObject)) {
											PortableDeviceFolderObject curFolder = (PortableDeviceFolderObject) lastFolderInFolderPathDeviceObject;
											for (PortableDeviceObject curObject : curFolder.getChildObjects()) {
												if (curObject.getOriginalFileName().equalsIgnoreCase(_fileToLookForOnDevice)) {
													// reuse getUniqueDeviceId()
													String uniqueId = getUniqueDeviceId(curObject, portableDevice);
													FileWriter fstream = null;
													BufferedWriter out = null;
													try {
														// FileWriter overwrites opFile. With several
														// matching devices, each rewrites it, and the last
														// one scanned wins.
														fstream = new FileWriter(opFile);
														out = new BufferedWriter(fstream);
														// A null id makes write throw NullPointerException,
														// which the outer catch turns into
														// ANDROID_ENUM_COULD_NOT_CREATE_FILE.
														out.write(uniqueId);
														out.newLine();
													} catch (IOException e) {
														Log.i(LOG_TAG, curFolder.getOriginalFileName() + " contains\n" + uniqueId);
														portableDevice.close();
														return ANDROID_ENUM_COULD_NOT_CREATE_FILE;
													} finally {
														if (null != out) {
															try {
																out.close();
															} catch (Exception e) {
																// A return inside finally replaces any return or
																// exception already pending from the try block.
																portableDevice.close();
																return ANDROID_ENUM_COULD_NOT_CLOSE_FILE;
															}
														}
													}
													break;
												}
											}
										}
									}
								}
							}
						}
					}
					portableDevice.close();
				} // Iterate over portabledevices
			} // Search across all possible folders
		}
		// outer try
		catch (Exception e) {
			result = ANDROID_ENUM_COULD_NOT_CREATE_FILE;
		}

		return result;
	}

	/**
	 * Only the presence of status.txt in the app folder on any device counts; its content is not
	 * read.
	 */
	public static boolean isAcmeBhishiAppRunning() {
		boolean isAcmeBhishiAppRunning = false;
		String statusFileName = "status.txt";
		try {
			// Fill the hashmap
			HashMap<String, String> indivisualFolderHashmap = getSettingsFoldersPathHashmap();

			PortableDeviceManager manager = new PortableDeviceManager();
			PortableDevice[] connectedDevices = manager.getDevices();
			for (int folderToSearchIndex = 0; folderToSearchIndex < _foldersToLookFor.length; folderToSearchIndex++) {
				for (PortableDevice portableDevice : connectedDevices) {
					portableDevice.open();
					PortableDeviceObject[] rootObjects = portableDevice.getRootObjects();
					for (PortableDeviceObject portableDeviceObject : rootObjects) {
						// Inner for may have to call more than once as its more than
						// possible that multiple Android Devices are connected to one
						// host PC
						if (portableDeviceObject instanceof PortableDeviceStorageObject) {
							PortableDeviceStorageObject storageDeviceObject = (PortableDeviceStorageObject) portableDeviceObject;
							PortableDeviceObject[] childObjects = storageDeviceObject.getChildObjects();
							for (PortableDeviceObject childDeviceObject : childObjects) {
								if (childDeviceObject instanceof PortableDeviceFolderObject) {
									// First two layers of folders are fixed
									PortableDeviceFolderObject curChildFolder = (PortableDeviceFolderObject) childDeviceObject;
									// Identify whether its the right device
									if (curChildFolder.getOriginalFileName().equalsIgnoreCase(indivisualFolderHashmap.get("0"))) {
										// Get last folder in folder path hierarchy
										PortableDeviceObject lastFolderInFolderPathDeviceObject = getChildFolder(
											// Pass child folder object as current root!
											curChildFolder,
											indivisualFolderHashmap,
											// Search for hashmap entry 1
											1,
											// All over again search till hashmap size
											indivisualFolderHashmap.size());
										if (lastFolderInFolderPathDeviceObject != null) {
											PortableDeviceFolderObject lastFolderInSettingsPathHierarchy = (PortableDeviceFolderObject) lastFolderInFolderPathDeviceObject;
											for (PortableDeviceObject curDeviceObject : lastFolderInSettingsPathHierarchy.getChildObjects()) {
												if (curDeviceObject.getOriginalFileName().equalsIgnoreCase(statusFileName)) {
													isAcmeBhishiAppRunning = true;
													break;
												}
											}
										}
									}
								}
							}
						}
					}
					portableDevice.close();
				}
			}
		} catch (Exception e) {
			isAcmeBhishiAppRunning = false;
		}

		return isAcmeBhishiAppRunning;
	}

	/**
	 * Copies the given object from the device into the given folder on the
	 * computer
	 * 
	 * @param deviceObject
	 *            - object on the device to copy
	 * @param device
	 *            - device holding the object
	 * @param location
	 *            - folder on the computer to copy into
	 * @return false if the copy failed
	 */
	public static boolean copyFileFromDeviceToComputerFolder(PortableDeviceObject deviceObject,
		PortableDevice device, String location) {
		// Callers read the result back as location plus the device object's own file name, so
		// location must be a folder ending in a separator.
		PortableDeviceToHostImpl32 copy = new PortableDeviceToHostImpl32();
		try {
			// device.accessID,writeintoFilePath
			copy.copyFromPortableDeviceToHost(
				deviceObject.getID(),
				location,
				device);
		} catch (COMException ex) {
			System.out.println("Exception in D2C" + ex);
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param filePathOnComputer
	 *            - file on the computer to copy
	 * @param targetFolder
	 *            - Folder on device where File needs to be copied
	 * @return false if the copy failed
	 */
	public static boolean copyFileFromComputerToDeviceFolder(String filePathOnComputer,
		PortableDeviceFolderObject targetFolder) {
		BigInteger placeholderId = new BigInteger("123456789");
		File file = new File(filePathOnComputer);
		try {
			// Both the name and the title of the new object are the computer file's name.
			targetFolder.addAudioObject(file, file.getName(), file.getName(), placeholderId);
		} catch (Exception e) {
			System.out.println("Exception in C2D " + e);
			return false;
		}
		return true;
	}

	/**
	 * Recursive Method to search for intended folder on Android Device
	 * Performs search across all possible folders on android device using hashmap which contains intended folder udner attached storage
	 * Sequentially searches the folder on device and using generalized method reaches till last folder
	 * 
	 * @param curFolder
	 *            - Current Root Prortable Device Folder Object
	 * @param map
	 *            - Stores Folder path -> HM(0)=Android, HM(1)=data ...
	 * @param index
	 *            - index on hashmap which decides which is currently searching for
	 * @param size
	 *            - number of elements in hashmap
	 * @return the last folder in the path, or null if it is not found
	 */
	private static PortableDeviceObject getChildFolder(PortableDeviceFolderObject curFolder,
		HashMap<String, String> map, int index, int size) {
		// This is the base case. Called with index 1 and size 5, it matches entries 1 to 4 and
		// returns the folder found for entry 4.
		if (index >= size) {
			return curFolder;
		}

		// A missing segment gives null here, and the null is passed down through the remaining
		// levels to the caller.
		if (curFolder == null) {
			return curFolder;
		}

		String curFolderNameToSearch = map.get(index + "");
		index++;

		PortableDeviceFolderObject folder = null;
		for (PortableDeviceObject portableDeviceObject : curFolder.getChildObjects()) {
			if (portableDeviceObject instanceof PortableDeviceFolderObject) {
				PortableDeviceFolderObject curFolderObject = (PortableDeviceFolderObject) portableDeviceObject;
				// Names match ignoring case, and the first matching folder is taken.
				if (curFolderObject.getOriginalFileName().equalsIgnoreCase(curFolderNameToSearch)) {
					folder = curFolderObject;
					break;
				}
			}
		}
		return getChildFolder(folder, map, index, size);
	}
}
