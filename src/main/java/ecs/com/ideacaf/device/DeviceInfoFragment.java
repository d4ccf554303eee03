/*
 * Builds the info page for one fingerprint device type, numbered 0 to 4. It picks an image for
 * that type and shows the second store button only for type 1. It turns the tail of two sentences
 * into tappable links that open the tutorial activity with a video id. That id is looked up in the
 * videos list by device type. deviceType and videos are set by the two-argument constructor, or
 * are read back from the arguments bundle in onCreateView when the system rebuilt the fragment
 * through the empty constructor. The service button opens the store listing for the package name
 * that DeviceUtils gives for the type.
 */
package ecs.com.ideacaf.device;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletec.rdlibrary.utils.DeviceModel;
import com.torletec.rdlibrary.utils.DeviceUtils;

import ecs.com.ideacaf.R;
import ecs.com.ideacaf.RegistrationActivity;
import ecs.com.ideacaf.YoutubeTutorialActivity;
import ecs.com.ideacaf.utils.SupportAppVideo;

import java.util.ArrayList;

public class DeviceInfoFragment extends Fragment {
    Button serviceButton, clientServiceButton;
    ImageView deviceImage;
    TextView urlOne, urlTwo;
    View rootView;
    /**
     * Device index from 0 to 4; any other value keeps the layout's default image and button
     * visibility, and leaves the store package name null.
     */
    int deviceType;
    /**
     * Entries whose getDeviceType() text parses to a device index; searched by getVideoId and
     * getAltVideoId, so it must be non-null before a link is tapped.
     */
    private ArrayList<? extends SupportAppVideo> videos;

    /**
     * Used when the system recreates the fragment: onCreateView takes deviceType and videos back
     * from the arguments the two-argument constructor set.
     */
    public DeviceInfoFragment() {
    }

    /**
     * Copies the values into the arguments bundle as well as the fields, because fields are lost
     * when the system recreates the fragment through the empty constructor.
     */
    public DeviceInfoFragment(int deviceType, ArrayList<? extends SupportAppVideo> videos) {
        this.deviceType = deviceType;
        this.videos = videos;
        Bundle args = new Bundle();
        args.putInt("DEVICE_TYPE", deviceType);
        args.putParcelableArrayList("VIDEOS", videos);
        setArguments(args);
    }

    // Activation demo video id for the given device type, or null if none is listed
    public String getVideoId(int i) {
        // Linear scan where the first matching entry wins. A device-type string that is not
        // numeric throws NumberFormatException even if a later entry would match. Example: entries
        // typed "1" and "3" with i = 3 return the second entry's activation id.
        for (SupportAppVideo video : videos) {
            if (Integer.parseInt(video.getDeviceType()) == i) {
                return video.getActivationVideoId();
            }
        }
        return null;
    }

