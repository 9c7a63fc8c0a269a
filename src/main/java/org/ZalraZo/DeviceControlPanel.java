/*
 * Holds the widgets and shared state of a multi-step device panel owned by a FlightPage, and fills
 * them from received packets. updateParamFields copies payload entries 4 to 35 into the numbered
 * slot inputs when paramsMode is 1. updateFunctionLabels marks eleven function labels enabled or
 * disabled from payload entries 4 to 14 when functionsEnabled is 1. The separate listener classes
 * read and write these public fields directly: the step listeners move stage and the flipper, and
 * the send, check, sync and enable listeners turn nextButton on. The constructor raises the music
 * volume to its maximum and starts text-to-speech.
 */
package org.ZalraZo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.AlnoTix.GameGanView;
import org.AlnoTix.PacketInfo;

public final class DeviceControlPanel {
	/**
	 * Owning page; supplies the activity used for strings and system services, and the commHandler
	 * the listeners send through.
	 */
	public FlightPage host;
	/**
	 * Shown one page further on each Next click by the step listeners, kept in step with stage.
	 */
	public ViewFlipper flipper;
	/**
	 * Slot inputs 4 through 35 each show the payload entry with the same index, written only by
	 * updateParamFields.
	 */
	public EditText slot4Input;
	public EditText slot5Input;
	public EditText slot6Input;
	public EditText slot7Input;
	public EditText slot8Input;
	public EditText slot9Input;
	public EditText slot10Input;
	public EditText slot11Input;
	public EditText slot12Input;
	public EditText slot13Input;
	public EditText slot14Input;
	public EditText slot15Input;
	public EditText slot16Input;
	public EditText slot17Input;
	public EditText slot18Input;
	public EditText slot19Input;
	public EditText slot20Input;
	public EditText slot21Input;
	public EditText slot22Input;
	public EditText slot23Input;
	public EditText slot24Input;
	public EditText slot25Input;
	public EditText slot26Input;
	public EditText slot27Input;
	public EditText slot28Input;
	public EditText slot29Input;
	public EditText slot30Input;
	public EditText slot31Input;
	public EditText slot32Input;
	public EditText slot33Input;
	public EditText slot34Input;
	public EditText slot35Input;
	/**
	 * Step counter shared by the step listeners: each Next click adds one, results 10 to 16 keep
	 * the dialog open, and any other result resets it to 0 and dismisses stageDialog.
	 */
	public int stage = 0;
	/**
	 * Disabled on every step advance and enabled again by the send, check, sync and enable
	 * listeners once their action runs.
	 */
	public Button nextButton;
	public Button backButton;
	public Button finishButton;
	/**
	 * Dismissed by the step listeners when stage leaves the 10 to 16 range.
	 */
	public Dialog stageDialog;
	/**
	 * Its label text is what PasswordCheckListener compares with the handler's pilotName.
	 */
	public Button checkButton;
	public TextView modeText;
	public TextView levelText;
	public TextView timeText;
	public TextView sensorText;
	public TextView channelText;
	/**
	 * SendPacketListener keeps only the low four bits of this integer, in bits 0 to 3 of packet
	 * byte 6.
	 */
	public EditText levelInput;
	/**
	 * Parsed as a decimal and multiplied by ten for packet byte 8, so 1.5 is sent as 15.
	 */
	public EditText rateInput;
	/**
	 * Its selected position becomes packet byte 9, except position 9, which is sent as 10.
	 */
	public Spinner functionSpinner;
	/**
	 * Must equal 1 for updateFunctionLabels to change any label.
	 */
	public int functionsEnabled = 0;
	public Dialog hintDialog;
	/**
	 * Must equal 1 for updateParamFields to fill the slot inputs.
	 */
	public int paramsMode = 0;
	/**
	 * Stays null if the TextToSpeech constructor throws.
	 */
	public TextToSpeech tts = null;
	/**
	 * 1 until the constructor creates tts without an exception, then 0.
	 */
	public int ttsStatus = 1;
	public String ttsText = "";
	public TextView statusText;
	/**
	 * function0Label to function10Label reflect payload entries 4 to 14, in that order.
	 */
	public TextView function0Label;
	public TextView function1Label;
	public TextView function2Label;
	public TextView function3Label;
	public TextView function4Label;
	public TextView function5Label;
	public TextView function6Label;
	public TextView function7Label;
	public TextView function8Label;
	public TextView function9Label;
	public TextView function10Label;
	public GameGanView gameView;

