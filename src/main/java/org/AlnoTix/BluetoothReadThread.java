package org.AlnoTix;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

// 数据读取线程
final class BluetoothReadThread implements Runnable
{
	InputStream input;
	BluetoothSocket socket;
	BluetoothDevice device;

	volatile int connected;	
	ControllerHandler handler;

	final BluetoothManager manager;

	public BluetoothReadThread(BluetoothManager manager, ControllerHandler handler)
	{
		this.manager = manager;

		// 输入输出流、连接状态
		socket = null;
		device = null;
		input = null;
		connected = 0;
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		byte[] buffer = new byte[1024];
		StreamParser streamParser = new StreamParser();

		// Polls the connected flag and sleeps 10 ms per pass while disconnected.
		while(true)
		{
			// 读取
			if(connected != 0)
			{
				try
				{
					// read() blocks until data arrives. An IOException means the link is lost, and
					// both threads go back to idling.
					int bytesCount = input.read(buffer);

					// 数据帧
					PacketInfo packetInfo = new PacketInfo();

					// 添加字节流
					streamParser.appendBytes(buffer, bytesCount);

					// 处理满载数据帧
					while(true)
					{
						streamParser.parseFrame(packetInfo);
						if(packetInfo.type == 10)
						{
							// IP地址和端口
							packetInfo.host = "192.168.1.254";
							packetInfo.port = 55555;

							// 发送给消息处理器
							Message message = Message.obtain();
							message.obj = packetInfo;
							message.what = 5000;
							handler.sendMessage(message);
							// the handler keeps this one; the next frame gets its own
							packetInfo = new PacketInfo();
						}
						else if (packetInfo.type == 9)
						{
							// 不处理，继续解析下一帧
						}
						else
						{
							break;
						}
					}
				}
				catch(IOException exception)
				{
					connected = 0;
					manager.writeThread.connected = 0;
				}
			}
			else
			{
				// 延时10ms
				try
				{
					Thread.sleep(10);
				}
				catch(Exception e)
				{
				}
			}
		}	
	}
}
