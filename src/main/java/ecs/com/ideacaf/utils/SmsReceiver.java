/*
 * Receives incoming SMS broadcasts, rebuilds each message from its PDUs and, when a listener is
 * registered and the body contains the marker phrase, passes the first number in that body to the
 * listener. The listener is static, so one registration serves every receiver instance until
 * clearListener runs, and messages that arrive before setListener are dropped.
 */
package ecs.com.ideacaf.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
    /**
     * Matches an optional minus sign followed by digits. For a body such as "OTP 4821 ref 77",
     * find() stops at "4821".
     */
    private Pattern pattern = Pattern.compile("-?\\d+");

    private static StringCallback listener;

    public static void setListener(StringCallback listener) {
        SmsReceiver.listener = listener;
    }

    public static void clearListener() {
        listener = null;
    }

    public SmsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs;
        String msg_from;

        if (bundle != null) {
            try {
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];

                for (int i = 0; i < msgs.length; i++) {
                    // From API 23 the format extra selects 3GPP or 3GPP2 decoding; older releases
                    // use the one-argument overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String format = bundle.getString("format");
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i], format);
                    } else {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    msg_from = msgs[i].getOriginatingAddress();
                    String msgBody = msgs[i].getMessageBody();

                    // Checked for each message, so clearing the listener mid-loop stops any
                    // further delivery.
                    if (listener != null) {
                        if (msgBody != null && msgBody.contains("Idea Agent")) {
                            // Passes the first number found in the message on
                            Matcher matcher = pattern.matcher(msgBody);
                            if (matcher.find()) {
                                listener.onResult(matcher.group(0));
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

}
