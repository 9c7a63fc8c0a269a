/*
 * Runs a flight-control screen. init binds the activity's views to these fields, sets one shared
 * click handler on most buttons, fills the settings spinners, loads a map page into a WebView with
 * a script bridge, copies localized strings into commHandler and starts a background tile loader.
 * Both settings senders copy commHandler.paramBytes, patch chosen indices from the form and pass
 * the 20 bytes to sendChecksummed. Waypoints live in skyway and are mirrored on the map through
 * javascript: URLs. startUpload, uploadNextWaypoint and markWaypointUploaded move each point
 * through pending, sent and confirmed states. executeCommand maps the command byte to a
 * commHandler request or a local change.
 */
package org.ZalraZo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.location.Location;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.AlnoTix.GameGanView;
import org.AlnoTix.LineView;
import org.AlnoTix.LocationInfo;
import org.AlnoTix.PathBuilder;
import org.AlnoTix.PathPoint;
import org.AlnoTix.StorageUtil;
import org.AlnoTix.TileLoader;

/**
 * Most fields are public, and this object is passed to every listener it creates, so its state is
 * shared beyond this class. init must run before the other instance methods, because it fills the
 * view fields they use.
 */
public final class FlightPage {
	public TextView gpsVelXText;
	public TextView gpsVelYText;
	public TextView ekfVelXText;
	public TextView ekfVelYText;
	public TextView ekfVelDText;
	public TextView attitudeStateText;
	public TextView targetNoText;
	public TextView stateText;
	public TextView altText;
	public TextView courseAngleText;
	public TextView voltageText;
	public TextView capacityText;
	public TextView currentText;
	public TextView gpsCountText;
	public TextView gpsLonText;
	public TextView gpsLatText;
	public TextView photoCountText;
	public TextView flyTimeText;
	public TextView gpsCountAText;
	public TextView gpsLonAText;
	public TextView gpsLatAText;
	public TextView mRudderText;
	public TextView mAileronText;
	public TextView mElevatorText;
	public TextView mThrottleText;
	public TextView rRudderText;
	public EditText editText;
	public Button flyToButton;
	public Button toolButton;
	public Button gimbalLockButton;
	public Button openInsuranceButton;
	public Button gimbalLockAButton;
	public TextView toolHintText;
	public TextView distHintText;
	public ImageView compassImageView;
	public Button getParaButton;
	public Button zeroGyroButton;
	public Button zeroAltButton;
	public Button neutralButton;
	public Button targetButton;
	public Button targetAltButton;
	public Button returnHomeButton;
	public Button altitudeHoldButton;
	public Button autoStartButton;
	public Button openTrackButton;
	public Button closeTrackButton;
	public ImageView followMeImage;
	public ImageView followMeOpenImage;
	public TextView followMeTitleText;
	public ImageView calibrationImage;
	public Button setupButton;
	public Button quitSetupButton;
	public Button openRouteButton;
	public TextView rAileronText;
	public TextView rElevatorText;
	public TextView rThrottleText;
	public TextView vibrationText;
	public TextView swayText;
	public TextView lockRadiusText;
	public TextView apHintText;
	public TextView distanceText;
	public TextView speedPText;
	public TextView speedIText;
	public TextView extStartLocalText;
	public TextView extStartText;
	public TextView extHeadingLocalText;
	public TextView extHeadingText;
	public TextView extCurrentText;
	public TextView extCurrentMagText;
	public TextView extCurrentImuText;
	public TextView extCurrentImuAText;
	public TextView extErrorGpsText;
	public TextView extErrorMagText;
	public TextView extErrorImuText;
	public TextView throttleMaxText;
	public Button selectGpsButton;
	public Button selectMagButton;
	public Button selectImuButton;
	public Button planeButton;
	public EditText spareEdit;
	public EditText advSpeedPEdit;
	public EditText advSpeedIEdit;
	public EditText maxSpeedEdit;
	public Spinner verticalSpeedSpinner;
	public Spinner planeTypeSpinner;
	public Spinner youmenMaxSpinner;
	public Spinner youmenMinGanSpinner;
	public Spinner youmenSwitchSpinner;
	public Spinner remoteModeSpinner;
	public Spinner voltageAlertSpinner;
	public Spinner throttleCurveSpinner;
	public Spinner servoFrequencySpinner;
	public Spinner controlSpinner;
	public Spinner manualModeSpinner;
	public Spinner handSpinner;
	public Spinner altSpinner;
	public EditText apIpEdit;
	public Button getSettingsButton;
	public Button sendSettingsButton;
	public Button defaultSettingsButton;
	public Button getAdvSettingsButton;
	public Button sendAdvSettingsButton;
	public Button defaultAdvSettingsButton;
	public Button closeMotorButton;
	public EditText targetAltEdit;
	public EditText targetAltEdit1;
	public EditText altEditText;
	public Button closeRouteButton;
	public Button data1MinButton;
	public Button functionLimitButton;
	public Button customParamButton;
	public ImageView installImage;
	public Button smallRollButton;
	public Button smallPitchButton;
	public Button headingLockButton;
	public Button headingLockQuitButton;
	public Button manualPhotoButton;
	public Button photoDataButton;
	public EditText attitudePEdit;
	public EditText attitudeIEdit;
	public EditText attitudeDEdit;
	public EditText youmenPEdit;
	public EditText yawPEdit;
	public EditText yawDEdit;
	public EditText brakeEdit;
	public EditText controlEdit;
	public EditText magOffsetEdit;
	public EditText planeTypeEdit;
	public EditText pitchPEdit;
	public EditText pitchDEdit;
	public EditText pitchIEdit;
	public EditText gimbalRollEdit;
	public EditText gimbalPitchEdit;
	public WebView webView;
	/**
	 * Nothing in this class assigns it. It must be set before init, which reads sendHost from it
	 * and writes dozens of label strings into it.
	 */
	public FlightDataHandler commHandler;
	ProgressDialog progressDialog;
	ListView listView;
	public EditText targetEdit;
	public EditText targetEdit1;
	public EditText paramEdit;
	public Button quitAttitudeButton1;
	public Button quitAttitudeButton2;
	public ImageButton batteryAlertButton;
	public TextView controlVersionText;
	/**
	 * Holds the waypoint path. It is created in init, so the upload, save and delete paths need
	 * init to have run first.
	 */
	public PathBuilder skyway;
	public DeviceControlPanel pageHandler;
	SimpleAdapter listAdapter;
	Dialog dialog;
	Button captureButton;
	TextView captureText;
	TextView captureHintText;
	/**
	 * The application object, cast in init. Each dialog factory here sets its activityState to 1.
	 */
	TTRHeroApp app;
	public Activity activity;
	public LineView lineView;
	public TableLayout hiddenLayout;
	public TableLayout externalGpsLayout;
	public GameGanView gameGanView;
	public int channel = 0;
	public Location location = null;
	/**
	 * Any nonzero value makes updateControlMenu show the remote-control item as on.
	 */
	public int remoteControlOn = 0;
	public int offsetX = 0;
	public int offsetY = 0;
	public int stepSize = 5;
	public int offsetZ = 0;
	public byte touchModeA = 0;
	public byte touchAmountA = 0;
	public byte touchModeB = 0;
	public byte touchAmountB = 0;
	public int rudderRaw = 0;
	public int elevatorRaw = 0;
	public int throttleRaw = 0;
	public int aileronRaw = 0;
	/**
	 * The byte that executeCommand dispatches on. A value with no case there does nothing.
	 */
	public byte command = 0;
	public byte subCommand = 0;
	public byte commandFlag = 0;
	public int phaseIndex = 0;
	public float defaultLat = 40.0F;
	public float defaultLon = 116.794F;
	public float targetLat = 0.0F;
	public float targetLon = 0.0F;
	public float lastAltitude = 0.0F;
	public int mapZoom = 0;
	public int idleCounter = 0;
	public int retryStep = 0;
	public int stepCounter = 0;
	public int tmpAlt = 0;
	/**
	 * The index that command 52 removes from skyway. It must lie inside the path, or the removal
	 * throws.
	 */
	public int selectedWaypoint = 0;
	/**
	 * At 0, uploadNextWaypoint does nothing. It becomes 2 once every point is confirmed, and
	 * returns to 0 when commHandler.lastStatus equals the point count.
	 */
	public int uploadState = 0;
	public int pendingCount = 0;
	public Boolean pendingFlag = false;
	/**
	 * Only command 91 in this class sets it, and only to true.
	 */
	public Boolean trackClosed = false;
	public int replyTimeout = 0;
	/**
	 * Command 85 resets it to 0 before sending the stop request.
	 */
	public int downloadIndex = 0;
	public int saveCount = 0;
	public int loadCount = 0;
	public int sendCount = 0;
	public int receiveCount = 0;
	public int errorCount = 0;
	/**
	 * Persisted as "TTSALT" in the "netinfo" preferences. init reads it and sendAdvSettings writes
	 * it back.
	 */
	public int altSetting = 0;
	/**
	 * Persisted as "HANDMODE" in "netinfo". It is also copied into gameGanView.handMode whenever
	 * it is loaded or saved here.
	 */
	public int handMode = 0;
	public int avoidMode = 0;
	public int pageIndex = 0;
	String loadMapText = "";
	String loadMapOkText = "";
	String pathLenText = "";
	String altHintText = "";
	/**
	 * The value 200 makes updateControlMenu hide both of its menu items.
	 */
	public int screenVariant = 100;
	public int retryCounter = 0;
	/**
	 * Built once in init with a red background, centred horizontally.
	 */
	public Toast commToast = null;
	public Toast spareToast = null;
	public String commHintText = "";
	int tileRetries = 0;
	public int syncTargets = 0;
	public int pointAction = 0;
	public int inputMode = 0;
	public int calibrationStep = 0;
	public byte signalFlag = 0;
	public int screenWidth = 0;
	public int screenHeight = 0;
	public int showLockRadius = 0;
	public int statusByte = 0;
	public int zoomTries = 0;
	public int cCounter = 0;
	public int accumulator = 0;
	public int refreshCounter = 0;
	public int speechCounter = 0;
	public int checkCounter = 0;
	public int gpsCheckCounter = 0;
	public int locationReportCounter = 0;
	/**
	 * Filled by init and then handed to the TileLoader thread. createDownMapDialog reads minZoom
	 * from it on the UI thread, so the two threads share it.
	 */
	LocationInfo tileConfig = new LocationInfo();
	TileLoader tileTask = null;
	List listItems = new ArrayList<>();
	ProgressDialog loadingDialog = null;
	/**
	 * The same handler instance is set on every clickable view that init wires, so one click path
	 * serves them all.
	 */
	View.OnClickListener clickListener = new ButtonClickHandler(this);

