/*
 * Groups Robolectric shadows that make the host behave like a device for this app: text toasts get
 * a view, spinner selection runs the framework's own code, the location setting follows the
 * LocationManager shadow, and legacy GpsStatus listeners are fed from GnssStatus callbacks.
 */
package org.ZalraZo;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.AbsSpinner;
import android.widget.TextView;
import android.widget.Toast;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** The host's part where Robolectric differs from a device for this app (robolectric.properties). */
public class HostShadows {

	/** Android gives a text toast of an app that targets an SDK below 30 its view (the app colours it). */
	@Implements(Toast.class)
	public static class TextToast extends ShadowToast {
		/**
		 * Builds the toast through ShadowToast, then attaches a TextView of the same text, so
		 * tests can read the view and its background colour.
		 */
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			Toast toast = ShadowToast.makeText(context, text, duration);
			TextView view = new TextView(context);
			view.setText(text);
			toast.setView(view);
			return toast;
		}

		@Implementation
		protected static Toast makeText(Context context, int resId, int duration) {
			// Resolves the string and goes through the text version, so both kinds of toast get a
			// view.
			return makeText(context, context.getString(resId), duration);
		}
	}

	/** On a device a spinner reports a selection at its next layout, not inside setSelection. */
	@Implements(AbsSpinner.class)
	public static class Spinner extends ShadowAbsSpinner {
		@RealObject AbsSpinner spinner;

		@Implementation
		protected void setSelection(int position) {
			// The @Direct reflector call runs AbsSpinner's own setSelection, bypassing
			// ShadowAbsSpinner's version.
			reflector(SpinnerReflector.class, spinner).setSelection(position);
		}
	}

	@ForType(AbsSpinner.class)
	interface SpinnerReflector {
		@Direct
		void setSelection(int position);
	}

	/** A device answers whether a location provider is on from its location service. */
	@Implements(Settings.Secure.class)
	public static class LocationSetting extends ShadowSettings.ShadowSecure {
		@Implementation
		protected static boolean isLocationProviderEnabled(ContentResolver resolver, String provider) {
			// Follows the LocationManager shadow, so a test's setProviderEnabled also decides this
			// answer.
			return RuntimeEnvironment.getApplication().getSystemService(LocationManager.class).isProviderEnabled(provider);
		}
	}

	/** A device takes (and removes) GpsStatus listeners of an app that targets an SDK below 31 and hands them the satellite status. */
	@Implements(LocationManager.class)
	public static class GpsStatusLocation extends ShadowLocationManager {
		/**
		 * The last status handed to a callback; read by getGpsStatus.
		 */
		GnssStatus satellites;
		/**
		 * Keeps the callback made for each listener, so removal unregisters that same callback.
		 */
		final Map<GpsStatus.Listener, GnssStatus.Callback> callbacks = new HashMap<>();

		@Implementation
		protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
			callbacks.put(listener, new GnssStatus.Callback() {
				@Override
				public void onSatelliteStatusChanged(GnssStatus status) {
					satellites = status;
					// Stores the status before telling the listener, so a getGpsStatus call from
					// the listener sees it.
					listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
				}
			});
			return registerGnssStatusCallback(callbacks.get(listener), null);
		}

		@Implementation
		protected void removeGpsStatusListener(GpsStatus.Listener listener) {
			unregisterGnssStatusCallback(callbacks.remove(listener));
		}

		@Implementation
		protected GpsStatus getGpsStatus(GpsStatus status) {
			// The status passed in is ignored; the result is rebuilt from the last stored
			// satellites.
			return GpsStatus.create(satellites, 0);
		}
	}
}
