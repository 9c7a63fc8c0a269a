/*
 * Downloads every tile between two corners at each zoom level from minZoom to maxZoom. Each tile
 * is saved to a .til file under basePath, and a progress percentage goes to the handler after each
 * success.
 */
package org.AlnoTix;

import android.os.Message;

// 方图下载器
public final class TileDownloadTask implements Runnable
{
	ControllerHandler handler;
	int totalTiles = 0;

	int minZoom;
	int maxZoom;
	LngLat topLeft;
	LngLat bottomRight;

	String basePath;
	String urlTemplate = new String();

	/**
	 * Because the flag is static, setting it stops whichever task is running; the constructor
	 * resets it to false.
	 */
	public static boolean cancelled = false;

	// 构造
	public TileDownloadTask(ControllerHandler handler, LocationInfo location)
	{
		this.handler = handler;

		// 保存路径
		this.basePath = location.basePath;

		// 级别
		this.minZoom = location.minZoom;
		this.maxZoom = location.maxZoom;

		// 左上角和右下角的经纬度
		this.topLeft = location.minCorner;
		this.bottomRight = location.maxCorner;

		// 计算总地图数
		this.totalTiles = location.getTileCount();

		// 模板，具体URL
		this.urlTemplate = location.urlTemplate;
		this.cancelled = false;
	}

	@Override
	public void run()
	{
		int number = 0;
		int zoom = 0;

		for(zoom = minZoom; zoom <= maxZoom; zoom ++)
		{
			MapTile mapTile1 = TileMath.tileAt(zoom, topLeft);
			MapTile mapTile2 = TileMath.tileAt(zoom, bottomRight);

			for(int i = mapTile1.x; i <= mapTile2.x; i ++)
			{
				for(int j = mapTile1.y; j <= mapTile2.y; j = j + 1)
				{
					// URL
					String downFileUrl = String.format(urlTemplate, i, j, zoom);

					// 保存路径、文件名
					String downFileName = basePath + zoom + "/" + i + "/" + j + ".til";
					// Removes the doubled slash left when basePath ends in '/': "/maps/" at zoom
					// 3, tile 5,2 gives "/maps/3/5/2.til".
					downFileName = downFileName.replace("//", "/");

					try
					{
						if(cancelled)
						{
							return;
						}

						FileDownloader.download(downFileUrl, downFileName);
						number = number + 1;

						// 发送下载进度消息
						Message message = Message.obtain();
						message.what = 2000;
						// Integer percent of the precomputed total: 37 of 150 tiles gives 3700 /
						// 150 = 24.
						message.arg1 = number * 100 / totalTiles;
						handler.sendMessage(message);					
					}
					catch(Exception e)
					{
						// A failed tile is logged and not counted, so the percentage can finish
						// below 100.
						e.printStackTrace();
					}
				}
			}
		}
	}	
}