	/**
	 * Marks a dialog as open in app.activityState. The OK listener gets the position field to read.
	 */
	static Dialog createFindPosDialog(FlightPage page, String title) {
		page.app.activityState = 1;
		AlertDialog.Builder builder = new AlertDialog.Builder(page.activity);
		View view = LayoutInflater.from(page.activity).inflate(R.layout.findpos, null);
		EditText posEdit = (EditText) view.findViewById(R.id.edittextpos);
		builder.setTitle(title);
		builder.setView(view);
		builder.setPositiveButton(page.activity.getString(R.string.dlghint_ok).toString(),
				new SearchOrSaveListener(page, posEdit));
		builder.setNegativeButton(page.activity.getString(R.string.dlghint_cancel).toString(),
				new DismissFlagListener(page));
		// The dialog comes back unshown; the caller shows it. activityState is already 1 by then.
		return builder.create();
	}

	/**
	 * Copies the first 20 bytes of commHandler.paramBytes, so untouched indices go out as last
	 * held. It then overwrites indices 1, 2, 11, 15, 18 and 19 from the form and sends the copy.
	 * paramBytes itself is not written here.
	 */
	static void sendSettings(FlightPage page) {
		// The vertical-speed byte used for any spinner position other than 0, 1 and 2.
		int noSpeed = 0;
		byte[] params = new byte[20];
		for (int index = 0; index < 20; index++) {
			params[index] = page.commHandler.paramBytes[index];
		}
		// Parses the custom speed with the device locale's number rules, unlike the parseInt calls
		// used for the whole-number fields.
		NumberFormat format = NumberFormat.getInstance();
		// parseInt throws on an empty or non-numeric field, and nothing here catches it, so one
		// bad entry stops the send before sendChecksummed.
		params[1] = (byte) Integer.parseInt(page.attitudeIEdit.getText().toString());
		params[2] = (byte) Integer.parseInt(page.attitudeDEdit.getText().toString());
		params[11] = (byte) Integer.parseInt(page.pitchDEdit.getText().toString());
		// Positions 0 to 4 give 90, 120, -106, -56 and -1. Read unsigned, these are 90, 120, 150,
		// 200 and 255, which is 25 times the 3.6, 4.8, 6.0, 8.0 and 10.2 m/s listed by init.
		byte maxSpeed = 90;
		int selected = page.youmenMaxSpinner.getSelectedItemPosition();
		if (selected == 0) {
			maxSpeed = 90;
		}
		if (selected == 1) {
			maxSpeed = 120;
		}
		if (selected == 2) {
			maxSpeed = -106;
		}
		if (selected == 3) {
			maxSpeed = -56;
		}
		if (selected == 4) {
			maxSpeed = -1;
		}
		if (selected == 5) {
			float value = 0.0F;
			try {
				value = (float) format.parse(page.maxSpeedEdit.getText().toString()).doubleValue();
			} catch (Exception e) {
				// an unparsable entry leaves the speed at 0
			}
			// The custom entry uses the same factor of 25, so 4.0 m/s gives 100. Anything above
			// 10.2 m/s exceeds 255, and the byte cast then keeps only the low 8 bits.
			maxSpeed = (byte) (value * 25.0F);
		}
		// A zero already at index 15 stays zero. Only a nonzero value there is replaced by the
		// chosen speed.
		params[15] = params[15] == 0 ? (byte) 0 : maxSpeed;
		// Positions 0 and 1 are remapped to the codes 1 and 3. Any other position passes through
		// as its own index.
		byte voltAlert = (byte) page.voltageAlertSpinner.getSelectedItemPosition();
		if (voltAlert == 0) {
			voltAlert = 1;
		} else if (voltAlert == 1) {
			voltAlert = 3;
		}
		// The alert code fills bits 2 and 3, and the mask 0xf3 keeps the other bits. For example,
		// code 3 with an old byte 0x41 gives 0x0c | 0x41 = 0x4d.
		params[18] = (byte) (voltAlert << 2 | params[18] & 0xf3);
		// Through these chained choices, positions 0, 1 and 2 give 100, 200 and 250, and any other
		// position gives noSpeed. The values 200 and 250 are stored as the bytes -56 and -6.
		int vspeed = page.verticalSpeedSpinner.getSelectedItemPosition() == 0 ? 100 : noSpeed;
		int vspeed1 = page.verticalSpeedSpinner.getSelectedItemPosition() == 1 ? 200 : vspeed;
		params[19] = (byte) (page.verticalSpeedSpinner.getSelectedItemPosition() == 2 ? 250 : vspeed1);
		page.commHandler.sendChecksummed(params);
	}

