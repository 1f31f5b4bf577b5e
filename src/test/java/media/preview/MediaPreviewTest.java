/*
 * Shows a MediaPreviewFragment in a plain host activity, built from its arguments alone, and works
 * its saveButton and videoPlayer fields directly. The photo test writes a PNG, saves it, waits for
 * the save toast and checks that a copy lands in ec_download. The video test points the page at a
 * clip that the server serves and waits until the cache proxy hands back a file: URL holding the
 * same bytes.
 */
package media.preview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.common2.ImageCacheProvider;

import com.telrolia.ecloud.AppStart;
import com.telrolia.ecloudbase.R;
import com.telrolia.widget.image.PhotoView;

import ecloud.server.EcloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import util.PathUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * One page of the media preview (nothing in the program opens it yet: it is started from its own
 * arguments): a photo, saved to the gallery; a video from the server, played and cached. Real
 * graphics: the gallery decodes the saved image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPreviewTest {
    private static EcloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EcloudServer.start();
        // An extra route, added before any test runs, whose short body the video test compares
        // against the cached copy.
        server.on("GET", "/media/clip.mp4", c -> new EcloudServer.Reply(200, "clip-bytes".getBytes(StandardCharsets.UTF_8), "video/mp4"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Up to 100 rounds of a 50 ms idle plus a 30 ms sleep, about 8 seconds in all; it never fails
     * on its own, so callers assert afterwards.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofMillis(50));
            Thread.sleep(30);
        }
    }

    static MediaPreviewFragment show(Bundle args) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MediaPreviewFragment page = new MediaPreviewFragment();
        page.setArguments(args);
        // commitNow adds the fragment synchronously, so its view and fields exist on return; a
        // plain commit would leave them unset until the looper runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void photoIsShownAndSavedToTheGallery() throws Exception {
        // Built but not set up, only to reach the app's files folder.
        FragmentActivity probe = Robolectric.buildActivity(FragmentActivity.class).get();
        File photo = new File(probe.getFilesDir(), "river.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 40×80 bitmap; PNG is lossless, so the quality value of 100 does not change
            // the output.
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle args = new Bundle();
        args.putString("path", photo.getAbsolutePath());
        args.putString("type", "png");
        args.putBoolean("showSaveBtn", true);
        MediaPreviewFragment page = show(args);
        // For an image path, the page's first child is a PhotoView.
        assertTrue(((ViewGroup) page.getView()).getChildAt(0) instanceof PhotoView);
        assertEquals(View.VISIBLE, page.saveButton.getVisibility());

        page.saveButton.performClick();
        // The string resource that the save shows as a toast once it is done.
        String saved = page.getString(R.string.o);
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        // The copy keeps its file name and goes into the folder that PathUtils resolves for
        // ec_download/.
        File copy = new File(PathUtils.getDirectory(page.requireContext(), "ec_download/", true), "river.png");
        assertTrue("no copy at " + copy, copy.length() > 0);
    }

    @Test
    public void remoteVideoPlaysAndIsCached() throws Exception {
        // The server's address is taken from the ecloud.server system property.
        String url = System.getProperty("ecloud.server") + "/media/clip.mp4";
        Bundle args = new Bundle();
        args.putString("path", url);
        args.putBoolean("showSaveBtn", true);
        MediaPreviewFragment page = show(args);
        // showSaveBtn is true, yet the button stays hidden for this remote video, so the flag
        // alone does not show it here.
        assertEquals(View.GONE, page.saveButton.getVisibility());
        assertEquals(url, page.videoPlayer.jzDataSource.getCurrentUrl().toString());

        // The proxy address turns into a file: URL only once the clip is held in the cache, so the
        // test polls for that change.
        waitFor(() -> ImageCacheProvider.getImageCache().getProxyUrl(url).startsWith("file:"));
        String cached = ImageCacheProvider.getImageCache().getProxyUrl(url);
        assertTrue(cached, cached.startsWith("file:"));
        assertEquals("clip-bytes", new String(java.nio.file.Files.readAllBytes(new File(android.net.Uri.parse(cached).getPath()).toPath()), StandardCharsets.UTF_8));
    }
}
