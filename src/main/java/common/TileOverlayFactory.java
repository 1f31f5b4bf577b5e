/*
 * Builds tile-overlay options whose tiles are fetched from a URL template read from the org
 * config. Each 256×256 tile request fills the template's {x}, {y} and {z} placeholders with the
 * tile's column, row and zoom.
 */
package common;

import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;

import app.river.track.TorneZoConfig;

/**
 * 巡河地图的覆盖物切片图层（org 配置 use_coverage 打开时加载）。切片地址取自 org 配置 coverage_url，
 * 其中 {x} {y} {z} 替换为切片坐标。
 */
public class TileOverlayFactory {

    public static TileOverlayOptions createOptions() {
        // The template is read once, when the options are built, so a later config change reaches
        // only overlays built after it.
        final String template = TorneZoConfig.getConfig().optString("coverage_url", "");
        UrlTileProvider provider = new UrlTileProvider(256, 256) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                // An empty template returns null for every tile.
                if (template.isEmpty()) {
                    return null;
                }
                try {
                    // Example: a template ending /{z}/{x}/{y}.png with x=3, y=5 and zoom 4 gives a
                    // URL ending /4/3/5.png. A filled template that is not a valid URL also gives
                    // null.
                    return new URL(template.replace("{x}", "" + x).replace("{y}", "" + y).replace("{z}", "" + zoom));
                } catch (MalformedURLException e) {
                    return null;
                }
            }
        };
        // Tiles are cached in memory only, and zIndex -1 sets the overlay below layers with a
        // higher index.
        return new TileOverlayOptions().tileProvider(provider).diskCacheEnabled(false).memoryCacheEnabled(true).zIndex(-1);
    }
}
