package org.AlnoTix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TileMathTest {

	/**
	 * Box lng -100..100, lat 45..-45 with x = floor(2^z (lng+180)/360) and
	 * y = floor(2^z (1 - ln(tan lat + sec lat)/pi)/2): zoom 0 is 1x1 = 1, zoom 1 x 0..1, y 0..1 =
	 * 4, zoom 2 x 0..3, y 1..2 = 8, zoom 3 x 1..6, y 2..5 = 24; 37 in all.
	 */
	@Test
	public void countTilesSumsEveryZoomOfTheBox() {
		LngLat topLeft = new LngLat();
		topLeft.setLng(-100);
		topLeft.setLat(45);
		LngLat bottomRight = new LngLat();
		bottomRight.setLng(100);
		bottomRight.setLat(-45);

		assertEquals(37, TileMath.countTiles(0, 3, topLeft, bottomRight));
	}
}