	/**
	 * Marks a dialog as open in app.activityState.
	 */
	static Dialog createDownMapDialog(FlightPage page, String title) {
		page.app.activityState = 1;
		AlertDialog.Builder builder = new AlertDialog.Builder(page.activity);
		View view = LayoutInflater.from(page.activity).inflate(R.layout.downmap, null);
		EditText tileCountEdit = (EditText) view.findViewById(R.id.editTextTileCount);
		EditText downSizeEdit = (EditText) view.findViewById(R.id.editTextDownSize);
		ArrayList<String> zoomLevels = new ArrayList<>();
		// Offers every zoom from tileConfig.minZoom up to 19. If minZoom is 20 or more, the
		// spinner is empty.
		for (int zoom = page.tileConfig.minZoom; zoom < 20; zoom++) {
			zoomLevels.add(String.format("%d", Integer.valueOf(zoom)));
		}
		Spinner zoomSpinner = (Spinner) view.findViewById(R.id.spinnerZoom);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(page.activity, android.R.layout.simple_spinner_item,
				zoomLevels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		zoomSpinner.setAdapter(adapter);
		zoomSpinner.setOnItemSelectedListener(new TileSizeSelectionListener(page, zoomSpinner, tileCountEdit, downSizeEdit));
		// Picks the first entry, minZoom, as the starting zoom. The listener set just above is
		// already attached by then.
		zoomSpinner.setSelection(0);
		builder.setTitle(title);
		builder.setView(view);
		// The OK listener gets the spinner itself, so it reads the zoom that is selected when OK
		// is pressed.
		builder.setPositiveButton(page.activity.getString(R.string.dlghint_ok).toString(),
				new DownloadConfirmDialogListener(page, zoomSpinner));
		builder.setNegativeButton(page.activity.getString(R.string.dlghint_cancel).toString(),
				new DialogClearListener(page));
		// The dialog comes back unshown, with activityState already set to 1.
		return builder.create();
	}

	/**
	 * Patches a copy of commHandler.paramBytes at indices 3, 6, 9, 12, 13, 15, 16 and 17 and sends
	 * it. It then stores the host, altitude and hand settings and refreshes the views. Both
	 * senders set index 15, each from its own source, in separate frames.
	 */
	static void sendAdvSettings(FlightPage page) {
		int maxGain = 2550;
		byte[] params = new byte[20];
		for (int index = 0; index < 20; index++) {
			params[index] = page.commHandler.paramBytes[index];
		}
		// Any unparsable field throws before sendChecksummed, which also skips the preference save
		// below.
		int gimbalRoll = Integer.parseInt(page.gimbalRollEdit.getText().toString());
		// A negative entry is shifted into 0 to 255; for example, -10 becomes 246, stored as byte
		// 0xF6.
		params[12] = (byte) (gimbalRoll < 0 ? gimbalRoll + 256 : gimbalRoll);
		int gimbalPitch = Integer.parseInt(page.gimbalPitchEdit.getText().toString());
		params[13] = (byte) (gimbalPitch < 0 ? gimbalPitch + 256 : gimbalPitch);
		params[3] = (byte) Integer.parseInt(page.youmenPEdit.getText().toString());
		// The brake value fills only the low nibble, and the old high nibble is kept. Brake 5 with
		// an old byte 0x30 gives 0x35, and bits above 0xf in the entry are dropped.
		params[6] = (byte) (params[6] & 0xf0 | Integer.parseInt(page.brakeEdit.getText().toString()) & 0xf);
		int speedP = Integer.parseInt(page.advSpeedPEdit.getText().toString());
		// Firmware at or above 130320 takes a tenth of the entry, capped first at 2550. So 1234
		// sends 123 and 3000 sends 255 (byte -1). Older firmware gets the entry's low 8 bits
		// directly.
		if (page.commHandler.firmwareVersion >= 130320) {
			if (speedP > 2550) {
				speedP = 2550;
			}
			speedP /= 10;
		}
		params[16] = (byte) speedP;
		int speedI = Integer.parseInt(page.advSpeedIEdit.getText().toString());
		params[17] = (byte) (page.commHandler.firmwareVersion >= 130320 ? (speedI <= 2550 ? speedI : maxGain) / 10
				: speedI);
		int planeType = page.planeTypeSpinner.getSelectedItemPosition();
		// Plane-type position 9 is sent as 10. Every other position is sent as its own index.
		params[9] = (byte) (planeType == 9 ? 10 : planeType);
		// Manual-mode position 1 clears index 15; any other position sets it to 90.
		params[15] = page.manualModeSpinner.getSelectedItemPosition() == 1 ? (byte) 0 : (byte) 90;
		page.commHandler.sendChecksummed(params);
		// sendHost takes the field's text only after the frame has been handed to sendChecksummed.
		page.commHandler.sendHost = page.apIpEdit.getText().toString();
		SharedPreferences.Editor editor = page.activity.getSharedPreferences("netinfo", Context.MODE_PRIVATE).edit();
		editor.putString("APIP", page.commHandler.sendHost);
		editor.putInt("TTSALT", page.altSetting);
		editor.putInt("HANDMODE", page.handMode);
		// commit writes synchronously, so init finds these values in "netinfo" on the next start.
		editor.commit();
		// The hand mode is pushed into the stick view, and both views are redrawn so the change
		// shows at once.
		page.gameGanView.handMode = page.handMode;
		page.gameGanView.invalidate();
		page.lineView.invalidate();
		page.apHintText.setVisibility(View.GONE);
	}

	/**
	 * Hides both quit buttons and sets lineView.attitudeMode to 0, the value that
	 * updateControlMenu shows as off.
	 */
	public final void hideQuitAttitudeButtons() {
		quitAttitudeButton1.setVisibility(View.GONE);
		quitAttitudeButton2.setVisibility(View.GONE);
		lineView.attitudeMode = 0;
	}

	/**
	 * Marks the point's map icon with state 1 and adjusts its type and hold time for the firmware.
	 * It then passes the point to commHandler.sendSettings with the 1-based sequence number index
	 * + 1.
	 */
	public final void uploadWaypoint(int index) {
		String script = "javascript:setkywayptimg(" + String.valueOf(index) + "," + String.valueOf(1) + ")";
		webView.loadUrl(script);
		PathPoint point = skyway.getPoint(index);
		// Before firmware 120910, the first point gets hold 0 and type 1, and every nonzero type
		// is cut to 1, so only types 0 and 1 go out.
		if (commHandler.firmwareVersion < 120910) {
			if (index == 0) {
				point.loiterTime = 0;
				point.type = 1;
			}
			if (point.type > 0) {
				point.type = 1;
			}
		} else {
			// On newer firmware, the first point gets hold 65535, the same value command 52 gives
			// a new first point. Types below 2 are raised to 2.
			if (index == 0) {
				point.loiterTime = 65535;
			}
			if (point.type < 2) {
				point.type = 2;
			}
		}
		commHandler.sendSettings(point, (byte) (index + 1));
	}

	/**
	 * Must run once, after commHandler is set. It caches the views, wires the listeners, loads the
	 * map page, copies the strings and may start the tile loader.
	 */
	public final void init(Activity activity) {
		this.activity = activity;
		app = (TTRHeroApp) this.activity.getApplication();
		// MODE_PRIVATE is the mode sendAdvSettings writes the same "netinfo" file with.
		SharedPreferences sharedPreferences = this.activity.getSharedPreferences("netinfo", Context.MODE_PRIVATE);
		altSetting = sharedPreferences.getInt("TTSALT", 0);
		handMode = sharedPreferences.getInt("HANDMODE", 0);
		commToast = Toast.makeText(this.activity.getApplicationContext(), R.string.toast_commhint, Toast.LENGTH_SHORT);
		commToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		commToast.getView().setBackgroundColor(Color.RED);
		hiddenLayout = (TableLayout) this.activity.findViewById(R.id.layout_hide);
		externalGpsLayout = (TableLayout) this.activity.findViewById(R.id.layoutWaiJieGPS);
		gameGanView = (GameGanView) this.activity.findViewById(R.id.GameGan);
		gameGanView.setVisibility(View.VISIBLE);
		lineView = (LineView) this.activity.findViewById(R.id.image);
		lineView.setVisibility(View.VISIBLE);
		lineView.requestFocus();
		// lineView gets the system vibrator service here; this class does not drive it itself.
		lineView.vibrator = (Vibrator) this.activity.getSystemService(Context.VIBRATOR_SERVICE);
		controlVersionText = (TextView) this.activity.findViewById(R.id.page_flightinfo_controlVersiontextView);
		webView = (WebView) this.activity.findViewById(R.id.webview);
		distHintText = (TextView) this.activity.findViewById(R.id.disthint);
		toolHintText = (TextView) this.activity.findViewById(R.id.toolhint);
		planeButton = (Button) this.activity.findViewById(R.id.plane);
		flyToButton = (Button) this.activity.findViewById(R.id.flyto);
		toolButton = (Button) this.activity.findViewById(R.id.tool);
		gimbalLockButton = (Button) this.activity.findViewById(R.id.yuntaisuoding);
		gimbalLockAButton = (Button) this.activity.findViewById(R.id.yuntaisuodingA);
		batteryAlertButton = (ImageButton) this.activity.findViewById(R.id.page_flightinfo_BatteryAlert_ImageButton);
		// These six views get the shared clickListener; the rest are wired further down.
		planeButton.setOnClickListener(clickListener);
		flyToButton.setOnClickListener(clickListener);
		toolButton.setOnClickListener(clickListener);
		gimbalLockButton.setOnClickListener(clickListener);
		gimbalLockAButton.setOnClickListener(clickListener);
		batteryAlertButton.setOnClickListener(clickListener);
		gpsCountText = (TextView) this.activity.findViewById(R.id.page_flightinfo_TextViewGPSnum1);
		gpsVelXText = (TextView) this.activity.findViewById(R.id.TextViewGPSvelx1);
		gpsVelYText = (TextView) this.activity.findViewById(R.id.TextViewGPSvely1);
		ekfVelXText = (TextView) this.activity.findViewById(R.id.TextViewxekfvelx1);
		ekfVelYText = (TextView) this.activity.findViewById(R.id.TextViewxekfvely1);
		ekfVelDText = (TextView) this.activity.findViewById(R.id.TextViewxekfveld1);
		attitudeStateText = (TextView) this.activity.findViewById(R.id.TextViewzitai1);
		targetNoText = (TextView) this.activity.findViewById(R.id.TextViewtgtno1);
		stateText = (TextView) this.activity.findViewById(R.id.page_flightinfo_TextViewstate1);
		altText = (TextView) this.activity.findViewById(R.id.page_flightinfo_TextViewalt1);
		courseAngleText = (TextView) this.activity.findViewById(R.id.TextViewcourseAngle1);
		voltageText = (TextView) this.activity.findViewById(R.id.page_flightinfo_TextViewfeikongV1);
		capacityText = (TextView) this.activity.findViewById(R.id.TextViewfeikongmAH1);
		currentText = (TextView) this.activity.findViewById(R.id.TextViewfeiDianliu1);
		gpsLatText = (TextView) this.activity.findViewById(R.id.TextViewGPSlat1);
		gpsLonText = (TextView) this.activity.findViewById(R.id.TextViewGPSlgn1);
		gpsLatText = (TextView) this.activity.findViewById(R.id.TextViewGPSlat1);
		photoCountText = (TextView) this.activity.findViewById(R.id.TextViewPaizhaoShu1);
		mRudderText = (TextView) this.activity.findViewById(R.id.TextViewMRudder1);
		mAileronText = (TextView) this.activity.findViewById(R.id.TextViewMALI1);
		mElevatorText = (TextView) this.activity.findViewById(R.id.TextViewMELE1);
		mThrottleText = (TextView) this.activity.findViewById(R.id.TextViewMTHR1);
		rRudderText = (TextView) this.activity.findViewById(R.id.TextViewRRudder1);
		rAileronText = (TextView) this.activity.findViewById(R.id.TextViewRALI1);
		rElevatorText = (TextView) this.activity.findViewById(R.id.TextViewRELE1);
		rThrottleText = (TextView) this.activity.findViewById(R.id.TextViewRTHR1);
		flyTimeText = (TextView) this.activity.findViewById(R.id.page_flightinfo_TextViewFlyTime1);
		gpsCountAText = (TextView) this.activity.findViewById(R.id.TextViewGPSnum1A);
		gpsLonAText = (TextView) this.activity.findViewById(R.id.TextViewGPSlgn1A);
		gpsLatAText = (TextView) this.activity.findViewById(R.id.TextViewGPSlat1A);
		vibrationText = (TextView) this.activity.findViewById(R.id.page_flightinfo_TextViewzhendongxishu1);
		swayText = (TextView) this.activity.findViewById(R.id.TextViewhuangdongxishu1);
		lockRadiusText = (TextView) this.activity.findViewById(R.id.TextViewsuodingbanjing);
		apHintText = (TextView) this.activity.findViewById(R.id.TextViewAPhint);
		apHintText.setVisibility(View.GONE);
		distanceText = (TextView) this.activity.findViewById(R.id.page_flightinfo_TextViewjuli1);
		speedPText = (TextView) this.activity.findViewById(R.id.TextViewSuduP);
		speedIText = (TextView) this.activity.findViewById(R.id.TextViewSuduI);
		throttleMaxText = (TextView) this.activity.findViewById(R.id.TextViewYoumenMax);
		extStartLocalText = (TextView) this.activity.findViewById(R.id.TextViewwaistartben);
		extStartText = (TextView) this.activity.findViewById(R.id.TextViewwaistart);
		extHeadingLocalText = (TextView) this.activity.findViewById(R.id.TextViewwaihangxiangben);
		extHeadingText = (TextView) this.activity.findViewById(R.id.TextViewwaihangxiang);
		extCurrentText = (TextView) this.activity.findViewById(R.id.TextViewwaidangqian);
		extCurrentMagText = (TextView) this.activity.findViewById(R.id.TextViewwaidangqianmag);
		extCurrentImuText = (TextView) this.activity.findViewById(R.id.TextViewwaidangqianimu);
		extCurrentImuAText = (TextView) this.activity.findViewById(R.id.TextViewwaidangqianimuA);
		extErrorGpsText = (TextView) this.activity.findViewById(R.id.TextViewwaierrorgps);
		extErrorMagText = (TextView) this.activity.findViewById(R.id.TextViewwaierrormag);
		extErrorImuText = (TextView) this.activity.findViewById(R.id.TextViewwaierrorimu);
		compassImageView = (ImageView) this.activity.findViewById(R.id.page_advsettings_compass_imageView);
		getParaButton = (Button) this.activity.findViewById(R.id.getpara);
		// Hidden from the start, but it still receives clickListener below.
		getParaButton.setVisibility(View.GONE);
		zeroGyroButton = (Button) this.activity.findViewById(R.id.zerogyro);
		zeroAltButton = (Button) this.activity.findViewById(R.id.zeroalt);
		neutralButton = (Button) this.activity.findViewById(R.id.nuetral);
		targetButton = (Button) this.activity.findViewById(R.id.target);
		targetAltButton = (Button) this.activity.findViewById(R.id.targetAlt);
		targetEdit = (EditText) this.activity.findViewById(R.id.targetedit);
		targetEdit1 = (EditText) this.activity.findViewById(R.id.targetedit1);
		targetAltEdit = (EditText) this.activity.findViewById(R.id.targeteditAlt);
		targetAltEdit1 = (EditText) this.activity.findViewById(R.id.targetedittAlt1);
		paramEdit = (EditText) this.activity.findViewById(R.id.editpara1);
		apIpEdit = (EditText) this.activity.findViewById(R.id.page_advsettings_EditTextAPIP);
		// This is the first read of commHandler here, which is why it must already be set when
		// init is called.
		apIpEdit.setText(commHandler.sendHost);
		altSpinner = (Spinner) this.activity.findViewById(R.id.page_advsettings_spinnerAlt);
		ArrayAdapter<CharSequence> altAdapter = ArrayAdapter.createFromResource(this.activity, R.array.altplay,
				R.layout.spinner_item);
		altAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		altSpinner.setAdapter(altAdapter);
		altSpinner.setOnItemSelectedListener(new AdvAltSpinnerListener(this));
		// The spinner starts at the saved TTSALT position read at the top of init.
		altSpinner.setSelection(altSetting);
		// altSetting and handMode are read again from the same file. They match the first read
		// unless something wrote the file in between.
		SharedPreferences sharedPreferences1 = this.activity.getSharedPreferences("netinfo", Context.MODE_PRIVATE);
		altSetting = sharedPreferences1.getInt("TTSALT", 0);
		handMode = sharedPreferences1.getInt("HANDMODE", 0);
		handSpinner = (Spinner) this.activity.findViewById(R.id.page_advsettings_spinnerHand);
		ArrayAdapter<CharSequence> handAdapter = ArrayAdapter.createFromResource(this.activity, R.array.handtype,
				R.layout.spinner_item);
		handAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		handSpinner.setAdapter(handAdapter);
		handSpinner.setOnItemSelectedListener(new AdvHandSpinnerListener(this));
		// handMode is read once more just before it selects the hand spinner and is copied into
		// gameGanView.
		handMode = this.activity.getSharedPreferences("netinfo", Context.MODE_PRIVATE).getInt("HANDMODE", 0);
		handSpinner.setSelection(handMode);
		gameGanView.handMode = handMode;
		gameGanView.invalidate();
		lineView.invalidate();
		youmenMaxSpinner = (Spinner) this.activity.findViewById(R.id.page_settings_spinnerYoumenMax);
		youmenMinGanSpinner = (Spinner) this.activity.findViewById(R.id.spinnerYoumenMinGan);
		youmenSwitchSpinner = (Spinner) this.activity.findViewById(R.id.spinnerYoumenKaiGuan);
		remoteModeSpinner = (Spinner) this.activity.findViewById(R.id.spinnerYaokongFangshi);
		voltageAlertSpinner = (Spinner) this.activity.findViewById(R.id.page_settings_spinnerVoltAlert);
		throttleCurveSpinner = (Spinner) this.activity.findViewById(R.id.spinnerDiantiao);
		servoFrequencySpinner = (Spinner) this.activity.findViewById(R.id.spinnerDuojiPinlv);
		controlSpinner = (Spinner) this.activity.findViewById(R.id.spinnerControl);
		manualModeSpinner = (Spinner) this.activity.findViewById(R.id.page_advsettings_spinnerShouGanMode);
		verticalSpeedSpinner = (Spinner) this.activity.findViewById(R.id.page_settings_spinnerVspeed);
		planeTypeSpinner = (Spinner) this.activity.findViewById(R.id.page_advsettings_spinnerPalneType);
		ArrayAdapter<CharSequence> remoteModeAdapter = ArrayAdapter.createFromResource(this.activity,
				R.array.yaokongfangshi, android.R.layout.simple_spinner_item);
		remoteModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		remoteModeSpinner.setAdapter(remoteModeAdapter);
		ArrayAdapter<CharSequence> voltageAlertAdapter = ArrayAdapter.createFromResource(this.activity,
				R.array.batteryalertvalue, R.layout.spinner_item);
		voltageAlertAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		voltageAlertSpinner.setAdapter(voltageAlertAdapter);
		ArrayAdapter<CharSequence> throttleCurveAdapter = ArrayAdapter.createFromResource(this.activity,
				R.array.diantiao, android.R.layout.simple_spinner_item);
		throttleCurveAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		throttleCurveSpinner.setAdapter(throttleCurveAdapter);
		ArrayAdapter<CharSequence> servoAdapter = ArrayAdapter.createFromResource(this.activity, R.array.duoji,
				android.R.layout.simple_spinner_item);
		servoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		servoFrequencySpinner.setAdapter(servoAdapter);
		// The order of these five speeds and the custom entry last must match the position-to-byte
		// mapping in sendSettings.
		ArrayList<String> speedList = new ArrayList<>();
		speedList.add(String.format("%.1f m/s", Double.valueOf(3.6)));
		speedList.add(String.format("%.1f m/s", Double.valueOf(4.8)));
		speedList.add(String.format("%.1f m/s", Double.valueOf(6.0)));
		speedList.add(String.format("%.1f m/s", Double.valueOf(8.0)));
		speedList.add(String.format("%.1f m/s", Double.valueOf(10.2)));
		speedList.add(this.activity.getString(R.string.maxspeed_userdefine));
		ArrayAdapter<String> speedAdapter = new ArrayAdapter<>(this.activity, R.layout.spinner_item, speedList);
		speedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		youmenMaxSpinner.setAdapter(speedAdapter);
		youmenMaxSpinner.setOnItemSelectedListener(new SpeedSelectionListener(this));
		ArrayAdapter<CharSequence> minGanAdapter = ArrayAdapter.createFromResource(this.activity, R.array.mingan,
				android.R.layout.simple_spinner_item);
		minGanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		youmenMinGanSpinner.setAdapter(minGanAdapter);
		ArrayAdapter<CharSequence> switchAdapter = ArrayAdapter.createFromResource(this.activity, R.array.kaiguan,
				android.R.layout.simple_spinner_item);
		switchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		youmenSwitchSpinner.setAdapter(switchAdapter);
		ArrayAdapter<CharSequence> controlAdapter = ArrayAdapter.createFromResource(this.activity, R.array.control,
				android.R.layout.simple_spinner_item);
		controlAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		controlSpinner.setAdapter(controlAdapter);
		ArrayAdapter<CharSequence> vspeedAdapter = ArrayAdapter.createFromResource(this.activity, R.array.vspeed,
				R.layout.spinner_item);
		vspeedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		verticalSpeedSpinner.setAdapter(vspeedAdapter);
		ArrayAdapter<CharSequence> planeTypeAdapter = ArrayAdapter.createFromResource(this.activity,
				R.array.planetype, R.layout.spinner_item);
		planeTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		planeTypeSpinner.setAdapter(planeTypeAdapter);
		planeTypeSpinner.setOnItemSelectedListener(new HideBarOnSelectListener(this));
		ArrayAdapter<CharSequence> manualModeAdapter = ArrayAdapter.createFromResource(this.activity,
				R.array.shouganmode, R.layout.spinner_item);
		manualModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		manualModeSpinner.setAdapter(manualModeAdapter);
		manualModeSpinner.setOnItemSelectedListener(new SpinnerVisibilityListener(this));
		// Every settings spinner starts at position 0 here, whatever the device currently holds.
		manualModeSpinner.setSelection(0);
		planeTypeSpinner.setSelection(0);
		verticalSpeedSpinner.setSelection(0);
		controlSpinner.setSelection(0);
		youmenMaxSpinner.setSelection(0);
		youmenMinGanSpinner.setSelection(0);
		youmenSwitchSpinner.setSelection(0);
		remoteModeSpinner.setSelection(0);
		voltageAlertSpinner.setSelection(0);
		throttleCurveSpinner.setSelection(0);
		servoFrequencySpinner.setSelection(0);
		returnHomeButton = (Button) this.activity.findViewById(R.id.buttontHuijia);
		altitudeHoldButton = (Button) this.activity.findViewById(R.id.buttontHhJl);
		autoStartButton = (Button) this.activity.findViewById(R.id.buttontAutoStatrt);
		openTrackButton = (Button) this.activity.findViewById(R.id.buttontOpenr);
		closeTrackButton = (Button) this.activity.findViewById(R.id.buttontCloser);
		followMeImage = (ImageView) this.activity.findViewById(R.id.page_flightinfo_followme_imageView);
		followMeTitleText = (TextView) this.activity.findViewById(R.id.page_flightinfo_followme_title);
		followMeOpenImage = (ImageView) this.activity.findViewById(R.id.page_flightinfo_followmeopen_imageView);
		// Follow-me starts in the closed look: the closed image is visible, the open image is
		// invisible and the title is white. Command 91 sets the reverse.
		followMeOpenImage.setVisibility(View.INVISIBLE);
		followMeImage.setVisibility(View.VISIBLE);
		followMeTitleText.setTextColor(Color.WHITE);
		calibrationImage = (ImageView) this.activity.findViewById(R.id.page_advsettings_calibration_imageView);
		openRouteButton = (Button) this.activity.findViewById(R.id.kaiqihangxian);
		closeRouteButton = (Button) this.activity.findViewById(R.id.guanbihangxian);
		setupButton = (Button) this.activity.findViewById(R.id.buttontSetup);
		quitSetupButton = (Button) this.activity.findViewById(R.id.buttontQuitSetup);
		closeMotorButton = (Button) this.activity.findViewById(R.id.buttonguanbidianji);
		// Hidden from the start, but it still gets clickListener further down.
		closeMotorButton.setVisibility(View.GONE);
		quitAttitudeButton1 = (Button) this.activity.findViewById(R.id.buttonquitzitai1);
		quitAttitudeButton2 = (Button) this.activity.findViewById(R.id.buttonquitzitai2);
		quitAttitudeButton1.setVisibility(View.GONE);
		quitAttitudeButton2.setVisibility(View.GONE);
		quitAttitudeButton1.setOnClickListener(clickListener);
		quitAttitudeButton2.setOnClickListener(clickListener);
		openInsuranceButton = (Button) this.activity.findViewById(R.id.buttontdakaibaoxian);
		functionLimitButton = (Button) this.activity.findViewById(R.id.buttonGongnengxianzhi);
		customParamButton = (Button) this.activity.findViewById(R.id.buttonZidingyicanshu);
		installImage = (ImageView) this.activity.findViewById(R.id.page_advsettings_install_imageView);
		// Disabled from the start, yet it still receives clickListener below.
		installImage.setEnabled(false);
		data1MinButton = (Button) this.activity.findViewById(R.id.buttonData1min);
		smallRollButton = (Button) this.activity.findViewById(R.id.buttonXiaoSiRoll);
		smallPitchButton = (Button) this.activity.findViewById(R.id.buttonXiaoSiPitch);
		headingLockButton = (Button) this.activity.findViewById(R.id.buttonHangxiangSuoDing);
		headingLockQuitButton = (Button) this.activity.findViewById(R.id.buttonHangxiangSuoDingQuit);
		selectGpsButton = (Button) this.activity.findViewById(R.id.buttonselectgps);
		selectMagButton = (Button) this.activity.findViewById(R.id.buttonselectmag);
		selectImuButton = (Button) this.activity.findViewById(R.id.buttonselectimu);
		manualPhotoButton = (Button) this.activity.findViewById(R.id.buttontShouDongPaiZhao);
		photoDataButton = (Button) this.activity.findViewById(R.id.buttontZhaoPianShuJu);
		manualPhotoButton.setOnClickListener(clickListener);
		photoDataButton.setOnClickListener(clickListener);
		selectGpsButton.setOnClickListener(clickListener);
		selectMagButton.setOnClickListener(clickListener);
		selectImuButton.setOnClickListener(clickListener);
		headingLockButton.setOnClickListener(clickListener);
		headingLockQuitButton.setOnClickListener(clickListener);
		functionLimitButton.setOnClickListener(clickListener);
		customParamButton.setOnClickListener(clickListener);
		installImage.setOnClickListener(clickListener);
		smallRollButton.setOnClickListener(clickListener);
		smallPitchButton.setOnClickListener(clickListener);
		openInsuranceButton.setOnClickListener(clickListener);
		compassImageView.setOnClickListener(clickListener);
		getParaButton.setOnClickListener(clickListener);
		zeroGyroButton.setOnClickListener(clickListener);
		zeroAltButton.setOnClickListener(clickListener);
		neutralButton.setOnClickListener(clickListener);
		targetButton.setOnClickListener(clickListener);
		targetAltButton.setOnClickListener(clickListener);
		openRouteButton.setOnClickListener(clickListener);
		closeRouteButton.setOnClickListener(clickListener);
		data1MinButton.setOnClickListener(clickListener);
		// Hidden after its listener has been set.
		zeroAltButton.setVisibility(View.GONE);
		returnHomeButton.setOnClickListener(clickListener);
		altitudeHoldButton.setOnClickListener(clickListener);
		autoStartButton.setOnClickListener(clickListener);
		openTrackButton.setOnClickListener(clickListener);
		closeTrackButton.setOnClickListener(clickListener);
		followMeImage.setOnClickListener(clickListener);
		followMeOpenImage.setOnClickListener(clickListener);
		setupButton.setOnClickListener(clickListener);
		quitSetupButton.setOnClickListener(clickListener);
		closeMotorButton.setOnClickListener(clickListener);
		attitudePEdit = (EditText) this.activity.findViewById(R.id.EditTextZiTaiP);
		attitudeIEdit = (EditText) this.activity.findViewById(R.id.page_settings_EditTextZiTaiI);
		attitudeDEdit = (EditText) this.activity.findViewById(R.id.page_settings_EditTextZiTaiD);
		youmenPEdit = (EditText) this.activity.findViewById(R.id.page_advsettings_EditTextYoumenP);
		yawPEdit = (EditText) this.activity.findViewById(R.id.EditTextXuanzhuanP);
		yawDEdit = (EditText) this.activity.findViewById(R.id.EditTextXuanzhuanD);
		brakeEdit = (EditText) this.activity.findViewById(R.id.page_advsettings_EditTextShache);
		controlEdit = (EditText) this.activity.findViewById(R.id.EditTextKongzhi);
		magOffsetEdit = (EditText) this.activity.findViewById(R.id.EditTextCiPianJiao);
		planeTypeEdit = (EditText) this.activity.findViewById(R.id.EditTextPalneType);
		pitchPEdit = (EditText) this.activity.findViewById(R.id.EditTextFuyangP);
		pitchDEdit = (EditText) this.activity.findViewById(R.id.page_settings_EditTextFuyangD);
		pitchIEdit = (EditText) this.activity.findViewById(R.id.EditTextFuyangI);
		gimbalRollEdit = (EditText) this.activity.findViewById(R.id.page_advsettings_EditTextYunTaiHenggun);
		gimbalPitchEdit = (EditText) this.activity.findViewById(R.id.page_advsettings_EditTextYunTaiFuyang);
		advSpeedPEdit = (EditText) this.activity.findViewById(R.id.page_advsettings_EditTextSuduP);
		advSpeedIEdit = (EditText) this.activity.findViewById(R.id.page_advsettings_EditTextSuduI);
		maxSpeedEdit = (EditText) this.activity.findViewById(R.id.EditTextMaxSpeedDefine);
		// Hidden from the start. sendSettings reads it only when the speed spinner is on its last,
		// custom entry, position 5.
		maxSpeedEdit.setVisibility(View.GONE);
		getSettingsButton = (Button) this.activity.findViewById(R.id.page_settings_button_get);
		sendSettingsButton = (Button) this.activity.findViewById(R.id.page_settings_button_send);
		defaultSettingsButton = (Button) this.activity.findViewById(R.id.page_settings_button_default);
		getSettingsButton.setOnClickListener(clickListener);
		sendSettingsButton.setOnClickListener(clickListener);
		defaultSettingsButton.setOnClickListener(clickListener);
		getAdvSettingsButton = (Button) this.activity.findViewById(R.id.page_advsettings_button_get);
		sendAdvSettingsButton = (Button) this.activity.findViewById(R.id.page_advsettings_button_send);
		defaultAdvSettingsButton = (Button) this.activity.findViewById(R.id.page_advsettings_button_default);
		getAdvSettingsButton.setOnClickListener(clickListener);
		sendAdvSettingsButton.setOnClickListener(clickListener);
		defaultAdvSettingsButton.setOnClickListener(clickListener);
		TextView versionView = (TextView) this.activity.findViewById(R.id.page_flightinfo_AppVersiontextView);
		// A failed package lookup is printed, and the version line shows the not-found text
		// instead.
		try {
			PackageInfo packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(),
					0);
			versionView.setText(String.format(this.activity.getString(R.string.app_version), packageInfo.versionName));
		} catch (Exception ex) {
			ex.printStackTrace();
			versionView.setText(this.activity.getString(R.string.app_version_notfind));
		}
		captureButton = (Button) this.activity.findViewById(R.id.page_transmittercalibration_button_capture);
		captureButton.setOnClickListener(clickListener);
		captureText = (TextView) this.activity.findViewById(R.id.page_transmittercalibration_TextView_capture);
		captureHintText = (TextView) this.activity.findViewById(R.id.page_transmittercalibration_TextView_hint);
		// JavaScript must be on for the javascript: URLs the waypoint methods load and for the
		// bridge below. LOAD_NO_CACHE makes the page reload from the asset each time.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebViewClient(new MapWebViewClient(this));
		// The map page reaches MapJsBridge under the name "android".
		webView.addJavascriptInterface(new MapJsBridge(this), "android");
		// Loads the map page from the app's assets. The waypoint and clear methods then drive it
		// through javascript: URLs.
		webView.loadUrl("file:///android_asset/index2.html");
		// skyway and pageHandler are created only after the WebView setup. Until init reaches this
		// point, skyway is null.
		skyway = new PathBuilder();
		pageHandler = new DeviceControlPanel(this);
		loadMapText = this.activity.getString(R.string.dlghint_loadmap).toString();
		loadMapOkText = this.activity.getString(R.string.dlghint_loadmapok).toString();
		lineView.downDataText = this.activity.getString(R.string.lineview_downdata).toString();
		lineView.versionPrefix = this.activity.getString(R.string.lineview_version);
		lineView.noText = this.activity.getString(R.string.lineview_no).toString();
		lineView.powerCountText = this.activity.getString(R.string.lineview_powercount).toString();
		lineView.flyCountText = this.activity.getString(R.string.lineview_flycount).toString();
		gameGanView.rudderLabel = this.activity.getString(R.string.mainsubb_srudder);
		gameGanView.elevatorLabel = this.activity.getString(R.string.mainsubb_sele);
		gameGanView.throttleLabel = this.activity.getString(R.string.mainsubb_sthr);
		gameGanView.aileronLabel = this.activity.getString(R.string.mainsubb_sali);
		// Localized strings are copied into commHandler fields once here, so a later locale change
		// does not reach them.
		commHandler.labelA = this.activity.getString(R.string.pub_sudup);
		commHandler.legacyLabelA = this.activity.getString(R.string.pub_sudup1);
		commHandler.labelB = this.activity.getString(R.string.pub_sudui);
		commHandler.legacyLabelB = this.activity.getString(R.string.pub_sudui1);
		commHandler.altitudeUnit = this.activity.getString(R.string.pub_meter);
		commHandler.parStateB = this.activity.getString(R.string.pub_ud);
		commHandler.parStateA = this.activity.getString(R.string.pub_lr);
		commHandler.parStateC = this.activity.getString(R.string.pub_hb);
		commHandler.fmtCountdown = this.activity.getString(R.string.pub_lockedr);
		commHandler.fmtHeadingDegrees = this.activity.getString(R.string.pub_course1);
		commHandler.unusedTextA = this.activity.getString(R.string.pub_course2);
		commHandler.unusedTextB = this.activity.getString(R.string.pub_feikongv);
		// Each of the four direction texts joins two resource strings with one space, here
		// pub_zitail and pub_zitaiu.
		commHandler.fmtDirNE = new StringBuilder(
				String.valueOf(this.activity.getString(R.string.pub_zitail).toString())).append(" ")
				.append(this.activity.getString(R.string.pub_zitaiu).toString()).toString();
		commHandler.fmtDirNW = new StringBuilder(
				String.valueOf(this.activity.getString(R.string.pub_zitail).toString())).append(" ")
				.append(this.activity.getString(R.string.pub_zitaid).toString()).toString();
		commHandler.fmtDirSE = new StringBuilder(
				String.valueOf(this.activity.getString(R.string.pub_zitair).toString())).append(" ")
				.append(this.activity.getString(R.string.pub_zitaiu).toString()).toString();
		commHandler.fmtDirSW = new StringBuilder(
				String.valueOf(this.activity.getString(R.string.pub_zitair).toString())).append(" ")
				.append(this.activity.getString(R.string.pub_zitaid).toString()).toString();
		commHandler.modeLabel0 = this.activity.getString(R.string.pub_state0);
		commHandler.modeLabel1 = this.activity.getString(R.string.pub_state1);
		commHandler.modeLabel2 = this.activity.getString(R.string.pub_state2);
		commHandler.modeLabel3 = this.activity.getString(R.string.pub_state3);
		commHandler.modeLabel4 = this.activity.getString(R.string.pub_state4);
		commHandler.modeLabel5 = this.activity.getString(R.string.pub_state5);
		commHandler.modeLabel6 = this.activity.getString(R.string.pub_state6);
		commHandler.modeLabel7 = this.activity.getString(R.string.pub_state7);
		commHandler.modeLabel8 = this.activity.getString(R.string.pub_state8);
		commHandler.modeLabel9 = this.activity.getString(R.string.pub_state9);
		commHandler.modeLabel10 = this.activity.getString(R.string.pub_state10);
		commHandler.modeLabel11 = this.activity.getString(R.string.pub_state11);
		commHandler.modeLabel15 = this.activity.getString(R.string.pub_state15);
		commHandler.modeLabel16 = this.activity.getString(R.string.pub_state16);
		commHandler.modeSevenTextA = this.activity.getString(R.string.pub_disableset);
		commHandler.modeSevenTextB = this.activity.getString(R.string.pub_enableset);
		commHandler.sameValueText = this.activity.getString(R.string.pub_mid);
		commHandler.fmtAheadDelta = this.activity.getString(R.string.pub_right);
		commHandler.fmtBehindDelta = this.activity.getString(R.string.pub_left);
		commHandler.fmtAheadDeltaB = this.activity.getString(R.string.pub_pull);
		commHandler.fmtBehindDeltaB = this.activity.getString(R.string.pub_push);
		commHandler.spreadWarningText = this.activity.getString(R.string.pub_rrudder1a);
		commHandler.lowAltWarningText = this.activity.getString(R.string.pub_rrudder1b);
		commHandler.closeWarningText = this.activity.getString(R.string.pub_rrudder1c);
		commHandler.fmtLateDelta = this.activity.getString(R.string.pub_rrudder1d);
		commHandler.fmtEarlyDelta = this.activity.getString(R.string.pub_rrudder1e);
		commHandler.toastMessage1min = this.activity.getString(R.string.pub_1dataok);
		commHandler.cmdYawA = this.activity.getString(R.string.pub_sroll);
		commHandler.cmdYawB = this.activity.getString(R.string.pub_spitch);
		commHandler.fmtCodeGroupA = this.activity.getString(R.string.pub_mh);
		commHandler.fmtCodeGroupB = this.activity.getString(R.string.pub_mv);
		commHandler.fmtCodeGroupC = this.activity.getString(R.string.pub_ms);
		commHandler.tailTextA = this.activity.getString(R.string.pub_3g1);
		commHandler.tailTextB = this.activity.getString(R.string.pub_3g2);
		commHandler.tailTextC = this.activity.getString(R.string.pub_3g3);
		commHandler.enableCommand = this.activity.getString(R.string.pub_setten);
		commHandler.exitCommand = this.activity.getString(R.string.pub_settex);
		commHandler.unusedTextC = this.activity.getString(R.string.pub_xiangdaos10);
		commHandler.unusedTextD = this.activity.getString(R.string.pub_xiangdaos12);
		commHandler.unusedTextE = this.activity.getString(R.string.pub_xiangdaos15);
		commHandler.pendingText = this.activity.getString(R.string.dlghint_vlow);
		commHandler.pitchTextA = this.activity.getString(R.string.pub_hintwai_gpsben);
		commHandler.pitchTextB = this.activity.getString(R.string.pub_hintwai_gpswai);
		commHandler.rollTextA = this.activity.getString(R.string.pub_hintwai_magben);
		commHandler.rollTextB = this.activity.getString(R.string.pub_hintwai_magwai);
		commHandler.stateTextA = this.activity.getString(R.string.pub_hintwai_imuben);
		commHandler.stateTextB = this.activity.getString(R.string.pub_hintwai_imuwai);
		commHandler.gpsErrorTextNone = this.activity.getString(R.string.pub_hintwai_gpserrorno);
		commHandler.gpsErrorTextInternal = this.activity.getString(R.string.pub_hintwai_gpserrorben);
		commHandler.gpsErrorTextExternal = this.activity.getString(R.string.pub_hintwai_gpserrorwai);
		commHandler.magErrorTextNone = this.activity.getString(R.string.pub_hintwai_magerrorno);
		commHandler.magErrorTextInternal = this.activity.getString(R.string.pub_hintwai_magerrorben);
		commHandler.magErrorTextExternal = this.activity.getString(R.string.pub_hintwai_magerrorwai);
		commHandler.imuErrorTextNone = this.activity.getString(R.string.pub_hintwai_imuerrorno);
		commHandler.imuErrorTextInternal = this.activity.getString(R.string.pub_hintwai_imuerrorben);
		commHandler.imuErrorTextExternal = this.activity.getString(R.string.pub_hintwai_imuerrorwai);
		pathLenText = this.activity.getString(R.string.dlghint_pathlen).toString();
		commHintText = this.activity.getString(R.string.toast_commhint).toString();
		altHintText = this.activity.getString(R.string.dlghint_alt).toString();
		String storagePath = "";
		// The external card is preferred over the built-in one, and valid records which one
		// was chosen.
		tileConfig.valid = false;
		if (StorageUtil.hasStorage()) {
			storagePath = StorageUtil.getStoragePath();
			tileConfig.valid = true;
		} else if (StorageUtil.isExternalStorageMounted()) {
			storagePath = StorageUtil.getExternalStoragePath();
		}
		// With no card found, basePath stays empty and no tile loader is started.
		tileConfig.basePath = "";
		if (storagePath != "") {
			Locale locale1 = Locale.getDefault();
			// The tag is language-country, for example "zh-CN" or "en-US". Only "zh-CN" gets its
			// own template and tile folder.
			String language = String.format("%s-%s", locale1.getLanguage(), locale1.getCountry());
			if (language.equals("zh-CN")) {
				tileConfig.urlTemplate = "http://mt2.google.cn/vt/lyrs=y&hl=zh-CN&gl=us&x=%d&y=%d&z=%d";
				tileConfig.basePath = new StringBuilder(String.valueOf(storagePath)).append("/TTRHero/tiles/zh-CN/")
						.toString();
			} else {
				// The tag is appended as the hl parameter, for example hl=en-US, and tiles go
				// under /TTRHero/tiles/foreign/.
				tileConfig.urlTemplate = "http://mts0.googleapis.com/vt?lyrs=y&x=%d&y=%d&z=%d&hl=" + language;
				tileConfig.basePath = new StringBuilder(String.valueOf(storagePath))
						.append("/TTRHero/tiles/foreign/").toString();
			}
			// TileLoader gets tileConfig itself and runs on a new Thread. The Thread object is not
			// kept here.
			tileTask = new TileLoader(tileConfig);
			new Thread(tileTask).start();
		}
	}

