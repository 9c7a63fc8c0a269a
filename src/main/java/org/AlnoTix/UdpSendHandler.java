/*
 * Sends each queued PacketInfo payload as one UDP datagram through the UdpLooperThread's socket to
 * packetInfo.port. The target is packetInfo.host, or packetInfo.address when that is non-empty.
 */
package org.AlnoTix;

import android.os.Handler;
import android.os.Message;

import java.net.DatagramPacket;
import java.net.InetAddress;

// UDP发送Handler
final class UdpSendHandler extends Handler
{
	final UdpLooperThread socket;

	UdpSendHandler(UdpLooperThread socket)
	{
		this.socket = socket;
	}

	@Override
	public void handleMessage(Message message)
	{
		DatagramPacket packet = null;
		PacketInfo packetInfo = (PacketInfo)message.obj;

		try
		{
			// IP地址和端口
			socket.address = InetAddress.getByName(packetInfo.host);
			int port = packetInfo.port;

			// 若指定了地址，则改用该地址发送
			if(packetInfo.address.equals("") == false)
			{
				// Either way the resolved address is stored in the shared UdpLooperThread field,
				// replacing the one from the previous message.
				socket.address = InetAddress.getByName(packetInfo.address);
			}

			// 发送数据
			packet = new DatagramPacket(packetInfo.payload, packetInfo.payload.length, socket.address, port);
			socket.socket.send(packet);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
