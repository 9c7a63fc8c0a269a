/*
 * Maps a longitude/latitude to slippy-map tile indices with the Web Mercator formula. It counts
 * the tiles that cover a corner-to-corner rectangle over a range of zooms by summing the tile
 * rectangle at each zoom.
 */
package org.AlnoTix;

public final class TileMath {

        public static int countTiles(int minZoom, int maxZoom, LngLat corner1, LngLat corner2) {

                int total = 0;

                for (int i = minZoom; i <= maxZoom; i++) {

                        MapTile tile1 = tileAt(i, corner1);
                        MapTile tile2 = tileAt(i, corner2);

                        // Tile y grows southward, so corner1 must be the north-west corner; tiles
                        // (3,2) to (4,5) give 2 × 4 = 8.
                        int tilesX = tile2.x - tile1.x + 1;
                        int tilesY = tile2.y - tile1.y + 1;

                        int needed = tilesX * tilesY;
                        total = total + needed;
                }

                return total;
        }


        // zoom level , zoom, latlng
        public static MapTile tileAt(int zp, LngLat ll) {

                double lon_deg = ll.lng;
                double lat_deg = ll.lat;

                // 2^zoom number of tiles in row / columns

                double z = Math.pow(2, zp);

                // normalizing in [0, max_tile_nums]
                double tileXD = z * ((lon_deg + 180) / 360);
                // At zoom 1, point (0,0) yields 2 × 0.5 = 1 for x and 2 × (1 − ln 1 / π) / 2 = 1
                // for y, which is tile (1,1).
                double tileYD = z * ((1 - Math.log(Math.tan(Math.toRadians(lat_deg)) + 1 / Math.cos(Math.toRadians(lat_deg))) / Math.PI) / 2);

                int tileX = new Double(tileXD).intValue();
                int tileY = new Double(tileYD).intValue();

                return new MapTile(tileX, tileY, zp);
        }
}
