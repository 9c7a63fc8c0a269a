/*
 * Exposes methods to the map page's JavaScript and acts on the FlightPage host. It edits the
 * host's skyway route points, turns geocode results into a pick list, queues map tiles for the
 * host's tile task, and saves or reports map position, bounds and tile settings. Methods that show
 * dialogs or touch views repost themselves with runOnUiThread, while the others write host fields
 * directly from the calling thread.
 */
package org.ZalraZo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class MapJsBridge{
	final FlightPage host;
	
	public MapJsBridge(FlightPage host)
	{
		this.host=host;
	}
	
	//事件函数定义，名字要与html文件中回调函数一致
			@android.webkit.JavascriptInterface
			public final void Select(int index)
			{
				// The page calls in on its own thread; dialogs and views belong to the main thread.
				if (Looper.myLooper() != Looper.getMainLooper()) {
					host.activity.runOnUiThread(() -> Select(index));
					return;
				}
				// The chosen waypoint index is stored before the dialog is built, so it is already
				// set when any of the dialog's listeners run.
				host.selectedWaypoint=index;
				String title=host.activity.getString(R.string.dlghint_selectno).toString();
				// activityState is set to 1 and pointAction is reset to 0 before the dialog opens;
				// the choice list starts with item 0 checked.
				host.app.activityState=1;
				host.pointAction=0;
				AlertDialog.Builder builder=new AlertDialog.Builder(host.activity);
				builder.setTitle(title);
				builder.setSingleChoiceItems(R.array.pt, 0, new ActionModeListener(host));
				builder.setPositiveButton(host.activity.getString(R.string.dlghint_ok), new PointEditListener(host));
				builder.setNegativeButton(host.activity.getString(R.string.dlghint_cancel), new ClearFlagListener(host));
				builder.create().show();
			}
			@android.webkit.JavascriptInterface
			public final void Addpt(float lat,float lng)
			{
				//添加航点
				org.AlnoTix.PathPoint pt=new org.AlnoTix.PathPoint();
				// A new point starts at speed 90 with loiterTime 0.
				pt.latitude=lat;
				pt.longitude=lng;
				pt.speed=90;
						
				pt.loiterTime=0;
				// Only the first point added to an empty route gets the low 16 bits of loiterTime
				// set.
				if(host.skyway.points.size()==0)
					pt.loiterTime|=0xffff;//新航线第一个点
				// When firmwareVersion is below this threshold, the point instead gets speed 0 and
				// altitude 100.
				if(host.commHandler.firmwareVersion<120910)
				{
					pt.speed=0;
					pt.altitude=100;
				}
				host.skyway.addPoint(pt);
			}
			@android.webkit.JavascriptInterface
			public final void getGeoCode(String result)
			{
				// As in Select: the result list and hint are shown on the main thread.
				if (Looper.myLooper() != Looper.getMainLooper()) {
					host.activity.runOnUiThread(() -> getGeoCode(result));
					return;
				}
				host.app.activityState=1;
				// The result is a flat comma list with five fields per place. For example,
				// "A,1.5,2.5,B,C" gives location A, city "B\tC" and latlng "1.5,2.5".
				String[] resultArray=result.split(",");
				int i;
							host.listItems.clear();
							// Integer division drops a trailing partial group: 12 fields give two
							// entries and the last two fields are ignored. An empty string splits
							// into one field, so it produces no entries.
							for(i=0;i<resultArray.length/5;i++)
							{		
								Map<String, String> map = new HashMap<String,String>();
								map.put("location",resultArray[i*5+0]);
								map.put("city",resultArray[i*5+3]+"\t"+resultArray[i*5+4]);
								map.put("latlng", resultArray[i*5+1]+","+resultArray[i*5+2]);
								host.listItems.add(map);
							}
							// The search's progress dialog is closed whatever the outcome.
							if(host.progressDialog!=null)
							{
								host.progressDialog.dismiss();
								host.progressDialog=null;
							}
							// i counts the entries built, so 0 means nothing usable came back and
							// only a hint is shown.
							if(i!=0)
							{
								String title=host.activity.getString(R.string.locatemap_searchresultlist);
								host.app.activityState=1;
								AlertDialog.Builder builder=new AlertDialog.Builder(host.activity);
								builder.setTitle(title);
								View view=LayoutInflater.from(host.activity).inflate(R.layout.geocodelistview, null);
								host.listView=(ListView)view.findViewById(R.id.geocodelistview);
								// The adapter binds directly to host.listItems, the list just
								// rebuilt above.
								host.listAdapter=new SimpleAdapter(host.activity, host.listItems, R.layout.geocodelistitem,
										new String[]{"location","city","latlng"},
										new int[]{R.id.textView1,R.id.textView2,R.id.textView3});
								host.listView.setAdapter(host.listAdapter);
								host.listView.setOnItemClickListener(new AddressSelectListener(host));
								builder.setView(view);
								builder.setNegativeButton(host.activity.getString(R.string.dlghint_cancel), new DismissDialogClickListener(host));
								host.dialog=builder.create();
								host.dialog.show();
							}
							else
							{
								host.showHint(host.activity.getString(R.string.dlghint_Nosearchgeocode));
							}
							// activityState returns to 0 once the list or the hint has been shown.
							host.app.activityState=0;
			}
			@android.webkit.JavascriptInterface
			public final void SaveMapTile(int x,int y,int zoom)
			{	
				// The tile is added to the static TileLoader.tileQueue before message 3000 goes to
				// the tile task's handler, so the tile is already queued when the handler receives
				// the message.
				org.AlnoTix.MapTile mapTile=new org.AlnoTix.MapTile(x,y,zoom);
				org.AlnoTix.TileLoader.tileQueue.add(mapTile);
				Message message=Message.obtain();
				message.what=3000;
				host.tileTask.getHandler().sendMessage(message);
			}
			@android.webkit.JavascriptInterface
			public final void Updatept(float lat,float lng,int index)
			{
				// The point is fetched, changed and written back with setPoint at the same index.
				org.AlnoTix.PathPoint pt=host.skyway.getPoint(index);			
				pt.latitude=lat;
				pt.longitude=lng;
				host.skyway.setPoint(index, pt);
			}
			@android.webkit.JavascriptInterface
			public final double getLongitude()
			{
				// Returns a constant and reads no location source.
				return 120.794;
			}
			@android.webkit.JavascriptInterface
			public final double getLatitude()
			{
				return 40.100;
			}	
			@android.webkit.JavascriptInterface
			public final void setFlyto(double lat,double lng)
			{				
				// A fly-to target is accepted only while zoomTries is 0; the coordinates are
				// narrowed from double to float.
				if(host.zoomTries==0)
				{
					host.lastAltitude=1F;
					host.targetLat=(float)lat;
					host.targetLon=(float)lng;
				}
			}
			@android.webkit.JavascriptInterface
			public final void bounds_changed()
			{
				// bounds_changed clears mapZoom and setPosZoom sets it to 1, so it is 1 only after
				// a position has been saved since the last bounds change.
				host.mapZoom=0;
			}
			@android.webkit.JavascriptInterface
			public final void setPosZoom(int zoom,float lat,float lng)
			{
				// Zoom and position go to the private "map" preferences, and commit finishes
				// writing before mapZoom is set.
				SharedPreferences currentInfo = host.activity.getSharedPreferences("map", Context.MODE_PRIVATE);
			    SharedPreferences.Editor editor = currentInfo.edit();
			    editor.putInt("zoom", zoom);
			    editor.putFloat("lat", lat);
			    editor.putFloat("lng", lng);
			    editor.putInt("first", 100);
			    editor.commit();
			    host.mapZoom=1;
			}
			
			@android.webkit.JavascriptInterface
			public final void getMapBounds(int zoom,double miny,double minx,double maxy,double maxx)
			{
				// The argument order is zoom, miny, minx, maxy, maxx: the y values become the
				// corner latitudes and the x values the longitudes.
				host.tileConfig.minCorner.setLat(miny);
				host.tileConfig.minCorner.setLng(minx);
				host.tileConfig.maxCorner.setLat(maxy);
				host.tileConfig.maxCorner.setLng(maxx);
				host.tileConfig.minZoom=zoom;
			}
			@android.webkit.JavascriptInterface
			public final String getTilePathString()
			{
				return host.tileConfig.basePath;
			}
			@android.webkit.JavascriptInterface
			public final String getTileDownLoadAddress(int x,int y,int z)
			{
				// x, y and z are passed in that order, so urlTemplate's specifiers must take them
				// in that order or use explicit indices.
				return String.format(host.tileConfig.urlTemplate, x,y,z);
			}
			//结束事件函数定义
	
	@android.webkit.JavascriptInterface
	public final boolean isFileExists(String filePathName)
	{
		// Reports only whether the path exists; a directory counts too.
		File file=new File(filePathName);
		return file.exists();
	}
	@android.webkit.JavascriptInterface
	public final void showToast(String text)
    {
		Toast.makeText(host.activity, text, Toast.LENGTH_SHORT).show();
	}
	
	@android.webkit.JavascriptInterface
	//编辑框向js发送消息
	public final void setText(String text)
	{
		// The page calls in on its own thread; the edit box belongs to the main thread.
		host.activity.runOnUiThread(() -> host.paramEdit.setText(text.subSequence(0, text.length())));
	}
}
