/*
 * Success screen. onCreate sets up crash reporting and shows the optional statusDescription extra,
 * and both the close action and the back key restart MainActivity in a fresh task.
 */
package ecs.com.ideacaf.sim_upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import ecs.com.ideacaf.MainActivity;
import ecs.com.ideacaf.R;

import io.fabric.sdk.android.Fabric;

/**
 * Shows the status description the server returned for a successful SIM upgrade; closing it
 * returns to the main screen.
 */
public class SimUpgradeSuccessActivity extends Activity {

    public void doClose(View view) {
        Intent intent = new Intent(SimUpgradeSuccessActivity.this, MainActivity.class);
        // Clearing the task removes this screen and the ones before it, so back from MainActivity
        // cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does the same as close; doClose never uses its view, so null is fine.
        doClose(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());

        setContentView(R.layout.activity_sim_upgrade_success);

        Bundle extras = getIntent().getExtras();
        // Without the extra, the text view keeps its layout text.
        if (extras != null && extras.containsKey("statusDescription")) {
            TextView tvStatus = findViewById(R.id.tvStatusDescription);
            tvStatus.setText(extras.getString("statusDescription"));
        }
    }
}
