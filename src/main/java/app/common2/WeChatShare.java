/*
 * Builds and sends WeChat Open SDK requests: a login authorization, and shares of text, image,
 * music, video, webpage and mini-program messages. Each share method returns -2 with a toast if no
 * app id is configured, -1 if the WeChat client is not installed, and 0 after sendReq. In between,
 * it fills a WXMediaMessage with its media object, a 200x200 JPEG thumbnail from
 * compressBitmapToJpeg, a transaction string from uniqueTransaction and the target scene. Callers
 * must treat the bitmaps they pass as consumed: the share methods, except shareWebpage, recycle
 * them or pass them on to be recycled.
 */
package app.common2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeChatShare {
    /**
     * Crops the top-left square whose side is the shorter dimension, draws it into an RGB_565
     * bitmap, which drops alpha, and encodes it as JPEG at quality 100. For example, a 300x200
     * source gives the 200x200 region starting at (0,0). The square is always recycled, and the
     * source is recycled when IsRelease is true.
     */
    public static byte[] compressBitmapToJpeg(Bitmap bitmap, boolean IsRelease) {
        int width;
        int height;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            width = bitmap.getWidth();
            height = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
            height = bitmap.getHeight();
        }
        Bitmap square = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(square);
        while (true) {
            // Source and destination rectangles are equal, so the pixels are copied unscaled; this
            // is a crop, not a resize.
            canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
            if (IsRelease) {
                bitmap.recycle();
            }

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            square.compress(Bitmap.CompressFormat.JPEG, 100, os);
            square.recycle();
            byte[] bytes = os.toByteArray();
            try {
                os.close();
                return bytes;
            } catch (Exception e) {
                // retry using the source height for both sides
                width = bitmap.getHeight();
                height = bitmap.getHeight();
            }
        }
    }

    /**
     * Returns the type followed by the current millisecond count, or the count alone for a null
     * type. Two calls with the same type in the same millisecond return equal strings.
     */
    public static String uniqueTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Shows a toast and returns if the WeChat client is missing. Otherwise it sends an
     * authorization request with the user-info scope and a fixed state string.
     */
    public static void requestAuth(IWXAPI api) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(AppContext.getApplication(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * Creates the API with signature checking on and registers the app id. It registers it again
     * whenever the refresh broadcast arrives, then immediately starts authorization. Each call
     * registers another receiver on the application context.
     */
    public static void registerWeChatApp() {
        final IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getApplication(), ApiConfig.appId, true);
        api.registerApp(ApiConfig.appId);
        AppContext.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(ApiConfig.appId);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        requestAuth(api);
    }

    /**
     * Runs the whole registration, so every call also starts an authorization request when WeChat
     * is installed.
     */
    public static void ensureRegistered() {
        registerWeChatApp();
    }

    public static int shareMiniProgram(String username, String path, String title, String desc, final Bitmap thumbBmp, final int scene) {
        if (TextUtils.isEmpty(ApiConfig.appId)) {
            Toast.makeText(AppContext.getApplication(), "未申请微信APPID", Toast.LENGTH_SHORT).show();
            return -2;
        }
        final IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getApplication(), ApiConfig.appId, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(AppContext.getApplication(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            return -1;
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        // A fixed web page URL is sent along with the mini-program's user name and path, and the
        // release build of the mini-program is targeted.
        miniProgram.webpageUrl = "https://app.example:8443/app/download/html/index.html";
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgram.userName = username;
        miniProgram.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;
        msg.description = desc;
        // createScaledBitmap stretches any aspect ratio to 200x200, so the later square crop keeps
        // the whole image. It returns the same object when the source is already 200x200. The
        // source is recycled here only when a new bitmap was made; otherwise compressBitmapToJpeg
        // recycles it.
        Bitmap bmp = Bitmap.createScaledBitmap(thumbBmp, 200, 200, true);
        if (bmp != thumbBmp) thumbBmp.recycle();
        msg.thumbData = compressBitmapToJpeg(bmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = uniqueTransaction("miniProgram");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
        return 0;
    }

    public static int shareMusic(String musicUrl, String title, String desc, final Bitmap thumbBmp, final int scene) {
        if (TextUtils.isEmpty(ApiConfig.appId)) {
            Toast.makeText(AppContext.getApplication(), "未申请微信APPID", Toast.LENGTH_SHORT).show();
            return -2;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getApplication(), ApiConfig.appId, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(AppContext.getApplication(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            return -1;
        }

        WXMusicObject music = new WXMusicObject();
        music.musicUrl = musicUrl;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = title;
        msg.description = desc;
        Bitmap bmp = Bitmap.createScaledBitmap(thumbBmp, 200, 200, true);
        if (bmp != thumbBmp) thumbBmp.recycle();
        msg.thumbData = compressBitmapToJpeg(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = uniqueTransaction("music");
        req.message = msg;
        req.scene = scene;

        api.sendReq(req);
        return 0;
    }

    public static int shareImage(final Bitmap bitmap, final int scene) {
        if (TextUtils.isEmpty(ApiConfig.appId)) {
            Toast.makeText(AppContext.getApplication(), "未申请微信APPID", Toast.LENGTH_SHORT).show();
            return -2;
        }
        // Unlike the other share methods, this one creates the API with signature checking off.
        final IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getApplication(), ApiConfig.appId, false);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(AppContext.getApplication(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            return -1;
        }
        // 初始化一个WXImageObject对象，填写图片
        WXImageObject imgObj = new WXImageObject(bitmap);

        // 初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        if (thumbBmp != bitmap) bitmap.recycle();
        msg.thumbData = compressBitmapToJpeg(thumbBmp, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = uniqueTransaction("img");
        req.message = msg;
        req.scene = scene;

        api.sendReq(req);
        return 0;
    }

    public static int shareText(final String text, final int scene) {
        if (TextUtils.isEmpty(ApiConfig.appId)) {
            Toast.makeText(AppContext.getApplication(), "未申请微信APPID", Toast.LENGTH_SHORT).show();
            return -2;
        }
        final IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getApplication(), ApiConfig.appId, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(AppContext.getApplication(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            return -1;
        }
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The text is also used as the description, since a text message has no title or thumbnail
        // here.
        msg.description = text;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = uniqueTransaction("text");
        req.message = msg;
        req.scene = scene;

        api.sendReq(req);
        return 0;

    }

    public static int shareVideo(String videoUrl, String title, String desc, final Bitmap thumbBmp, final int scene) {
        if (TextUtils.isEmpty(ApiConfig.appId)) {
            Toast.makeText(AppContext.getApplication(), "未申请微信APPID", Toast.LENGTH_SHORT).show();
            return -2;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getApplication(), ApiConfig.appId, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(AppContext.getApplication(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            return -1;
        }

        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = title;
        msg.description = desc;
        Bitmap bmp = Bitmap.createScaledBitmap(thumbBmp, 200, 200, true);
        if (bmp != thumbBmp) thumbBmp.recycle();
        msg.thumbData = compressBitmapToJpeg(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = uniqueTransaction("video");
        req.message = msg;
        req.scene = scene;

        api.sendReq(req);
        return 0;
    }

    public static int shareWebpage(String title, String desc, String url, final Bitmap bitmap, final int scene) {
        if (TextUtils.isEmpty(ApiConfig.appId)) {
            Toast.makeText(AppContext.getApplication(), "未申请微信APPID", Toast.LENGTH_SHORT).show();
            return -2;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getApplication(), ApiConfig.appId, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(AppContext.getApplication(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            return -1;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // The caller's bitmap is not recycled here, so it stays usable unless it is already
        // 200x200. In that case bmp is the same object, and compressBitmapToJpeg recycles it.
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        msg.thumbData = compressBitmapToJpeg(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = uniqueTransaction("webpage");
        req.message = msg;
        req.scene = scene;

        api.sendReq(req);
        return 0;
    }
}
