/*
 * Runs a looper thread whose TileHandler downloads queued tiles for one LocationInfo. getHandler
 * stays null until run starts, and the static tileQueue is shared by every loader.
 */
package org.AlnoTix;

import android.os.Handler;
import android.os.Looper;

import java.util.Vector;

public final class TileLoader
	implements Runnable
{
	public static Vector tileQueue = new Vector();
	private Handler handler;
	LocationInfo position;

	public TileLoader(LocationInfo locationinfo)
	{
		position = locationinfo;
	}

	public final Handler getHandler()
	{
		return handler;
	}

	public final void run()
	{
		Looper.prepare();
		handler = new TileHandler(this, Looper.myLooper());
		Looper.loop();
	}
}
