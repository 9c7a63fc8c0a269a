/*
 * Holds the Bluetooth output stream and connected flag, and runs a looper so that WriteHandler
 * writes queued packets on this thread.
 */
package org.AlnoTix;

import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;

//数据写入线程
final class BluetoothWriteThread implements Runnable
{
	OutputStream output;
	volatile int connected;

	final BluetoothManager manager;

	BluetoothWriteThread(BluetoothManager manager)
	{
		this.manager = manager;
		output = null;
		connected = 0;
	}

	public Handler handler;

	@Override
	public final void run()
	{
		Looper.prepare();
		handler = new WriteHandler(this);
		Looper.loop();
	}
}
