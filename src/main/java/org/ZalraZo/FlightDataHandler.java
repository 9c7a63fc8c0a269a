/*
 * Decodes packets from the drone link, chosen by their description string, and writes the results
 * into the widgets of the shared flight page. A telemetry packet ($STP, or $SX4 when the screen
 * variant is 200) is logged first and then decoded field by field into position, heading, battery,
 * attitude, stick deviations and timers. The same packet also drives the map through JavaScript
 * calls on the web view and the numbered stages of pageHandler. Other descriptions carry hints,
 * parameter sets, waypoint echoes, track points, external GPS status, photo points and tail
 * address updates. State carries over between packets: telemetry stores compassHeading and
 * firmwareVersion, which $DBLE and $PAR read later, while $DBLE stores doubleMode, doubleValue,
 * doubleFlag and doubleBuffer, which change how later telemetry is shown and logged.
 */
package org.ZalraZo;

import android.view.View;
import android.widget.Toast;

import java.io.File;

import org.AlnoTix.DroneController;
import org.AlnoTix.PacketInfo;
import org.AlnoTix.PathPoint;

/**
 * Final DroneController subclass that answers the packet, status and ready callbacks. It uses
 * inherited helpers (combineBytes, readFloat, readInt, unsignedByte, appendToLog) and inherited
 * connection state (remoteHost, remotePort, logFilePath, picFilePath, lastStatus, frameCount,
 * bluetoothManager) that it does not declare itself. Android only allows the many view calls made
 * here on the UI thread, so the callbacks must arrive there.
 */
public final class FlightDataHandler extends DroneController
{
    // region FIELDS

    public YSwifi host;
    /**
     * Flight page captured once from host.flightState. Every widget write in this class goes
     * through it, and this class never reassigns it.
     */
    public FlightPage ui;
    /**
     * Log path that was in effect when $1MIN arrived, kept before logFilePath is pointed at the
     * temporary file.
     */
    public String savedPath;
    /**
     * One hundred and one ascending voltage thresholds in volts, filled by the constructor; the
     * index of the first entry above the measured voltage is shown as the battery percent.
     */
    public float[] voltageTable = new float[101];
    /**
     * Receives a copy of pendingText on every telemetry packet whose low-battery byte is 1; this
     * class writes it nowhere else.
     */
    public String savedText = "";

    /**
     * Last tail values decoded from $DBLE bytes 17 to 20 when that packet reports no IMU error;
     * they are copied into lineView at the same time.
     */
    public int tailAlt = 0;
    public int tailSpeed = 0;

    /**
     * Barometric altitude truncated toward zero on each telemetry packet, so 12.7 becomes 12 and
     * -3.4 becomes -3.
     */
    public int altitudeInt = 0;

    /**
     * Copy of the first 21 bytes of the latest $DBLE packet; once doubleFlag is 1, it is appended
     * to the extended log after every telemetry payload.
     */
    public byte[] doubleBuffer = new byte[21];

    /**
     * Starts at 130320, so a $PAR packet that arrives before any telemetry already gets the newer
     * labels and the times-ten scaling of the two limit fields. Each telemetry packet overwrites
     * it with 100000 plus the firmware word.
     */
    public int firmwareVersion = 130320;

    /**
     * Whole-degree heading that is sent to the web view while headingCounter has not yet reached
     * its refresh point.
     */
    public int headingHeld = 0;

    /**
     * Counts telemetry packets up to the next heading refresh. It goes 1, 2, then 3, which
     * refreshes and resets it to 0, so the first two packets after start send the initial
     * headingHeld of 0.
     */
    public int headingCounter = 0;

    /**
     * Onboard compass heading from the last telemetry packet, folded into 0..359 for ordinary
     * input; $DBLE compares the external heading against it, so it lags by up to one telemetry
     * packet.
     */
    public int compassHeading = 0;

    public String labelA;
    public String labelB;
    public String legacyLabelA;
    public String legacyLabelB;

    /**
     * Text that is copied into savedText whenever a telemetry packet raises the low-battery flag.
     */
    public String pendingText = "";

    /**
     * Number of telemetry packets whose photo-count word exceeded 10000, capped at 10; nothing in
     * this class lowers it, so once it reaches 3 the photo count display stays at 0.
     */
    public int spikeCount = 0;

    /**
     * Quadrant format strings, each filled with two non-negative integers; the quadrant is chosen
     * from the signs of the two angles, and their absolute values are passed in.
     */
    public String fmtDirNE;
    public String fmtDirNW;

    public String fmtDirSE;
    public String fmtDirSW;
    /**
     * Toast text shown when a $1MIN packet arrives.
     */
    public String toastMessage1min;

    /**
     * Mirror of the last $PAR parameter set. Slots 0 to 19 are filled from payload bytes 7, 33,
     * 38, 12, 4, 6, 5, 42, 27, 34, 26, 24, 17, 23, 22, 32, 25, 28, 43 and 9, in that slot order,
     * so slot 14 takes byte 22 while slots 12 and 13 hold the gimbal bytes.
     */
    public byte[] paramBytes = new byte[20];

    /**
     * Set by $DBLE: 0 when its byte 10 is 1, otherwise 1. Telemetry then shows the onboard
     * satellite count (0) or the external count doubleValue (1) in gpsCountText.
     */
    public int doubleMode = 0;

    /**
     * Satellite count from $DBLE byte 5, kept as a signed value.
     */
    public int doubleValue = 0;

    /**
     * 0 until the first valid $DBLE packet. This class only ever sets it to 1, and that switches
     * telemetry logging to the extended file with the external snapshot appended.
     */
    public int doubleFlag = 0;

    /**
     * $PAR state captions, chosen by byte 13: 87 selects A, 88 selects B, 0 selects C, and any
     * other value gives an empty string.
     */
    public String parStateA;
    public String parStateB;
    public String parStateC;
    /**
     * Flight mode names, selected by telemetry byte 75 through the matching number in each field
     * name.
     */
    public String modeLabel0;
    public String modeLabel1;
    public String modeLabel2;
    public String modeLabel3;
    public String modeLabel4;
    public String modeLabel5;
    public String modeLabel6;
    public String modeLabel7;
    public String modeLabel8;
    public String modeLabel9;
    public String modeLabel10;
    public String modeLabel11;
    public String modeLabel15;
    public String modeLabel16;

    /**
     * Hints shown for $DOYMA (A) and $DOYMM (B).
     */
    public String cmdYawA;

    public String cmdYawB;

    /**
     * $DBLE byte 10 equal to 1 selects A, which also sets doubleMode to 0; any other value selects
     * B.
     */
    public String pitchTextA;

    public String pitchTextB;

    /**
     * $DBLE byte 11 equal to 1 selects A, any other value B.
     */
    public String rollTextA;

    public String rollTextB;

    /**
     * Shown only when $DBLE byte 12 is non-zero: 1 selects A, anything else B.
     */
    public String stateTextA;

    public String stateTextB;
    /**
     * $DBLE byte 13: 0 gives None, 1 gives Internal, anything else External; both error texts also
     * trigger a vibration.
     */
    public String gpsErrorTextNone;
    public String gpsErrorTextInternal;

    public String gpsErrorTextExternal;
    /**
     * Same scheme as the GPS texts, applied to $DBLE byte 14.
     */
    public String magErrorTextNone;

    public String magErrorTextInternal;
    public String magErrorTextExternal;

    /**
     * Same scheme applied to $DBLE byte 15; a value of 0 also lets the tail values through.
     */
    public String imuErrorTextNone;

    public String imuErrorTextInternal;

    public String imuErrorTextExternal;

    /**
     * Hints for $HHH tail status 100 (A), 200 (B) and 300 (C).
     */
    public String tailTextA;

    public String tailTextB;

    public String tailTextC;

    public String unusedTextA;
    public String unusedTextB;

    public String unusedTextC;
    public String unusedTextD;
    public String unusedTextE;
    /**
     * Check-button captions at page stage 13: A when the flight mode is 7, B for every other mode.
     */
    public String modeSevenTextA;
    public String modeSevenTextB;
    /**
     * Status texts that replace the remote rudder readout: spread when the stick rudder deviation
     * is 3 or more, low when mode 0 has throttle under 20, close when the remote rudder offset is
     * within 3.
     */
    public String lowAltWarningText;
    public String spreadWarningText;
    public String closeWarningText;
    /**
     * Shown in place of a number when a stick channel is within its tolerance of the reference, or
     * when a remote channel matches it exactly.
     */
    public String sameValueText;
    /**
     * One-integer formats for the absolute deviation. The plain pair serves rudder and aileron,
     * the B pair serves elevator, and early/late serve the remote rudder status.
     */
    public String fmtAheadDelta;
    public String fmtBehindDelta;
    public String fmtAheadDeltaB;
    public String fmtBehindDeltaB;
    public String fmtEarlyDelta;
    public String fmtLateDelta;
    /**
     * Suffix appended to the distance readout.
     */
    public String altitudeUnit;
    /**
     * One-integer formats for telemetry byte 56, chosen by its band: 200 and up (A), 100 to 199
     * (B), below 100 (C).
     */
    public String fmtCodeGroupA;
    public String fmtCodeGroupB;
    public String fmtCodeGroupC;
    /**
     * Hints shown for $SETEX and $SETEN.
     */
    public String exitCommand = "";
    public String enableCommand = "";
    /**
     * fmtCountdown takes the integer from telemetry byte 47; fmtHeadingDegrees takes the heading
     * as a float.
     */
    public String fmtCountdown;
    public String fmtHeadingDegrees;

    // endregion

    FlightDataHandler(YSwifi context)
    {
        host = context;
        // host.flightState must already be set when this handler is built, because it is read only
        // here.
        ui = host.flightState;

        // 构建电压映射表，用于将原始数值转换为电池百分比
        for(int i = 0; i < 20; i++)
        {
            // Entries 0 to 19 rise by 0.04 V from 21.50, so entry 13 is 22.02 and entry 19 is
            // 22.26.
            voltageTable[i] = 21.5f + (float)i * 0.04f;
        }
        for(int i = 20; i < 26; i++)
        {
            // Entries 20 to 25 use a separate base and slope: entry 20 is 21.8 + 20 × 0.028 =
            // 22.36 and entry 25 is 22.50. The table stays ascending because 22.36 is above 22.26.
            voltageTable[i] = 21.8f + (float)i * 0.028f;
        }
        for(int i = 26; i < 101; i++)
        {
            // Each later entry adds 0.032 V to the one before it, so entry 26 is 22.532 and entry
            // 100 is 22.50 + 75 × 0.032 = 24.90.
            voltageTable[i] = voltageTable[i - 1] + 0.032f;
        }
        for(int i = 0; i < 20; i++)
        {
            paramBytes[i] = 0;
        }
    }