	/**
	 * Writes each payload entry from index 4 to 35 as decimal text into the slot input with the
	 * same number; any paramsMode other than 1 leaves every field untouched. The payload needs at
	 * least 36 entries, or the array access throws ArrayIndexOutOfBoundsException.
	 */
	public final void updateParamFields(PacketInfo packet) {
		if (this.paramsMode == 1) {
			// subSequence over the full length passes the whole string, so an entry holding 25
			// shows as 25.
			String p0 = String.valueOf(packet.payload[4]);
			this.slot4Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[5]);
			this.slot5Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[6]);
			this.slot6Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[7]);
			this.slot7Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[8]);
			this.slot8Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[9]);
			this.slot9Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[10]);
			this.slot10Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[11]);
			this.slot11Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[12]);
			this.slot12Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[13]);
			this.slot13Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[14]);
			this.slot14Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[15]);
			this.slot15Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[16]);
			this.slot16Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[17]);
			this.slot17Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[18]);
			this.slot18Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[19]);
			this.slot19Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[20]);
			this.slot20Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[21]);
			this.slot21Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[22]);
			this.slot22Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[23]);
			this.slot23Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[24]);
			this.slot24Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[25]);
			this.slot25Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[26]);
			this.slot26Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[27]);
			this.slot27Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[28]);
			this.slot28Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[29]);
			this.slot29Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[30]);
			this.slot30Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[31]);
			this.slot31Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[32]);
			this.slot32Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[33]);
			this.slot33Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[34]);
			this.slot34Input.setText(p0.subSequence(0, p0.length()));
			p0 = String.valueOf(packet.payload[35]);
			this.slot35Input.setText(p0.subSequence(0, p0.length()));
		}
	}

	/**
	 * Rebuilds the eleven function labels from payload entries 4 to 14 when functionsEnabled is 1.
	 * Every label first gets its name plus the enable suffix in green, then each nonzero entry
	 * switches its label to the disable suffix in red, and function9Label is overwritten once more
	 * at the end.
	 */
	public final void updateFunctionLabels(PacketInfo packet) {
		// Both suffixes are fetched on every call, even when functionsEnabled is not 1 and no
		// label changes.
		String p0 = host.activity
				.getString(org.ZalraZo.R.string.function_enable)
				.toString();
		String p2 = host.activity
				.getString(org.ZalraZo.R.string.function_disable)
				.toString();
		if (this.functionsEnabled == 1) {
			String p1 = host.activity
					.getString(org.ZalraZo.R.string.function_function1)
					.toString()
					+ p0;
			this.function1Label.setText(p1.subSequence(0, p1.length()));
			p1 = host.activity
					.getString(org.ZalraZo.R.string.function_function2)
					.toString()
					+ p0;
			this.function2Label.setText(p1.subSequence(0, p1.length()));
			p1 = host.activity
					.getString(org.ZalraZo.R.string.function_function3)
					.toString()
					+ p0;
			this.function3Label.setText(p1.subSequence(0, p1.length()));
			p1 = host.activity
					.getString(org.ZalraZo.R.string.function_function4)
					.toString()
					+ p0;
			this.function4Label.setText(p1.subSequence(0, p1.length()));
			p1 = host.activity
					.getString(org.ZalraZo.R.string.function_function5)
					.toString()
					+ p0;
			this.function5Label.setText(p1.subSequence(0, p1.length()));
			p1 = host.activity
					.getString(org.ZalraZo.R.string.function_function6)
					.toString()
					+ p0;
			this.function6Label.setText(p1.subSequence(0, p1.length()));
			p1 = host.activity
					.getString(org.ZalraZo.R.string.function_function7)
					.toString()
					+ p0;
			this.function7Label.setText(p1.subSequence(0, p1.length()));
			p1 = host.activity
					.getString(org.ZalraZo.R.string.function_function8)
					.toString()
					+ p0;
			this.function8Label.setText(p1.subSequence(0, p1.length()));
			p1 = host.activity
					.getString(org.ZalraZo.R.string.function_function9)
					.toString()
					+ p0;
			this.function9Label.setText(p1.subSequence(0, p1.length()));
			p1 = host.activity
					.getString(org.ZalraZo.R.string.function_function10)
					.toString()
					+ p0;
			this.function10Label.setText(p1.subSequence(0, p1.length()));
			p1 = host.activity
					.getString(org.ZalraZo.R.string.function_function0)
					.toString()
					+ p0;
			this.function0Label.setText(p1.subSequence(0, p1.length()));
			// Green is rgb(0, 136, 0); every label starts green, so a label whose entry is 0 keeps
			// the enabled look.
			this.function1Label.setTextColor(Color.rgb(0, 136, 0));
			this.function2Label.setTextColor(Color.rgb(0, 136, 0));
			this.function3Label.setTextColor(Color.rgb(0, 136, 0));
			this.function4Label.setTextColor(Color.rgb(0, 136, 0));
			this.function5Label.setTextColor(Color.rgb(0, 136, 0));
			this.function6Label.setTextColor(Color.rgb(0, 136, 0));
			this.function7Label.setTextColor(Color.rgb(0, 136, 0));
			this.function8Label.setTextColor(Color.rgb(0, 136, 0));
			this.function9Label.setTextColor(Color.rgb(0, 136, 0));
			this.function10Label.setTextColor(Color.rgb(0, 136, 0));
			this.function0Label.setTextColor(Color.rgb(0, 136, 0));
			// Entry 4 drives function0Label and each following entry drives the next label, up to
			// entry 14 for function10Label.
			if (packet.payload[4] != 0) {
				p1 = host.activity
						.getString(
								org.ZalraZo.R.string.function_function0)
						.toString()
						+ p2;
				this.function0Label.setText(p1.subSequence(0, p1.length()));
				this.function0Label.setTextColor(Color.RED);
			}
			if (packet.payload[5] != 0) {
				p1 = host.activity
						.getString(
								org.ZalraZo.R.string.function_function1)
						.toString()
						+ p2;
				this.function1Label.setText(p1.subSequence(0, p1.length()));
				this.function1Label.setTextColor(Color.RED);
			}
			if (packet.payload[6] != 0) {
				p1 = host.activity
						.getString(
								org.ZalraZo.R.string.function_function2)
						.toString()
						+ p2;
				this.function2Label.setText(p1.subSequence(0, p1.length()));
				this.function2Label.setTextColor(Color.RED);
			}
			if (packet.payload[7] != 0) {
				p1 = host.activity
						.getString(
								org.ZalraZo.R.string.function_function3)
						.toString()
						+ p2;
				this.function3Label.setText(p1.subSequence(0, p1.length()));
				this.function3Label.setTextColor(Color.RED);
			}
			if (packet.payload[8] != 0) {
				p1 = host.activity
						.getString(
								org.ZalraZo.R.string.function_function4)
						.toString()
						+ p2;
				this.function4Label.setText(p1.subSequence(0, p1.length()));
				this.function4Label.setTextColor(Color.RED);
			}
			if (packet.payload[9] != 0) {
				p1 = host.activity
						.getString(
								org.ZalraZo.R.string.function_function5)
						.toString()
						+ p2;
				this.function5Label.setText(p1.subSequence(0, p1.length()));
				this.function5Label.setTextColor(Color.RED);
			}
			if (packet.payload[10] != 0) {
				p1 = host.activity
						.getString(
								org.ZalraZo.R.string.function_function6)
						.toString()
						+ p2;
				this.function6Label.setText(p1.subSequence(0, p1.length()));
				this.function6Label.setTextColor(Color.RED);
			}
			if (packet.payload[11] != 0) {
				p1 = host.activity
						.getString(
								org.ZalraZo.R.string.function_function7)
						.toString()
						+ p2;
				this.function7Label.setText(p1.subSequence(0, p1.length()));
				this.function7Label.setTextColor(Color.RED);
			}
			if (packet.payload[12] != 0) {
				p1 = host.activity
						.getString(
								org.ZalraZo.R.string.function_function8)
						.toString()
						+ p2;
				this.function8Label.setText(p1.subSequence(0, p1.length()));
				this.function8Label.setTextColor(Color.RED);
			}
			if (packet.payload[13] != 0) {
				p1 = host.activity
						.getString(
								org.ZalraZo.R.string.function_function9)
						.toString()
						+ p2;
				this.function9Label.setText(p1.subSequence(0, p1.length()));
				this.function9Label.setTextColor(Color.RED);
			}
			if (packet.payload[14] != 0) {
				p1 = host.activity
						.getString(
								org.ZalraZo.R.string.function_function10)
						.toString()
						+ p2;
				this.function10Label.setText(p1.subSequence(0, p1.length()));
				this.function10Label.setTextColor(Color.RED);
			}
			// function9Label goes back to green and gets one of three texts, replacing whatever
			// the entry 13 check set above.
			this.function9Label.setTextColor(Color.rgb(0, 136, 0));
			// Entry 5 equal to 0 gives functiona; otherwise entry 13 equal to 0 gives functionb,
			// and a nonzero entry 13 gives functionc. For example entry 5 = 2 and entry 13 = 0
			// picks functionb.
			if (packet.payload[5] == 0) {
				p1 = host.activity
						.getString(org.ZalraZo.R.string.function_functiona)
						.toString();
				this.function9Label.setText(p1.subSequence(0, p1.length()));
			} else if (packet.payload[13] == 0) {
				p1 = host.activity
						.getString(org.ZalraZo.R.string.function_functionb)
						.toString();
				this.function9Label.setText(p1.subSequence(0, p1.length()));
			} else if (packet.payload[13] != 0) {
				p1 = host.activity
						.getString(org.ZalraZo.R.string.function_functionc)
						.toString();
				this.function9Label.setText(p1.subSequence(0, p1.length()));
			}
		}
	}

	/**
	 * Needs page.activity to be set, since it supplies the audio service and is the context of the
	 * speech engine.
	 */
	DeviceControlPanel(FlightPage page) {
		this.host = page;

		AudioManager audioManager = (AudioManager) this.host.activity.getSystemService(Context.AUDIO_SERVICE);  
		// Both values belong to the music stream; setStreamVolume with flags 0 raises it without
		// showing the system volume UI.
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
		// if not at max
		if(maxVolume!=currentVolume){
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);  
		}
		
		// Any exception from the TextToSpeech constructor is swallowed, leaving tts null and
		// ttsStatus at 1; TtsInitListener reads panel.tts, so it relies on this assignment.
		try {
			this.tts = new TextToSpeech(this.host.activity, new TtsInitListener(this));
			this.ttsStatus = 0;
		} catch (Exception e) {
		}
	}
}
