/*
 * Receives UDP datagrams in an endless loop and keeps one StreamParser per sender address and
 * port, so bytes from several devices are reassembled separately. Each complete frame is tagged
 * with its sender and posted to the ControllerHandler with what = 3000.
 */
package org.AlnoTix;

import android.os.Message;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

// UDP接收线程 
public final class UdpReceiver implements Runnable
{
	DatagramSocket socket = null;
	/**
	 * StreamParser sessions keyed by host and port; entries are only ever added.
	 */
	Vector sessions = new Vector();

	ControllerHandler handler;

	UdpReceiver(ControllerHandler handler, DatagramSocket socket)
	{
		this.socket = socket;
		this.handler = handler;
	}

	// 找到对应的会话
	private StreamParser findSession(String address, int port)
	{
		// Linear search that returns null when no session matches both the host string and the
		// port.
		StreamParser streamParser = null;
		StreamParser existing = null;

		if(sessions.size() > 0)
		{
			for(int i = 0; i < sessions.size(); i = i + 1)
			{
				existing = (StreamParser)sessions.elementAt(i);
				if((existing.host.equals(address) == true) && (existing.port == port))
				{
					streamParser = existing;
					break;
				}
			}
		}

		return streamParser;
	}

	@Override
	public void run()
	{
		// Datagrams longer than 4096 bytes are truncated to this size.
		byte[] buffer = new byte[4096];

		while(true)
		{
			try
			{
				// 接收数据
				DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
				socket.receive(datagram);

				// 需要考虑多个设备同时发送数据的情况
				int port = datagram.getPort();
				InetAddress address = datagram.getAddress();

				// 查找已有的Session
				StreamParser streamParser = findSession(address.getHostAddress(), port);

				// 没有匹配的话，新建一个
				if(streamParser == null)
				{
					streamParser = new StreamParser();
					streamParser.host = address.getHostAddress();
					streamParser.port = port;

					sessions.add(streamParser);
				}

				// 添加字节流
				streamParser.appendBytes(datagram.getData(), datagram.getLength());

				// 处理满载数据帧
				while(true)
				{
					// Each frame gets a new PacketInfo, so every posted message owns its own
					// object. Type 10 frames are forwarded, type 9 frames are skipped, and any
					// other type ends the loop until more bytes arrive.
					PacketInfo packetInfo = new PacketInfo();
					streamParser.parseFrame(packetInfo);

					if(packetInfo.type == 10)
					{
						// IP地址和端口
						packetInfo.host = address.getHostAddress();
						packetInfo.port = port;

						// 发送给消息处理器
						Message message = Message.obtain();
						message.obj = packetInfo;
						message.what = 3000;
						handler.sendMessage(message);
					}
					else if(packetInfo.type == 9)
					{
						// 不处理，继续解析下一帧
					}
					else
					{
						break;
					}
				}
			}
			catch(Exception e)
			{
				// Any exception is logged and the loop keeps receiving.
				e.printStackTrace();
			}
		}
	}
}
