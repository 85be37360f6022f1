/*
 * Uses one ImageView both to show the picture and to close the screen: the image is loaded once in
 * onCreate, and a click on the same view ends the activity.
 */
package com.xxx.leopardvideo.bigphoto;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evtevia.utils.ImageLoadUtil;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Shows the first picture of the extra "image_urls" over the whole screen; a tap closes it.
 */
public class BigPhotoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo);
        ImageView photo = (ImageView) findViewById(R.id.big_photo_img);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
        // A missing or empty list leaves the view unloaded instead of failing on get(0); a tap
        // still closes the screen.
        if (urls != null && !urls.isEmpty()) {
            ImageLoadUtil.loadImageView(urls.get(0), photo, R.mipmap.ic_launcher);
        }
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }
}
