/*
 * Manages the Bluetooth link. start() registers DiscoveryReceiver and launches the read and write
 * threads, which idle until ConnectThread opens a socket to the matched device and raises their
 * connected flags. send() copies a payload and queues it to the write thread's handler.
 * pollDiscovery() restarts a scan from time to time when connectionState is 1 and the adapter is
 * enabled. stop() clears the flags, closes the socket and disables the adapter. Those classes read
 * and write its public fields directly.
 */
package org.AlnoTix;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Message;

import java.io.IOException;
import java.util.UUID;

//蓝牙管理
public final class BluetoothManager
{
	static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public int discoveryCounter = 0;

	// 连接状态
	public int connectionState = 0;

	public BluetoothAdapter adapter;
	public BluetoothSocket socket = null;
	public BluetoothDevice device = null;
	public BroadcastReceiver discoveryReceiver;

	public BluetoothReadThread readThread = null;
	public BluetoothWriteThread writeThread = null;

	String deviceName = "ZEROUAV";

	// 构造
	public BluetoothManager()
	{
		discoveryReceiver = new DiscoveryReceiver(this);
	}

	// 计数达到阈值后，若状态为1且蓝牙已开启，重新搜索蓝牙设备
	public void pollDiscovery()
	{
		discoveryCounter = discoveryCounter + 1;
		// Fires on every 20th call: the 20th increment gives 20 * 10 = 200.
		if(discoveryCounter * 10 >= 200)
		{
			discoveryCounter = 0;
			if((connectionState == 1) && (adapter.isEnabled() == true))
			{
				adapter.startDiscovery();
				connectionState = 0;
			}
		}
	}

	// 初始化
	public void start(ControllerHandler handler, Activity activity)
	{
		IntentFilter filter = null;

		// 设备
		adapter = BluetoothAdapter.getDefaultAdapter();

		// 注册广播接收
		filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		activity.registerReceiver(discoveryReceiver, filter);

		// 读取线程
		readThread = new BluetoothReadThread(this, handler);
		new Thread(readThread).start();

		// 写入线程
		writeThread = new BluetoothWriteThread(this);
		new Thread(writeThread).start();
	}

	// 发送
	public void send(byte[] buffer)
	{
		PacketInfo packetInfo = new PacketInfo();

		// The payload is a fresh copy, so the caller may reuse buffer after send() returns.
		packetInfo.payload = new byte[buffer.length];
		for(int i = 0; i < buffer.length; i ++)
		{
			packetInfo.payload[i] = buffer[i];
		}

		Message message = Message.obtain();
		message.obj = packetInfo;
		// writeThread.handler is assigned only inside the write thread's run(), so start() must
		// have run and that thread's looper must be up.
		writeThread.handler.sendMessage(message);
	}

	// 终止
	public void stop()
	{
		// The flags are cleared before the socket is closed so that both threads stop using its
		// streams.
		readThread.connected = 0;
		writeThread.connected = 0;

		// 连接状态
		connectionState = 0;

		try
		{
			if(socket != null)
			{
				socket.close();
			}
			adapter.disable();
		}
		catch(IOException e)
		{
		}
	}
}
