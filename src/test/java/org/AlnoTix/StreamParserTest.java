package org.AlnoTix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StreamParserTest {

	/** 45-byte $PAR frame; byte 44 is the low byte of the sum of bytes 0..43, plus delta. */
	private static byte[] parFrame(int delta) {
		byte[] frame = new byte[45];
		frame[0] = '$';
		frame[1] = 'P';
		frame[2] = 'A';
		frame[3] = 'R';
		int sum = '$' + 'P' + 'A' + 'R';
		for (int i = 4; i < 44; i++) {
			frame[i] = (byte) (i * 13);
			sum += frame[i];
		}
		frame[44] = (byte) (sum + delta);
		return frame;
	}

	@Test
	public void parFramesAreCutAndCheckedBySum() {
		StreamParser parser = new StreamParser();
		parser.appendBytes(parFrame(0), 45);
		parser.appendBytes(parFrame(1), 45);

		PacketInfo good = new PacketInfo();
		parser.parseFrame(good);
		assertEquals(10, good.type);
		assertEquals("$PAR", good.description);
		assertEquals(45, good.payload.length);

		PacketInfo bad = new PacketInfo();
		parser.parseFrame(bad);
		assertEquals(9, bad.type);
		assertEquals("$PAR", bad.description);
	}
}