    /**
     * Routes a packet by its description string. Most branches first check that the payload is
     * long enough for every index they read and return quietly when it is not, so a short or null
     * payload changes nothing but the retry counter.
     */
    @Override
    public final void onPacketReceived(PacketInfo packetInfo)
    {
        // Cleared for every incoming packet, whatever its description, including packets later
        // dropped as too short.
        ui.retryCounter = 0;
        // Screen variant 200 listens for $SX4 telemetry and every other variant for $STP; the
        // unused one falls into the chain below, matches no branch there and is ignored.
        String expectedDesc = ui.screenVariant == 200 ? "$SX4" : "$STP";
        if(packetInfo.description.equals(expectedDesc))
        {
            // 98 bytes are needed because the firmware word at indices 96 and 97 is the highest
            // position read.
            if(!hasPayload(packetInfo, 98))
            {
                return;
            }
            // Before any $DBLE, the raw payload goes to logFilePath. Afterwards it goes to
            // logFilePath plus "ext2", followed by the 21-byte external snapshot, so each record
            // there is the telemetry payload plus 21 bytes, in that order.
            if(doubleFlag == 0)
            {
                appendToLog(logFilePath, packetInfo.payload);
            }
            else
            {
                appendToLog(logFilePath + "ext2", packetInfo.payload);
                appendToLog(logFilePath + "ext2", doubleBuffer);
            }
            // The sender of each telemetry packet becomes the inherited remote host and port.
            remoteHost = packetInfo.host;
            remotePort = packetInfo.port;
            // At stage 10 the page copies statusText into channelText and enables both navigation
            // buttons on each telemetry packet.
            if(ui.pageHandler.stage == 10)
            {
                ui.pageHandler.channelText.setText(ui.pageHandler.statusText.getText().toString());
                ui.pageHandler.nextButton.setEnabled(true);
                ui.pageHandler.backButton.setEnabled(true);
            }

            // The firmware number is 100000 plus the word from bytes 96 and 97, so a word of 30320
            // gives 130320, the threshold used for the speed labels and the $PAR scaling.
            ui.lineView.firmwareVersion = 100000 + combineBytes(packetInfo.payload[97], packetInfo.payload[96]);
            ui.lineView.invalidate();
            ui.controlVersionText.setText(String.valueOf(ui.lineView.versionPrefix) + String.valueOf(ui.lineView.firmwareVersion));
            firmwareVersion = ui.lineView.firmwareVersion;
            // A map version is accepted only above 10000; smaller words leave the previous value
            // on lineView.
            int telemetryMapVersion = combineBytes(packetInfo.payload[43], packetInfo.payload[42]);
            if(telemetryMapVersion > 10000)
            {
                ui.lineView.mapVersion = telemetryMapVersion;
                ui.lineView.invalidate();
            }

            // The distance word joins bytes 46 and 52, which are not adjacent, and is shown
            // without a sign fold.
            int distanceValue = combineBytes(packetInfo.payload[46], packetInfo.payload[52]);
            String distanceReadout = String.valueOf(distanceValue) + altitudeUnit;
            ui.distanceText.setText(distanceReadout.subSequence(0, distanceReadout.length()));

            // Kept as a signed byte, so the colour bands and the text below see raw values of 128
            // and more as negative.
            byte satelliteCount = packetInfo.payload[24];

            // Each velocity word is folded to signed by subtracting 65536 above 32768, so 65535
            // becomes -1 and 65000 becomes -536; the results are shown unscaled further down.
            int gpsVelX = combineBytes(packetInfo.payload[51], packetInfo.payload[50]);
            if(gpsVelX > 32768)
            {
                gpsVelX -= 65536;
            }

            int gpsVelY = combineBytes(packetInfo.payload[95], packetInfo.payload[94]);
            if(gpsVelY > 32768)
            {
                gpsVelY -= 65536;
            }

            // This word and the vertical one below pair bytes that are ten positions apart (83
            // with 93, 79 with 89) rather than neighbouring bytes.
            int ekfVelY = combineBytes(packetInfo.payload[83], packetInfo.payload[93]);
            if(ekfVelY > 32768)
            {
                ekfVelY -= 65536;
            }

            int ekfVelX = combineBytes(packetInfo.payload[40], packetInfo.payload[41]);
            if(ekfVelX > 32768)
            {
                ekfVelX -= 65536;
            }

            int ekfVelD = combineBytes(packetInfo.payload[79], packetInfo.payload[89]);
            if(ekfVelD > 32768)
            {
                ekfVelD -= 65536;
            }

            byte flightMode = packetInfo.payload[75];

            // Converted to unsigned 0..255; the value goes to the map call unchanged and is shown
            // plus one in the satellite/status text.
            int signalStrength = packetInfo.payload[74];
            if(signalStrength < 0)
            {
                signalStrength += 256;
            }

            // Signed tenths, so a word of 1234 becomes 123.4 and a word of 65526 becomes -10, then
            // -1.0.
            int baroAltitudeRaw = combineBytes(packetInfo.payload[49], packetInfo.payload[48]);
            if(baroAltitudeRaw > 32768)
            {
                baroAltitudeRaw -= 65536;
            }
            float baroAltitude = (float)baroAltitudeRaw;

            baroAltitude /= 10f;
            // The float at offset 20 is in radians and is turned into degrees; a negative result
            // gets one turn added, so -1.5708 becomes -90.0 and then 270.0. Results of 360 or more
            // are not wrapped.
            float heading = (float)(readFloat(packetInfo.payload, 20) * 180F / 3.1415926500000002D);
            if(heading < 0.0F)
            {
                heading += 360F;
            }

            // Truncated toward zero, so 270.9 is sent as 270.
            int stableHeadingInt = (int)heading;
            headingCounter++;

            // Only every third packet refreshes the heading handed to the web view.
            if(headingCounter > 2)
            {
                headingHeld = stableHeadingInt;
                headingCounter = 0;
            }
            else
            {
                stableHeadingInt = headingHeld;
            }

            // Latitude at offset 4 and longitude at offset 8 are stored on the page, where both
            // the map call and the five-decimal readouts use them.
            ui.defaultLat = readFloat(packetInfo.payload, 4);
            ui.defaultLon = readFloat(packetInfo.payload, 8);

            // Offsets 12 and 16 are read and their values dropped.
            readFloat(packetInfo.payload, 12);
            readFloat(packetInfo.payload, 16);

            // Builds a call such as javascript:setPlane(1.5,2.5,270,80): latitude, longitude, held
            // heading, then the unsigned signal byte.
            String jsCall = (new StringBuilder()).append("javascript:setPlane(").append(String.valueOf(ui.defaultLat)).append(",").append(String.valueOf(ui.defaultLon)).append(",").append(String.valueOf(stableHeadingInt)).append(",").append(String.valueOf(signalStrength)).append(")").toString();

            ui.webView.loadUrl(jsCall);

            // Inherited status field, stored as the unsigned form of byte 31.
            lastStatus = packetInfo.payload[31];
            if(lastStatus < 0)
            {
                lastStatus += 256;
            }

            // Current in whole amps from unsigned byte 92, shown as for example 12A.
            int batteryCurrentRaw = packetInfo.payload[92];
            if(batteryCurrentRaw < 0)
            {
                batteryCurrentRaw += 256;
            }

            // Signed capacity word shown with the mAH suffix, for example 2200 mAH.
            int batteryCapacityRaw = combineBytes(packetInfo.payload[77], packetInfo.payload[76]);
            if(batteryCapacityRaw > 32768)
            {
                batteryCapacityRaw -= 65536;
            }

            // Raw battery word from bytes 70 and 71; the voltage is raw × 20 / 4096, so 4505 gives
            // about 22.00 V.
            int batteryVoltageRaw = combineBytes(packetInfo.payload[71], packetInfo.payload[70]);
            if(batteryVoltageRaw > 32768)
            {
                batteryVoltageRaw -= 65536;
            }

            // 计算电池电压
            float batteryVoltage = (float)((4.0F * (float)batteryVoltageRaw * 5F) / 4096D);
            // The percent is the index of the first table entry strictly above the voltage: 22.00
            // V is first exceeded by entry 13 (22.02), which gives 13%. Anything under 21.50 V
            // gives 0%.
            int batteryPercent = 0;
            // 查找电压对应的电池百分比
            for(batteryPercent = 0; batteryPercent < 101; batteryPercent++)
            {
                if(batteryVoltage < voltageTable[batteryPercent])
                {
                    break;
                }
            }

            // A voltage at or above entry 100 (24.90 V) runs the loop to 101, which is clamped to
            // 100%.
            if(batteryPercent >= 101)
            {
                batteryPercent = 100;
            }

            // Roll at offset 66 and pitch at offset 62; only their signs and absolute values are
            // used, in the quadrant text below.
            int rollRaw = readInt(packetInfo.payload, 66);
            int pitchRaw = readInt(packetInfo.payload, 62);

            // Vertical acceleration word, folded to signed; the scaled g value matters only
            // through its sign, which flips the pitch by 180 degrees when negative.
            int verticalAccelRaw = combineBytes(packetInfo.payload[73], packetInfo.payload[72]);
            if(verticalAccelRaw > 32768)
            {
                verticalAccelRaw -= 65536;
            }
            float accelVertGForce = (float)((double)verticalAccelRaw / 396.51070578905631D);

            int accelZRaw = combineBytes(packetInfo.payload[61], packetInfo.payload[60]);
            if(accelZRaw > 32768)
            {
                accelZRaw -= 65536;
            }

            int accelYRaw = combineBytes(packetInfo.payload[59], packetInfo.payload[58]);
            if(accelYRaw > 32768)
            {
                accelYRaw -= 65536;
            }

            // Pitch from the accelerometer is atan(-Y / V) in degrees. Y = -100 and V = 100 give
            // 45; V = -100 gives -45, then 135 after the flip. The two range checks keep the
            // result within ±180.
            float spatialPitchAngle = (float)(180D * Math.atan((float)(-accelYRaw) / (float)verticalAccelRaw) / 3.1415926000000002D);
            if(accelVertGForce < 0.0F)
            {
                spatialPitchAngle += 180F;
            }
            if(spatialPitchAngle > 180F)
            {
                spatialPitchAngle -= 360F;
            }
            if(spatialPitchAngle < -180F)
            {
                spatialPitchAngle += 360F;
            }
            
            // Roll is -atan(-Z / sqrt(V² + Y²)) in degrees, which stays within ±90; Z = 100, V =
            // 100 and Y = 0 give -(-45) = 45.
            float spatialRollAngle = (float)(-180D * Math.atan((float)(-accelZRaw) / Math.sqrt((float)((verticalAccelRaw * verticalAccelRaw) + (accelYRaw * accelYRaw)))) / 3.1415926000000002D);

            String currentValueText = String.format("%dA", new Object[] {
                Integer.valueOf(batteryCurrentRaw)
            });

            ui.currentText.setText(currentValueText.subSequence(0, currentValueText.length()));
            // Unsigned byte 54 shown as a plain number: green up to 10, red from 11 upward.
            int factor1Raw = packetInfo.payload[54];
            if(factor1Raw < 0)
            {
                factor1Raw += 256;
            }

            String factor1String = String.format("%d", new Object[] {
                Integer.valueOf(factor1Raw)
            });

            ui.swayText.setText(factor1String);
            ui.swayText.setTextColor(0xff000000);
            ui.swayText.setBackgroundColor(0xff00ff00);
            if(factor1Raw > 10)
            {
                ui.swayText.setBackgroundColor(0xffff0000);
            }

            // Unsigned byte 56 is reduced by its band before formatting. 215 becomes 15 with
            // format A and turns red; 105 becomes 5 with format B and stays green; 42 uses format
            // C and turns red, since the colour test sees the reduced value.
            int factor2Raw = packetInfo.payload[56];
            if(factor2Raw < 0)
            {
                factor2Raw += 256;
            }

            String factor2String;
            if(factor2Raw >= 200)
            {
                factor2Raw -= 200;
                factor2String = String.format(fmtCodeGroupA, new Object[] {
                    Integer.valueOf(factor2Raw)
                });
            }
            else if(factor2Raw >= 100)
            {
                factor2Raw -= 100;
                factor2String = String.format(fmtCodeGroupB, new Object[] {
                    Integer.valueOf(factor2Raw)
                });
            }
            else
            {
                factor2String = String.format(fmtCodeGroupC, new Object[] {
                    Integer.valueOf(factor2Raw)
                });
            }
            ui.vibrationText.setText(factor2String);
            ui.vibrationText.setTextColor(0xff000000);
            ui.vibrationText.setBackgroundColor(0xff00ff00);
            if(factor2Raw > 10)
            {
                ui.vibrationText.setBackgroundColor(0xffff0000);
            }

            // With doubleMode 0 the onboard count goes to lineView and both texts. Otherwise
            // lineView and gpsCountText show the external count from $DBLE, while
            // extStartLocalText keeps the onboard count.
            if(doubleMode == 0)
            {
                ui.lineView.satelliteCount = satelliteCount;
                
                String satelliteCountString = String.valueOf(satelliteCount);
                ui.gpsCountText.setText(satelliteCountString);
                ui.extStartLocalText.setText(satelliteCountString);
            }
            else
            {
                ui.lineView.satelliteCount = doubleValue;

                String doubleValueString = String.valueOf(doubleValue);
                ui.gpsCountText.setText(doubleValueString.subSequence(0, doubleValueString.length()));

                String satelliteCountString = String.valueOf(satelliteCount);
                ui.extStartLocalText.setText(satelliteCountString);
            }
            // satelliteCount is a signed byte, so 4 or less gives red, 5 or 6 yellow, and 7 or more
            // green. Bytes of 128 and above read as negative and therefore show red.
            if(satelliteCount <= 4)
            {
                ui.gpsCountText.setTextColor(0xff000000);
                ui.gpsCountText.setBackgroundColor(0xffff0000);
                ui.extStartLocalText.setTextColor(0xff000000);
                ui.extStartLocalText.setBackgroundColor(0xffff0000);
            }
            else if(satelliteCount == 5 || satelliteCount == 6)
            {
                ui.gpsCountText.setTextColor(0xff000000);
                ui.gpsCountText.setBackgroundColor(0xffffff00);
                ui.extStartLocalText.setTextColor(0xff000000);
                ui.extStartLocalText.setBackgroundColor(0xffffff00);
            }
            else
            {
                ui.gpsCountText.setTextColor(0xff000000);
                ui.gpsCountText.setBackgroundColor(0xff00ff00);
                ui.extStartLocalText.setTextColor(0xff000000);
                ui.extStartLocalText.setBackgroundColor(0xff00ff00);
            }

            // Compass word from bytes 87 and 88, folded above 32767 and lifted by 360 when
            // negative, so 65446 becomes -90 and then 270. It is stored in the field for the next
            // $DBLE comparison.
            compassHeading = combineBytes(packetInfo.payload[88], packetInfo.payload[87]);
            if(compassHeading > 32767)
            {
                compassHeading -= 65536;
            }
            if(compassHeading < 0)
            {
                compassHeading += 360;
            }

            String compassHeadingString = String.valueOf(compassHeading);
            ui.extHeadingLocalText.setText(compassHeadingString);

            // The five velocity readouts show the folded integers without scaling.
            String gpsVelXString = String.valueOf(gpsVelX);
            ui.gpsVelXText.setText(gpsVelXString.subSequence(0, gpsVelXString.length()));
            
            String gpsVelYString = String.valueOf(gpsVelY);
            ui.gpsVelYText.setText(gpsVelYString.subSequence(0, gpsVelYString.length()));

            String ekfVelXString = String.valueOf(ekfVelX);
            ui.ekfVelXText.setText(ekfVelXString.subSequence(0, ekfVelXString.length()));
            
            String ekfVelYString = String.valueOf(ekfVelY);
            ui.ekfVelYText.setText(ekfVelYString.subSequence(0, ekfVelYString.length()));

            String ekfVelDString = String.valueOf(ekfVelD);
            ui.ekfVelDText.setText(ekfVelDString.subSequence(0, ekfVelDString.length()));
            
            // Text is the signal plus one, a slash, then byte 31 read as signed: signal 9 and byte
            // 3 give "10/3", but a byte of 200 prints as -56, unlike the unsigned lastStatus.
            String gpsCountString = (new StringBuilder()).append(String.valueOf(signalStrength + 1)).append("/").append(String.valueOf(packetInfo.payload[31])).toString();

            ui.gpsLonAText.setText(gpsCountString.subSequence(0, gpsCountString.length()));
            ui.targetEdit1.setText(gpsCountString.subSequence(0, gpsCountString.length()));

            // One-decimal altitude goes to both altText and targetAltEdit1; the latter, with
            // targetEdit1, is copied into the edit fields at the end when syncTargets is 1.
            String baroAltitudeString = String.format("%.1f", new Object[] {
                Float.valueOf(baroAltitude)
            });

            ui.altText.setText(baroAltitudeString.subSequence(0, baroAltitudeString.length()));
            ui.targetAltEdit1.setText(baroAltitudeString.subSequence(0, baroAltitudeString.length()));
            altitudeInt = (int)baroAltitude;

            // Latitude and longitude are shown with five decimals, so 1.234567 displays as
            // 1.23457.
            String baseLatitudeString = String.format("%.5f", new Object[] {
                Float.valueOf(ui.defaultLat)
            });

            ui.gpsLatText.setText(baseLatitudeString.subSequence(0, baseLatitudeString.length()));

            String baseLongitudeString = String.format("%.5f", new Object[] {
                Float.valueOf(ui.defaultLon)
            });

            ui.gpsLonText.setText(baseLongitudeString.subSequence(0, baseLongitudeString.length()));

            // The photo word shares byte 87 with the compass word. Each packet above 10000 counts
            // toward spikeCount, and from the third such packet on the display shows 0 instead of
            // the word.
            int photoCount = combineBytes(packetInfo.payload[87], packetInfo.payload[86]);
            if(photoCount > 10000)
            {
                spikeCount++;
                if(spikeCount > 10)
                {
                    spikeCount = 10;
                }
            }
            if(spikeCount < 3)
            {
                String photoCountString = String.format("%d", new Object[] {
                    Integer.valueOf(photoCount)
                });

                ui.photoCountText.setText(photoCountString.subSequence(0, photoCountString.length()));
            }
            else
            {
                String zeroPhotoCountString = String.format("%d", new Object[] {
                    Integer.valueOf(0)
                });

                ui.photoCountText.setText(zeroPhotoCountString.subSequence(0, zeroPhotoCountString.length()));
            }

            // Unsigned byte 47 fills fmtCountdown. The text is made visible (0) and then hidden
            // again (8, GONE) when showLockRadius is 0.
            int lockRadiusRaw = packetInfo.payload[47];
            if(lockRadiusRaw < 0)
            {
                lockRadiusRaw += 256;
            }

            String lockRadiusString = String.format(fmtCountdown, new Object[] {
                Integer.valueOf(lockRadiusRaw)
            });

            ui.lockRadiusText.setText(lockRadiusString.subSequence(0, lockRadiusString.length()));
            ui.lockRadiusText.setVisibility(0);
            
            if(ui.showLockRadius == 0)
            {
                ui.lockRadiusText.setVisibility(8);
            }

            String compassHeadingFrameString;
            // Headings above 700 are shown with 1000 subtracted, so 1045.0 displays as 45.0;
            // smaller headings are shown as computed.
            if(heading > 700F)
            {
                float headingVariant = heading - 1000F;
                compassHeadingFrameString = String.format(fmtHeadingDegrees, new Object[] {
                    Float.valueOf(headingVariant)
                });
            }
            else
            {
                compassHeadingFrameString = String.format(fmtHeadingDegrees, new Object[] {
                    Float.valueOf(heading)
                });
            }

            ui.courseAngleText.setText(compassHeadingFrameString.subSequence(0, compassHeadingFrameString.length()));

            // The percent from the table search, shown for example as 13%.
            String batteryPercentString = String.format("%d%%", new Object[] {
                Integer.valueOf(batteryPercent)
            });

            ui.voltageText.setText(batteryPercentString.subSequence(0, batteryPercentString.length()));
            ui.voltageText.setTextColor(0xff000000);

            String batteryCapacityString = String.format("%d mAH", new Object[] {
                Integer.valueOf(batteryCapacityRaw)
            });

            ui.capacityText.setText(batteryCapacityString.subSequence(0, batteryCapacityString.length()));

            // When byte 78 is 1, the battery text turns red and the phone vibrates once per such
            // packet: 100 ms delay, 400 ms buzz, and -1 for no repeat. pendingText is also copied
            // into savedText.
            if(packetInfo.payload[78] == 1)
            {
                ui.voltageText.setBackgroundColor(0xffff0000);
                long warningVibrationPattern[] = {
                    100L, 400L
                };
                ui.lineView.vibrator.vibrate(warningVibrationPattern, -1);
                savedText = pendingText;
            }
            else
            {
                ui.voltageText.setBackgroundColor(0xff00ff00);
            }

            // The starting value is always replaced, because the four sign cases cover every roll
            // and pitch pair. For example, roll -5 with pitch 3 takes the SE branch and formats
            // (5, 3).
            String rollPitchFrameText = batteryCapacityString;
            if(rollRaw >= 0)
            {
                if(pitchRaw >= 0)
                {
                    rollPitchFrameText = String.format(fmtDirNE, new Object[] {
                            Integer.valueOf(rollRaw), Integer.valueOf(pitchRaw)
                    });
                }
                else if(pitchRaw < 0)
                {
                    rollPitchFrameText = String.format(fmtDirNW, new Object[] {
                            Integer.valueOf(rollRaw), Integer.valueOf(Math.abs(pitchRaw))
                    });
                }
            }
            else if(rollRaw < 0)
            {
                if(pitchRaw >= 0)
                {
                    rollPitchFrameText = String.format(fmtDirSE, new Object[] {
                            Integer.valueOf(Math.abs(rollRaw)), Integer.valueOf(pitchRaw)
                    });
                }
                else if(pitchRaw < 0)
                {
                    rollPitchFrameText = String.format(fmtDirSW, new Object[] {
                            Integer.valueOf(Math.abs(rollRaw)), Integer.valueOf(Math.abs(pitchRaw))
                    });
                }
            }
            ui.attitudeStateText.setText(rollPitchFrameText.subSequence(0, rollPitchFrameText.length()));
            // At stage 15 the roll/pitch text is mirrored into the sensor field.
            if(ui.pageHandler.stage == 15)
            {
                ui.pageHandler.sensorText.setText(rollPitchFrameText);
            }

            // The same variable now receives the accelerometer angles, pitch first and then roll;
            // a zero angle picks the earlier branch. Pitch 135.7 with roll -20.2 takes NW with
            // (135, 20).
            if(spatialPitchAngle >= 0.0F && spatialRollAngle >= 0.0F)
            {
                rollPitchFrameText = String.format(fmtDirNE, new Object[] {
                        Integer.valueOf(Math.abs((int)spatialPitchAngle)), Integer.valueOf(Math.abs((int)spatialRollAngle))
                });
            }
            else if(spatialPitchAngle >= 0.0F && spatialRollAngle <= 0.0F)
            {
                rollPitchFrameText = String.format(fmtDirNW, new Object[] {
                        Integer.valueOf(Math.abs((int)spatialPitchAngle)), Integer.valueOf(Math.abs((int)spatialRollAngle))
                });
            }
            else if(spatialPitchAngle <= 0.0F && spatialRollAngle >= 0.0F)
            {
                rollPitchFrameText = String.format(fmtDirSE, new Object[] {
                        Integer.valueOf(Math.abs((int)spatialPitchAngle)), Integer.valueOf(Math.abs((int)spatialRollAngle))
                });
            }
            else if(spatialPitchAngle <= 0.0F && spatialRollAngle <= 0.0F)
            {
                rollPitchFrameText = String.format(fmtDirSW, new Object[] {
                        Integer.valueOf(Math.abs((int)spatialPitchAngle)), Integer.valueOf(Math.abs((int)spatialRollAngle))
                });
            }

            // Unlisted modes keep showing the attitude text built above.
            String flightModeName = rollPitchFrameText;
            if(flightMode == 0)
            {
                flightModeName = modeLabel0;
            }
            else if(flightMode == 1)
            {
                flightModeName = modeLabel1;
            }
            else if(flightMode == 2)
            {
                flightModeName = modeLabel2;
            }
            else if(flightMode == 3)
            {
                flightModeName = modeLabel3;
            }
            else if(flightMode == 4)
            {
                flightModeName = modeLabel4;
            }
            else if(flightMode == 5)
            {
                flightModeName = modeLabel5;
            }
            else if(flightMode == 6)
            {
                flightModeName = modeLabel6;
            }
            else if(flightMode == 7)
            {
                flightModeName = modeLabel7;
            }
            else if(flightMode == 8)
            {
                flightModeName = modeLabel8;
            }
            else if(flightMode == 9)
            {
                flightModeName = modeLabel9;
            }
            else if(flightMode == 10)
            {
                flightModeName = modeLabel10;
            }
            else if(flightMode == 11)
            {
                flightModeName = modeLabel11;
            }
            else if(flightMode == 15)
            {
                flightModeName = modeLabel15;
            }
            else if(flightMode == 16)
            {
                flightModeName = modeLabel16;
            }

            ui.stateText.setText(flightModeName.subSequence(0, flightModeName.length()));
            
            // Stage 12 mirrors the mode name into modeText; stage 13 mirrors it into levelText and
            // updates the check button.
            if(ui.pageHandler.stage == 12)
            {
                ui.pageHandler.modeText.setText(flightModeName.subSequence(0, flightModeName.length()));
            }
            if(ui.pageHandler.stage == 13)
            {
                ui.pageHandler.levelText.setText(flightModeName.subSequence(0, flightModeName.length()));
                // Mode 7 shows caption A and leaves the next button as it is; every other mode
                // shows caption B and enables the next button.
                if(flightMode == 7)
                {
                    ui.pageHandler.checkButton.setText(modeSevenTextA.subSequence(0, modeSevenTextA.length()));
                }
                else
                {
                    ui.pageHandler.checkButton.setText(modeSevenTextB.subSequence(0, modeSevenTextB.length()));
                    ui.pageHandler.nextButton.setEnabled(true);
                }
            }
            // Unsigned byte 53; only the value 1 counts as connected, which colours the two texts
            // dark green, while any other value colours them red.
            int rcConnectedFlag = packetInfo.payload[53];
            if(rcConnectedFlag < 0)
            {
                rcConnectedFlag += 256;
            }

            if(rcConnectedFlag == 1)
            {
                ui.gpsCountAText.setTextColor(0xff008800);
                ui.gpsLatAText.setTextColor(0xff008800);
                // frameCount acts as an edge detector. remoteControlOn is set only on the first
                // connected packet after a disconnected one, and only when the overlay state is 0.
                if(frameCount == 0 && ui.lineView.overlayState == 0)
                {
                    ui.remoteControlOn = 1;
                    ui.lineView.overlayState = 0;
                    ui.lineView.invalidate();
                }
                frameCount = 1;
            }
            else
            {
                ui.gpsCountAText.setTextColor(0xffff0000);
                ui.gpsLatAText.setTextColor(0xffff0000);
                frameCount = 0;
            }

            // Stick rudder at byte 32 is compared with the reference at byte 80. A difference of
            // ±1 counts as the same and turns green; larger differences are formatted ahead or
            // behind and turn red. 129 against 128 gives green with offset 1, and 125 against 128
            // gives behind 3, red, offset -3.
            int rudderReference = unsignedByte(packetInfo.payload[80]);
            int rudderCurrent = unsignedByte(packetInfo.payload[32]);
            int rudderDeltaAbs = Math.abs(rudderCurrent - rudderReference);

            String rudderDeviationText = "0";
            if(Math.abs(rudderCurrent - rudderReference) <= 1)
            {
                rudderDeviationText = sameValueText;
                ui.gameGanView.rudderColor = 0xff00ff00;
                ui.gameGanView.rudderOffset = rudderCurrent - rudderReference;
            }
            else if(rudderCurrent > rudderReference)
            {
                rudderDeviationText = String.format(fmtAheadDelta, new Object[] {
                        Integer.valueOf(Math.abs(rudderCurrent - rudderReference))
                });

                ui.gameGanView.rudderColor = 0xffff0000;
                ui.gameGanView.rudderOffset = rudderCurrent - rudderReference;
            }
            else
            {
                rudderDeviationText = String.format(fmtBehindDelta, new Object[] {
                        Integer.valueOf(Math.abs(rudderCurrent - rudderReference))
                });

                ui.gameGanView.rudderColor = 0xffff0000;
                ui.gameGanView.rudderOffset = rudderCurrent - rudderReference;
            }
            ui.mRudderText.setText(rudderDeviationText.subSequence(0, rudderDeviationText.length()));
            // Counts channels outside tolerance, but only at stage 11, where the throttle check
            // below adds to it and the next button is enabled only if the count stays 0.
            int warningCount = 0;
            if(ui.pageHandler.stage == 11)
            {
                ui.pageHandler.gameView.rudderColor = ui.gameGanView.rudderColor;
                ui.pageHandler.gameView.rudderOffset = ui.gameGanView.rudderOffset;

                if(Math.abs(rudderCurrent - rudderReference) > 1)
                {
                    warningCount++;
                }
            }
            // Aileron uses byte 33 against byte 81 with the same ±1 tolerance and formats as the
            // rudder.
            int aileronReference = unsignedByte(packetInfo.payload[81]);
            int aileronCurrent = unsignedByte(packetInfo.payload[33]);

            String aileronDeviationText = "0";
            if(Math.abs(aileronCurrent - aileronReference) <= 1)
            {
                aileronDeviationText = sameValueText;
                ui.gameGanView.aileronColor = 0xff00ff00;
                ui.gameGanView.aileronOffset = aileronCurrent - aileronReference;
            }
            else if(aileronCurrent > aileronReference)
            {
                aileronDeviationText = String.format(fmtAheadDelta, new Object[] {
                        Integer.valueOf(Math.abs(aileronCurrent - aileronReference))
                });

                ui.gameGanView.aileronColor = 0xffff0000;
                ui.gameGanView.aileronOffset = aileronCurrent - aileronReference;
            }
            else
            {
                aileronDeviationText = String.format(fmtBehindDelta, new Object[] {
                        Integer.valueOf(Math.abs(aileronCurrent - aileronReference))
                });

                ui.gameGanView.aileronColor = 0xffff0000;
                ui.gameGanView.aileronOffset = aileronCurrent - aileronReference;
            }
            ui.mAileronText.setText(aileronDeviationText.subSequence(0, aileronDeviationText.length()));
            if(ui.pageHandler.stage == 11)
            {
                ui.pageHandler.gameView.aileronColor = ui.gameGanView.aileronColor;
                ui.pageHandler.gameView.aileronOffset = ui.gameGanView.aileronOffset;

                if(Math.abs(aileronCurrent - aileronReference) > 1)
                {
                    warningCount++;
                }
            }
            // Elevator uses byte 34 against byte 82 with the same tolerance, but takes the B pair
            // of formats.
            int elevatorReference = unsignedByte(packetInfo.payload[82]);
            int elevatorCurrent = unsignedByte(packetInfo.payload[34]);

            String elevatorDeviationText = "0";
            if(Math.abs(elevatorCurrent - elevatorReference) <= 1)
            {
                elevatorDeviationText = sameValueText;
                ui.gameGanView.elevatorColor = 0xff00ff00;
                ui.gameGanView.elevatorOffset = elevatorCurrent - elevatorReference;
            }
            else if(elevatorCurrent > elevatorReference)
            {
                elevatorDeviationText = String.format(fmtAheadDeltaB, new Object[] {
                        Integer.valueOf(Math.abs(elevatorCurrent - elevatorReference))
                });

                ui.gameGanView.elevatorColor = 0xffff0000;
                ui.gameGanView.elevatorOffset = elevatorCurrent - elevatorReference;
            }
            else
            {
                elevatorDeviationText = String.format(fmtBehindDeltaB, new Object[] {
                        Integer.valueOf(Math.abs(elevatorCurrent - elevatorReference))
                });

                ui.gameGanView.elevatorColor = 0xffff0000;
                ui.gameGanView.elevatorOffset = elevatorCurrent - elevatorReference;
            }
            ui.mElevatorText.setText(elevatorDeviationText.subSequence(0, elevatorDeviationText.length()));
            if(ui.pageHandler.stage == 11)
            {
                ui.pageHandler.gameView.elevatorColor = ui.gameGanView.elevatorColor;
                ui.pageHandler.gameView.elevatorOffset = ui.gameGanView.elevatorOffset;

                if(Math.abs(elevatorCurrent - elevatorReference) > 1)
                {
                    warningCount++;
                }
            }
            // Throttle is 200 minus unsigned byte 35, so a byte of 150 gives 50; a result of 8 is
            // shown as 7.
            int throttleValue = 200 - unsignedByte(packetInfo.payload[35]);
            if(throttleValue == 8)
            {
                throttleValue = 7;
            }

            String throttleValueString = String.valueOf(throttleValue);
            ui.mThrottleText.setText(throttleValueString.subSequence(0, throttleValueString.length()));
            ui.mThrottleText.setTextColor(0xff000000);
            ui.mThrottleText.setBackgroundColor(0xffff0000);
            // The text turns green only for throttle 41 to 57; every other value, the low end
            // included, stays red.
            if(throttleValue >= 41 && throttleValue <= 57)
            {
                ui.mThrottleText.setBackgroundColor(0xff00ff00);
            }
            // The gauge turns yellow with value 1 up to 7, yellow from 8 to 10, green from 41 to
            // 57 and red otherwise; above 7 its value ends as the throttle itself.
            if(throttleValue <= 7)
            {
                ui.gameGanView.throttleColor = 0xffffff00;
                ui.gameGanView.throttleValue = 1;
            }
            else
            {
                if(throttleValue <= 10)
                {
                    ui.gameGanView.throttleColor = 0xffffff00;
                }
                else if(throttleValue >= 41 && throttleValue <= 57)
                {
                    ui.gameGanView.throttleColor = 0xff00ff00;
                }
                else
                {
                    ui.gameGanView.throttleColor = 0xffff0000;
                    if(throttleValue >= 90)
                    {
                        ui.gameGanView.throttleValue = 99;
                    }
                }
                ui.gameGanView.throttleValue = throttleValue;
            }
            ui.gameGanView.invalidate();
            // At stage 11 the throttle passes only at 7, because 8 was already turned into 7,
            // which means a byte of 192 or 193. The next button is enabled only when all four
            // channels passed; this code never disables it.
            if(ui.pageHandler.stage == 11)
            {
                ui.pageHandler.gameView.throttleColor = ui.gameGanView.throttleColor;
                ui.pageHandler.gameView.throttleValue = ui.gameGanView.throttleValue;
                if(throttleValue > 8 || throttleValue < 7)
                {
                    warningCount++;
                }
                if(warningCount == 0)
                {
                    ui.pageHandler.nextButton.setEnabled(true);
                }
                ui.pageHandler.gameView.invalidate();
            }
            // At stage 13 the throttle string is also shown in timeText.
            if(ui.pageHandler.stage == 13)
            {
                ui.pageHandler.timeText.setText(throttleValueString);
            }
            // The remote rudder is compared with byte 80, the same reference the M rudder uses. It
            // must match exactly to count as equal, whereas the stick checks above allow ±1.
            int rRudderReference = unsignedByte(packetInfo.payload[80]);
            // The remote channels are read from bytes 36 to 39 against the same references at 80,
            // 81 and 82.
            int rRudderCurrent = unsignedByte(packetInfo.payload[36]);

            String remoteRudderOffsetText = "0";
            if(rRudderCurrent == rRudderReference)
            {
                remoteRudderOffsetText = sameValueText;
            }
            else if(rRudderCurrent > rRudderReference)
            {
                remoteRudderOffsetText = String.format(fmtAheadDelta, new Object[] {
                        Integer.valueOf(Math.abs(rRudderCurrent - rRudderReference))
                });
            }
            else
            {
                remoteRudderOffsetText = String.format(fmtBehindDelta, new Object[] {
                        Integer.valueOf(Math.abs(rRudderCurrent - rRudderReference))
                });
            }
            ui.rRudderText.setText(remoteRudderOffsetText.subSequence(0, remoteRudderOffsetText.length()));
            ui.rRudderText.setTextColor(0xff000000);
            ui.rRudderText.setBackgroundColor(0xff00ff00);
            // The status text set just above is overwritten here. The checks run in priority
            // order: a rudder spread of 3 or more first, then mode 0 with throttle under 20, then
            // a remote rudder offset within 3, then late or early.
            if(rudderDeltaAbs >= 3)
            {
                // Rudder 131 against reference 128 gives a difference of 3, so the spread warning
                // wins even if the remote rudder matches exactly.
                ui.rRudderText.setText(spreadWarningText.subSequence(0, spreadWarningText.length()));
                ui.rRudderText.setBackgroundColor(0xffffff00);
            }
            else if(flightMode == 0 && throttleValue < 20)
            {
                ui.rRudderText.setText(lowAltWarningText.subSequence(0, lowAltWarningText.length()));

                ui.rRudderText.setBackgroundColor(0xffffff00);
            }
            else if(Math.abs(rRudderCurrent - rRudderReference) <= 3)
            {
                ui.rRudderText.setText(closeWarningText.subSequence(0, closeWarningText.length()));

                ui.rRudderText.setBackgroundColor(0xff00ff00);
            }
            else if(rRudderCurrent < rRudderReference)
            {
                // Below the reference the status reads late and above it early, both in red; 120
                // against 128 formats late with 8.
                String remoteRudderLateStatusText = String.format(fmtLateDelta, new Object[] {
                        Integer.valueOf(Math.abs(rRudderCurrent - rRudderReference))
                });

                ui.rRudderText.setText(remoteRudderLateStatusText);
                ui.rRudderText.setBackgroundColor(0xffff0000);
            }
            else
            {
                String remoteRudderEarlyStatusText = String.format(fmtEarlyDelta, new Object[] {
                        Integer.valueOf(Math.abs(rRudderCurrent - rRudderReference))
                });

                ui.rRudderText.setText(remoteRudderEarlyStatusText);
                ui.rRudderText.setBackgroundColor(0xffff0000);
            }
            // Remote aileron uses byte 37 against 81 with exact equality; no status override or
            // colour is applied to it.
            int rAileronReference = unsignedByte(packetInfo.payload[81]);
            int rAileronCurrent = unsignedByte(packetInfo.payload[37]);
            String remoteAileronOffsetText = "0";
            if(rAileronCurrent == rAileronReference)
            {
                remoteAileronOffsetText = sameValueText;
            }
            else if(rAileronCurrent > rAileronReference)
            {
                remoteAileronOffsetText = String.format(fmtAheadDelta, new Object[] {
                        Integer.valueOf(Math.abs(rAileronCurrent - rAileronReference))
                });

            }
            else
            {
                remoteAileronOffsetText = String.format(fmtBehindDelta, new Object[] {
                        Integer.valueOf(Math.abs(rAileronCurrent - rAileronReference))
                });
            }
            ui.rAileronText.setText(remoteAileronOffsetText.subSequence(0, remoteAileronOffsetText.length()));
            // Remote elevator uses byte 38 against 82, with the B formats and exact equality.
            int rElevatorReference = unsignedByte(packetInfo.payload[82]);
            int rElevatorCurrent = unsignedByte(packetInfo.payload[38]);
            
            String remoteElevatorOffsetText = "0";
            if(rElevatorCurrent == rElevatorReference)
            {
                remoteElevatorOffsetText = sameValueText;
            }
            else if(rElevatorCurrent > rElevatorReference)
            {
                remoteElevatorOffsetText = String.format(fmtAheadDeltaB, new Object[] {
                        Integer.valueOf(Math.abs(rElevatorCurrent - rElevatorReference))
                });
            }
            else
            {
                remoteElevatorOffsetText = String.format(fmtBehindDeltaB, new Object[] {
                        Integer.valueOf(Math.abs(rElevatorCurrent - rElevatorReference))
                });
            }
            ui.rElevatorText.setText(remoteElevatorOffsetText.subSequence(0, remoteElevatorOffsetText.length()));
            // The percent is (raw − 7) × 100 / 83 with integer division: a byte of 110 gives raw
            // 90 and 100%, a byte of 150 gives raw 50 and 4300 / 83 = 51%. Values below 0 are
            // clamped, and nothing caps the top.
            int rThrottleOutputRaw = 200 - unsignedByte(packetInfo.payload[39]);
            int rThrottlePercent = (rThrottleOutputRaw - 7) * 100 / 83;
            
            if(rThrottlePercent < 0)
            {
                rThrottlePercent = 0;
            }
            String rThrottlePercentString = String.valueOf(rThrottlePercent);
            ui.rThrottleText.setText(rThrottlePercentString);
            ui.rThrottleText.setTextColor(0xff000000);
            // The colour follows the raw output, not the percent: below 40 is yellow, 40 to 65
            // green (raw 50 shows 51% in green), and above 65 red.
            if(rThrottleOutputRaw < 40)
            {
                ui.rThrottleText.setBackgroundColor(0xffffff00);
            }
            else if(rThrottleOutputRaw >= 40 && rThrottleOutputRaw <= 65)
            {
                ui.rThrottleText.setBackgroundColor(0xff00ff00);
            }
            else
            {
                ui.rThrottleText.setBackgroundColor(0xffff0000);
            }

            // The time word is in seconds: 125 gives 2 minutes and 5 seconds, shown as 02:05. %02d
            // sets only a minimum width, so 6000 shows as 100:00.
            int timeRaw = combineBytes(packetInfo.payload[91], packetInfo.payload[90]);
            int minutes = timeRaw / 60;
            int seconds = timeRaw - minutes * 60;
            // Flight time shown as mm:ss.

            String flightTimeString = String.format("%02d:%02d", new Object[] {
                Integer.valueOf(minutes), Integer.valueOf(seconds)
            });

            ui.flyTimeText.setText(flightTimeString);

            // The caption pair follows the firmware number just decoded from this same packet.
            if(firmwareVersion < 130320)
            {
                ui.speedPText.setText(legacyLabelA.subSequence(0, legacyLabelA.length()));
                
                ui.speedIText.setText(legacyLabelB.subSequence(0, legacyLabelB.length()));
            }
            else
            {
                ui.speedPText.setText(labelA.subSequence(0, labelA.length()));
                
                ui.speedIText.setText(labelB.subSequence(0, labelB.length()));
            }
            
            // When syncTargets is 1, the two target fields filled above are copied into the edit
            // fields on every telemetry packet.
            if(ui.syncTargets == 1)
            {
                String baroAltitudeValueB = ui.targetAltEdit1.getText().toString();
                ui.altEditText.setText(baroAltitudeValueB);

                String frameLabel = ui.targetEdit1.getText().toString();
                ui.editText.setText(frameLabel);
            }
        }
        else
        {
            // $DOCAP matches here and does nothing. The four command acknowledgements that follow
            // only show their hint.
            if(!packetInfo.description.equals("$DOCAP"))
            {
                if(packetInfo.description.equals("$SETEN"))
                {
                    ui.showHint(enableCommand);
                }
                else if(packetInfo.description.equals("$SETEX"))
                {
                    ui.showHint(exitCommand);
                }
                else if(packetInfo.description.equals("$DOYMA"))
                {
                    ui.showHint(cmdYawA);
                }
                else if(packetInfo.description.equals("$DOYMM"))
                {
                    ui.showHint(cmdYawB);
                }
                else if(packetInfo.description.equals("$PAR"))
                {
                    // 44 bytes are needed because byte 43, the control-mode bits, is the highest
                    // index read.
                    if(!hasPayload(packetInfo, 44))
                    {
                        return;
                    }
                    remoteHost = packetInfo.host;
                    remotePort = packetInfo.port;
                    
                    String parStateText = "";
                    byte parState = packetInfo.payload[13];
                    // Byte 87 selects calibration step 1 and byte 88 selects step 2. A 0 while the
                    // step is 3 (a value this class does not set) ends calibration: it clears both
                    // tracks, sets overlay 2, sends mode -56 to all and switches to tab 5.
                    if(parState == 87)
                    {
                        parStateText = parStateA;
                        ui.calibrationStep = 1;
                    }
                    else if(parState == 88)
                    {
                        parStateText = parStateB;
                        ui.calibrationStep = 2;
                    }
                    else if(parState == 0)
                    {
                        parStateText = parStateC;
                        if(ui.calibrationStep == 3)
                        {
                            ui.remoteControlOn = 0;
                            ui.calibrationStep = 0;
                            ui.lineView.primaryTrack.clear();
                            ui.lineView.secondaryTrack.clear();
                            ui.lineView.overlayState = 2;
                            ui.commHandler.sendModeAll((byte)-56);
                            host.selectTab(5);
                        }
                    }
                    
                    // For state bytes other than 87, 88 and 0 the text is empty, so the field is
                    // cleared.
                    ui.paramEdit.setText(parStateText.subSequence(0, parStateText.length()));
                    
                    // Byte 9 picks the vertical speed spinner entry: 100 selects 0, 200 selects 1,
                    // 250 selects 2; any other value leaves the spinner as it was, though the byte
                    // is still stored.
                    int paramHighByte = packetInfo.payload[9];
                    if(paramHighByte < 0)
                    {
                        paramHighByte += 256;
                    }
                    paramBytes[19] = (byte)paramHighByte;
                    if(paramHighByte == 100)
                    {
                        ui.verticalSpeedSpinner.setSelection(0);
                    }
                    if(paramHighByte == 200)
                    {
                        ui.verticalSpeedSpinner.setSelection(1);
                    }
                    if(paramHighByte == 250)
                    {
                        ui.verticalSpeedSpinner.setSelection(2);
                    }
                    
                    // Each field below follows the same steps: read a byte, make it unsigned,
                    // store it in its paramBytes slot and show it as a decimal string.
                    int flightPathC = packetInfo.payload[7];
                    if(flightPathC < 0)
                    {
                        flightPathC += 256;
                    }
                    paramBytes[0] = (byte)flightPathC;
                    
                    String flightPathCString = String.valueOf(flightPathC);
                    ui.attitudePEdit.setText(flightPathCString);
                    
                    int flightPathE = packetInfo.payload[33];
                    if(flightPathE < 0)
                    {
                        flightPathE += 256;
                    }
                    paramBytes[1] = (byte)flightPathE;

                    String flightPathEString = String.valueOf(flightPathE);
                    ui.attitudeIEdit.setText(flightPathEString);
                    
                    int flightPathF = packetInfo.payload[38];
                    if(flightPathF < 0)
                    {
                        flightPathF += 256;
                    }
                    paramBytes[2] = (byte)flightPathF;
                    
                    String flightPathFString = String.valueOf(flightPathF);
                    ui.attitudeDEdit.setText(flightPathFString);
                    
                    int controlValue = packetInfo.payload[12];
                    if(controlValue < 0)
                    {
                        controlValue += 256;
                    }
                    paramBytes[3] = (byte)controlValue;
                    
                    String controlValueString = String.valueOf(controlValue);
                    ui.youmenPEdit.setText(controlValueString);
                    
                    int flightPathControlData = packetInfo.payload[4];
                    if(flightPathControlData < 0)
                    {
                        flightPathControlData += 256;
                    }
                    paramBytes[4] = (byte)flightPathControlData;
                    
                    String flightPathControlDataString = String.valueOf(flightPathControlData);
                    ui.yawPEdit.setText(flightPathControlDataString);
                    
                    int flightPathCounter = packetInfo.payload[6];
                    if(flightPathCounter < 0)
                    {
                        flightPathCounter += 256;
                    }
                    paramBytes[5] = (byte)flightPathCounter;

                    String flightPathCounterString = String.valueOf(flightPathCounter);
                    ui.yawDEdit.setText(flightPathCounterString);
                    
                    // Byte 5 packs three settings. 0x23 (35) shows 3 as the low nibble in
                    // brakeEdit, gives 0 from bit 4 for the switch spinner and 1 from bit 5 for
                    // the minimum spinner; the slot keeps the whole byte.
                    int flightCount = packetInfo.payload[5];
                    int flightCountRaw = flightCount & 0xf;
                    if(flightCountRaw < 0)
                    {
                        flightCountRaw += 256;
                    }
                    paramBytes[6] = packetInfo.payload[5];

                    String flightCountString = String.valueOf(flightCountRaw);
                    ui.brakeEdit.setText(flightCountString);
                    
                    ui.youmenSwitchSpinner.setSelection(flightCount >> 4 & 1);
                    ui.youmenMinGanSpinner.setSelection(flightCount >> 5 & 1);
                    
                    // Low nibble goes to the text and high nibble to the spinner, the latter only
                    // when below 3. 0x25 shows "5" and selects entry 2; 0x35 shows "5" and leaves
                    // the spinner unchanged.
                    int rxProtocol = packetInfo.payload[42];
                    if(rxProtocol < 0)
                    {
                        rxProtocol += 256;
                    }
                    paramBytes[7] = (byte)rxProtocol;
                    
                    String rxProtocolString = String.valueOf(rxProtocol & 0xf);
                    ui.controlEdit.setText(rxProtocolString);

                    int rxProtocolRaw = rxProtocol >> 4 & 0xf;
                    if(rxProtocolRaw < 3)
                    {
                        ui.controlSpinner.setSelection(rxProtocolRaw);
                    }
                    
                    // Signed byte 27. Within ±100 it is shown in tenths, so -35 becomes -3.5.
                    // Beyond that, 100 is moved toward zero and the rest shown as an integer, so
                    // 120 shows 20 and -110 shows -10. The slot keeps the original byte.
                    int offsetRaw = packetInfo.payload[27];
                    if(Math.abs(offsetRaw) <= 100)
                    {
                        float trimOffset = offsetRaw;
                        trimOffset /= 10F;
                        
                        String offsetFormatted = String.format("%.1f", new Object[] {
                            Float.valueOf(trimOffset)
                        });
                        
                        ui.magOffsetEdit.setText(offsetFormatted);
                    }
                    else
                    {
                        if(offsetRaw > 0)
                        {
                            offsetRaw = offsetRaw - 100;
                            offsetRaw = (byte)offsetRaw;
                        }
                        else if(offsetRaw < 0)
                        {
                            offsetRaw = offsetRaw + 100;
                            offsetRaw = (byte)offsetRaw;
                        }
                        String limitFormatted = String.format("%d", new Object[] {
                            Byte.valueOf((byte)offsetRaw)
                        });
                        ui.magOffsetEdit.setText(limitFormatted);
                    }
                    paramBytes[8] = packetInfo.payload[27];
                    
                    // Unsigned byte 34. The edit box is hidden, and the spinner takes the value
                    // directly below 9 or entry 9 for anything larger; the edit text is still
                    // filled.
                    int offsetUnsigned = packetInfo.payload[34];
                    if(offsetUnsigned < 0)
                    {
                        offsetUnsigned += 256;
                    }
                    paramBytes[9] = (byte)offsetUnsigned;

                    ui.planeTypeEdit.setVisibility(View.GONE);

                    if(offsetUnsigned < 9)
                    {
                        ui.planeTypeSpinner.setSelection(offsetUnsigned);
                    }
                    else
                    {
                        ui.planeTypeSpinner.setSelection(9);
                    }

                    String offsetUnsignedString = String.valueOf(offsetUnsigned);
                    ui.planeTypeEdit.setText(offsetUnsignedString);
                    // Byte 26 goes to slot 10, byte 24 to slot 11 and byte 22 to slot 14, each
                    // shown unsigned.
                    int pitchP = packetInfo.payload[26];
                    if(pitchP < 0)
                    {
                        pitchP += 256;
                    }
                    paramBytes[10] = (byte)pitchP;
                    
                    String pitchPString = String.valueOf(pitchP);
                    ui.pitchPEdit.setText(pitchPString);
                    
                    int pitchD = packetInfo.payload[24];
                    if(pitchD < 0)
                    {
                        pitchD += 256;
                    }
                    paramBytes[11] = (byte)pitchD;
                    
                    String pitchDString = String.valueOf(pitchD);
                    ui.pitchDEdit.setText(pitchDString);
                    
                    int pitchI = packetInfo.payload[22];
                    if(pitchI < 0)
                    {
                        pitchI += 256;
                    }
                    paramBytes[14] = (byte)pitchI;

                    String pitchIString = String.valueOf(pitchI);
                    ui.pitchIEdit.setText(pitchIString);
                    
                    // The two gimbal bytes stay signed, so 250 on the wire is shown and stored as
                    // -6.
                    byte gimbalRoll = packetInfo.payload[17];
                    paramBytes[12] = gimbalRoll;
                    
                    String gimbalRollString = String.valueOf(gimbalRoll);
                    ui.gimbalRollEdit.setText(gimbalRollString);
                    
                    byte gimbalPitch = packetInfo.payload[23];
                    paramBytes[13] = gimbalPitch;
                    
                    String gimbalPitchString = String.valueOf(gimbalPitch);
                    ui.gimbalPitchEdit.setText(gimbalPitchString);
                    
                    // Unsigned byte 32. The values 90, 120, 150, 200 and 255 select presets 0 to
                    // 4. Any other value selects 5 and shows value / 25 with one decimal in a
                    // visible field, so 100 shows 4.0.
                    int altitudeValueScale = packetInfo.payload[32];
                    if(altitudeValueScale < 0)
                    {
                        altitudeValueScale += 256;
                    }
                    paramBytes[15] = (byte)altitudeValueScale;

                    String altitudeValueScaleString = String.valueOf(altitudeValueScale);
                    int altitudeModeIndex = 5;
                    if(altitudeValueScale == 90)
                    {
                        altitudeModeIndex = 0;
                    }
                    else if(altitudeValueScale == 120)
                    {
                        altitudeModeIndex = 1;
                    }
                    else if(altitudeValueScale == 150)
                    {
                        altitudeModeIndex = 2;
                    }
                    else if(altitudeValueScale == 200)
                    {
                        altitudeModeIndex = 3;
                    }
                    else if(altitudeValueScale == 255)
                    {
                        altitudeModeIndex = 4;
                    }
                    else
                    {
                        float altitudeValueScaleFloat = altitudeValueScale;
                        altitudeValueScaleFloat /= 25F;
                        String altitudeValueScaleFormatted = String.format("%.1f", new Object[] {
                            Float.valueOf(altitudeValueScaleFloat)
                        });
                        ui.maxSpeedEdit.setText(altitudeValueScaleFormatted);
                        ui.maxSpeedEdit.setVisibility(View.VISIBLE);
                        if(altitudeValueScale == 0)
                        {
                            ui.manualModeSpinner.setSelection(1);
                        }
                    }
                    ui.youmenMaxSpinner.setSelection(altitudeModeIndex);
                    // Zero switches manual mode to entry 1 and hides the field; any non-zero value
                    // selects entry 0, and a preset leaves the field's visibility as it was.
                    if(altitudeValueScale == 0)
                    {
                        ui.manualModeSpinner.setSelection(1);
                        ui.maxSpeedEdit.setVisibility(View.GONE);
                    }
                    else
                    {
                        ui.manualModeSpinner.setSelection(0);
                    }
                    // Bytes 25 and 28 are shown multiplied by 10 when the firmware number is at
                    // least 130320, so a byte of 25 shows 250; the slots keep the byte.
                    int throttleLimit = packetInfo.payload[25];
                    if(throttleLimit < 0)
                    {
                        throttleLimit += 256;
                    }
                    paramBytes[16] = (byte)throttleLimit;

                    String throttleLimitString = String.valueOf(throttleLimit);
                    if(firmwareVersion >= 130320)
                    {
                        throttleLimitString = String.valueOf(throttleLimit * 10);
                    }
                    ui.advSpeedPEdit.setText(throttleLimitString);
                    
                    int yawLimit = packetInfo.payload[28];
                    if(yawLimit < 0)
                    {
                        yawLimit += 256;
                    }
                    paramBytes[17] = (byte)yawLimit;
                    
                    String yawLimitString = String.valueOf(yawLimit);
                    if(firmwareVersion >= 130320)
                    {
                        yawLimitString = String.valueOf(yawLimit * 10);
                    }
                    ui.advSpeedIEdit.setText(yawLimitString);
                    
                    // Byte 43 packs four two-bit settings. 0xB6 gives 2 for the remote mode, 1 for
                    // bits 2–3, 3 for the throttle curve and 2 for bits 6–7. Masking after each
                    // shift keeps the results in 0..3 even though the byte is negative.
                    byte controlMode = packetInfo.payload[43];
                    paramBytes[18] = controlMode;
                    ui.remoteModeSpinner.setSelection(controlMode & 3);

                    int positionControlMode = controlMode >> 2 & 3;
                    // Among the four values of bits 2–3, only 3 selects spinner entry 1; 0, 1 and
                    // 2 select 0.
                    if(positionControlMode != 1 && positionControlMode == 3)
                    {
                        positionControlMode = 1;
                    }
                    else
                    {
                        positionControlMode = 0;
                    }

                    ui.voltageAlertSpinner.setSelection(positionControlMode);
                    ui.throttleCurveSpinner.setSelection(controlMode >> 4 & 3);
                    
                    // Bits 6–7 collapse to two entries: 0 and 1 select 0, 2 and 3 select 1.
                    int speedControlMode = controlMode >> 6 & 3;
                    if(speedControlMode == 0 || speedControlMode == 1)
                    {
                        speedControlMode = 0;
                    }
                    else if(speedControlMode == 2)
                    {
                        speedControlMode = 1;
                    }
                    else if(speedControlMode == 3)
                    {
                        speedControlMode = 1;
                    }
                    else
                    {
                        speedControlMode = 0;
                    }

                    ui.servoFrequencySpinner.setSelection(speedControlMode);
                    
                    // At stage 14 the plane type selection, brake text and offset text decoded
                    // above are mirrored into the page handler.
                    if(ui.pageHandler.stage == 14)
                    {
                        ui.pageHandler.functionSpinner.setSelection(ui.planeTypeSpinner.getSelectedItemPosition());
                        
                        ui.pageHandler.levelInput.setText(ui.brakeEdit.getText().toString());
                        
                        ui.pageHandler.rateInput.setText(ui.magOffsetEdit.getText().toString());
                    }
                }
                else if(packetInfo.description.equals("$SETD"))
                {
                    // 27 bytes are needed because the loiter word at 25 and 26 is the highest
                    // read.
                    if(!hasPayload(packetInfo, 27))
                    {
                        return;
                    }
                    // Rebuilds the waypoint the drone echoed back, for comparison with the stored
                    // route.
                    PathPoint targetPoint = new PathPoint();
                    targetPoint.latitude = readFloat(packetInfo.payload, 6);
                    targetPoint.longitude = readFloat(packetInfo.payload, 10);
                    targetPoint.altitude = readInt(packetInfo.payload, 14);
                    targetPoint.loiterTime = combineBytes(packetInfo.payload[26], packetInfo.payload[25]);
                    targetPoint.speed = packetInfo.payload[24];
                    if(targetPoint.speed < 0)
                    {
                        targetPoint.speed = targetPoint.speed + 256;
                    }
                    targetPoint.type = readInt(packetInfo.payload, 18);
                    // The segment byte counts from 1, so byte 3 checks stored point 2. A byte of 0
                    // becomes -1 and, like indices past the end of the list, is skipped.
                    int segmentIndex = packetInfo.payload[5];
                    if(segmentIndex < 0)
                    {
                        segmentIndex += 256;
                    }
                    segmentIndex--;
                    if(segmentIndex >= 0 && segmentIndex < ui.skyway.points.size())
                    {
                        PathPoint referencePoint = ui.skyway.getPoint(segmentIndex);
                        // Latitude and longitude may differ by less than 0.0002; altitude, type,
                        // speed and loiter time must match exactly. A mismatch is ignored without
                        // any message.
                        if(Math.abs(targetPoint.latitude - referencePoint.latitude) < 0.0002F && Math.abs(targetPoint.longitude - referencePoint.longitude) < 0.0002F && targetPoint.altitude == referencePoint.altitude && targetPoint.type == referencePoint.type && targetPoint.speed == referencePoint.speed && targetPoint.loiterTime == referencePoint.loiterTime)
                        {
                            ui.markWaypointUploaded(segmentIndex);
                        }
                    }
                }
                else
                {
                    if(packetInfo.description.equals("$MG2"))
                    {
                        // 13 bytes are needed so that the checksum at byte 12 exists.
                        if(!hasPayload(packetInfo, 13))
                        {
                            return;
                        }
                        // Bytes 4..11 summed as a wrapping byte must match byte 12.
                        byte localChecksum = 0;
                        // Compound += narrows to byte at every step, so bytes totalling 300 give a
                        // checksum of 44.
                        for(int i = 4; i < 12; i++)
                        {
                            localChecksum += packetInfo.payload[i];
                        }

                        if(localChecksum != packetInfo.payload[12])
                        {
                            return;
                        }
                        // A fresh PacketInfo holds the point: X from offset 4, Y from offset 8,
                        // added to the primary track only after the checksum matched.
                        PacketInfo gpsPoint = new PacketInfo();
                        gpsPoint.posX = readFloat(packetInfo.payload, 4);
                        gpsPoint.posY = readFloat(packetInfo.payload, 8);
                        ui.lineView.primaryTrack.add(gpsPoint);
                        return;
                    }
                    if(packetInfo.description.equals("$MG3"))
                    {
                        if(!hasPayload(packetInfo, 13))
                        {
                            return;
                        }
                        // Same checksum as $MG2, but the two floats arrive in swapped order.
                        byte localChecksum = 0;
                        for(int i = 4; i < 12; i++)
                        {
                            localChecksum += packetInfo.payload[i];
                        }

                        if(localChecksum != packetInfo.payload[12])
                        {
                            return;
                        }
                        // The swapped point goes to the secondary track, which calibration also
                        // clears when it ends.
                        PacketInfo responderPoint = new PacketInfo();
                        responderPoint.posY = readFloat(packetInfo.payload, 4);
                        responderPoint.posX = readFloat(packetInfo.payload, 8);
                        ui.lineView.secondaryTrack.add(responderPoint);
                        return;
                    }
                    if(packetInfo.description.equals("$MG1"))
                    {
                        // 25 bytes are needed for the checksum at byte 24, which covers all five
                        // anchor floats.
                        if(!hasPayload(packetInfo, 25))
                        {
                            return;
                        }
                        // Bytes 4..23 summed as a wrapping byte must match byte 24.
                        byte localChecksum = 0;
                        for(int i = 4; i < 24; i++)
                        {
                            localChecksum += packetInfo.payload[i];
                        }
                        
                        if(localChecksum != packetInfo.payload[24])
                        {
                            return;
                        }
                        // Sets the five anchor values, switches the overlay to state 1 and
                        // redraws.
                        ui.lineView.anchorX = readFloat(packetInfo.payload, 4);
                        ui.lineView.anchorY = readFloat(packetInfo.payload, 8);
                        ui.lineView.anchorRadius = readFloat(packetInfo.payload, 12);
                        ui.lineView.anchorAngle = readFloat(packetInfo.payload, 16);
                        ui.lineView.anchorScale = readFloat(packetInfo.payload, 20);
                        ui.lineView.overlayState = 1;
                        ui.lineView.invalidate();
                    }
                    else
                    {
                        if(packetInfo.description.equals("$DIN"))
                        {
                            if(!hasPayload(packetInfo, 12))
                            {
                                return;
                            }
                            // Latitude comes from offset 4 and longitude from 8, but setFlyto
                            // receives longitude first, the reverse of setPlane.
                            float latitude = readFloat(packetInfo.payload, 4);
                            float longitude = readFloat(packetInfo.payload, 8);
                            String mapRecenterScript = "javascript:setFlyto(" + String.valueOf(longitude) + "," + String.valueOf(latitude) + ")";
                            ui.webView.loadUrl(mapRecenterScript);
                            return;
                        }
                        if(packetInfo.description.equals("$DBLE"))
                        {
                            // 21 bytes are needed because the whole prefix 0..20 is copied into
                            // doubleBuffer.
                            if(!hasPayload(packetInfo, 21))
                            {
                                return;
                            }
                            // From now on telemetry is logged to the extended file with this
                            // snapshot appended.
                            doubleFlag = 1;
                            
                            for(int i = 0; i < 21; i++)
                            {
                                doubleBuffer[i] = packetInfo.payload[i];
                            }
                            ui.externalGpsLayout.setVisibility(View.VISIBLE);
                            ui.externalGpsLayout.invalidate();
                            // Signed satellite count with the same colour bands as the onboard
                            // count; it is also the value telemetry shows when doubleMode is 1.
                            int doubleSatelliteCount = packetInfo.payload[5];
                            doubleValue = doubleSatelliteCount;
                            String doubleSatelliteCountString = String.format("%d", new Object[] {
                                Integer.valueOf(doubleSatelliteCount)
                            });
                            ui.extStartText.setText(doubleSatelliteCountString);
                            if(doubleSatelliteCount <= 4)
                            {
                                ui.extStartText.setTextColor(0xff000000);
                                ui.extStartText.setBackgroundColor(0xffff0000);
                            }
                            else if(doubleSatelliteCount == 5 || doubleSatelliteCount == 6)
                            {
                                ui.extStartText.setTextColor(0xff000000);
                                ui.extStartText.setBackgroundColor(0xffffff00);
                            }
                            else
                            {
                                ui.extStartText.setTextColor(0xff000000);
                                ui.extStartText.setBackgroundColor(0xff00ff00);
                            }
                            // The external heading float is used in degrees as read, with one turn
                            // added when negative.
                            float doubleHeading = readFloat(packetInfo.payload, 6);
                            if(doubleHeading < 0F)
                            {
                                doubleHeading += 360F;
                            }
                            ui.extHeadingLocalText.setTextColor(0xff000000);
                            ui.extHeadingLocalText.setBackgroundColor(0xff00ff00);
                            ui.extHeadingText.setTextColor(0xff000000);
                            ui.extHeadingText.setBackgroundColor(0xff00ff00);
                            // The headings count as agreeing when within 15 degrees either way
                            // round the circle. 350 against 5 gives 345 and 15, so no alarm; 30
                            // against 10 gives 20 and 340, so both texts turn red and the phone
                            // vibrates.
                            float compassHeadingDelta = Math.abs(doubleHeading - compassHeading);
                            if(compassHeadingDelta > 15F && 360F - compassHeadingDelta > 15F)
                            {
                                ui.extHeadingLocalText.setTextColor(0xff000000);
                                ui.extHeadingLocalText.setBackgroundColor(0xffff0000);
                                ui.extHeadingText.setTextColor(0xff000000);
                                ui.extHeadingText.setBackgroundColor(0xffff0000);
                                long warningVibrationPattern[] = {
                                    100L, 400L
                                };
                                ui.lineView.vibrator.vibrate(warningVibrationPattern, -1);
                            }
                            String secondaryHeadingString = String.format("%d", new Object[] {
                                Integer.valueOf((int)doubleHeading)
                            });
                            ui.extHeadingText.setText(secondaryHeadingString);
                            String pitchStatusText;
                            // Byte 10 also sets doubleMode, which decides which satellite count
                            // later telemetry packets show.
                            if(packetInfo.payload[10] == 1)
                            {
                                pitchStatusText = pitchTextA;
                                doubleMode = 0;
                            }
                            else
                            {
                                pitchStatusText = pitchTextB;
                                doubleMode = 1;
                            }
                            ui.extCurrentText.setText(pitchStatusText.subSequence(0, pitchStatusText.length()));
                            String rollStatusText;
                            if(packetInfo.payload[11] == 1)
                            {
                                rollStatusText = rollTextA;
                            }
                            else
                            {
                                rollStatusText = rollTextB;
                            }
                            ui.extCurrentMagText.setText(rollStatusText.subSequence(0, rollStatusText.length()));
                            // A zero byte 12 hides the IMU text, its label and the IMU selection
                            // button; any other value shows all three with caption A for 1 or B
                            // otherwise.
                            if(packetInfo.payload[12] == 0)
                            {
                                ui.extCurrentImuText.setVisibility(View.GONE);
                                ui.extCurrentImuAText.setVisibility(View.GONE);
                                ui.selectImuButton.setVisibility(View.GONE);
                            }
                            else
                            {
                                String imuStatusText;
                                if(packetInfo.payload[12] == 1)
                                {
                                    imuStatusText = stateTextA;
                                }
                                else
                                {
                                    imuStatusText = stateTextB;
                                }
                                ui.extCurrentImuText.setText(imuStatusText.subSequence(0, imuStatusText.length()));
                                ui.extCurrentImuText.setVisibility(View.VISIBLE);
                                ui.extCurrentImuAText.setVisibility(View.VISIBLE);
                                ui.selectImuButton.setVisibility(View.VISIBLE);
                            }
                            String gpsStatusText;
                            // Each of bytes 13, 14 and 15 picks None for 0 with no vibration,
                            // Internal for 1 or External for anything else, and both error cases
                            // vibrate once.
                            if(packetInfo.payload[13] == 0)
                            {
                                gpsStatusText = gpsErrorTextNone;
                            }
                            else if(packetInfo.payload[13] == 1)
                            {
                                gpsStatusText = gpsErrorTextInternal;
                                long warningVibrationPattern[] = {
                                    100L, 400L
                                };
                                ui.lineView.vibrator.vibrate(warningVibrationPattern, -1);
                            }
                            else
                            {
                                gpsStatusText = gpsErrorTextExternal;
                                long warningVibrationPattern[] = {
                                    100L, 400L
                                };
                                ui.lineView.vibrator.vibrate(warningVibrationPattern, -1);
                            }
                            ui.extErrorGpsText.setText(gpsStatusText.subSequence(0, gpsStatusText.length()));
                            String magStatusText;
                            if(packetInfo.payload[14] == 0)
                            {
                                magStatusText = magErrorTextNone;
                            }
                            else if(packetInfo.payload[14] == 1)
                            {
                                magStatusText = magErrorTextInternal;
                                long warningVibrationPattern[] = {
                                    100L, 400L
                                };
                                ui.lineView.vibrator.vibrate(warningVibrationPattern, -1);
                            }
                            else
                            {
                                magStatusText = magErrorTextExternal;
                                long warningVibrationPattern[] = {
                                    100L, 400L
                                };
                                ui.lineView.vibrator.vibrate(warningVibrationPattern, -1);
                            }
                            ui.extErrorMagText.setText(magStatusText.subSequence(0, magStatusText.length()));
                            String imuStatusText;
                            if(packetInfo.payload[15] == 0)
                            {
                                imuStatusText = imuErrorTextNone;
                            }
                            else if(packetInfo.payload[15] == 1)
                            {
                                imuStatusText = imuErrorTextInternal;
                                long warningVibrationPattern[] = {
                                    100L, 400L
                                };
                                ui.lineView.vibrator.vibrate(warningVibrationPattern, -1);
                            }
                            else
                            {
                                imuStatusText = imuErrorTextExternal;
                                long warningVibrationPattern[] = {
                                    100L, 400L
                                };
                                ui.lineView.vibrator.vibrate(warningVibrationPattern, -1);
                            }
                            ui.extErrorImuText.setText(imuStatusText.subSequence(0, imuStatusText.length()));
                            // Only when byte 15 reports no IMU error are the tail values read from
                            // bytes 17 to 20, pushed to lineView and made visible; the handler
                            // then returns.
                            if(packetInfo.payload[15] == 0)
                            {
                                tailAlt = combineBytes(packetInfo.payload[18], packetInfo.payload[17]);
                                tailSpeed = combineBytes(packetInfo.payload[20], packetInfo.payload[19]);
                                ui.lineView.tailAlt = tailAlt;
                                ui.lineView.tailSpeed = tailSpeed;
                                ui.lineView.tailVisible = 1;
                                return;
                            }
                            String unusedStringB = String.format("%.1f", new Object[] {
                                Float.valueOf(readFloat(packetInfo.payload, 17))
                            });
                        }
                        else if(packetInfo.description.equals("$1MIN"))
                        {
                            // The current log path is kept before logging is redirected to a fixed
                            // temporary file, and a fixed one-minute file is deleted if present.
                            savedPath = logFilePath;
                            logFilePath = "/mnt/sdcard/TTRHerohj/Tmp.hj";
                            File minuteLogFile = new File("/mnt/sdcard/TTRHerohj/T-1min.hj");
                            if(minuteLogFile.exists())
                            {
                                minuteLogFile.delete();
                            }
                            // Duration 0 is Toast.LENGTH_SHORT and gravity 1 centres the toast
                            // horizontally; its view gets a red background.
                            ui.spareToast = Toast.makeText(ui.activity.getApplicationContext(), toastMessage1min, 0);
                            ui.spareToast.setGravity(1, 0, 0);
                            ui.spareToast.getView().setBackgroundColor(0xffff0000);
                            ui.spareToast.show();
                            // The Bluetooth manager is stopped before the countdown thread starts,
                            // and the thread receives this handler.
                            bluetoothManager.stop();
                            (new ExitCountdownThread(this)).start();
                        }
                        else if(packetInfo.description.equals("$LIM"))
                        {
                            // $LIM and $PUR are handed whole to the page handler.
                            ui.pageHandler.updateFunctionLabels(packetInfo);
                        }
                        else if(packetInfo.description.equals("$PUR"))
                        {
                            ui.pageHandler.updateParamFields(packetInfo);
                        }
                        else if(packetInfo.description.equals("$PAED"))    // 设置相片点
                        {
                            // 15 bytes are needed because the longitude float starts at offset 11.
                            if(!hasPayload(packetInfo, 15))
                            {
                                return;
                            }
                            for(int i = 0; i < 15; i++)
                            {
                                byte[] payloadBytes = packetInfo.payload;
                            }

                            // The photo point number comes from bytes 5 and 6, latitude from
                            // offset 7 and longitude from 11.
                            int photoPointNo = combineBytes(packetInfo.payload[6], packetInfo.payload[5]);
                            float photoPointLatitude = readFloat(packetInfo.payload, 7);
                            float photoPointLongitude = readFloat(packetInfo.payload, 11);
                            // setPic takes latitude first, then longitude, then the number.
                            String photoPointScript = "javascript:setPic(" + String.valueOf(photoPointLatitude) + "," + String.valueOf(photoPointLongitude) + "," + String.valueOf(photoPointNo) + ")";
                            ui.webView.loadUrl(photoPointScript);
                            // %3d pads to three characters, so point 7 appears as "  7" after the
                            // hint text.
                            String photoPointHint = (new StringBuilder()).append(" ").append(ui.activity.getString(R.string.dlghint_snapshotno)).append(String.format("%3d",
                                    new Object[] {
                                            Integer.valueOf(photoPointNo)
                                    })).toString();

                            ui.paramEdit.setText(photoPointHint.subSequence(0, photoPointHint.length()));
                        }
                        else if(packetInfo.description.equals("$QUZA"))  // 照相定位点信息
                        {
                            // There is no length check here. Any exception, such as an index error
                            // from a short payload, is caught by the empty handler below, so the
                            // record is skipped and the hint is not updated.
                            try
                            {
                                int photoPointNo = combineBytes(packetInfo.payload[6], packetInfo.payload[5]);
                                float photoPointLatitude = readFloat(packetInfo.payload, 7);
                                float photoPointLongitude = readFloat(packetInfo.payload, 11);
                                int photoNumVar = readInt(packetInfo.payload, 15);
                                float photoRShiftXVar = readFloat(packetInfo.payload, 19);
                                float photoRShiftYVar = readFloat(packetInfo.payload, 23);
                                // Yaw arrives in radians and is logged in degrees, so 1.5708
                                // becomes 90.0.
                                float photoYawVar = (float)(readFloat(packetInfo.payload, 27) * 180F / 3.1415926D);
                                float photoSpeedVal = readFloat(packetInfo.payload, 31);
                                // Each record is one CRLF-terminated line, for example "  7
                                // 1.500000 2.500000  12 0.3 -0.1 90.0 4.5".
                                String photoDataString = String.format("%3d %.6f %.6f %3d %.1f %.1f %.1f %.1f\r\n", new Object[] {
                                    photoPointNo, photoPointLatitude, photoPointLongitude, photoNumVar, photoRShiftXVar, photoRShiftYVar, photoYawVar, photoSpeedVal
                                });
                                // The record is encoded as GB2312 before it is appended to the
                                // photo log.
                                appendToLog(picFilePath, photoDataString.getBytes("GB2312"));
                                String photoNumString = (new StringBuilder()).append(" ").append(ui.activity.getString(R.string.dlghint_snapshotnum)).append(String.format("%3d", new Object[] {
                                    Integer.valueOf(photoPointNo)
                                })).toString();
                                ui.paramEdit.setText(photoNumString.subSequence(0, photoNumString.length()));
                            }
                            catch(Exception e) { }
                        }
                        else if(packetInfo.description.equals("$HHH"))
                        {
                            // 40 bytes are needed because the signature occupies bytes 36 to 39.
                            if(!hasPayload(packetInfo, 40))
                            {
                                return;
                            }
                            // Bytes 36 to 39, taken as characters, must spell TAIL; otherwise the
                            // packet is ignored.
                            char tailStateTemp[] = new char[4];
                            for(int i = 0; i < 4; i++)
                            {
                                tailStateTemp[i] = (char)packetInfo.payload[i + 36];
                            }
                            
                            String tailStateStr = String.valueOf(tailStateTemp);
                            
                            if(tailStateStr.equals("TAIL"))
                            {
                                // Bytes 12 to 31 hold the address text; trim removes NUL padding
                                // as well as spaces, because it strips every character at or below
                                // U+0020.
                                char tailAddrTemp[] = new char[20];
                                for(int i = 0; i < 20; i++)
                                {
                                    tailAddrTemp[i] = (char)packetInfo.payload[i + 12];
                                }
                                
                                // Status 1 adopts the address and the port from offset 32 and
                                // hides the hint. Status 2 only hides the hint, while 100, 200 and
                                // 300 show their texts; any other status leaves the hint as it
                                // was.
                                int tailStateTempB = readInt(packetInfo.payload, 8);
                                if(tailStateTempB == 1)
                                {
                                    remoteHost = String.valueOf(tailAddrTemp);
                                    remoteHost = remoteHost.trim();

                                    remotePort = readInt(packetInfo.payload, 32);
                                    ui.apHintText.setVisibility(8);
                                }
                                if(tailStateTempB == 2)
                                {
                                    ui.apHintText.setVisibility(8);
                                    return;
                                }
                                if(tailStateTempB == 100)
                                {
                                    String apHintString = tailTextA;
                                    ui.apHintText.setText(apHintString.subSequence(0, apHintString.length()));
                                    ui.apHintText.setVisibility(0);
                                    return;
                                }
                                if(tailStateTempB == 200)
                                {
                                    String apHintString = tailTextB;
                                    ui.apHintText.setText(apHintString.subSequence(0, apHintString.length()));
                                    ui.apHintText.setVisibility(0);
                                    return;
                                }
                                if(tailStateTempB == 300)
                                {
                                    String apHintString = tailTextC;
                                    ui.apHintText.setText(apHintString.subSequence(0, apHintString.length()));
                                    ui.apHintText.setVisibility(0);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True only for a non-null payload of at least the given length, so index length − 1 is
     * readable; a length of 98 allows indices 0 to 97.
     */
    private static boolean hasPayload(PacketInfo packetInfo, int length)
    {
        return packetInfo.payload != null && packetInfo.payload.length >= length;
    }

    /**
     * Passes the state code unchanged to the host's download progress display.
     */
    @Override
    public final void onStatusChanged(int state)
    {
        host.showDownloadProgress(state);
    }

    /**
     * Asks the host to refresh its flight state.
     */
    @Override
    public final void onReady()
    {
        host.refreshFlightState();
    }
}
