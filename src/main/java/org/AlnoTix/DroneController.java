/*
 * Builds 30-byte command frames and sends them either over a UDP link or through a Bluetooth
 * manager; it also builds an 88-byte registration record and queues log writes. attach must run
 * first, on a thread with a looper: it creates two ControllerHandlers on that looper, starts the
 * log writer, UDP link, UDP receiver and heartbeat threads, then starts bluetoothManager. Apart
 * from sendRegistration, each send method fills a zeroed frame, usually writes a header and
 * command bytes, and passes the frame to dispatchPacket. Incoming events return through the
 * abstract callbacks, which run on attach's looper thread.
 */
package org.AlnoTix;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

public abstract class DroneController {
	/**
	 * Null until attach runs; getHandler returns it.
	 */
	ControllerHandler handler;
	/**
	 * Uses the same looper as handler, so Bluetooth events and UDP events are handled on one
	 * thread, in queue order.
	 */
	ControllerHandler secondHandler;
	/**
	 * attach creates each of these four and starts each on its own thread; they are null before
	 * that.
	 */
	HeartbeatTimer keepAlive = null;
	UdpLooperThread serverLink = null;
	UdpReceiver telemetryTask = null;
	LogWriterThread logWriter = null;
	public BluetoothManager bluetoothManager = null;
	/**
	 * attach replaces both paths with names built from the current time.
	 */
	public String logFilePath = "/mnt/sdcard/TTRHerohj/T2011090900000.hj";
	public String picFilePath = "/mnt/sdcard/TTRHerohj/PIC2011090900000.txt";
	public int state = 0;
	public String serverHost = "drone-server.example";
	public String localIp = "192.168.1.254";
	public String remoteHost = "192.168.1.254";
	public int remotePort = 55555;
	/**
	 * With 1, command frames go to remoteHost/remotePort instead of sendHost/sendPort, and
	 * sendRegistration is allowed to send.
	 */
	public int connectMode = 0;
	/**
	 * callsign, pilotName and droneModel are GB2312-encoded into 16-byte slots of the registration
	 * record; longer text is cut to 16 bytes.
	 */
	public String callsign = "";
	public String pilotName = "";
	public String droneModel = "";
	/**
	 * Copied into the address field of the registration packet.
	 */
	public String tag = "";
	/**
	 * Default UDP target for command frames whenever connectMode is not 1.
	 */
	public String sendHost = "";
	public int sendPort = 55555;
	public String localAddress = "";
	public int frameCount = 0;
	public int lastStatus = 0;
	/**
	 * Counts sendJoystick calls whose powerFlag is zero or below; reset after it passes 20.
	 */
	public int unpoweredCount = 0;
	public int speedMode = 1;
	public int headingMode = 1;
	public int altitudeMode = 1;
	public int lightMode = 1;
	public int cameraMode = 1;
	public int gimbalMode = 1;
	/**
	 * With 1, every frame goes through bluetoothManager and ControllerHandler delivers only message
	 * 5000; with 0, frames use the UDP link and message 3000.
	 */
	public int bridgeMode = 0;

	/**
	 * Maps a signed byte to 0..255: -1 becomes 255, and 127 stays 127.
	 */
	public static int unsignedByte(byte b1) {
		int b2 = b1;
		if (b2 < 0) {
			b2 += 256;
		}
		
		return b2;
	}

	/**
	 * Reads two bytes as a big-endian unsigned 16-bit value: 0x01 followed by (byte)0xF4 gives 256
	 * + 244 = 500.
	 */
	public static int combineBytes(byte b1, byte b2) {
		int b3 = b1;
		if (b3 < 0) {
			b3 += 256;
		}
		
		int b4 = b2;
		if (b4 < 0) {
			b4 += 256;
		}
		return b3 * 256 + b4;
	}

