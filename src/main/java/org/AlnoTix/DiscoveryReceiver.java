/*
 * Receives the Bluetooth broadcasts registered in BluetoothManager.start(). When a scan finds an
 * already bonded device whose name matches manager.deviceName, ignoring case, it records that
 * device on the manager and starts a ConnectThread.
 */
package org.AlnoTix;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 蓝牙广播接收
final class DiscoveryReceiver extends BroadcastReceiver
{
	final BluetoothManager manager;

	DiscoveryReceiver(BluetoothManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		intent.getExtras().keySet().toArray();

		// 找到设备
		if(BluetoothDevice.ACTION_FOUND.equals(action) == true)
		{
			// 获取蓝牙设备
			BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			// Unpaired devices are ignored; only bonded ones can trigger a connection.
			if(device.getBondState() != BluetoothDevice.BOND_NONE)
			{
				if(device.getBondState() == BluetoothDevice.BOND_BONDED)
				{
					// 找到目标设备
					if(device.getName() != null && device.getName().toUpperCase().equals(manager.deviceName.toUpperCase()) == true)
					{
						manager.device = device;
						// A new ConnectThread starts for each matching ACTION_FOUND broadcast.
						new ConnectThread(this).start();
					}
				}
			}
		}
		else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action) == true)
		{
			// 获取蓝牙设备
			BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			// 配对状态改变
			if(device.getBondState() == BluetoothDevice.BOND_BONDED)
			{
			}
		}
	}
}
