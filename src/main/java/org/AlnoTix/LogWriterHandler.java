/*
 * Handles messages on the log writer thread: each message's obj must be a PacketInfo, and its
 * payload is appended to the file named by its address.
 */
package org.AlnoTix;

import android.os.Handler;
import android.os.Message;

final class LogWriterHandler extends Handler 
{
	final LogWriterThread thread;
	
	LogWriterHandler(LogWriterThread thread) 
	{
		this.thread = thread;
	}
	
	@Override
	public final void handleMessage(Message msg) 
	{
		PacketInfo packetInfo = (PacketInfo) msg.obj;
		try 
		{
			LogWriterThread.appendToFile(packetInfo.address, packetInfo.payload );
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

}
