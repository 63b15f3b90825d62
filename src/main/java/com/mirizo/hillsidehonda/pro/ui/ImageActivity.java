/*
 * Shows one image full screen, taking its URL from the imageUrl extra and starting a
 * LargeImageDownloadTask each time the activity is created. The bitmap field is saved in the
 * instance state, so after rotation the last image shows at once while the download runs again.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.logic.image.ActionBarHelper;

public class ImageActivity extends AppCompatActivity {

    ImageView imageView;
    Bitmap bitmap;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pro_image_activity);
        ActionBarHelper.setupActionBar(this, false, null);

        imageView = (ImageView) findViewById(R.id.ImageActivityImage);
        progressBar = (ProgressBar) findViewById(R.id.ImageActivityProgressBar);

        // Check to see if an image is already loaded
        if (savedInstanceState != null) {
            bitmap = savedInstanceState.<Bitmap>getParcelable("bitmap");
            imageView.setImageBitmap(bitmap);
        }

        // Get the image URL
        final String imageUrl = this.getIntent().getStringExtra("imageUrl");

        // Runs even when a bitmap was restored, so the restored image is shown only until the task
        // replaces it.
        new LargeImageDownloadTask(this, (byte) 0).execute(imageUrl);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("bitmap", bitmap);
    }

}
