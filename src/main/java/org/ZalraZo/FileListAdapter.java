/*
 * Backs a list view of FileItem entries kept in a Vector in insertion order. Callers fill it
 * through clear and add, and the list reads it through getCount and getView. Each row inflates the
 * listfile layout, shows the iconpath drawable when fileType is 1 and the document drawable
 * otherwise, and sets the file name at size 18.
 */
package org.ZalraZo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

final class FileListAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Raw Vector, so getFileItem casts each element back to FileItem; an index outside 0 to size
	 * minus 1 throws ArrayIndexOutOfBoundsException.
	 */
	private Vector items = new Vector();
	final OpenFileActivity owner;

	public FileListAdapter(OpenFileActivity activity, Context context) {
		this.owner = activity;
		this.context = context;
	}
	
	public final FileItem getFileItem(int position) { return ((FileItem) this.items.elementAt(position)); }
	public final void clear() { this.items.clear(); }
	public final void add(FileItem item) { this.items.add(item); }
	public final int getFileType(int position) { return this.getFileItem(position).fileType; }
	@Override public final int getCount() { return this.items.size(); }
	@Override public final Object getItem(int position) { return this.getFileItem(position); }
	/**
	 * The id is just the position, so an item's id changes when the list is cleared and refilled
	 * in another order.
	 */
	@Override public final long getItemId(int position) { return position; }
	@Override public final View getView(int position, View convertView, ViewGroup parent) {  
		  
	     LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	     // A new row is inflated on every call and the passed convertView is replaced, so
	     // scrolling builds fresh views.
	     convertView = inflater.inflate(R.layout.listfile, null);  	
	     ImageView iv = (ImageView)convertView.findViewById(R.id.img_pre);
	     if(getFileItem(position).fileType == 1)
	    	 iv.setImageResource(R.drawable.iconpath);
	     else
	    	 iv.setImageResource(R.drawable.document);
	     TextView tv = (TextView)convertView.findViewById(R.id.fm_text_01);
	     tv.setText(getFileItem(position).fileName);
	     tv.setTextSize(18);
	     return convertView;  
	}
}
