/*
 * Draws status text, an optional magnetometer plot and a touch-stick marker, and turns touches
 * into stick state held in public fields. onSizeChanged fixes the centre and resets the touch
 * points to it. onTouchEvent updates those points and asks for a redraw. onDraw reads them
 * together with fields set from outside, such as the version, satellite, tail and anchor values.
 */
package org.AlnoTix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

/**
 * Main-page overlay and touch pad. While a finger is down, controlMode is 2, targetX/targetY hold
 * where it went down and touchX/touchY where it is now; on release controlMode goes back to 0 and
 * all three points return to the centre, so YSwifi reads a neutral stick.
 */
public class LineView extends View {
	/**
	 * Set from the view size in onSizeChanged; until then every point is 0,0.
	 */
	public int centerX = 0;
	public int centerY = 0;
	public int touchX = 0;
	public int touchY = 0;
	public int targetX = 0;
	public int targetY = 0;
	public int controlMode = 0;
	/**
	 * Only the value 1 draws the magnetometer circle and tracks.
	 */
	public int overlayState = 0;
	/**
	 * Any non-zero value shows the centre dot, and while a finger is down it also shows the drag
	 * line and touch circle.
	 */
	public int drawMode = 0;
	public int firmwareVersion = 0;
	public int mapVersion = 0;
	public int satelliteCount = 0;
	public int tailAlt = 0;
	public int tailSpeed = 0;
	public int tailVisible = 0;
	public int attitudeMode = 0;
	public int rollOutput = 0;
	public int pitchOutput = 0;
	public int controlOutput = 0;
	public Vibrator vibrator;
	// PacketInfo points (posX, posY) from $MG2 and $MG3
	public Vector primaryTrack = new Vector();
	public Vector secondaryTrack = new Vector();
	/**
	 * Fitted centre of the plotted points; of the five anchor fields, onDraw reads only anchorX,
	 * anchorY and anchorRadius.
	 */
	public float anchorX = 0.0f;
	public float anchorY = 0.0f;
	public float anchorRadius = 0.0f;
	public float anchorAngle = 0.0f;
	public float anchorScale = 0.0f;
	public String versionPrefix = "";
	public String noText = "";
	public String powerCountText = "";
	public String flyCountText = "";
	public String downDataText = "";

	private Paint paint = new Paint();

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2;
		centerY = h / 2;
		touchX = targetX = centerX;
		touchY = targetY = centerY;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer index. A second finger's down or up is then neither DOWN nor
		// UP, so it only moves touchX/touchY to the first pointer's position.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			targetX = (int) event.getX();
			targetY = (int) event.getY();
			controlMode = 2;
		}

		// This check runs after the DOWN branch. For a DOWN, the else branch sets touchX/touchY to
		// the same point as targetX/targetY, so the drag line starts with zero length.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			controlMode = 0;
			touchX = targetX = centerX;
			touchY = targetY = centerY;
		} else {
			touchX = (int) event.getX();
			touchY = (int) event.getY();
		}

		// Returning true claims the gesture, so the following MOVE and UP events keep arriving
		// here.
		invalidate();
		return true;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		paint.setTextSize(20);
		paint.setColor(Color.WHITE);
		canvas.drawText(versionPrefix + firmwareVersion + "  " + mapVersion, 10, 25, paint);
		canvas.drawText("GPS " + satelliteCount, 10, 50, paint);
		if (tailVisible == 1) {
			canvas.drawText(tailAlt + " / " + tailSpeed, 10, 75, paint);
		}

		// Magnetometer plot: track points around the fitted centre, scaled to the fitted radius
		if (overlayState == 1) {
			// The radius is 80% of the shorter half-side: a 400x300 view has its centre at 200,150
			// and a radius of 120.
			float r = Math.min(centerX, centerY) * 0.8f;
			// The scale maps anchorRadius onto the circle: a radius of 120 and an anchorRadius of
			// 40 give 3, so a point 40 units from the anchor lands on the circle. With no positive
			// radius, points plot unscaled.
			float scale = anchorRadius > 0 ? r / anchorRadius : 1.0f;
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(centerX, centerY, r, paint);
			paint.setStyle(Paint.Style.FILL);
			drawTrack(canvas, primaryTrack, Color.RED, scale);
			drawTrack(canvas, secondaryTrack, Color.CYAN, scale);
		}

		if (drawMode != 0) {
			paint.setColor(Color.GREEN);
			canvas.drawCircle(centerX, centerY, 6, paint);
			if (controlMode != 0) {
				canvas.drawLine(targetX, targetY, touchX, touchY, paint);
				canvas.drawCircle(touchX, touchY, 20, paint);
			}
		}
	}

	private void drawTrack(Canvas canvas, Vector track, int color, float scale) {
		paint.setColor(color);
		for (int i = 0; i < track.size(); i++) {
			PacketInfo p = (PacketInfo) track.elementAt(i);
			// Each point is offset from the anchor, scaled, then placed around the view centre.
			// Track elements must be PacketInfo or the cast throws.
			canvas.drawCircle(centerX + (p.posX - anchorX) * scale, centerY + (p.posY - anchorY) * scale, 3, paint);
		}
	}
}
