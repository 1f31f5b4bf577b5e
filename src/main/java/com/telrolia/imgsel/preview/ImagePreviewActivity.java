/*
 * Shows one local image full screen on a black background and closes on any tap. It reads the
 * image list and an index from the intent, then decodes the chosen file's path into a bitmap. The
 * view is built in code rather than from a layout.
 */
package com.telrolia.imgsel.preview;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrolia.imgsel.bean.Image;

import java.util.ArrayList;

/** Shows the image of EXTRA_IMAGES at EXTRA_POSITION full screen; a tap closes it. */
public class ImagePreviewActivity extends AppCompatActivity {
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_IMAGES = "images";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ArrayList<Image> images = (ArrayList<Image>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // A missing list, or an index outside 0 to size-1 (e.g. position 3 with 3 images), leaves
        // the view blank instead of failing. The index defaults to 0.
        if (images != null && position >= 0 && position < images.size()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(images.get(position).path));
        }
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
    }
}
