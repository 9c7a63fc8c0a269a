/*
 * Draws four labelled bars in a two-by-two grid, reading only its public fields, and nothing here
 * redraws the view when they change. onDraw picks each channel's quarter and whether its bar is
 * centred. drawBar prints the label and raw value in the upper half of that quarter and draws the
 * bar in the lower half.
 */
package org.AlnoTix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stick indicator: one bar per channel with its label. Offsets are drawn from the middle of the
 * bar, the throttle from its left end (0..100). handMode 0 puts throttle on the left column and
 * elevator on the right; any other value swaps them.
 */
public class GameGanView extends View {
	public int handMode = 0;
	public String rudderLabel = "";
	public String elevatorLabel = "";
	public String throttleLabel = "";
	public String aileronLabel = "";
	public int rudderColor = 0xffffffff;
	public int aileronColor = 0xffffffff;
	public int elevatorColor = 0xffffffff;
	public int throttleColor = 0xffffffff;
	public int rudderOffset = 0;
	public int aileronOffset = 0;
	public int elevatorOffset = 0;
	public int throttleValue = 0;

	private Paint paint = new Paint();

	public GameGanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each quarter is half the width and half the height. The bottom row always holds rudder
		// on the left and aileron on the right, whatever handMode is.
		int w = getWidth() / 2;
		int h = getHeight() / 2;
		boolean throttleLeft = handMode == 0;
		drawBar(canvas, throttleLeft ? 0 : w, 0, w, h, throttleLabel, throttleValue, throttleColor, false);
		drawBar(canvas, throttleLeft ? w : 0, 0, w, h, elevatorLabel, elevatorOffset, elevatorColor, true);
		drawBar(canvas, 0, h, w, h, rudderLabel, rudderOffset, rudderColor, true);
		drawBar(canvas, w, h, w, h, aileronLabel, aileronOffset, aileronColor, true);
	}

	private void drawBar(Canvas canvas, int x, int y, int w, int h, String label, int value,
			int color, boolean centred) {
		paint.setColor(color);
		paint.setTextSize(h / 3);
		canvas.drawText(label + " " + value, x + 4, y + h / 2 - 2, paint);
		// Clamps to -100..100 for centred bars and 0..100 for throttle, so a value out of range
		// draws a full bar while the label still shows the raw number.
		int v = Math.max(centred ? -100 : 0, Math.min(100, value));
		int start = centred ? x + w / 2 : x + 4;
		// A centred bar spans half the quarter less a 4-pixel margin: with w 200, a value of -50
		// gives len -50 * 96 / 100 = -48, a bar reaching 48 pixels left of the middle.
		int len = centred ? v * (w / 2 - 4) / 100 : v * (w - 8) / 100;
		// Taking min and max of start and start + len keeps left below right when len is negative.
		canvas.drawRect(Math.min(start, start + len), y + h / 2 + 2, Math.max(start, start + len), y + h - 4, paint);
	}
}
