/*
 * Helpers for files on external storage: free space in megabytes, reading the start of a file,
 * writing a string to a file, and deleting or moving a directory tree recursively. ROOT_DIR and
 * DOWNLOAD_DIR name a MusicCloud folder at the storage root. Most file failures show up as false
 * results or are swallowed, and only readFile declares IOException.
 */
package com.ixranor.music.app.trafficbank.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public final class FileUtils {
	public final static String ROOT_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/MusicCloud";
	public final static String DOWNLOAD_DIR = ROOT_DIR + "/download/";

	public static long getFreeSpaceMb() {

		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		// Multiplying before dividing keeps precision; e.g. 2560 blocks of 4096 bytes is 10485760
		// bytes, or 10 MB, and integer division drops any remainder below 1 MB.
		return availableBlocks * blockSize / 1024l / 1024l;
	}

	/**
	 * The path and the name are joined directly, so filePath must end with a separator.
	 */
	public static String readFile(String filePath, String fileName) throws IOException {

		FileInputStream fis = new FileInputStream(filePath + fileName);
		BufferedInputStream bis = new BufferedInputStream(fis);
		DataInputStream dis = new DataInputStream(bis);
		try {
			byte[] buffer = new byte[1024];
			// A single read returns at most 1024 bytes, so only the start of a larger file comes
			// back; at end of file read gives -1, which Math.max turns into an empty string.
			int count = dis.read(buffer);
			return new String(buffer, 0, Math.max(count, 0));
		} finally {
			// Closing the outer stream also closes the buffered and file streams under it.
			dis.close();
		}
	}
	
	/**
	 * The path is joined as in readFile. writeBytes keeps only the low eight bits of each char, so
	 * it suits ASCII text, and any exception is swallowed.
	 */
	public static void writeFile(String filePath, String fileName, String content) {
		FileWriter output = null;
		File file = null;
		FileOutputStream outputStream = null;
		DataOutputStream outData = null;
		try {
			output = new FileWriter(filePath + fileName);
			file = new File(filePath + fileName);
			outputStream = new FileOutputStream(file);
			outData = new DataOutputStream(outputStream);
			try {
				outData.writeBytes(content);
			} finally {
				outData.close();
			}
			output.flush();
			output.close();
		} catch (Exception e) {

		}
	}
	
	/**
	 * 删除文件夹以及目录下的文件
	 * @param filePath 被删除目录的文件路径
	 * @return  目录删除成功返回true,否则返回false
	 */
	  public static boolean deleteDirectory(String filePath) {
	    boolean flag = false;
	    //如果filePath不以文件分隔符结尾，自动添加文件分隔符
	    if (!filePath.endsWith(File.separator)) {
	         filePath = filePath + File.separator;
	    }
	    File dirFile = new File(filePath);
	    // A missing path or a plain file gives false at once.
	    if (!dirFile.exists() || !dirFile.isDirectory()) {
	         return false;
	    }
	    flag = true;
	    File[] files = dirFile.listFiles();
	    //遍历删除文件夹下的所有文件(包括子目录)
	    for (int i = 0; i < files.length; i++) {
	         if (files[i].isFile()) {
	              //删除子文件
	            File file = new File(files[i].getAbsolutePath());
	            // A file that vanishes between the listing and this check stops the walk, so the
	            // method returns false.
	            if (file.isFile() && file.exists()) {
	                file.delete();
	                flag = true;
	            } else {
	                flag = false;
	            }
	            if (!flag) break;
	        } else {
	            //删除子目录
	            flag = deleteDirectory(files[i].getAbsolutePath());
	            // A subdirectory that fails to delete stops the loop and leaves the remaining
	            // entries in place.
	            if (!flag) break;
	        }
	    }
	    if (!flag) return false;
	    //删除当前空目录
	    return dirFile.delete();
	 }
	  /**
	   * Files are renamed into destDirName and subdirectories are moved recursively before the
	   * source is deleted. The result is only that of the final delete of srcDir, which succeeds
	   * only once every entry has left it.
	   */
	  public static boolean moveDirectory(String srcDirName,String destDirName){
		  File srcDir = new File(srcDirName);
	       if(!srcDir.exists()||!srcDir.isDirectory())
	        return false;
	     
	       File destDir = new File(destDirName);
	    if(!destDir.exists())
	        destDir.mkdirs();
	   
	       File[] files = srcDir.listFiles();
	       for(File file : files){
	      if(file.isFile()){
	       String sourceFileName =  file.getAbsolutePath();
	       String destinationFileName = destDir.getAbsolutePath();
	       
	       File srcFile = new File(sourceFileName);
	       if (!srcFile.exists() || !srcFile.isFile())
	        continue;
	     
	       File destFile = new File(destinationFileName);
	       if (!destFile.exists())
	        destFile.mkdirs();
	     
	       // Each file keeps its name under the destination directory.
	       srcFile.renameTo(new File(destinationFileName + File.separator
	        + srcFile.getName()));
	      }
	      else if(file.isDirectory()){
	       String sourceFileName =  file.getAbsolutePath();
	       String destinationFileName = destDir.getAbsolutePath()+File.separator+file.getName();
	       // The nested result is ignored; a subdirectory left behind makes the final delete of
	       // srcDir fail.
	       moveDirectory(sourceFileName, destinationFileName);
	      }
	       }
	       return srcDir.delete();
	  }

}
