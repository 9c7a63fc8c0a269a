/*
 * Runs a looper thread whose handler takes log writes. run must execute on the new thread, and
 * handler stays null until it has started, so callers must wait before posting.
 */
package org.AlnoTix;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class LogWriterThread implements Runnable
{
	public Handler handler;
	ControllerHandler host;
	
	
	LogWriterThread(ControllerHandler host)
	{
		this.host = host;
	}
	
	
	public static void appendToFile(String fileName, byte[] byteData) 
	{
		// Mode "rw" creates the file if it is missing. An IOException is dropped silently, so a
		// failed write leaves no trace.
		try (RandomAccessFile writer = new RandomAccessFile(fileName, "rw")) {
			writer.seek(writer.length());      // append at the end of the file
			writer.write(byteData);
		} catch (IOException e) {
		}
	}
	
	@Override
	public final void run() 
	{
		Looper.prepare();
		this.handler = new LogWriterHandler(this);
		Looper.loop();
	}

}
