/*
 * When an address row is tapped, passes that row's "latlng" value to the map page's
 * gotoaddress_really script function, then closes the address dialog and sets the app's
 * activityState back to 0.
 */
package org.ZalraZo;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class AddressSelectListener implements AdapterView.OnItemClickListener {
	
	final FlightPage parentClass;

	AddressSelectListener(FlightPage mapClass) {
		parentClass = mapClass;
	}
	
	@Override
	final public void onItemClick(final AdapterView av, final View v, final int position, final long id) {
		
		HashMap<String, Object> temp = (HashMap<String, Object>) parentClass.listView.getItemAtPosition(position);

		String ll = (String) temp.get("latlng");

		// The stored string is inserted unquoted, as the call's whole argument text.
		String url = "javascript:gotoaddress_really(" + ll + ")";

		parentClass.webView.loadUrl(url);

		parentClass.dialog.dismiss();
		parentClass.app.activityState = 0;

	}
}
