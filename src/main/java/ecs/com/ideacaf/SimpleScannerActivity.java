package ecs.com.ideacaf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import b.a.a.a.c;

import com.google.a.m;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Opens the camera scanner and returns the first decoded text to the caller as the MESSAGE extra.
 */
public class SimpleScannerActivity extends AppCompatActivity implements ZXingScannerView.a_2{

    private ZXingScannerView scannerView;

    @Override
    public void a(m result) {
        Log.v("BARCODE", result.a());
        Log.v("BARCODE", result.d().toString());

        String contents = result.a();

        Intent data = new Intent();
        data.putExtra("MESSAGE", contents);

        // Callers must check for result code 2, not RESULT_OK.
        setResult(2, data);

        finish();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        c.a(this, new com.a.a.a_2());
        com.a.a.a_2.a("Current_View", getLocalClassName());

        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.b();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this); // Register ourselves as the handler for scan results
        scannerView.a();
    }
}
