/*
 * Shows the app version, sets up ServiceClient, then uses an AsyncTask to ask the server whether
 * this version code must upgrade and to collect support video entries. checkVersion returns
 * nothing and reports only through errorMessage, upgradeRequired and videoList. onPostExecute
 * reads these on the UI thread and picks one of three outcomes: an error dialog that closes the
 * screen, a store redirect, or the update dialog with the videos. onCreate must set videoList and
 * appVersionCode before the task starts.
 */
package ecs.com.ideacaf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

import com.torletec.idea.ecaf.xsd.SupportVideos;
import com.torletec.idea.ecaf.xsd.VersionCheckRequest;
import com.torletec.idea.ecaf.xsd.VersionCheckResponse;

import ecs.com.ideacaf.network.ServiceClient;
import ecs.com.ideacaf.utils.AppConfig;
import ecs.com.ideacaf.utils.DialogUtils;
import ecs.com.ideacaf.utils.KycUtils;
import ecs.com.ideacaf.utils.SecureSerializer;
import ecs.com.ideacaf.utils.SupportAppVideo;
import ecs.com.ideacaf.utils.UpdateDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class SplashScreenActivity extends Activity {
    /**
     * Written by checkVersion in doInBackground and read in onPostExecute, which AsyncTask runs
     * only after the background work finishes.
     */
    private boolean upgradeRequired = false;
    private String errorMessage;
    private ArrayList<SupportAppVideo> videoList;
    /**
     * Stays -1 if the package info lookup fails, and is sent to the server as it is.
     */
    private int appVersionCode=-1;

    /**
     * On any failure only errorMessage is set and the method returns. On success errorMessage
     * stays null, so onPostExecute treats it as no error.
     */
    private void checkVersion() {
        String respXML = null;

        try {
            VersionCheckRequest req = new VersionCheckRequest();
            req.setAppVersionNumber(appVersionCode);

            String requestXML = SecureSerializer.toXml(req);

            respXML = ServiceClient.getInstance().post(AppConfig.serviceUrl, requestXML);
        } catch (Exception ex) {
            ex.printStackTrace();

            errorMessage = "Error in sending/receiving data!";
            return;
        }

        // The server may send a bare error element instead of a version response.
        if (respXML.startsWith("<Error>")) {
            errorMessage = extractErrorMessage(respXML);
        } else {
            VersionCheckResponse response;

            try {
                response = SecureSerializer.fromXml(VersionCheckResponse.class, respXML);
                System.out.print(response);
            } catch (Exception ex) {
                ex.printStackTrace();

                errorMessage = "Error parsing response!";
                return;
            }

            if (response.isError()) {
                errorMessage = response.getStatusDescription();
            } else {
                // Each server video entry becomes a SupportAppVideo with its device make and its
                // activation and reverification video ids.
                List<SupportVideos> videos=Arrays.asList(response.getSupportVideos());
                for(SupportVideos video: videos){
                    SupportAppVideo vid=new SupportAppVideo();
                    vid.setDeviceType(video.getDeviceMake());
                    vid.setActivationVideoId(video.getCustomerActivation());
                    vid.setReverificationVideoId(video.getCustomerRV());
                    videoList.add(vid);
                }
                // Set only when the response has no error, so a failed check never triggers the
                // store redirect.
                upgradeRequired = response.isShouldUpgrade();
            }
        }
    }

    public String extractErrorMessage(String message) {
        int startIndex = "<Error>".length();
        int endIndex = message.indexOf("</Error>");

        if (endIndex != -1) {
            return message.substring(startIndex, endIndex);
        }

        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("Current_View", getLocalClassName());

        this.setContentView(R.layout.activity_splash_screen);

        // ServiceClient must be initialised before the task posts its request, so this runs before
        // execute below.
        ServiceClient.init(getResources().openRawResource(R.raw.ideaself_20190621));

        // Created here so checkVersion can append to it from the background thread.
        videoList =new ArrayList<>();

        String versionName = "Unknown";
        try {
           PackageInfo pInfo=getPackageManager().getPackageInfo(getPackageName(),0);
           versionName  = pInfo.versionName;
           appVersionCode=pInfo.versionCode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        TextView tvVersion = findViewById(R.id.tvVersion);
        tvVersion.setText("Version " + versionName);

        new VersionCheckTask().execute();
    }

    private class VersionCheckTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Date start = new Date();

            try {
                checkVersion();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Date end = new Date();

            // Example: if the check took 500 ms, the thread sleeps 1500 ms more. A check of 2000
            // ms or longer adds no delay.
            long diff = end.getTime() - start.getTime();

            // keep the splash screen visible for at least two seconds
            if (diff < 2000) {
                try {
                    Thread.sleep(2000 - diff);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // An error takes priority over an upgrade. Confirming the dialog finishes the
            // activity.
            if (!KycUtils.isNullOrEmpty(errorMessage)) {
                DialogUtils.showOops(SplashScreenActivity.this, errorMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                });
            } else if (upgradeRequired) {
                final String appPackageName = getPackageName();
                try {
                    // Opens the store app's listing first. If no activity handles that intent, it
                    // falls back to the web listing before finishing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                Toast.makeText(SplashScreenActivity.this, "Please upgrade to the latest version of the Acme Forms application to continue using this application!", Toast.LENGTH_LONG).show();

                finish();
            } else {
                // No error and no forced upgrade: a non-cancelable update dialog shows the
                // collected video list.
                UpdateDialog  updateDialog= new UpdateDialog(SplashScreenActivity.this,videoList);
                updateDialog.setCancelable(false);
                updateDialog.show();

            }
        }
    }
}
