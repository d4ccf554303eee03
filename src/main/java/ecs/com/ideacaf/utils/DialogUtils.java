/*
 * Shows modal MaterialDialog popups built with the afollestad builder, each made non-cancelable so
 * that only its buttons close it. A button press is passed to the caller's
 * DialogInterface.OnClickListener with the dialog itself and a which value of 0. If building or
 * showing a dialog throws, only the message is shown, as a long Toast. A Toast that fails too is
 * ignored, so callers get no exception back from the display step.
 */
package ecs.com.ideacaf.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Stateless; every method builds a fresh dialog from the given context and keeps no reference to
 * it after showing it.
 */
public class DialogUtils {
    /**
     * The single Ok button has no listener, so the caller is never told when it is pressed.
     */
    public static void showInfo(Context context, String msg){
        try {
            MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .title("Info").content(msg)
                    .positiveText("Ok").build();
            // Non-cancelable: back presses and touches outside do not dismiss it, so the user must
            // press Ok.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception ex) {
            try{
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }catch(Exception ex2){}
        }
    }

    /**
     * Error-style notice whose only button is the negative one, labelled Ok; its press is
     * forwarded to callback.
     */
    public static void showOops(Context context, final String msg, final DialogInterface.OnClickListener callback){
        try{
            MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .title("Oops...").content(msg)
                    .negativeText("Ok").onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                // Runs later, on the click, outside the surrounding try, so a null
                                // callback throws here uncaught instead of falling back to the
                                // Toast; 0 is passed as which, not a DialogInterface.BUTTON_
                                // constant.
                                callback.onClick(materialDialog, 0);
                            }
                    }).build();
            dialog.setCancelable(false);
            dialog.show();
        }catch(Exception ex){
            // No dialog exists on this path, so callback never runs, and a caller waiting on it to
            // continue is never resumed.
            try{
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }catch(Exception ex2){}
        }
    }

    /**
     * Same as showInfo but forwards the Ok press to callback, so a caller can continue only after
     * the user acknowledges.
     */
    public static void showInfoWithCallback(Context context, String msg, final DialogInterface.OnClickListener callback){
        try {
            MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .title("Info").content(msg)
                    .positiveText("Ok").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            callback.onClick(materialDialog, 0);
                        }
                    }).build();
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception ex) {
            try{
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }catch(Exception ex2){}
        }
    }

    /**
     * Yes is the positive action and No the negative; each forwards to its own listener, and each
     * listener must be non-null or its press throws.
     */
    public static void showYesNo(Context context, String title, String msg, final DialogInterface.OnClickListener positive, final DialogInterface.OnClickListener negative){
        try{
            MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .title(title).content(msg)
                    .negativeText("No").positiveText("Yes").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            positive.onClick(materialDialog, 0);
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            negative.onClick(materialDialog, 0);
                        }
                    }).build();
            dialog.setCancelable(false);
            dialog.show();
        }catch(Exception ex){
            try{
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }catch(Exception ex2){}
        }
    }

    /**
     * Behaves exactly like showYesNo; only the labels differ, Ok for positive and Cancel for
     * negative.
     */
    public static void showDualChoice(Context context, String title, String msg, final DialogInterface.OnClickListener positive, final DialogInterface.OnClickListener negative){
        try{
            MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .title(title).content(msg)
                    .negativeText("Cancel").positiveText("Ok").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            positive.onClick(materialDialog, 0);
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            negative.onClick(materialDialog, 0);
                        }
                    }).build();
            dialog.setCancelable(false);
            dialog.show();
        }catch(Exception ex){
            try{
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }catch(Exception ex2){}
        }
    }

    /**
     * Only Ok has a listener; Cancel is shown but reports nothing to the caller.
     */
    public static void showConfirm(Context context, String title, String msg, final DialogInterface.OnClickListener positive){
        try{
            MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .title(title).content(msg)
                    .negativeText("Cancel").positiveText("Ok").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            positive.onClick(materialDialog, 0);
                        }
                    }).build();
            dialog.setCancelable(false);
            dialog.show();
        }catch(Exception ex){
            try{
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }catch(Exception ex2){}
        }
    }

    /**
     * Like showInfo but titled Error, with Ok placed as the negative button; nothing is reported
     * back when it is pressed.
     */
    public static void showError(Context context, String msg){
        try {
            MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .title("Error").content(msg)
                    .negativeText("Ok").build();
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception ex) {
            try{
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }catch(Exception ex2){}
        }
    }
}