    // Re-verification demo video id for the given device type, or null if none is listed
    public String getAltVideoId(int i) {
        // Same scan as getVideoId, but returns the re-verification id of the first entry whose
        // parsed type equals i.
        for (SupportAppVideo video : videos) {
            if (Integer.parseInt(video.getDeviceType()) == i) {
                return video.getReverificationVideoId();
            }
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores state only when the fields are empty, which is the case after construction
        // through the empty constructor. Bundle.getInt returns 0 if the key is absent.
        if (videos == null && getArguments() != null) {
            deviceType = getArguments().getInt("DEVICE_TYPE");
            videos = getArguments().getParcelableArrayList("VIDEOS");
        }
        rootView = inflater.inflate(R.layout.fragment_device_related_info, container, false);
        deviceImage = rootView.findViewById(R.id.img);
        urlOne = rootView.findViewById(R.id.tvUrlOne);
        urlTwo = rootView.findViewById(R.id.tvUrlTwo);
        serviceButton = rootView.findViewById(R.id.btnRdService);
        clientServiceButton = rootView.findViewById(R.id.btnRdManagementClientService);

        // Types 0 to 4 each get their own drawable; only type 1 makes the client-service button
        // visible, the rest hide it with GONE so it takes no space.
        if (deviceType == 0){
            deviceImage.setImageDrawable(getResources().getDrawable(R.drawable.startek));
            clientServiceButton.setVisibility(View.GONE);
        }
        else if (deviceType == 1){
            deviceImage.setImageDrawable(getResources().getDrawable(R.drawable.mantra));
            clientServiceButton.setVisibility(View.VISIBLE);
        }
        else if (deviceType == 2){
            deviceImage.setImageDrawable(getResources().getDrawable(R.drawable.secugen));
            clientServiceButton.setVisibility(View.GONE);
        }
        else if (deviceType == 3){
            deviceImage.setImageDrawable(getResources().getDrawable(R.drawable.morpho));
            clientServiceButton.setVisibility(View.GONE);
        }
        else if (deviceType == 4){
            deviceImage.setImageDrawable(getResources().getDrawable(R.drawable.precision));
            clientServiceButton.setVisibility(View.GONE);
        }

        String linkText = "To watch a demo video on how to perform customer activation using this application, click here";

        // The span covers from the last "click here" to the end of the text, so start is length
        // minus 10 and only those ten characters are tappable.
        SpannableString ss = new SpannableString(linkText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                // deviceType is read when the link is tapped, not when it is built. The extra is
                // null when no video entry matches the type.
                Intent i = new Intent(RegistrationActivity.appContext, YoutubeTutorialActivity.class);
                i.putExtra("VID", getVideoId(deviceType));
                RegistrationActivity.appContext.startActivity(i);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour from the base span but drops the underline.
                ds.setUnderlineText(false);
            }
        };

        ss.setSpan(clickableSpan, linkText.lastIndexOf("click here"), linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        urlOne.setClickable(true);
        urlOne.setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan; the
        // transparent highlight hides the pressed-state background.
        urlOne.setMovementMethod(LinkMovementMethod.getInstance());
        urlOne.setHighlightColor(Color.TRANSPARENT);

        String linkText2 = "To watch a demo video on how to perform customer re-verification using this application, click here";

        SpannableString ss2 = new SpannableString(linkText2);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                Intent i = new Intent(RegistrationActivity.appContext, YoutubeTutorialActivity.class);
                // Same launch as the first link, but passes the re-verification video id for this
                // device type.
                i.putExtra("VID", getAltVideoId(deviceType));
                RegistrationActivity.appContext.startActivity(i);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        ss2.setSpan(clickableSpan2, linkText2.lastIndexOf("click here"), linkText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        urlTwo.setClickable(true);
        urlTwo.setText(ss2);
        urlTwo.setMovementMethod(LinkMovementMethod.getInstance());
        urlTwo.setHighlightColor(Color.TRANSPARENT);

        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null for a type outside 0 to 4, which puts the text "null" into the store
                // URL.
                String appName = null;
                if (deviceType == 0){
                    appName = DeviceUtils.getPackageName(DeviceModel.Startek);
                }
                else if (deviceType == 1){
                    appName = DeviceUtils.getPackageName(DeviceModel.Mantra);
                }
                else if (deviceType == 2){
                    appName = DeviceUtils.getPackageName(DeviceModel.Secugen);
                }
                else if (deviceType == 3){
                    appName = DeviceUtils.getPackageName(DeviceModel.Morpho);
                }
                else if (deviceType == 4){
                    appName = DeviceUtils.getPackageName(DeviceModel.Precision_PB510);
                }
                try {
                    // The market: scheme is handled by an installed store app. If no activity
                    // resolves it, the ActivityNotFoundException branch opens the https Play page
                    // in a browser instead. That second call has no catch of its own.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                }
            }
        });

        clientServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A fixed package id. This listener is reachable only when the button is
                    // visible, that is for device type 1.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.mantra.clientmanagement")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mantra.clientmanagement")));
                }
            }
        });

        return rootView;
    }
}
