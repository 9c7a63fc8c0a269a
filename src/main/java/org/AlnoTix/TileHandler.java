package org.AlnoTix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TileHandler extends Handler
{
	final TileLoader owner;

	TileHandler(TileLoader tileloader, Looper looper)
	{
		super(looper);
		owner = tileloader;
	}

	/**
	 * Message 3000 drains the shared queue. urlTemplate is a format taking x, y, zoom, while the
	 * file path uses zoom/x/y, e.g. basePath + "3/5/2.til". A failed download is printed and that
	 * tile is dropped.
	 */
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 3000: 
	        while (!TileLoader.tileQueue.isEmpty()) {
	        	MapTile tile = (MapTile)TileLoader.tileQueue.remove(0);
	        	String url = String.format(owner.position.urlTemplate, new Object[] { Integer.valueOf(tile.x), Integer.valueOf(tile.y), Integer.valueOf(tile.zoom) });
	        	String path = String.format(String.valueOf(owner.position.basePath) + "%d/%d/%d.til", new Object[] {Integer.valueOf(tile.zoom), Integer.valueOf(tile.x), Integer.valueOf(tile.y)});
	        	try {
	        		FileDownloader.download(url, path);
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
	        }
			break;
		default:
			break;
		}
	}
}
