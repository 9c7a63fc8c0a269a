// FlightControllerStub: a plain stand-in for the drone's flight-controller device, for running the
// app and its tests without hardware. Plain Java 17, no Android classes.
//   java stubs/FlightControllerStub.java [--lat 22.5 --lng 113.9 --alt 12 --volt 23 --sats 9 --mode 1 ...]
// It listens on UDP 55555 (where the app sends its 30-byte "$WIFI" command frames), prints every
// frame it gets, answers the read-parameters command with "$PAR", echoes waypoints as "$SETD", and
// sends a "$STP" telemetry frame to the app (UDP 9000) every 250 ms. In 3G mode it also listens on
// the relay port 55000 and answers a registration with "$HHH" naming itself. Every frame is built
// here from the stand-in's state, with the tags, lengths, offsets and checksums that
// org.AlnoTix.StreamParser and org.ZalraZo.FlightDataHandler read. Tests may call the builders
// and reply() in-process.

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class FlightControllerStub {
	// telemetry state ($STP)
	public float lat = 22.5f, lng = 113.9f, alt = 12f, volt = 23f, heading = 0f;
	public int sats = 9, mode = 1, firmware = 130320;
	/** The 20-byte parameter block: max speed 90 (list item 0), voltage alert level 1 in bits 2-3, rate 100; the rest 0. */
	public byte[] params = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 90, 0, 0, 4, 100};
	/** Compass-calibration state reported at $PAR byte 13 (87, 88 or 0). */
	public int calState = 0;
	/** Custom parameter tables THRM/HXM/PITCHM/ROLLM 1-8, filled by frames 0x8A-0x8D, read back as $PUR[4..35]. */
	public byte[] custom = new byte[32];
	/** Function limits for $LIM[4..15]; nonzero marks a function disabled. */
	public byte[] limits = new byte[12];
	/** The address this stand-in names in $HHH. */
	public String ownHost = InetAddress.getLoopbackAddress().getHostAddress();
	public int ownPort = 55555;

	/** Zero-filled frame of len bytes that starts with tag. */
	public static byte[] frame(String tag, int len) {
		byte[] f = new byte[len];
		byte[] t = tag.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(t, 0, f, 0, t.length);
		return f;
	}

	/** Low byte of the sum of f[from..to-1] (StreamParser's checksum rule). */
	public static byte sum(byte[] f, int from, int to) {
		int s = 0;
		for (int i = from; i < to; i++) s += f[i];
		return (byte) s;
	}

	static void putInt(byte[] f, int off, int v) { // little-endian, as DroneController.readInt
		for (int i = 0; i < 4; i++) f[off + i] = (byte) (v >> (8 * i));
	}

	static void putFloat(byte[] f, int off, float v) { putInt(f, off, Float.floatToRawIntBits(v)); }

	static void put16(byte[] f, int hi, int lo, int v) { // read back as combineBytes(f[hi], f[lo])
		f[hi] = (byte) (v >> 8);
		f[lo] = (byte) v;
	}

	public static byte[] stpFrame(float lat, float lng, float alt, float volt, int sats, int mode) {
		return stpFrame(lat, lng, alt, volt, sats, mode, 0f, 130320);
	}

	/** 99-byte telemetry frame, laid out as FlightDataHandler's $STP branch reads it. */
	public static byte[] stpFrame(float lat, float lng, float alt, float volt, int sats, int mode,
			float headingDeg, int firmware) {
		byte[] f = frame("$STP", 99);
		putFloat(f, 4, lat);
		putFloat(f, 8, lng);
		putFloat(f, 20, (float) Math.toRadians(headingDeg));
		f[24] = (byte) sats;
		put16(f, 49, 48, Math.round(alt * 10));            // tenths of a metre
		put16(f, 71, 70, Math.round(volt * 4096 / 20));    // volts = raw * 20 / 4096
		f[75] = (byte) mode;
		put16(f, 97, 96, firmware - 100000);
		f[98] = sum(f, 0, 98);
		return f;
	}

	public byte[] stp() {
		return stpFrame(lat, lng, alt, volt, sats, mode, heading, firmware);
	}

	/** Payload offsets of parameter slots 0..19 in $PAR (FlightDataHandler.paramBytes). */
	public static final int[] PAR_OFFSETS = {7, 33, 38, 12, 4, 6, 5, 42, 27, 34, 26, 24, 17, 23, 22, 32, 25, 28, 43, 9};

	public static byte[] parFrame(byte[] params) {
		return parFrame(params, 0);
	}

	/** 45-byte parameter frame: slot i at PAR_OFFSETS[i], calibration state at 13, sum of 0..43 at 44. */
	public static byte[] parFrame(byte[] params, int calState) {
		byte[] f = frame("$PAR", 45);
		for (int i = 0; i < 20; i++) f[PAR_OFFSETS[i]] = params[i];
		f[13] = (byte) calState;
		f[44] = sum(f, 0, 44);
		return f;
	}

	/** 31-byte $SETD echo of a frame-83 waypoint (DroneController.sendSettings). */
	public static byte[] setdFrame(byte[] cmd) {
		byte[] f = frame("$SETD", 31);
		f[5] = cmd[6];                          // one-based point index
		System.arraycopy(cmd, 7, f, 6, 8);      // latitude, longitude (raw 4-byte fields)
		System.arraycopy(cmd, 15, f, 14, 4);    // width (altitude) int
		putInt(f, 18, cmd[22] & 0xFF);          // point type, int
		f[24] = cmd[21];                        // alpha (speed)
		f[25] = cmd[19];                        // flags low byte
		f[26] = cmd[20];                        // flags high byte
		return f;
	}

	/** 40-byte relay answer: state int at 8, host text at 12 (20 bytes), port int at 32, "TAIL" at 36. */
	public static byte[] hhhFrame(String host, int port, int state) {
		byte[] f = frame("$HHH", 40);
		putInt(f, 4, 40);
		putInt(f, 8, state);
		byte[] h = host.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(h, 0, f, 12, Math.min(h.length, 20));
		putInt(f, 32, port);
		System.arraycopy("TAIL".getBytes(StandardCharsets.US_ASCII), 0, f, 36, 4);
		return f;
	}

	/** 16-byte photo point (map marker): number at 6 (high) and 5 (low), latitude float at 7, longitude at 11. */
	public static byte[] paedFrame(int no, float lat, float lng) {
		byte[] f = frame("$PAED", 16);
		put16(f, 6, 5, no);
		putFloat(f, 7, lat);
		putFloat(f, 11, lng);
		return f;
	}

	/** 35-byte photo record: as $PAED, then photo count int at 15, shift x/y floats at 19/23, yaw (radians) at 27, speed at 31. */
	public static byte[] quzaFrame(int no, float lat, float lng, int count, float dx, float dy, float yawDeg, float speed) {
		byte[] f = frame("$QUZA", 35);
		System.arraycopy(paedFrame(no, lat, lng), 5, f, 5, 10);
		putInt(f, 15, count);
		putFloat(f, 19, dx);
		putFloat(f, 23, dy);
		putFloat(f, 27, (float) Math.toRadians(yawDeg));
		putFloat(f, 31, speed);
		return f;
	}

	/** The command byte of a "$WIFI" frame (byte 5), or -1 for anything else. */
	public static int opcode(byte[] f) {
		return f.length > 5 && new String(f, 0, 5, StandardCharsets.US_ASCII).equals("$WIFI") ? f[5] & 0xFF : -1;
	}

	static boolean isRegistration(byte[] f) {
		return f.length >= 88 && new String(f, 0, 4, StandardCharsets.US_ASCII).equals("HEAD")
				&& new String(f, 84, 4, StandardCharsets.US_ASCII).equals("TAIL");
	}

	/** Updates the state from a frame the app sent and returns the answer frame, or null. */
	public synchronized byte[] reply(byte[] in) {
		if (isRegistration(in)) return hhhFrame(ownHost, ownPort, 1);                // DroneController.sendRegistration
		int op = opcode(in);
		if (in.length < 30 || op < 0) return null;
		switch (op) {
		case 104: return parFrame(params, calState);                                 // sendHoverCommand: read parameters
		case 115:                                                                    // sendChecksummed: new parameter block
			if (in[27] == sum(in, 7, 14) && in[28] == sum(in, 14, 21) && in[29] == sum(in, 21, 27))
				System.arraycopy(in, 7, params, 0, 20);
			return null;
		case 83: return in[23] == sum(in, 5, 23) ? setdFrame(in) : null;             // sendSettings: waypoint
		case 0x8A: case 0x8B: case 0x8C: case 0x8D:                                  // sendPayload: custom table
			System.arraycopy(in, 8, custom, (op - 0x8A) * 8, 8);
			return null;
		case 0x8E: { byte[] f = frame("$PUR", 37); System.arraycopy(custom, 0, f, 4, 32); return f; }
		case 0x8F: { byte[] f = frame("$LIM", 16); System.arraycopy(limits, 0, f, 4, 12); return f; }
		case 120: return frame("$SETEN", 6);                                         // setup mode on
		case 121: return frame("$SETEX", 6);                                         // setup mode off
		case 0xC9: return frame("$1MIN", 5);                                         // one-minute data
		default: return null;
		}
	}

	public static String hex(byte[] f, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) sb.append(String.format("%02x", f[i] & 0xFF));
		return sb.toString();
	}

	static final String USAGE = "usage: java stubs/FlightControllerStub.java [--bind HOST] [--port 55555] [--relay-port 55000 (0 = off)]\n"
			+ "  [--app-host HOST] [--app-port 9000] [--period 250] [--lat 22.5] [--lng 113.9] [--alt 12] [--volt 23]\n"
			+ "  [--sats 9] [--mode 1] [--heading 0] [--firmware 130320] [--params p0,p1,...,p19]\n"
			+ "HOST defaults to the loopback address.";

	public static void main(String[] args) throws Exception {
		FlightControllerStub fc = new FlightControllerStub();
		String appHost = fc.ownHost;
		int appPort = 9000, relayPort = 55000, period = 250;
		for (int i = 0; i < args.length; i++) {
			String a = args[i];
			if (a.equals("--help") || a.equals("-h") || i + 1 >= args.length) { System.out.println(USAGE); return; }
			String v = args[++i];
			switch (a) {
			case "--bind": fc.ownHost = v; break;
			case "--port": fc.ownPort = Integer.parseInt(v); break;
			case "--relay-port": relayPort = Integer.parseInt(v); break;
			case "--app-host": appHost = v; break;
			case "--app-port": appPort = Integer.parseInt(v); break;
			case "--period": period = Integer.parseInt(v); break;
			case "--lat": fc.lat = Float.parseFloat(v); break;
			case "--lng": fc.lng = Float.parseFloat(v); break;
			case "--alt": fc.alt = Float.parseFloat(v); break;
			case "--volt": fc.volt = Float.parseFloat(v); break;
			case "--sats": fc.sats = Integer.parseInt(v); break;
			case "--mode": fc.mode = Integer.parseInt(v); break;
			case "--heading": fc.heading = Float.parseFloat(v); break;
			case "--firmware": fc.firmware = Integer.parseInt(v); break;
			case "--params": {
				String[] p = v.split(",");
				for (int k = 0; k < 20 && k < p.length; k++) fc.params[k] = (byte) Integer.parseInt(p[k].trim());
				break;
			}
			default: System.out.println("unknown option " + a + "\n" + USAGE); return;
			}
		}
		InetSocketAddress app = new InetSocketAddress(appHost, appPort);
		// Everything goes out from the command port, so the app's replies (remoteHost/remotePort,
		// taken from the sender of $STP and $PAR) come back here.
		DatagramSocket sock = new DatagramSocket(new InetSocketAddress(fc.ownHost, fc.ownPort));
		System.out.println("flight controller stand-in on " + fc.ownHost + ":" + fc.ownPort + ", telemetry to " + app);
		if (relayPort > 0) {
			DatagramSocket relay = new DatagramSocket(new InetSocketAddress(fc.ownHost, relayPort));
			System.out.println("relay (3G registration) on " + fc.ownHost + ":" + relayPort);
			Thread t = new Thread(() -> serve(fc, relay, sock, app));
			t.setDaemon(true);
			t.start();
		}
		final int ms = period;
		Thread tx = new Thread(() -> {
			try {
				while (true) { send(sock, app, fc.stp()); Thread.sleep(ms); }
			} catch (Exception e) { e.printStackTrace(); }
		});
		tx.setDaemon(true);
		tx.start();
		serve(fc, sock, sock, app);
	}

	static void serve(FlightControllerStub fc, DatagramSocket in, DatagramSocket out, InetSocketAddress app) {
		byte[] buf = new byte[4096];
		while (true) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				in.receive(p);
				byte[] f = new byte[p.getLength()];
				System.arraycopy(buf, 0, f, 0, f.length);
				System.out.println("recv op " + opcode(f) + " " + hex(f, f.length));     // -1: not a "$WIFI" frame
				byte[] r = fc.reply(f);
				if (r != null) {
					send(out, app, r);
					System.out.println("sent " + tag(r) + " " + hex(r, r.length));
				}
			} catch (Exception e) { e.printStackTrace(); }
		}
	}

	static String tag(byte[] f) {
		for (String t : new String[] {"$SETEN", "$SETEX", "$SETD", "$1MIN", "$STP", "$PAR", "$PUR", "$LIM", "$HHH"})
			if (f.length >= t.length() && new String(f, 0, t.length(), StandardCharsets.US_ASCII).equals(t)) return t;
		return "?";
	}

	static void send(DatagramSocket s, InetSocketAddress to, byte[] f) throws Exception {
		synchronized (s) { s.send(new DatagramPacket(f, f.length, to)); }
	}
}
