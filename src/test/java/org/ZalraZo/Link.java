/*
 * Plays the device's end of the UDP link in tests: it binds the app's command port on the
 * loopback, sends frames to the app's listening port and pumps the main looper so the app handles
 * them, and filters what the app sends down to $WIFI command frames; frame() builds device frames
 * by reflection.
 */
package org.ZalraZo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * The device's side of the app's UDP link on the loopback: the app sends its command frames to
 * APIP (127.0.0.1 once StartApp has set it) port 55555, and listens on port 9000.
 */
final class Link implements AutoCloseable {

	final DatagramSocket socket;

	Link() throws Exception {
		socket = new DatagramSocket(55555, InetAddress.getLoopbackAddress());
		// A 300 ms timeout turns a silent link into a null from receive().
		socket.setSoTimeout(300);
	}

	/** Sends a frame to the app and lets the app's main thread handle it. */
	void send(byte[] frame) throws Exception {
		socket.send(new DatagramPacket(frame, frame.length, InetAddress.getLoopbackAddress(), 9000));
		pump(300);
	}

	/** The next frame the app sent, or null when none comes within 300 ms. */
	byte[] receive() throws Exception {
		// Longer datagrams are cut to 256 bytes.
		DatagramPacket packet = new DatagramPacket(new byte[256], 256);
		try {
			socket.receive(packet);
		} catch (SocketTimeoutException e) {
			return null;
		}
		byte[] frame = new byte[packet.getLength()];
		System.arraycopy(packet.getData(), 0, frame, 0, frame.length);
		return frame;
	}

	/**
	 * The next "$WIFI" command frame within a second (the link's zero keep-alive frames skipped), or
	 * null. Runs the main looper first: dialog buttons call their listeners through it.
	 */
	byte[] command() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// Keeps reading for one second of real time, skipping nulls and frames that do not start
		// with $WIFI.
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end;) {
			byte[] f = receive();
			if (f != null && new String(f, 0, 5, StandardCharsets.US_ASCII).equals("$WIFI")) return f;
		}
		return null;
	}

	/** The wrapping byte sum of f[from..to) (the frames' checksums). */
	static byte sum(byte[] f, int from, int to) {
		byte s = 0;
		// Additions wrap in a byte: 200 and 100 give -56 + 100 = 44.
		for (int i = from; i < to; i++) s += f[i];
		return s;
	}

	/** Drops what the app has sent so far. */
	void drain() throws Exception {
		while (receive() != null);
	}

	/** Runs the main looper for about ms milliseconds of real time (the link's threads are real). */
	static void pump(long ms) throws Exception {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(10))
			shadowOf(Looper.getMainLooper()).idle();
	}

	/** A frame built by the device stand-in (stubs/FlightControllerStub.java), e.g. frame("parFrame", params). */
	static byte[] frame(String builder, Object... args) throws Exception {
		// Takes the first method getMethods lists with that name and argument count and calls it
		// as static; overloads are told apart only by count.
		for (Method m : Class.forName("FlightControllerStub").getMethods())
			if (m.getName().equals(builder) && m.getParameterCount() == args.length) return (byte[]) m.invoke(null, args);
		throw new NoSuchMethodException(builder);
	}

	@Override
	public void close() {
		// Frees port 55555 so the next test's Link can bind it.
		socket.close();
	}
}
