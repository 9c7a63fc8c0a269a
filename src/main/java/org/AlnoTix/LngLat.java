/*
 * Mutable longitude/latitude pair, both starting at zero, with setters and a "lng(...),lat(...)"
 * text form.
 */
package org.AlnoTix;

public final class LngLat

{
	double lng = 0.0D;
	double lat = 0.0D;

	public final void setLng(double longitude) {
		lng = longitude;
	}

	public final void setLat(double latitude) {
		lat = latitude;
	}

	@Override
	public final String toString() {
		return "lng(" + lng + "),lat(" + lat + ")";
	}
}
