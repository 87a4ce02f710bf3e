package com.ixranor.music.app.schoolarea.fileutil;

import android.util.Log;

import java.io.File;
import java.util.Comparator;

/**
 * Orders part files numerically by the digits between the last underscore and the last dot, so
 * "a_2.tmp" comes before "a_10.tmp" (2 - 10 = -8), unlike plain string order.
 */
final class PartNameComparator implements Comparator {
	public final int compare(Object fileOne, Object fileAnother) {
		String fileNameOne = ((File) fileOne).getName();
		String fileNameAnother = ((File) fileAnother).getName();
		Log.e("MergeFileUtil", "fileNameOne:" + fileNameOne
				+ "   fileNameAnother:" + fileNameAnother);
		int startIndexOne = fileNameOne.lastIndexOf("_");
		int endIndexOne = fileNameOne.lastIndexOf(".");
		int startIndexAnother = fileNameAnother.lastIndexOf("_");
		int endIndexAnother = fileNameAnother.lastIndexOf(".");
		// A name with no number in that position throws NumberFormatException, which propagates
		// out of the sort.
		return Integer.parseInt(fileNameOne.substring(startIndexOne + 1,
				endIndexOne))
				- Integer.parseInt(fileNameAnother.substring(
						startIndexAnother + 1, endIndexAnother));
	}
}
