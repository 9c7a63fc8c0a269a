package org.AlnoTix;

/**
 * host and port select the UDP target. address is empty for command frames, holds tag for
 * registration, and holds the file path for appendToLog.
 */
public final class PacketInfo {
	public byte[] payload;
	public String host;
	public int port;
	public int type = 0;
	
	public int subType = 0;
	public String label = "\ufffd\ufffd\u03e2\ufffd\ufffd\ufffd\u0521\ufffd";
	public int msgId = 1001;
	public String key = "pq-0xFFFF003A";
	public int flags = 0;
	public String address = "";
	public String description = "";
	public int priority = 0;
	public int attempts = 0;
	public int timeout = 0;
	public int stamp = 0;
	public float posX = 0.0F;
	public float posY = 0.0F;
}
