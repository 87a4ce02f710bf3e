/*
 * Helpers for files downloaded in parts. mergeParts concatenates a name's numbered part files into
 * one file in order, getPartsSize totals the bytes of the parts already present, and getFileSize
 * reads one file's length. Parts are picked by the base name without its extension
 * (MergePartFilter, NameFilter) and ordered by the number after the last underscore
 * (PartNameComparator).
 */
package com.ixranor.music.app.schoolarea.fileutil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public final class FileUtil {
	/**
	 * 合并分割文件
	 * 
	 * @param dirPath
	 *            : 文件所在目录
	 * @param mergedFileName
	 *            : 合并后的原文件名
	 * @throws IOException
	 */
	public static void mergeParts(String dirPath, String mergedFileName)
			throws IOException {

		File dirFile = new File(dirPath);
		File mergedFile = new File(dirFile, mergedFileName);
		// The old merged file is deleted before listing and recreated only afterwards, so it is
		// never among the parts copied into itself.
		if (mergedFile.exists()) {
			mergedFile.delete();
		};

		dirFile = new File(dirPath);

		// 获取该目录下的所有分块文件，并且按照分块的顺序升序排序
		File[] partFiles = dirFile.listFiles(new MergePartFilter(mergedFileName));
		Arrays.sort(partFiles, new PartNameComparator());

		OutputStream outputStream = null;
		mergedFile = new File(dirFile, mergedFileName);

		if (!mergedFile.exists()) {
			mergedFile.createNewFile();
		}
		outputStream = new BufferedOutputStream(new FileOutputStream(
				mergedFile, true), 8096);
		InputStream in = null;
		for (File partFile : partFiles) {
			// Only names containing "tmp" are copied; other matches, such as a finished file with
			// the same base name, are skipped.
			if (partFile.getName().indexOf("tmp") >= 0) {
				in = new BufferedInputStream(new FileInputStream(partFile), 8096);
				byte[] temp = new byte[8196];
				int size = 0;

				while ((size = in.read(temp)) != -1) {
					outputStream.write(temp, 0, size);
				}
				in.close();
			}
		}
		outputStream.close();
	}

	/**
	 * 获取该目录下的所有分块文件总大小
	 * 
	 * @param dirPath
	 * @param mergedFileName
	 * @return
	 */
	public static Long getPartsSize(String dirPath, String mergedFileName) {
		Long currentFileSize = 0L;
		File dirFile = new File(dirPath);

		// 获取该目录下的所有分块文件
		File[] partFiles = dirFile.listFiles(new NameFilter(mergedFileName));
		if (partFiles == null) {
			currentFileSize = 0L;
		} else {
			for (File partFile : partFiles) {
				// Sums every matching name, so a merged file with the same base name also counts.
				currentFileSize += partFile.length();
			}
		}
		return currentFileSize;
	}

	/**
	 * 获得文件大小
	 * 
	 * @param dirPath
	 * @param fileName
	 * @return Long
	 */
	public static Long getFileSize(String dirPath, String fileName){
		// No separator is inserted between the two, so dirPath must end with one.
		File file = new File(dirPath + fileName);
		Long currentFileSize = 0L ;
		if(file.exists()){
			currentFileSize = file.length();
		}
		return currentFileSize;
	}
}
