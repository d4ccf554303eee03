/*
 * Home screen: sets up the custom action bar and routes the three menu actions. Both agent-list
 * actions check whether an agent mobile number is stored in the CAF_CONFIG_MASTER preferences;
 * with none stored they open the one-time registration screen, otherwise the sub-agent list.
 * Managing the agent opens the mobile number screen directly, with no preference check.
 */
package ecs.com.ideacaf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        // Tags later crash reports with the current screen class and step.
        Crashlytics.setString("Current_View", getLocalClassName());
        Crashlytics.setString("Current_Step", "Main Activity");

        setContentView(R.layout.activity_main);

        ActionBar appBar = getSupportActionBar();
        appBar.setDisplayShowHomeEnabled(false);
        appBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.custom_actionbar, null);
        appBar.setCustomView(view);
        appBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * A null stored mobile number is the sign that no agent has registered yet, so registration is
     * shown first.
     */
    public void doShowAgentList(View view) {
        SharedPreferences prefs = getSharedPreferences("CAF_CONFIG_MASTER", MODE_PRIVATE);
        String regMobile = prefs.getString("RegisteredAgentMobileNumber", null);
        if(regMobile == null) {
            Intent i = new Intent(this, SubAgentOneTimeRegistrationRequestActivity.class);
            startActivity(i);
        } else {
            Intent i = new Intent(this, ShowSubAgentListActivity.class);
            startActivity(i);
        }
    }

    /**
     * Same routing as doShowAgentList, but both targets receive IS_CUSTOMER_REVERIFICATION set to
     * true, which the plain list action never sends.
     */
    public void doCustomerReverification(View view) {
        SharedPreferences prefs = getSharedPreferences("CAF_CONFIG_MASTER", MODE_PRIVATE);
        String regMobile = prefs.getString("RegisteredAgentMobileNumber", null);
        if(regMobile == null) {
            Intent i = new Intent(this, SubAgentOneTimeRegistrationRequestActivity.class);
            i.putExtra("IS_CUSTOMER_REVERIFICATION", true);
            startActivity(i);
        } else {
            Intent i = new Intent(this, ShowSubAgentListActivity.class);
            i.putExtra("IS_CUSTOMER_REVERIFICATION", true);
            startActivity(i);
        }
    }

    public void doManageAgent(View view) {
        Intent i = new Intent(this, ManageAgentMobileNumberActivity.class);
        startActivity(i);
    }

}