	/**
	 * Shows a titled dialog with only an OK button. Unlike the dialog factories, it neither
	 * returns the dialog nor sets app.activityState.
	 */
	public final void showHint(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setPositiveButton(activity.getString(R.string.dlghint_ok), new DialogNoOpListener(this));
		builder.create().show();
	}

	/**
	 * True when each field holds a number (a whole one where whole is set) as parseInt or parseFloat
	 * reads it. Otherwise the hint shows and the caller sends or saves nothing.
	 */
	final boolean holdNumbers(boolean whole, EditText... fields) {
		try {
			for (EditText field : fields) {
				String text = field.getText().toString();
				// With whole set, "12.5" fails, and the loop stops at that field. With whole
				// clear, the same text passes, while an empty field fails either way.
				if (whole) Integer.parseInt(text); else Float.parseFloat(text);
			}
			return true;
		} catch (NumberFormatException e) {
			showHint(activity.getString(R.string.dlghint_number));
			return false;
		}
	}

	/**
	 * Marks a dialog as open in app.activityState before the dialog is built. showHint does not
	 * touch activityState.
	 */
	public final AlertDialog createConfirmDialog(String title) {
		app.activityState = 1;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		// OK goes to ClearFlagAndRefreshListener and cancel to CloseFlagListener. The dialog comes
		// back unshown.
		builder.setPositiveButton(activity.getString(R.string.dlghint_ok), new ClearFlagAndRefreshListener(this));
		builder.setNegativeButton(activity.getString(R.string.dlghint_cancel).toString(),
				new CloseFlagListener(this));
		return builder.create();
	}

