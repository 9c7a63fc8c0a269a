/*
 * Collects helpers the map tests share: each opens a dialog by clicking, acts on the latest
 * AlertDialog and presses OK, running the main looper after clicks that reach their listeners
 * through it; others fetch the page's JavaScript bridge and last loaded URL, stand up a local tile
 * server, or call the bridge from another thread.
 */
package org.ZalraZo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.robolectric.shadows.ShadowAlertDialog;

/** The user's steps on the map page (flipper page 7) and the page's side of its bridge. */
final class MapSteps {

	/** The object the page reaches as `android` (registered by FlightPage.init). */
	static MapJsBridge bridge(FlightPage page) {
		// Reads the interface back from the WebView shadow by the name the page uses.
		return (MapJsBridge) shadowOf(page.webView).getJavascriptInterface("android");
	}

	/** Opens a map button's menu (plane: locate, tool: map tool), picks the radio and presses OK. */
	static void choose(View button, int radioId) {
		button.performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The radio is picked before OK, so the menu's OK handler sees it checked.
		menu.findViewById(radioId).performClick();
		ok(menu);
	}

	/** Types text into the open input dialog (layout findpos) and presses OK. */
	static void type(String text) {
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) input.findViewById(R.id.edittextpos)).setText(text);
		ok(input);
	}

	/** The map page's tool dialog: picks the option with that radio id and presses OK. */
	static void tool(FlightPage page, int radioId) {
		choose(page.toolButton, radioId);
	}

	/** The dialog shown last. */
	static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses OK on the dialog shown last (the dialog hands the click to the main looper). */
	static void ok() {
		ok(latest());
	}

	static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper, where the button's click reaches the dialog's listener.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks item i in the list of the dialog shown last. */
	static void item(int i) {
		shadowOf(latest()).clickOnItem(i);
	}

	/**
	 * A tile server on the loopback (port chosen by the system) that logs each request's query and
	 * answers it with the query's bytes; the tile config's URL template is pointed at it.
	 */
	static HttpServer tileServer(FlightPage page, List<String> requests) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler runs on the server's thread and appends to the caller's list from there.
		server.createContext("/vt", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			requests.add(query);
			byte[] body = query.getBytes(StandardCharsets.US_ASCII);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The template's three %d slots take x, y and z in that order.
		page.tileConfig.urlTemplate = "http://127.0.0.1:" + server.getAddress().getPort() + "/vt?x=%d&y=%d&z=%d";
		// The caller owns the running server and must stop it.
		return server;
	}

	/** Makes a bridge call as the page does, on a thread of its own, then runs the main looper. */
	static void fromPage(Runnable call) throws Exception {
		Thread page = new Thread(call);
		page.start();
		// Joining first means the call has finished and posted its work before the looper runs it.
		page.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The title of the dialog shown last (e.g. the hint that a field holds no number). */
	static String latestTitle() {
		return shadowOf(latest()).getTitle().toString();
	}

	/** The last javascript: URL the app gave the map page. */
	static String lastUrl(FlightPage page) {
		return shadowOf(page.webView).getLastLoadedUrl();
	}
}
