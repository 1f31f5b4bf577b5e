/*
 * Reads the media rules from TorneZoConfig's shared config: media_type_enum and media_need_enum
 * default to 0, and show_album to false, when the key is absent.
 */
package app.tornezo.media;

import app.river.track.TorneZoConfig;

import app.basemodel.BaseModel2;

public class MediaSettings extends BaseModel2 {

    public int getMediaTypeEnum() {
        return TorneZoConfig.getConfig().optInt("media_type_enum", 0);
    }

    public int getMediaNeedEnum() {
        return TorneZoConfig.getConfig().optInt("media_need_enum", 0);
    }

    public boolean isShowAlbum() {
        return TorneZoConfig.getConfig().optBoolean("show_album", false);
    }
}
