/*
 * Writes a folder tree into a zip archive, recursing into subfolders with a "/"-joined prefix so
 * entries keep their relative layout. Each file is streamed through an 8 KB buffer, and its entry
 * is closed before the next one starts.
 */
package com.example.bycloudrestaurant.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

	/**
	 * Zips everything under srcDir (entry names relative to it) into zipFile; an absent folder gives an empty archive.
	 */
	public static void zipFolder(String srcDir, String zipFile) throws Exception {
		File src = new File(srcDir);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			if (src.isDirectory()) {
				// The empty starting prefix makes entry names relative to srcDir, so
				// srcDir/a/b.txt is stored as "a/b.txt".
				zipFiles(src, "", out);
			}
		} finally {
			out.close();
		}
	}

	private static void zipFiles(File dir, String prefix, ZipOutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				// Empty subfolders produce no entry, since only files are written.
				zipFiles(file, prefix + file.getName() + "/", out);
				continue;
			}
			out.putNextEntry(new ZipEntry(prefix + file.getName()));
			InputStream in = new FileInputStream(file);
			try {
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				in.close();
			}
			out.closeEntry();
		}
	}
}
