/*
 * Holds one tile's column, row and zoom as plain mutable fields, with no check on their range.
 */
package org.AlnoTix;

/**
 * One slippy-map tile: column x, row y at zoom.
 */
public final class MapTile {
	public int x;
	public int y;
	public int zoom;

	public MapTile(int x, int y, int zoom) {
		this.x = x;
		this.y = y;
		this.zoom = zoom;
	}
}
