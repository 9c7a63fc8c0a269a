/*
 * Copies the body of an HTTP GET reply into a local file. The reply stream is opened before any
 * folder or file is made, so a request that fails there leaves nothing on disk. Bytes then move in
 * 4096-byte chunks until read returns -1, and disconnect runs however the method ends.
 */
package org.AlnoTix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches url with an HTTP GET and writes the bytes to path, creating its parent folders. Any
 * failure is thrown to the caller.
 */
public final class FileDownloader {

	public static void download(String url, String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("GET");
			InputStream in = conn.getInputStream();
			File file = new File(path);
			File dir = file.getParentFile();
			// getParentFile is null for a bare file name, which needs no folder.
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}

			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
