/*
 * Describes a tile-download area as two corners, a zoom range, a base path and a URL template;
 * TileMath counts its tiles.
 */
package org.AlnoTix;

public final class LocationInfo {
	public LngLat minCorner = new LngLat();
	public LngLat maxCorner = new LngLat();
	public int minZoom = 0;
	public int maxZoom = 0;
	public String basePath = new String();
	public String urlTemplate = new String();
	public boolean valid = false;

	public final int getTileCount() {
		return TileMath.countTiles(minZoom, maxZoom, minCorner, maxCorner);
	}

	/**
	 * Multiplies the tile count by 22 and divides by 1024, so 512 tiles give 11.0.
	 */
	public final double getSizeMb() {
		return TileMath.countTiles(minZoom, maxZoom, minCorner, maxCorner)
				* 22.0D / 1024.0D;
	}
}
