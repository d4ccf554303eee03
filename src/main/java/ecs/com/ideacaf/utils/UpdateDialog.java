/*
 * Shows a modal notice with two buttons and a tappable phrase. The update button and the phrase
 * both open the store listing for a fixed package id. Cancel moves on from the splash screen to
 * registration, carrying the video list given at construction. The dialog keeps the
 * SplashScreenActivity it was built with, both to start activities and to finish it, so it must be
 * shown while that activity is alive.
 */
package ecs.com.ideacaf.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ecs.com.ideacaf.R;
import ecs.com.ideacaf.RegistrationActivity;
import ecs.com.ideacaf.SplashScreenActivity;

import java.util.ArrayList;

public class UpdateDialog extends Dialog implements android.view.View.OnClickListener {

    private TextView messageView;

    private Button cancelButton, updateButton;

    private SplashScreenActivity activity;

    ArrayList<SupportAppVideo> videoList;

    public UpdateDialog(SplashScreenActivity context, ArrayList<SupportAppVideo> videoList) {
        super(context);
        this.activity = context;
        this.videoList=videoList;
    }

    /**
     * Tries the market: URI first so that a store app handles it. If no app can, the
     * ActivityNotFoundException triggers the web listing URL for the same package id.
     */
    public void openStore()
    {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.retailerapp")));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.retailerapp")));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts registration with the list under the Y_LIST key, then finishes the splash
            // screen and closes the dialog, so Back does not return here.
            case R.id.btnCancel:
                Intent intent = new Intent(activity, RegistrationActivity.class);
                intent.putParcelableArrayListExtra("Y_LIST",videoList);
                activity.startActivity(intent);
                activity.finish();
                dismiss();
                break;
            // Leaves the dialog open, so after coming back from the store the user can still
            // cancel.
            case R.id.btnUpdate:
                openStore();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sample_dialog);
        messageView = findViewById(R.id.tvMessage);
        cancelButton = findViewById(R.id.btnCancel);
        updateButton = findViewById(R.id.btnUpdate);

        Spannable wordToSpan = new SpannableString("Dear Nova Forms User, We have launched a new app to help you with Recharges, Activations, SIMEX, Re-Verification & Dashboards. Please click on Nova Partner Hub to download the new app");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                openStore();
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                // The super call keeps the default link colour; only the underline is changed
                // afterwards.
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };

        // The clickable range starts at the link phrase and ends just before the last "to", so it
        // includes the space in between. Both substrings must stay in the text, and all three
        // copies of the literal must stay identical, or the indexes no longer line up and setSpan
        // can throw.
        wordToSpan.setSpan(clickableSpan, "Dear Nova Forms User, We have launched a new app to help you with Recharges, Activations, SIMEX, Re-Verification & Dashboards. Please click on Nova Partner Hub to download the new app".lastIndexOf("Nova Partner Hub"), "Dear Nova Forms User, We have launched a new app to help you with Recharges, Activations, SIMEX, Re-Verification & Dashboards. Please click on Nova Partner Hub to download the new app".lastIndexOf("to"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageView.setClickable(true);
        messageView.setText(wordToSpan);
        // Without LinkMovementMethod the span would draw but never receive taps; the transparent
        // highlight hides the tap colour.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setHighlightColor(Color.TRANSPARENT);
        cancelButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

}
