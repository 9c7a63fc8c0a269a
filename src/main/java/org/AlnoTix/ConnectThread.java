/*
 * Opens an RFCOMM connection to the device that DiscoveryReceiver chose. It hands the socket's
 * streams to the read and write threads and only then raises their connected flags. It tries twice
 * before giving up and resetting everything.
 */
package org.AlnoTix;

import java.io.IOException;

//连接
final class ConnectThread extends Thread
{
	final DiscoveryReceiver receiver;

	ConnectThread(DiscoveryReceiver receiver)
	{
		this.receiver = receiver;
	}

	@Override
	public void run()
	{
		try
		{
			receiver.manager.adapter.cancelDiscovery();
			Thread.sleep(100);
			receiver.manager.adapter.cancelDiscovery();

			try
			{
				receiver.manager.socket = receiver.manager.device.createRfcommSocketToServiceRecord(BluetoothManager.SPP_UUID);
				// connect() blocks until the link is up, or throws IOException if it fails.
				receiver.manager.socket.connect();

				receiver.manager.readThread.input = receiver.manager.socket.getInputStream();
				receiver.manager.writeThread.output = receiver.manager.socket.getOutputStream();

				// The flags are raised only after both streams are assigned, so neither thread
				// sees connected with a null stream.
				receiver.manager.readThread.connected = 1;
				receiver.manager.writeThread.connected = 1;
			}
			catch (IOException error)
			{
				// The failed socket is closed before it is replaced.
				try { receiver.manager.socket.close(); } catch (Exception closeError) { }
				try
				{
					receiver.manager.socket = receiver.manager.device.createRfcommSocketToServiceRecord(BluetoothManager.SPP_UUID);
					receiver.manager.socket.connect();

					receiver.manager.readThread.input = receiver.manager.socket.getInputStream();
					receiver.manager.writeThread.output = receiver.manager.socket.getOutputStream();

					receiver.manager.readThread.connected = 1;
					receiver.manager.writeThread.connected = 1;
				}
				catch (IOException exception)
				{
					// After the second failure the shared socket, streams and flags are cleared,
					// so both threads stay idle.
					try { receiver.manager.socket.close(); } catch (Exception closeError) { }
					receiver.manager.socket = null;

					receiver.manager.readThread.input = null;
					receiver.manager.writeThread.output = null;

					receiver.manager.readThread.connected = 0;
					receiver.manager.writeThread.connected = 0;
				}
			}
		}
		catch (Exception exception)
		{
		}
	}
}
