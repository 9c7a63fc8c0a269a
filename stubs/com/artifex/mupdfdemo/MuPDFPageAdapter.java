// Plain stand-in for the MuPDF library (a renderer), written for this project.
// One plain view per page, showing its page number; no core (no document open) means no pages.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MuPDFPageAdapter extends BaseAdapter {
	private final Context context;
	private final MuPDFCore core;

	public MuPDFPageAdapter(Context context, MuPDFCore core) {
		this.context = context;
		this.core = core;
	}

	public int getCount() {
		return core == null ? 0 : core.countPages();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView page = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Only labels the page, where MuPDF's adapter returns a view drawing the rendered page.
		page.setText("Page " + (position + 1));
		return page;
	}
}