	/**
	 * Dispatches on the command field. Most cases forward that byte through sendModeAll; the rest
	 * call a specific commHandler request or change only local state. An unlisted value does
	 * nothing.
	 */
	public final void executeCommand() {
		switch (command) {
			case -119:
				commHandler.sendModeAll(command);
				break;
			case -112:
				commHandler.sendModeAll(command);
				break;
			case -55:
				{
					// Before sending, names the log file with a 14-digit year-to-second stamp
					// under /mnt/sdcard/TTRHerohj/. Two sends within the same second therefore get
					// the same name.
					Date date = new Date();
					String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
					commHandler.logFilePath = "/mnt/sdcard/TTRHerohj/T" + stamp + ".hj";
					commHandler.sendModeAll(command);
					break;
				}
			// Restores the default parameters, waits 500 ms, then asks for the parameter block
			// again. An exception from the sleep skips the request.
			case 0:
				commHandler.sendHomeCommand();
				try {
					Thread.sleep(500L);
					commHandler.sendHoverCommand();
					break;
				} catch (Exception ex) {
					break;
				}
			// Empties the path and asks the map page to clear its drawing. Nothing is sent to the
			// device.
			case 51:
				this.skyway.points.clear();
				webView.loadUrl("javascript:clearSkyway()");
				break;
			// Removes the selected point both here and on the map. If any point remains, the new
			// first point gets hold 65535. An index outside the path throws before the map is
			// touched.
			case 52:
				{
					PathBuilder path = this.skyway;
					int index = selectedWaypoint;
					path.points.removeElementAt(index);
					if (path.points.size() > 0) {
						path.getPoint(0).loiterTime = 65535;
					}
					String script = "javascript:delskywaypt(" + String.valueOf(selectedWaypoint) + ")";
					webView.loadUrl(script);
					break;
				}
			case 81:
				// Sends targetLat and targetLon, which stay 0 until something sets them.
				commHandler.sendCoordinates(targetLat, targetLon);
				break;
			case 85:
				downloadIndex = 0;
				commHandler.sendStopCommand();
				break;
			case 86:
				commHandler.sendModeAll((byte) 86);
				break;
			case 87:
				commHandler.sendModeAll((byte) 87);
				break;
			case 88:
				commHandler.sendModeAll((byte) 88);
				break;
			case 90:
				commHandler.sendModeAll((byte) 90);
				break;
			case 91:
				{
					// Changes only local state: it marks the track closed, swaps the follow-me
					// images and recolours the title. Nothing is sent.
					trackClosed = true;
					followMeOpenImage.setVisibility(View.VISIBLE);
					followMeImage.setVisibility(View.INVISIBLE);
					followMeTitleText.setTextColor(-15241289);
					break;
				}
			case 100:
				commHandler.sendModeAll(command);
				break;
			case 101:
				commHandler.sendModeAll(command);
				break;
			case 102:
				commHandler.sendModeAll(command);
				break;
			case 106:
				{
					// Sends ten times the whole number in targetAltEdit, so "15" sends 150. A
					// blank or non-numeric entry throws here, since nothing catches it.
					String alt = targetAltEdit.getText().toString();
					commHandler.sendSpeed(Integer.parseInt(alt) * 10);
					break;
				}
			case 117:
				// After the mode byte is sent, a DelayedUiThread is started with this page.
				commHandler.sendModeAll(command);
				new DelayedUiThread(this).start();
				break;
			case 122:
				commHandler.sendModeAll(command);
				break;
			case 123:
				commHandler.sendModeAll(command);
				break;
			case 124:
				commHandler.sendModeAll(command);
				break;
			default:
				break;
		}
	}

