/*
 * Relays messages from the controller's worker threads and Bluetooth link to DroneController's
 * callbacks on one looper thread. Message 1000 polls Bluetooth discovery and then calls onReady,
 * and 2000 passes arg1 as a status. Messages 3000 and 5000 carry a PacketInfo, which is kept only
 * when bridgeMode selects that source.
 */
package org.AlnoTix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ControllerHandler extends Handler {
	DroneController controller;

	public ControllerHandler(Looper looper, DroneController droneController) {
		super(looper);
		this.controller = droneController;
	}

	public final void handleMessage(Message msg) {
		PacketInfo packet;
		switch (msg.what) {
		case 1000:
			controller.bluetoothManager.pollDiscovery();
			controller.onReady();
			break;
		case 2000:
			controller.onStatusChanged(msg.arg1);
			break;
		case 3000:
			if (controller.bridgeMode == 0) {
				packet = (PacketInfo) msg.obj;
				controller.onPacketReceived(packet);
			}
			break;
		case 5000:
			if (controller.bridgeMode == 1) {
				packet = (PacketInfo) msg.obj;
				controller.onPacketReceived(packet);
			}
			break;
		default:
			break;
		}
	}
}
