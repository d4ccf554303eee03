/*
 * Presents the sub-agent menu for a customer record received under the "CAF_DATA" extra, and hands
 * that record on to the SIM number screen once prepaid is chosen. The prepaid handler marks the
 * record's connection type as Prepaid and forwards it. When AppConfig.debugMode is set, it first
 * asks a yes/no question, and only the yes branch forwards. Postpaid only shows an info message,
 * and back returns to MainActivity in a fresh task.
 */
package ecs.com.ideacaf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.ConnectionType;
import ecs.com.ideacaf.utils.CustomerRecord;
import ecs.com.ideacaf.utils.DialogUtils;
import io.fabric.sdk.android.Fabric;

public class SubAgentMainMenuActivity extends AppCompatActivity {

    /**
     * Customer record from the launching intent. doPrePaid changes it and passes it on under the
     * same "CAF_DATA" key.
     */
    private CustomerRecord cafData = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());

        // The launching intent must carry this extra; the record read here is the one doPrePaid
        // later updates and forwards.
        cafData = (CustomerRecord) getIntent().getExtras().getSerializable("CAF_DATA");

        setContentView(R.layout.sub_agent_mainmenu_activity);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.custom_actionbar, null);
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Click handler bound from the layout. Both branches set the connection type before putting
     * the record into the intent, so the next activity always receives it already marked Prepaid.
     */
    public void doPrePaid(View view) {
        if(AppConfig.debugMode) {
            DialogUtils.showYesNo(this, "Confirm?", "Has FTA completed for the mobile number?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cafData.setConnectionType(ConnectionType.Prepaid);

                    Intent menuIntent = new Intent(SubAgentMainMenuActivity.this, CustomerActivationMobileSimNumberActivity.class);
                    menuIntent.putExtra("CAF_DATA", cafData);
                    startActivity(menuIntent);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining leaves the record unchanged and keeps the user on this screen.
                    DialogUtils.showInfo(SubAgentMainMenuActivity.this, "Please perform FTA before starting the CAF form");
                }
            });
        } else {
            cafData.setConnectionType(ConnectionType.Prepaid);
            Intent menuIntent = new Intent(SubAgentMainMenuActivity.this, CustomerActivationMobileSimNumberActivity.class);
            menuIntent.putExtra("CAF_DATA", cafData);
            startActivity(menuIntent);
        }
    }

    public void doPostPaid(View view) {
        DialogUtils.showInfo(this, "Coming Soon!");
    }

    @Override
    public void onBackPressed() {
        Intent mainMenuIntent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK discards every activity in the current task, so the
        // activation flow cannot be resumed by going back; finish() then ends this screen as well.
        mainMenuIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainMenuIntent);
        finish();
    }
}