	/**
	 * Marks a point confirmed: map icon state 2 and uploadState 2, which uploadNextWaypoint counts
	 * as done. The point's retryCount is left as it is.
	 */
	public final void markWaypointUploaded(int index) {
		String script = "javascript:setkywayptimg(" + String.valueOf(index) + "," + String.valueOf(2) + ")";
		webView.loadUrl(script);
		PathPoint point = skyway.getPoint(index);
		point.uploadState = 2;
		point.iconState = 2;
	}

	/**
	 * Sets every point back to pending, then sends sendLandCommand. It does not touch
	 * this.uploadState, so uploadNextWaypoint stays idle until something makes that nonzero.
	 */
	public final void startUpload() {
		resetWaypointStates();
		commHandler.sendLandCommand();
	}

	public final void saveWaypoints(String path) {
		int index = 0;
		File file = new File(path);
		// Deleting first matters because RandomAccessFile in "rw" mode does not truncate. A
		// shorter path would otherwise leave the tail of the old file.
		if (file.exists()) {
			file.delete();
		}
		try (RandomAccessFile output = new RandomAccessFile(path, "rw")) {
			String content = "";
			// One line per point: longitude and latitude to 5 decimals, then altitude, speed,
			// hold time and action, separated by spaces and ended with CRLF, in Locale.US so the
			// decimal point is '.' whatever the device's locale. An empty path writes an empty file.
			for (; index < skyway.points.size(); index++) {
				// The default position with altitude 50, speed 5, hold 0 and type 2 gives
				// "116.79400 40.00000 50 5 0 2" followed by CRLF.
				PathPoint point = skyway.getPoint(index);
				String line1 = new StringBuilder(String.valueOf(content))
						.append(String.format(Locale.US, "%.5f ", Float.valueOf(point.longitude))).toString();
				String line2 = new StringBuilder(String.valueOf(line1))
						.append(String.format(Locale.US, "%.5f ", Float.valueOf(point.latitude))).toString();
				String line3 = new StringBuilder(String.valueOf(line2))
						.append(String.format(Locale.US, "%d ", Integer.valueOf(point.altitude))).toString();
				String line4 = new StringBuilder(String.valueOf(line3))
						.append(String.format(Locale.US, "%d ", Integer.valueOf(point.speed))).toString();
				String line5 = new StringBuilder(String.valueOf(line4))
						.append(String.format(Locale.US, "%d ", Integer.valueOf(point.loiterTime))).toString();
				content = new StringBuilder(String.valueOf(line5))
						.append(String.format(Locale.US, "%d\r\n", Integer.valueOf(point.type))).toString();
			}
			// The text holds only digits, dots, minus signs, spaces and CRLF, so its GB2312 bytes
			// equal its ASCII bytes.
			output.write(content.getBytes("gb2312"));
			return;
		} catch (IOException ex) {
			// An unsupported encoding is also an IOException and ends in the same hint. Any bytes
			// already written stay in the file.
			showHint(activity.getString(R.string.dlghint_fileerror));
		}
	}

