package org.AlnoTix;

public final class LocationInfo {
	public LngLat raw = new LngLat();
	public LngLat position = new LngLat();
	public int rawX = 0;
	public int rawY = 0;
	public String nameText = new String();
	public String detailText = new String();
	public boolean valid = false;

	public final int getRawDistance() {
		return TileMath.countTiles(rawX, rawY, raw, position);
	}

	/**
	 * Multiplies the countTiles result by 22/1024 in double arithmetic, so 512 gives 11.0.
	 */
	public final double getScaledDistance() {
		return TileMath.countTiles(rawX, rawY, raw, position)
				* 22.0D / 1024.0D;
	}
}
