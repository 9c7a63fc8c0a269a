package org.AlnoTix;

/**
 * Mutable record for one path point. Defaults are width 9999 and alpha 90.
 */
public final class PathPoint 
{
	public float latitude = 0.0f;
	public float longitude = 0.0f;
	public int width = 9999;     // line width
	public int bearing = 0;
	public int type = 0;		 // point type
	public int alpha = 90;
	public int backgroundColor = 0;
	public int borderColor = 0;
	public int textColor = 0;
	public int index = 0;
	public int uploadState = 0;
	public int iconState = 0;
	public int retryCount = 0;
}