	/**
	 * Reverses the four bytes so that ByteBuffer's big-endian read yields a little-endian int: 2C
	 * 01 00 00 gives 300. Throws if fewer than four bytes remain after offset.
	 */
	public static int readInt(byte[] buffer, int offset) {
		byte[] buf = new byte[4];
		for (int i = 0; i < 4; i++) {
			buf[i] = buffer[offset + i];
		}

		return ByteBuffer.wrap(reverseBytes(buf)).getInt();
	}

	/**
	 * Same little-endian decoding as readInt, but the bits are read as an IEEE float, which makes
	 * it the reverse of writeFloat.
	 */
	public static float readFloat(byte[] buffer, int offset) {
		byte[] buf = new byte[4];
		for (int i = 0; i < 4; i++) {
			buf[i] = buffer[offset + i];
		}
		
		return ByteBuffer.wrap(reverseBytes(buf)).getFloat();
	}

	/**
	 * Copies at most maxLen encoded bytes to offset and leaves bytes past the encoded length
	 * unchanged, so callers must pre-fill any padding. Any exception, such as an index past the
	 * array, is swallowed, and the bytes copied before it stay in place.
	 */
	private static void writeString(byte[] packet, int offset, String text,
			int maxLen) {
		try {
			byte[] labelBytes = text.getBytes("GB2312");
			int count = labelBytes.length;
			if (count > maxLen) {
				count = maxLen;
			}

			for (int i = 0; i < count; i++) {
				packet[i + offset] = labelBytes[i];
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Writes num little-endian at offset. If the offset runs past the array, the copy stops at the
	 * end and no error escapes.
	 */
	private static void writeInt(byte[] buffer, int offset, int num) {
		try {
			byte[] swapped = intToBytes(num);

			for (int i = 0; i < 4; i++) {
				buffer[i + offset] = swapped[i];
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Writes the raw IEEE bits little-endian: 1.0f (0x3F800000) becomes 00 00 80 3F.
	 */
	private static void writeFloat(byte[] buffer, int offset, float value) {
		try {
			byte[] swapped = intToBytes(Float.floatToRawIntBits(value));

			for (int i = 0; i < 4; i++) {
				buffer[i + offset] = swapped[i];
			}

		} catch (Exception e) {
		}
	}

	// Little-endian byte order
	private static byte[] intToBytes(int num) {
		byte[] bytes = new byte[4];
		int mask = 255;
		int val = num;
		bytes[0] = (byte)(val & mask);
		bytes[1] = (byte)(val >> 8 & mask);
		bytes[2] = (byte)(val >> 16 & mask);
		bytes[3] = (byte)(val >> 24 & mask);
		return bytes;
	}

	// Reverses the order of four bytes (little-endian <-> big-endian)
	private static byte[] reverseBytes(byte[] data) {
		byte[] buffer = new byte[4];

		for (int i2 = 0; i2 < 4; i2++) {
			buffer[i2] = data[i2];
		}

		for (int i = 0; i < 4; i++) {
			buffer[4 - i - 1] = data[i];
		}

		return buffer;
	}

	/**
	 * With bridgeMode 1 the frame goes straight to bluetoothManager. Otherwise a copy is queued to
	 * serverLink's handler, so the caller's array may be reused. attach must have run first, or
	 * serverLink and bluetoothManager are null.
	 */
	private void dispatchPacket(byte[] payload) {
		if (bridgeMode != 1) {
			PacketInfo packet = new PacketInfo();
			packet.payload = new byte[payload.length];
			for (int i = 0; i < payload.length; i++) {
				packet.payload[i] = payload[i];
			}

			packet.host = sendHost;
			packet.port = sendPort;
			packet.address = "";
			// connectMode 1 replaces sendHost/sendPort with the remote pair.
			if (connectMode == 1) {
				packet.host = remoteHost;
				packet.port = remotePort;
			}

			// sendMessage only enqueues the packet, so the actual send happens later on
			// serverLink's thread.
			Message message = Message.obtain();
			message.obj = packet;
			serverLink.handler.sendMessage(message);
		} else {
			bluetoothManager.send(payload);
		}
	}

	public final ControllerHandler getHandler() {
		return handler;
	}

	/**
	 * Looper.myLooper() must be non-null here, because both handlers bind to it. The log path and
	 * picture path share one yyyyMMddHHmmss timestamp.
	 */
	public final void attach(Activity activity) {
		Date now = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String timestamp = dateFormat.format(now);
		logFilePath = "/mnt/sdcard/TTRHerohj/T" + timestamp
				+ ".hj";
		picFilePath = "/mnt/sdcard/TTRHerohj/PIC" + timestamp
				+ ".txt";
		// mkdir creates only this one directory level, so its parent must already exist.
		File dir = new File("/mnt/sdcard/TTRHerohj");
		if (!dir.exists()) {
			dir.mkdir();
		}

		Looper myLooper = Looper.myLooper();
		ControllerHandler primaryHandler = new ControllerHandler(myLooper, this);
		handler = primaryHandler;
		secondHandler = new ControllerHandler(myLooper, this);
		// The log writer, receiver and heartbeat all report to primaryHandler; bluetoothManager gets
		// secondHandler on the same looper.
		logWriter = new LogWriterThread(primaryHandler);
		new Thread(logWriter).start();
		serverLink = new UdpLooperThread();
		new Thread(serverLink).start();
		// The receiver takes serverLink.socket, so serverLink has to be created first.
		telemetryTask = new UdpReceiver(primaryHandler, serverLink.socket);
		new Thread(telemetryTask).start();
		keepAlive = new HeartbeatTimer(primaryHandler);
		new Thread(keepAlive).start();
		// Created last; dispatchPacket depends on it whenever bridgeMode is 1.
		bluetoothManager = new BluetoothManager();
		bluetoothManager.start(secondHandler, activity);
	}

	/**
	 * Layout: space padding, four-byte markers at 0 and 84, little-endian ints 88 and 1 at 4 and
	 * 8, three 16-byte text slots starting at 12, the local address in 20 bytes at 60, and 9000 at
	 * 80. The packet skips dispatchPacket, so bridgeMode has no effect, and it goes to a fixed
	 * host and port instead of sendHost or remoteHost.
	 */
	public final void sendRegistration() {
		int i = 0;
		localAddress = getLocalIpAddress();
		byte[] outBuffer = new byte[88];
		int j = 0;

		// Padding with spaces is needed because writeString leaves unused bytes in each slot
		// unchanged.
		while (j < 88) {
			outBuffer[j] = 32;
			j++;
		}

		outBuffer[0] = 72;
		outBuffer[1] = 69;
		outBuffer[2] = 65;
		outBuffer[3] = 68;
		writeInt(outBuffer, 4, 88);
		writeInt(outBuffer, 8, 1);
		writeString(outBuffer, 12, callsign, 16);
		writeString(outBuffer, 28, pilotName, 16);
		writeString(outBuffer, 44, droneModel, 16);
		writeString(outBuffer, 60, localAddress, 20);
		writeInt(outBuffer, 80, 9000);
		// The loop stops at 60, so the address slot at 60..79 stays unrotated.
		int index = 12;
		while (index < 60) {
			// Rotate each byte of the three text fields right by 3 bits
			byte originalByte = outBuffer[index];
			outBuffer[index] = (byte)((originalByte & 31) << 5);
			outBuffer[index] += (byte)((originalByte >> 3) & 31);
			index++;
		}

		outBuffer[84] = 84;
		outBuffer[85] = 65;
		outBuffer[86] = 73;
		outBuffer[87] = 76;
		// Nothing is sent when no non-loopback address was found or when connectMode is not 1.
		if (!localAddress.equals("") && connectMode == 1) {
			PacketInfo packet = new PacketInfo();
			packet.payload = new byte[outBuffer.length];
			while (i < outBuffer.length) {
				packet.payload[i] = outBuffer[i];
				i++;
			}

			packet.host = "203.0.113.10";
			packet.port = 55000;
			packet.address = tag;
			Message message = Message.obtain();
			message.obj = packet;
			serverLink.handler.sendMessage(message);
		}

	}

	public final void sendHoverCommand() {
		byte[] packet = new byte[30];
		for (int i = 0; i < 30; i++) {
			packet[i] = 0;
		}

		// Most frames start with this five-byte header at 0..4; sendHomeCommand and sendChannels
		// use different ones.
		packet[0] = 36;
		packet[1] = 87;
		packet[2] = 73;
		packet[3] = 70;
		packet[4] = 73;
		packet[5] = 104;
		packet[6] = 104;
		packet[7] = 104;
		packet[8] = 0;
		packet[9] = 0;
		dispatchPacket(packet);
	}

	/**
	 * b1 is repeated at 6, 7 and 8, between two copies of the command byte at 5 and 9.
	 */
	public final void sendTakeoffCommand(byte b1) {

		byte[] packet = new byte[30];
		for (int i = 0; i < 30; i++) {
			packet[i] = 0;
		}

		packet[0] = 36;
		packet[1] = 87;
		packet[2] = 73;
		packet[3] = 70;
		packet[4] = 73;
		packet[5] = 84;
		packet[6] = b1;
		packet[7] = b1;
		packet[8] = b1;
		packet[9] = 84;
		dispatchPacket(packet);
	}

	public final void sendLandCommand() {
		byte[] packet = new byte[30];
		for (int i = 0; i < 30; i++) {
			packet[i] = 0;
		}

		packet[0] = 36;
		packet[1] = 87;
		packet[2] = 73;
		packet[3] = 70;
		packet[4] = 73;
		packet[5] = 82;
		packet[6] = 82;
		packet[7] = 82;
		dispatchPacket(packet);
	}

	public final void sendStopCommand() {
		byte[] packet = new byte[30];
		for (int i = 0; i < 30; i++) {
			packet[i] = 0;
		}

		packet[0] = 36;
		packet[1] = 87;
		packet[2] = 73;
		packet[3] = 70;
		packet[4] = 73;
		packet[5] = 85;
		packet[6] = 85;
		packet[7] = 85;
		dispatchPacket(packet);
	}

	/**
	 * Uses its own five-byte header with no command bytes after it; the remaining 25 bytes stay
	 * zero.
	 */
	public final void sendHomeCommand() {
		byte[] packet = new byte[30];
		for (int i = 0; i < 30; i++) {
			packet[i] = 0;
		}

		packet[0] = 36;
		packet[1] = 72;
		packet[2] = 70;
		packet[3] = 77;
		packet[4] = 82;
		dispatchPacket(packet);
	}

	/**
	 * b1 appears at 8, 10 and 12, each after a byte of value 9.
	 */
	public final void sendSpeedLevel(byte b1) {
		byte[] packet = new byte[30];
		int i = 0;

		while (i < 30) {
			packet[i] = 0;
			i++;
		}

		packet[0] = 36;
		packet[1] = 87;
		packet[2] = 73;
		packet[3] = 70;
		packet[4] = 73;
		packet[5] = 105;
		packet[6] = 105;
		packet[7] = 9;
		packet[8] = b1;
		packet[9] = 9;
		packet[10] = b1;
		packet[11] = 9;
		packet[12] = b1;
		dispatchPacket(packet);
	}

	/**
	 * Frame 83: pointType at 6, latitude/longitude (floats) and altitude little-endian at 7/11/15,
	 * loiterTime at 19/20, speed and point.type at 21/22, checksum at 23.
	 */
	public final void sendSettings(PathPoint point, byte pointType) {
		byte[] packet = new byte[30];
		for (int i = 0; i < 30; i++) {
			packet[i] = 0;
		}

		packet[0] = 36;
		packet[1] = 87;
		packet[2] = 73;
		packet[3] = 70;
		packet[4] = 73;
		packet[5] = 83;
		packet[6] = pointType;
		writeFloat(packet, 7, point.latitude);
		writeFloat(packet, 11, point.longitude);
		writeInt(packet, 15, point.altitude);
		// Only the low 16 bits of loiterTime survive: 300 gives byte 19 = 44 and byte 20 = 1.
		packet[20] = (byte)(point.loiterTime / 256);
		packet[19] = (byte)((byte)point.loiterTime - (byte)(point.loiterTime / 256) * 256);
		// speed and type keep only their low byte, so 260 becomes 4.
		packet[21] = (byte)point.speed;
		packet[22] = (byte)point.type;
		// A wrapping byte sum over 5..22, covering the command byte and pointType. Any byte
		// changed after this loop would no longer match the sum.
		byte sum = 0;

		int i = 5;
		while (i < 23) {
			sum += packet[i];
			i++;
		}

		packet[23] = sum;
		dispatchPacket(packet);
	}

	/**
	 * Splits speedValue into a low and a high byte and writes the pair three times: 1000 gives low
	 * 232 and high 3 at 7/8, 9/10 and 11/12. Division rounds toward zero, so -1 gives high 0 and
	 * low 255.
	 */
	public final void sendSpeed(int speedValue) {
		byte[] packet = new byte[30];
		for (int i = 0; i < 30; i++) {
			packet[i] = 0;
		}

		int num = speedValue / 256;
		packet[0] = 36;
		packet[1] = 87;
		packet[2] = 73;
		packet[3] = 70;
		packet[4] = 73;
		packet[5] = 106;
		packet[6] = 106;
		packet[7] = (byte)(speedValue - num * 256);
		packet[8] = (byte)num;
		packet[9] = (byte)(speedValue - num * 256);
		packet[10] = (byte)num;
		packet[11] = (byte)(speedValue - num * 256);
		packet[12] = (byte)num;
		dispatchPacket(packet);
	}

	/**
	 * Writes x and y little-endian twice, at 6/10 and again at 14/18, and repeats the command byte
	 * at 22. sendCoordinates and sendWaypoint use the same layout with other command bytes.
	 */
	public final void sendTargetPosition(float x, float y) {
		byte[] packet = new byte[30];
		for (int i = 0; i < 30; i++) {
			packet[i] = 0;
		}

		packet[0] = 36;
		packet[1] = 87;
		packet[2] = 73;
		packet[3] = 70;
		packet[4] = 73;
		packet[5] = 92;
		writeFloat(packet, 6, x);
		writeFloat(packet, 10, y);
		writeFloat(packet, 14, x);
		writeFloat(packet, 18, y);
		packet[22] = 92;
		dispatchPacket(packet);
	}

	public final void sendCoordinates(float x, float y) {
		byte[] packet = new byte[30];
		for (int i = 0; i < 30; i++) {
			packet[i] = 0;
		}

		packet[0] = 36;
		packet[1] = 87;
		packet[2] = 73;
		packet[3] = 70;
		packet[4] = 73;
		packet[5] = 81;
		writeFloat(packet, 6, x);
		writeFloat(packet, 10, y);
		writeFloat(packet, 14, x);
		writeFloat(packet, 18, y);
		packet[22] = 81;
		dispatchPacket(packet);
	}

	public final void sendWaypoint(float x, float y) {
		byte[] packet = new byte[30];
		for (int i = 0; i < 30; i++) {
			packet[i] = 0;
		}

		packet[0] = 36;
		packet[1] = 87;
		packet[2] = 73;
		packet[3] = 70;
		packet[4] = 73;
		packet[5] = 91;
		writeFloat(packet, 6, x);
		writeFloat(packet, 10, y);
		writeFloat(packet, 14, x);
		writeFloat(packet, 18, y);
		packet[22] = 91;
		dispatchPacket(packet);
	}

	/**
	 * data starts at byte 8, so it can hold at most 22 bytes. A longer array throws
	 * ArrayIndexOutOfBoundsException before anything is sent.
	 */
	public final void sendPayload(byte payloadType, byte[] data) {
		byte[] packet = new byte[30];
		for (int i = 0; i < 30; i++) {
			packet[i] = 0;
		}

		packet[0] = 36;
		packet[1] = 87;
		packet[2] = 73;
		packet[3] = 70;
		packet[4] = 73;
		packet[5] = payloadType;
		packet[6] = payloadType;
		packet[7] = payloadType;
		for (int i = 0; i < data.length; i++) {
			packet[i + 8] = data[i];
		}

		dispatchPacket(packet);

		// Blocks the calling thread for 100 ms after queueing, which spaces out back-to-back
		// payload frames.
		try {
			Thread.sleep(100L);
		} catch (Exception e) {
		}

	}

	/**
	 * With powerFlag above zero, roll and pitch go to 5 and 6, and throttle and yaw are written as
	 * a pair three times at 7..12. Otherwise a frame goes out only on every 21st call, and that
	 * frame is all zeros with no header.
	 */
	public final void sendJoystick(byte roll, byte pitch, byte throttle, byte yaw,
			int powerFlag) {
		
		if (powerFlag > 0) {
			byte[] packet = new byte[30];
			for (int i = 0; i < 30; i++) {
				packet[i] = 0;
			}

			packet[0] = 36;
			packet[1] = 87;
			packet[2] = 73;
			packet[3] = 70;
			packet[4] = 73;
			packet[5] = roll;
			packet[6] = pitch;
			packet[7] = throttle;
			packet[8] = yaw;
			packet[9] = throttle;
			packet[10] = yaw;
			packet[11] = throttle;
			packet[12] = yaw;
			dispatchPacket(packet);
		} else {
			// The counter keeps its value between calls: it must reach 21 before the zero frame is
			// sent, then it restarts from 0.
			unpoweredCount++;
			if (unpoweredCount > 20) {
				byte[] packet = new byte[30];
				for (int i = 0; i < 30; i++) {
					packet[i] = 0;
				}

				unpoweredCount = 0;
				dispatchPacket(packet);
			}
		}
	}

	/**
	 * data is copied from byte 7, then bytes 27..29 receive wrapping sums of 7..13, 14..20 and
	 * 21..26. If data is longer than 20 bytes, the sums overwrite its tail; longer than 23 bytes
	 * throws.
	 */
	public final void sendChecksummed(byte[] data) {
		byte[] packet = new byte[30];
		for (int i = 0; i < 30; i++) {
			packet[i] = 0;
		}

		packet[0] = 36;
		packet[1] = 87;
		packet[2] = 73;
		packet[3] = 70;
		packet[4] = 73;
		packet[5] = 115;
		packet[6] = packet[5];
		for (int i = 0; i < data.length; i++) {
			packet[i + 7] = data[i];
		}

		byte checksum1 = 0;
		for (int i = 7; i < 14; i++) {
			checksum1 = (byte)(checksum1 + packet[i]);
		}

		byte checksum2 = 0;
		for (int i = 14; i < 21; i++) {
			checksum2 += packet[i];
		}

		byte checksum3 = 0;
		for (int i = 21; i < 27; i++) {
			checksum3 += packet[i];
		}

		packet[27] = checksum1;
		packet[28] = checksum2;
		packet[29] = checksum3;
		dispatchPacket(packet);
	}

	/**
	 * modeFlag is written twice, at 7 and 8, after the command byte written twice at 5 and 6.
	 */
	public final void sendModeCommand(byte modeFlag) {
		byte[] packet = new byte[30];
		for (int i = 0; i < 30; i++) {
			packet[i] = 0;
		}

		packet[0] = 36;
		packet[1] = 87;
		packet[2] = 73;
		packet[3] = 70;
		packet[4] = 73;
		packet[5] = 103;
		packet[6] = packet[5];
		packet[7] = modeFlag;
		packet[8] = packet[7];
		packet[9] = 0;
		dispatchPacket(packet);
	}

	/**
	 * modeFlag itself serves as the command byte, written at 5, 6 and 7.
	 */
	public final void sendModeAll(byte modeFlag) {
		byte[] packet = new byte[30];
		for (int i = 0; i < 30; i++) {
			packet[i] = 0;
		}

		packet[0] = 36;
		packet[1] = 87;
		packet[2] = 73;
		packet[3] = 70;
		packet[4] = 73;
		packet[5] = modeFlag;
		packet[6] = modeFlag;
		packet[7] = modeFlag;
		packet[8] = 0;
		packet[9] = 0;
		dispatchPacket(packet);
	}

	/**
	 * Each channel is split into a high byte then a low byte, which is big-endian, unlike the
	 * little-endian fields elsewhere. The pairs go at 5..12 and again at 13..20: channel1 1500
	 * gives 5 at bytes 5 and 13 and 220 at 6 and 14. The header differs from the others at bytes 1
	 * and 2.
	 */
	public final void sendChannels(int channel1, int channel2, int channel3,
			int channel4) {
		byte[] packet = new byte[30];
		for (int i = 0; i < 30; i++) {
			packet[i] = 0;
		}

		byte lowByteCh1 = 0;
		lowByteCh1 = (byte)(channel1 / 256);
		packet[0] = 36;
		packet[1] = 73;
		packet[2] = 87;
		packet[3] = 70;
		packet[4] = 73;
		packet[5] = lowByteCh1;
		packet[13] = lowByteCh1;
		packet[6] = (byte)(channel1 - lowByteCh1 * 256);
		packet[14] = packet[6];
		byte lowByteCh2 = 0;
		lowByteCh2 = (byte)(channel2 / 256);
		packet[7] = lowByteCh2;
		packet[15] = lowByteCh2;
		packet[8] = (byte)(channel2 - lowByteCh2 * 256);
		packet[16] = packet[8];
		byte lowByteCh3 = 0;
		lowByteCh3 = (byte)(channel3 / 256);
		packet[9] = lowByteCh3;
		packet[17] = lowByteCh3;
		packet[10] = (byte)(channel3 - lowByteCh3 * 256);
		packet[18] = packet[10];
		byte lowByteCh4 = 0;
		lowByteCh4 = (byte)(channel4 / 256);
		packet[11] = lowByteCh4;
		packet[19] = lowByteCh4;
		packet[12] = (byte)(channel4 - lowByteCh4 * 256);
		packet[20] = packet[12];
		packet[21] = 0;
		packet[22] = 0;
		packet[29] = 42;
		int checksum = 0;

		// The int sum runs over signed bytes 5..27, including the zeros at 21..27, and only its
		// low byte is stored at 28. Byte 29 is a fixed trailer outside the sum.
		for (int i = 5; i < 28; i++) {
			checksum += packet[i];
		}

		packet[28] = (byte)checksum;
		dispatchPacket(packet);
	}

	/**
	 * Returns the first non-loopback address in interface enumeration order, which may be IPv6 or
	 * link-local. Returns an empty string if there is none or the lookup throws.
	 */
	private static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

			while (interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addressList = interfaces.nextElement().getInetAddresses();

				while (addressList.hasMoreElements()) {
					InetAddress local = addressList.nextElement();
					if (!local.isLoopbackAddress()) {
						return local.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
		} catch (Exception e1) {
		}

		return "";
	}

	/**
	 * Copies payload so the caller can reuse its array, then queues it to the log writer with
	 * filePath in address. Needs the logWriter that attach creates.
	 */
	public final void appendToLog(String filePath, byte[] payload) {
		PacketInfo packet = new PacketInfo();
		packet.payload = new byte[payload.length];

		for (int i = 0; i < payload.length; i++) {
			packet.payload[i] = payload[i];
		}

		packet.address = filePath;
		Message message = Message.obtain();
		message.obj = packet;
		logWriter.handler.sendMessage(message);
	}

	/**
	 * Receives arg1 of message 2000 on attach's looper thread.
	 */
	public abstract void onStatusChanged(int newStatus);

	/**
	 * Called for message 1000, after bluetoothManager.pollDiscovery().
	 */
	public abstract void onReady();

	/**
	 * Runs on attach's looper thread; with a bridgeMode other than 0 or 1, no packet reaches it.
	 */
	public abstract void onPacketReceived(PacketInfo packet);
}
