package com.mdx.api.autocode.commons;

import com.mdx.api.autocode.fileread.ApiMessage;

import java.io.File;
import java.util.List;

public class Util {

	/**
	 * Deletes a file, or a directory with everything under it; a missing file is left alone.
	 */
	public static void deleteFile(File file) {
		if (file.isDirectory()) {
			for (File f : file.listFiles()) {
				deleteFile(f);
			}
		}
		// Children go first because File.delete fails on a directory that is not empty.
		file.delete();
	}

	/**
	 * True when this very message is already in the list.
	 */
	public static boolean isIn(ApiMessage message, List<ApiMessage> list) {
		return list.contains(message);
	}
}