	/**
	 * Puts every point back to pending, uploadState 1, with icon state 0 both on the point and on
	 * the map. retryCount is left alone; uploadWaypoint's caller zeroes it on each send.
	 */
	public final void resetWaypointStates() {
		for (int index = 0; index < skyway.points.size(); index++) {
			String script = "javascript:setkywayptimg(" + String.valueOf(index) + "," + String.valueOf(0) + ")";
			webView.loadUrl(script);
			PathPoint point = skyway.getPoint(index);
			point.uploadState = 1;
			point.iconState = 0;
		}
	}

	/**
	 * Called repeatedly while uploadState is nonzero. A point's uploadState is 1 when pending, 3
	 * when sent and awaiting confirmation, and 2 when confirmed by markWaypointUploaded.
	 */
	public final void uploadNextWaypoint() {
		if (uploadState != 0) {
			int size = skyway.points.size();
			int doneCount = 0;
			// The loop walks points in order and stops at the first pending one. Points after it
			// are neither retried nor counted on that call.
			for (int index = 0; index < size; index++) {
				PathPoint point = skyway.getPoint(index);
				// a point still unconfirmed after a few rounds is sent again
				if (point.uploadState == 3) {
					point.retryCount++;
					// A sent point gets retryCount 0. The next four calls raise it to 4, and the
					// fifth raises it to 5, which turns it pending and resends it in the same
					// pass.
					if (point.retryCount > 4) {
						point.uploadState = 1;
					}
				}
				// At most one point is sent per call. Breaking here also keeps doneCount below
				// size, because this point is not confirmed.
				if (point.uploadState == 1) {
					point.uploadState = 3;
					point.retryCount = 0;
					uploadWaypoint(index);
					break;
				}
				if (point.uploadState == 2) {
					doneCount++;
				}
			}
			// Reached only when every point is confirmed. An empty path also lands here, since 0
			// >= 0.
			if (doneCount >= size) {
				uploadState = 2;
				// When the device's reported count equals the path size, the upload ends and later
				// calls do nothing.
				if (commHandler.lastStatus == size) {
					uploadState = 0;
					return;
				}
				// Otherwise the point count is sent again on each call until lastStatus matches.
				commHandler.sendTakeoffCommand((byte) skyway.points.size());
			}
			return;
		}
	}

