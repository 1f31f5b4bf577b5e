/*
 * Opens the PictureSelector media picker from either a fragment or an activity with one shared
 * configuration, and hands the picked LocalMedia list back through the caller's
 * OnResultCallbackListener. Both entry methods first turn the two selection limits into a mime
 * filter. They then build the same option chain: no camera tile, paged loading, previews on, video
 * looping off, and the caller's earlier selection pre-checked. The class keeps no state beyond the
 * single shared INSTANCE.
 */
package gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.List;

import engine.GalleryImageEngine;

public class PictureGallery {
    /**
     * Single shared instance; the class has no fields of its own, so every caller uses the same
     * stateless object.
     */
    public static final PictureGallery INSTANCE = new PictureGallery();

    public static PictureGallery getInstance() {
        return INSTANCE;
    }

    /**
     * Limits are given per media kind; a limit of zero or less removes that kind from the gallery
     * altogether.
     */
    public void openGalleryFromFragment(Fragment fragment, boolean isVideo,
                                        boolean isSingleSelectImage, int maxImageSelectNum, int maxVideoSelectNum,
                                        List<LocalMedia> selectedData, OnResultCallbackListener<LocalMedia> listener) {
        int selectMode = isSingleSelectImage ? SelectModeConfig.SINGLE : SelectModeConfig.MULTIPLE;
        // The filter starts at all media and is narrowed by the limits below. Example: image limit
        // 9 with video limit 0 gives image only; image limit 0 with video limit 3 gives video
        // only. If both are zero or less, the second check runs last, so the filter ends as image
        // only with both limits at zero.
        int chooseMode = SelectMimeType.ofAll();
        if (maxImageSelectNum <= 0) {
            chooseMode = SelectMimeType.ofVideo();
            // Negative limits are clamped to zero before being handed to the selector.
            maxImageSelectNum = 0;
        }

        if (maxVideoSelectNum <= 0) {
            chooseMode = SelectMimeType.ofImage();
            maxVideoSelectNum = 0;
        }

        PictureSelector.create(fragment)
                .openGallery(chooseMode)
                .setImageEngine(GalleryImageEngine.createEngine())
                .isWithSelectVideoImage(isVideo)
                .isDisplayCamera(false)
                .isPageStrategy(true)  // 分页模式
                .setSelectionMode(selectMode)
                .setMaxSelectNum(maxImageSelectNum)
                .setMinSelectNum(0)
                .setMaxVideoSelectNum(maxVideoSelectNum)
                .setMinVideoSelectNum(0)
                .isVideoPauseResumePlay(false)
                .isPreviewImage(true)  // 是否可预览图片
                .isPreviewVideo(true)  //是否可预览视频
                .isAutomaticTitleRecyclerTop(true)
                .isLoopAutoVideoPlay(false) // 是否循环视频
                .isFilterSizeDuration(true)
                .isMaxSelectEnabledMask(true)
                .setSelectedData(selectedData)
                .forResult(listener);
    }

    /**
     * Same configuration as openGalleryFromFragment, except that the selector is created from an
     * activity; keep both chains in step when changing options.
     */
    public void openGalleryFromActivity(FragmentActivity activity, boolean isVideo,
                                        boolean isSingleSelectImage, int maxImageSelectNum, int maxVideoSelectNum,
                                        List<LocalMedia> selectedData, OnResultCallbackListener<LocalMedia> listener) {
        int selectMode = isSingleSelectImage ? SelectModeConfig.SINGLE : SelectModeConfig.MULTIPLE;
        int chooseMode = SelectMimeType.ofAll();
        if (maxImageSelectNum <= 0) {
            chooseMode = SelectMimeType.ofVideo();
            maxImageSelectNum = 0;
        }

        if (maxVideoSelectNum <= 0) {
            chooseMode = SelectMimeType.ofImage();
            maxVideoSelectNum = 0;
        }

        PictureSelector.create(activity)
                .openGallery(chooseMode)
                .setImageEngine(GalleryImageEngine.createEngine())
                .isWithSelectVideoImage(isVideo)
                .isDisplayCamera(false)
                .isPageStrategy(true)  // 分页模式
                .setSelectionMode(selectMode)
                .setMaxSelectNum(maxImageSelectNum)
                .setMinSelectNum(0)
                .setMaxVideoSelectNum(maxVideoSelectNum)
                .setMinVideoSelectNum(0)
                .isVideoPauseResumePlay(false)
                .isPreviewImage(true)  // 是否可预览图片
                .isPreviewVideo(true)  //是否可预览视频
                .isAutomaticTitleRecyclerTop(true)
                .isLoopAutoVideoPlay(false) // 是否循环视频
                .isFilterSizeDuration(true)
                .isMaxSelectEnabledMask(true)
                .setSelectedData(selectedData)
                .forResult(listener);
    }
}
