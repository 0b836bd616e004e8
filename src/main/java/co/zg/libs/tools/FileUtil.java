/*
 * Recursive helpers over a directory tree built on File.listFiles. listFiles gives null for a
 * missing or unreadable path, and every method treats that as an empty directory instead of
 * failing.
 */
package co.zg.libs.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * 文件夹大小（字节）
	 */
	public static long getDirSize(String path) {
		long size = 0;
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				// A subdirectory adds the sum of its contents, not the length of its own entry.
				size += file.isDirectory() ? getDirSize(file.getPath()) : file.length();
			}
		}
		return size;
	}

	/**
	 * 删除文件夹内的文件
	 */
	public static void deleteDirFile(String path) {
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteDirFile(file.getPath());
				}
				// The children are removed first so that delete succeeds on the emptied
				// subdirectory; the top directory named by path is kept.
				file.delete();
			}
		}
	}

	/**
	 * 复制文件夹
	 */
	public static void copy(String from, String to) throws IOException {
		File src = new File(from);
		File dest = new File(to);
		if (src.isDirectory()) {
			dest.mkdirs();
			File[] files = src.listFiles();
			if (files != null) {
				for (File file : files) {
					copy(file.getPath(), new File(dest, file.getName()).getPath());
				}
			}
			return;
		}
		// A plain file is streamed in 8 KB chunks; FileOutputStream fails if the destination's
		// parent does not exist, unless the directory branch above created it.
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dest);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
