/*
 * Shows a full-screen ZXing camera scanner and returns the first decoded barcode text to the
 * calling activity. The camera runs only between onResume and onPause, and the result handler is
 * registered again on each resume.
 */
package ecs.com.ideacaf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.zxing.Result;

import io.fabric.sdk.android.Fabric;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class SimpleScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler{

    private ZXingScannerView scannerView;

    /**
     * Logs the decoded text and format, then returns the text under MESSAGE with result code 2.
     * Callers must test for 2, not RESULT_OK.
     */
    @Override
    public void handleResult(Result result) {
        Log.v("BARCODE", result.getText());
        Log.v("BARCODE", result.getBarcodeFormat().toString());

        String contents = result.getText();

        Intent data = new Intent();
        data.putExtra("MESSAGE", contents);

        setResult(2, data);

        finish();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());

        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the activity is not in the foreground; onResume starts it
        // again.
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this); // Register ourselves as the handler for scan results
        scannerView.startCamera();
    }
}
