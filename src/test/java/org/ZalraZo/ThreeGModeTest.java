package org.ZalraZo;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ThreeGModeTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * 3G ticked in the network settings with the P2P domain 127.0.0.1: the 88-byte registration
	 * goes to 127.0.0.1:55000, and the relay's $HHH answer names the host that commands then go to.
	 */
	@Test
	public void registrationGoesToP2pDomainAndHhhSetsTheRemoteHost() throws Exception {
		YSwifi app = (YSwifi) StartApp.start(RuntimeEnvironment.getApplication());
		app.flightState.commHandler.logFilePath = new File(folder.getRoot(), "T1.hj").getPath();
		InetAddress loopback = InetAddress.getLoopbackAddress();
		// The relay binds 55000 on loopback, while the host socket takes any free port, which the
		// $HHH frame then names.
		try (Link link = new Link(); DatagramSocket relay = new DatagramSocket(55000, loopback);
				DatagramSocket host = new DatagramSocket(0, loopback)) {
			link.send(Link.frame("stpFrame", 22.5f, 113.9f, 12.3f, 23f, 9, 1)); // replies go to the sender
			app.onOptionsItemSelected(new RoboMenuItem(R.id.set));
			AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) settings.findViewById(R.id.EditTextDomain)).setText("127.0.0.1");
			((CheckBox) settings.findViewById(R.id.CheckBox3G)).setChecked(true);
			settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// A registration starts with HEAD and has TAIL at bytes 84..87.
			byte[] reg = next(relay, "HEAD");
			assertEquals(88, reg.length);
			assertEquals("TAIL", new String(reg, 84, 4, US_ASCII));

			link.send(Link.frame("hhhFrame", "127.0.0.1", host.getLocalPort(), 1));
			// Clicking this button makes the app send a command with 0x95 at byte 5. Its arrival
			// on the host socket shows that the host and port from $HHH are used.
			app.findViewById(R.id.buttonHangxiangSuoDing).performClick();
			assertEquals(0x95, next(host, "$WIFI")[5] & 0xFF);
		}
	}

	/** The next datagram on socket that starts with head, while the app runs (up to 5 s). */
	static byte[] next(DatagramSocket socket, String head) throws Exception {
		// The 10 ms timeout keeps each receive short, so the loop can idle the main looper in
		// between and let the app send.
		socket.setSoTimeout(10);
		// A 256-byte buffer holds the 88-byte registration and the command frames; a longer
		// datagram would be cut.
		DatagramPacket p = new DatagramPacket(new byte[256], 256);
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				socket.receive(p);
			} catch (SocketTimeoutException e) {
				continue;
			}
			// A datagram shorter than head, or starting with something else, is skipped, and the
			// wait goes on until the 5 s deadline.
			if (p.getLength() >= head.length() && new String(p.getData(), 0, head.length(), US_ASCII).equals(head))
				return Arrays.copyOf(p.getData(), p.getLength());
		}
		throw new AssertionError("nothing starting with " + head);
	}
}
