/*
 * Sets the panel's speech engine to US English once it calls back, whatever status it reports.
 */
package org.ZalraZo;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

final class TtsInitListener implements TextToSpeech.OnInitListener {
	final DeviceControlPanel panel;
	TtsInitListener(DeviceControlPanel panel) {
		this.panel = panel;
	}
	@Override
	public final void onInit(int status) {
		this.panel.tts.setLanguage(Locale.US);
	}
}
