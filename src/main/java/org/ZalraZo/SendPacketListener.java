/*
 * Builds a 20-byte settings packet from the host page's fields and spinners plus the panel's
 * level, rate and function inputs, and sends it through the host's commHandler with
 * sendChecksummed. Validation through holdNumbers runs before Next is enabled and before any
 * parsing. Most bytes are field values cast to byte; bytes 6 and 18 pack spinner positions into
 * bit fields, and byte 19 is derived from byte 18.
 */
package org.ZalraZo;

import android.view.View;

final class SendPacketListener implements View.OnClickListener {
	final DeviceControlPanel panel;
	SendPacketListener(DeviceControlPanel panel) {
		super();
		this.panel = panel;
	}
	@Override
	public final void onClick(View v) {
		// Unless every field holds a number (the rate a decimal one), the hint shows, nothing is
		// sent and Next stays as it was.
		FlightPage host = this.panel.host;
		if (!host.holdNumbers(true, host.attitudePEdit, host.attitudeIEdit, host.attitudeDEdit, host.youmenPEdit,
				host.yawPEdit, host.yawDEdit, this.panel.levelInput, host.controlEdit, host.pitchPEdit, host.pitchDEdit,
				host.gimbalRollEdit, host.gimbalPitchEdit, host.pitchIEdit, host.advSpeedPEdit, host.advSpeedIEdit)
				|| !host.holdNumbers(false, this.panel.rateInput))
			return;
		this.panel.nextButton.setEnabled(true);
		byte[] packet = new byte[20];
		// Casting to byte keeps only the low eight bits, so 300 is sent as 44.
		packet[0] = (byte) Integer.parseInt(this.panel.host.attitudePEdit
				.getText().toString());
		packet[1] = (byte) Integer.parseInt(this.panel.host.attitudeIEdit
				.getText().toString());
		packet[2] = (byte) Integer.parseInt(this.panel.host.attitudeDEdit
				.getText().toString());
		packet[3] = (byte) Integer.parseInt(this.panel.host.youmenPEdit
				.getText().toString());
		packet[4] = (byte) Integer.parseInt(this.panel.host.yawPEdit.getText()
				.toString());
		packet[5] = (byte) Integer.parseInt(this.panel.host.yawDEdit.getText()
				.toString());
		// Byte 6 holds the level in bits 0 to 3, the youmenSwitchSpinner position at bit 4 and the
		// youmenMinGanSpinner position from bit 5 up; positions 1 and 1 with level 7 give 32 + 16
		// + 7 = 55.
		int rate = (this.panel.host.youmenMinGanSpinner.getSelectedItemPosition() << 5)
				+ (this.panel.host.youmenSwitchSpinner
						.getSelectedItemPosition() << 4)
				+ (Integer.parseInt(this.panel.levelInput.getText().toString()) & 0xF);
		packet[6] = (byte) rate;
		packet[7] = (byte) Integer.parseInt(this.panel.host.controlEdit
				.getText().toString());
		// Scaled by ten and truncated, so 2.35 becomes 23.
		packet[8] = (byte) (Float.parseFloat(this.panel.rateInput.getText()
				.toString()) * 10.0F);
		int p9 = this.panel.functionSpinner.getSelectedItemPosition();
		if (p9 == 9) {
			p9 = 10;
		}
		packet[9] = (byte) p9;
		packet[10] = (byte) Integer.parseInt(this.panel.host.pitchPEdit
				.getText().toString());
		packet[11] = (byte) Integer.parseInt(this.panel.host.pitchDEdit
				.getText().toString());
		int p12 = Integer.parseInt(this.panel.host.gimbalRollEdit.getText()
				.toString());
		if (p12 < 0) {
			p12 += 256;
		}
		packet[12] = (byte) p12;
		p12 = Integer.parseInt(this.panel.host.gimbalPitchEdit.getText()
				.toString());
		if (p12 < 0) {
			p12 += 256;
		}
		packet[13] = (byte) p12;
		packet[14] = (byte) Integer.parseInt(this.panel.host.pitchIEdit
				.getText().toString());
		// Positions 0 to 4 map to 90, 120, 150, 200 and 255, and any other position falls back to
		// 90.
		int rotate = this.panel.host.youmenMaxSpinner
				.getSelectedItemPosition();
		if (rotate == 4) {
			rotate = 255;
		} else if (rotate == 3) {
			rotate = 200;
		} else if (rotate == 2) {
			rotate = 150;
		} else if (rotate == 1) {
			rotate = 120;
		} else if (rotate == 0) {
			rotate = 90;
		} else {
			rotate = 90;
		}
		packet[15] = (byte) rotate;
		p9 = Integer.parseInt(this.panel.host.advSpeedPEdit.getText()
				.toString());
		// newer firmware takes these values in steps of ten, capped at 2550
		if (this.panel.host.commHandler.firmwareVersion >= 130320) {
			if (p9 > 2550) {
				p9 = 2550;
			}
			// For example 1234 becomes 123, and 3000 is capped to 2550 and sent as 255.
			p9 /= 10;
		}
		packet[16] = (byte) p9;
		p9 = Integer.parseInt(this.panel.host.advSpeedIEdit.getText()
				.toString());
		if (this.panel.host.commHandler.firmwareVersion >= 130320) {
			if (p9 > 2550) {
				p9 = 2550;
			}
			p9 /= 10;
		}
		packet[17] = (byte) p9;
		// Byte 18 packs the remote mode position in the low bits, the voltage code shifted left 2,
		// the throttle curve position shifted left 4 and 0 or 2 shifted left 6 for the servo
		// frequency.
		rate = this.panel.host.remoteModeSpinner.getSelectedItemPosition();
		int p19 = (byte) this.panel.host.voltageAlertSpinner
				.getSelectedItemPosition();
		// Voltage position 0 becomes 1 and 1 becomes 3; other positions pass through unchanged.
		if (p19 == 0) {
			p19 = 1;
		} else if (p19 == 1) {
			p19 = 3;
		}
		rotate = p19 << 2;
		int heightCtrl = this.panel.host.throttleCurveSpinner
				.getSelectedItemPosition() << 4;
		int yaxisCtrl = this.panel.host.servoFrequencySpinner
				.getSelectedItemPosition();
		if (yaxisCtrl == 0) {
			yaxisCtrl = 0;
		} else {
			yaxisCtrl = 2;
		}
		yaxisCtrl = yaxisCtrl << 6;
		// Example: remote 1, voltage position 0 (4), throttle 1 (16) and servo position 1 (128)
		// give 149, so byte 19 is 106.
		p19 = yaxisCtrl + rate + rotate + heightCtrl;
		packet[18] = (byte) p19;
		// last byte is the complement of the flags byte
		packet[19] = (byte) (255 - p19);
		this.panel.host.commHandler.sendChecksummed(packet);
	}
}
