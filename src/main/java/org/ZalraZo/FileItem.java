/*
 * Plain record of one listed file: its name, a type flag and the owning activity.
 */
package org.ZalraZo;

final class FileItem {
	public String fileName;
	public int fileType;
	final OpenFileActivity owner;
	
	FileItem (OpenFileActivity activity) {
		this.owner = activity;
	}
}
