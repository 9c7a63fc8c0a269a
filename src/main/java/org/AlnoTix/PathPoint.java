package org.AlnoTix;

/**
 * Mutable record for one path point. Defaults are altitude 9999 and speed 90.
 */
public final class PathPoint 
{
	public float latitude = 0.0f;
	public float longitude = 0.0f;
	public int altitude = 9999;  // 9999: the default altitude
	public int bearing = 0;
	public int type = 0;		 // point type
	public int speed = 90;        // m/s times 25; the older point form keeps its check box here, 1 or 0
	public int loiterTime = 0;    // 65535: the default
	public int borderColor = 0;
	public int textColor = 0;
	public int index = 0;
	public int uploadState = 0;
	public int iconState = 0;
	public int retryCount = 0;
}
