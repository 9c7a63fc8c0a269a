/*
 * Drives the file-picker list in OpenFileActivity. Tapping a directory entry moves rootDir and
 * reloads the listing. Tapping a file returns its full path in the "filename" extra with RESULT_OK
 * and closes the picker.
 */
package org.ZalraZo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
	final OpenFileActivity activity;
	
	FileItemClickListener(OpenFileActivity openfileactivity){
		activity = openfileactivity;
	}
	
	public final void onItemClick(AdapterView<?> adapter,View view,int index,long id)
    {       	
    		
        	// Entries are looked up by row id rather than by position; file type 1 marks a
        	// directory.
        	if(activity.adapter.getFileType((int)id)==1)//目录项
        	{
        		String text = activity.adapter.getFileItem((int)id).fileName;
        		String filePath;
        		if(text.equals(".."))
        		{
        			// ".." moves to the parent path, so /sdcard/docs becomes /sdcard.
        			filePath=activity.rootDir.getParent();
        		}
        		else
        		{
        			// Otherwise the name is appended: /sdcard plus docs gives /sdcard/docs/, and
        			// java.io.File drops the trailing slash.
        			filePath=activity.rootDir.getPath()+"/"+text+"/";
        		}
        		activity.rootDir = new File(filePath);
    			activity.loadDirectory(activity.rootDir);
        	}
        	else//文件项
        	{
        		Bundle bundle = new Bundle();
            	// The returned path is the current directory joined with the entry name.
            	bundle.putString("filename", activity.rootDir.getPath()+"/"+activity.adapter.getFileItem((int)id).fileName);
            	Intent mIntent = new Intent();
            	mIntent.putExtras(bundle);
            	activity.setResult(Activity.RESULT_OK, mIntent);
            	activity.finish();
        	}  
    }
}
