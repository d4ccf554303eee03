/*
 * Shows a captured image passed in as bytes under "picture" and sends the user's choice back to
 * the caller. deleteImage answers with result code 222 and MESSAGE "DEL", while backToActivity
 * answers with 333 and MESSAGE "RET". Both echo the "imgName" extra as TAG so the caller knows
 * which image the answer refers to, and both finish the activity.
 */
package ecs.com.ideacaf.rv_foreign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;

import ecs.com.ideacaf.R;

import io.fabric.sdk.android.Fabric;

public class ImagePreviewActivity extends AppCompatActivity {

    /**
     * Kept from onCreate so that both result methods can return it as TAG.
     */
    private String imageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());

        // Retrieve the image binary and the name of the image
        Bundle extras = getIntent().getExtras();
        final byte[] byteImage = extras.getByteArray("picture");
        imageName = extras.getString("imgName");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_image_preview);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null);

        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);

        // Retrieve Bitmap from image binary array
        Bitmap imgClick =
                BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length);

        //Populate the imageView
        ImageView picPreview = findViewById(R.id.imgPic);
        // decodeByteArray returns null for bytes it cannot decode, which leaves the ImageView
        // empty.
        picPreview.setImageBitmap(imgClick);

    }

    // Returns the DEL result for this image and closes the preview
    public  void deleteImage(View view) {
        Intent delImage = new Intent();
        delImage.putExtra("MESSAGE", "DEL");
        delImage.putExtra("TAG", imageName);

        // A custom result code is used rather than RESULT_OK, so the caller must test for 222 here
        // and 333 in backToActivity.
        setResult(222, delImage);
        finish();
    }

    // Returns the RET result for this image and closes the preview
    public  void backToActivity(View view) {
        Intent goBack = new Intent();
        goBack.putExtra("MESSAGE", "RET");
        goBack.putExtra("TAG", imageName);

        setResult(333, goBack);
        finish();
    }
}
