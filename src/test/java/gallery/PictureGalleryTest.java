/*
 * Opens the picker several times with different image and video limits and checks which media mode
 * and selection settings each limit pair produces. Each opening builds a fresh activity, checks
 * that the picker's activity was started, and returns the selector config that the library holds
 * at that moment.
 */
package gallery;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import com.telrolia.ecloud.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import engine.GalleryImageEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking photos and videos from the gallery: the picker opens with the media the limits allow.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureGalleryTest {
    /**
     * A callback that does nothing: the tests read the picker's config, not what the user picks.
     */
    private static final OnResultCallbackListener<LocalMedia> NONE = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Returns the config that SelectorProviders holds right after this opening, so each result
     * must be read before the next call to open replaces it.
     */
    private SelectorConfig open(int maxImages, int maxVideos) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the picker ignores a second open within a short time, as a double tap
        AppStart.idle(Duration.ofSeconds(1));
        PictureGallery.getInstance().openGalleryFromActivity(activity, true, false, maxImages, maxVideos, new ArrayList<>(), NONE);
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("PictureSelectorSupporterActivity"));
        return SelectorProviders.getInstance().getSelectorConfig();
    }

    @Test
    public void limitsChooseTheMedia() {
        SelectorConfig both = open(9, 1);
        assertEquals(SelectMimeType.ofAll(), both.chooseMode);
        assertEquals(SelectModeConfig.MULTIPLE, both.selectionMode);
        // The app's own GalleryImageEngine is installed as the picker's image loader.
        assertTrue(both.imageEngine instanceof GalleryImageEngine);
        // A zero limit drops that kind of media: 0 images and 1 video gives video only, while 9
        // images and 0 videos gives images only.
        assertEquals(SelectMimeType.ofVideo(), open(0, 1).chooseMode);
        assertEquals(SelectMimeType.ofImage(), open(9, 0).chooseMode);
        // no limit for either: images, none selectable
        SelectorConfig neither = open(0, 0);
        assertEquals(SelectMimeType.ofImage(), neither.chooseMode);
        assertEquals(0, neither.maxSelectNum);
    }
}
