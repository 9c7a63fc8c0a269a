package org.AlnoTix;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class StorageUtil {

	public static int storageMode = 1;

	/**
	 * Определить, есть ли на устройстве External
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		}

	/**
	 * True only if the mount point is an existing directory with nonzero total size (all blocks,
	 * not free ones).
	 */
	public static boolean hasStorage() {
		long memorySize = -1;		
		// An empty mount point gives File(""), which does not exist, so the result is false.
		File dir = new File(StorageUtil.findMountPoint());
		
		if (dir.exists() && dir.isDirectory()) {
	        // получим путь к директории
			StatFs stat = new StatFs(StorageUtil.findMountPoint());
	        // определим размер блока (она всегда разный, в разных системах)
	        long blockSize = stat.getBlockSize();
	        // получим количество блоков
	        long totalBlocks = stat.getBlockCount();
	        // рассчитаем все байты
	        memorySize = totalBlocks * blockSize;
	        if (0!=memorySize) {
	            // рассчитаем в кб.
	        	memorySize = memorySize / 1024;
	            // рассчитаем в мб.
	        	memorySize = memorySize / 1024;
	        } else {
	        	memorySize = -1;
	        }
		}
		boolean hasSize = false;
		if (memorySize != -1) {
			hasSize = true;
			}
		
		return hasSize;
		}
	
	/**
	 * Определить свободное место на External
	 * @return свободное место на External
	 */
	public static long getExternalFreeSpaceMb() {
		// Returns -1 when external storage is not mounted. Otherwise it returns free MB rounded
		// down, e.g. 1,500,000 blocks × 4096 bytes = 5859 MB.
		long memorySize = -1;
		if (StorageUtil.isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
	        // получим путь к директории
	        StatFs stat = new StatFs(path.getPath());
	        // определим размер блока (она всегда разный, в разных системах)
	        long blockSize = stat.getBlockSize();
	        // получим количество свободных блоков
	        long availableBlocks = stat.getAvailableBlocks();
	        // рассчитаем свободные байты
	        memorySize = availableBlocks * blockSize;
	        // рассчитаем в кб.
	        memorySize = memorySize / 1024;
	        // рассчитаем в мб.
	        memorySize = memorySize / 1024;
			}
		return memorySize;
		}
	
	/**
	 * Определить путь к External Storage
	 * @return путь к External Storage
	 */
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
		}
	
	public static String getStoragePath() {		
		return findMountPoint();
		}
	
	/**
	 * Определить свободное место на дополнительном хранилище
	 * @return свободное место на дополнительном хранилище
	 */
	public static long getStorageFreeSpaceMb() {
		long memorySize = -1;
		File dir = new File(StorageUtil.findMountPoint());
		if (dir.exists() && dir.isDirectory()) {
	        // получим путь к директории
			StatFs stat = new StatFs(StorageUtil.findMountPoint());
	        // определим размер блока (она всегда разный, в разных системах)
	        long blockSize = stat.getBlockSize();
	        // получим количество свободных блоков
	        long availableBlocks = stat.getAvailableBlocks();
	        // рассчитаем свободные байты
	        memorySize = availableBlocks * blockSize;
	        // Zero free space also yields -1, the same value as a missing directory.
	        if (0!=memorySize) {
	            // рассчитаем в кб.
	        	memorySize = memorySize / 1024;
	            // рассчитаем в мб.
	        	memorySize = memorySize / 1024;
	        } else {
	        	memorySize = -1;
	        }
		}
		return memorySize;
		}
	
	/**
	 * Returns the third field of the first "dev_mount" line that differs from the primary external
	 * path. If every line matches that path, the last one is returned. The result is "" when the
	 * file is missing or has no such line.
	 */
	private static String findMountPoint() {
		String mountPoint = "";
		FileReader fileReader = null;
	    try {
	        fileReader = new FileReader(new File("/system/etc/vold.fstab"));
	     } catch (FileNotFoundException e) {
	            e.printStackTrace();
	      }
	    if (fileReader != null) {
	    	BufferedReader bufferedReader = null;
	    	try {
	    		bufferedReader = new BufferedReader(fileReader);
	            String line;
	            while ((line = bufferedReader.readLine()) != null) {
	            	if (line.startsWith("dev_mount")) {
	            		// Splits on single whitespace chars, so repeated spaces produce empty
	            		// fields. A line with fewer fields throws ArrayIndexOutOfBoundsException,
	            		// which is not caught here.
	            		String mp = line.split("\\s")[2];
	            		mountPoint = mp;
	            		if (! Environment.getExternalStorageDirectory().getAbsolutePath().equals(mp)) {
	            			break;
	            		}
	                }
	            }
	    	} catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            try {
	                if (fileReader != null) {
	                	fileReader.close();
	                }
	                if (bufferedReader != null) {
	                	bufferedReader.close();
	                }
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }		
	    return mountPoint;
	}
	}
