/*
 * Runs on the Bluetooth write thread's looper and writes each queued payload to the output stream
 * in one call.
 */
package org.AlnoTix;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

// 数据写入Handler
final class WriteHandler extends Handler
{
	final BluetoothWriteThread thread;

	WriteHandler(BluetoothWriteThread outThread)
	{
		thread = outThread;
	}

	@Override
	public void handleMessage(Message message)
	{
		// 只发送一个数据包
		PacketInfo packetInfo = (PacketInfo)message.obj;

		// Packets that arrive while disconnected are dropped.
		if(thread.connected != 0)
		{
			try
			{
				thread.output.write(packetInfo.payload);
			}
			catch(IOException e)
			{
			}
		}
	}
}
