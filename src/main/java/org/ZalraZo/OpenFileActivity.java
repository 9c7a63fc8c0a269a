/*
 * Lists the entries of a directory, starting at /mnt/sdcard, as FileItems in a FileListAdapter.
 * Directories get fileType 1 and plain files 0, and a ".." entry of type 1 appears everywhere
 * except the root. FileItemClickListener handles taps on the rows.
 */
package org.ZalraZo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.io.File;

public class OpenFileActivity extends Activity {

	ListView listView;

	File rootDir = new File("/mnt/sdcard");

	String fileExtensions[] = { "rw", "txt" };

	FileListAdapter adapter;

	final void loadDirectory(final File dir) {

		adapter.clear();
		adapter.notifyDataSetChanged();
		listView.postInvalidate();

		// The root test compares path strings, so only a File whose path is exactly "/mnt/sdcard"
		// omits "..".
		if (!dir.getPath().equals("/mnt/sdcard")) {
			FileItem fi = new FileItem(this);
			fi.fileType = 1;
			fi.fileName = "..";
			adapter.add(fi);
		}

		// listFiles returns null for an unreadable path or a non-directory, which leaves only ".",
		// or nothing at the root; entries come in whatever order the file system returns.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					FileItem fi = new FileItem(this);
					fi.fileName = file.getName();
					fi.fileType = 1;
					adapter.add(fi);
				} else {
					FileItem fi = new FileItem(this);
					fi.fileName = file.getName();
					fi.fileType = 0;
					adapter.add(fi);
				}
			}
		}

		adapter.notifyDataSetChanged();
		listView.postInvalidate();
	}

	@Override
        public void onCreate(final Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.openfile);
                listView = (ListView) findViewById(R.id.ListView01);
                // A cache color hint of 0 is transparent.
                listView.setCacheColorHint(0);
                adapter = new FileListAdapter(this, this);
                listView.setAdapter(adapter);
                // The adapter must be attached before this call, because loadDirectory fills it
                // and refreshes listView.
                loadDirectory(rootDir);
                final FileItemClickListener itemListener = new FileItemClickListener(this);
                listView.setOnItemClickListener(itemListener);
        }
}