	/**
	 * Refreshes the two toggle items of the control menu from lineView.attitudeMode and
	 * remoteControlOn.
	 */
	public final void updateControlMenu() {
		ImageView attitudeImage = (ImageView) activity.findViewById(R.id.page_mobilecontrol_openattitude_imageView);
		if (lineView.attitudeMode == 0) {
			attitudeImage.setImageResource(R.drawable.off);
			((TextView) activity.findViewById(R.id.page_mobilecontrol_openattitude_textView))
					.setText(R.string.menu_itemopenzitai);
		} else {
			attitudeImage.setImageResource(R.drawable.on);
			((TextView) activity.findViewById(R.id.page_mobilecontrol_openattitude_textView))
					.setText(R.string.menu_itemclosezitai);
		}
		// With screenVariant 200, the attitude item is made INVISIBLE, so it keeps its space. This
		// method never makes it visible again.
		if (screenVariant == 200) {
			activity.findViewById(R.id.page_mobilecontrol_openattitude).setVisibility(View.INVISIBLE);
		}
		ImageView remoteImage = (ImageView) activity
				.findViewById(R.id.page_mobliecontrol_openremotecontrol_imageView);
		// Any nonzero remoteControlOn shows the on icon and the close text; only 0 shows off.
		if (remoteControlOn == 0) {
			remoteImage.setImageResource(R.drawable.off);
			((TextView) activity.findViewById(R.id.page_mobliecontrol_openremotecontrol_textView))
					.setText(R.string.menu_itemopen);
		} else {
			remoteImage.setImageResource(R.drawable.on);
			((TextView) activity.findViewById(R.id.page_mobliecontrol_openremotecontrol_textView))
					.setText(R.string.menu_itemclose);
		}
		// The same screenVariant rule hides the remote-control item, and again nothing here shows
		// it again.
		if (screenVariant == 200) {
			activity.findViewById(R.id.page_mobliecontrol_openremotecontrol).setVisibility(View.INVISIBLE);
		}
	}
}
