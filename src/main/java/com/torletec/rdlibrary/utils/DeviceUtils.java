/*
 * Identifies an attached fingerprint scanner and the RD service app that drives it.
 * getConnectedDeviceModel maps USB vendor ids to a DeviceModel, getPackageName turns that model
 * into an app id, and getDeviceType gives its modality. Nothing is cached, so each call rescans
 * the attached devices.
 */
package com.torletec.rdlibrary.utils;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class DeviceUtils {

    // USB vendor ids of the supported scanners. Mantra shows as Cypress until its firmware loads.
    private static final int VENDOR_MORPHO = 0x079B;
    private static final int VENDOR_SECUGEN = 0x1162;
    private static final int VENDOR_STARTEK = 0x0BCA;
    private static final int VENDOR_MANTRA = 0x2C0F;
    private static final int VENDOR_MANTRA_BOOT = 0x04B4;
    private static final int VENDOR_PRECISION = 0x147E;

    /**
     * The RD service app id of the model, or "unknown" when there is none.
     */
    public static String getPackageName(DeviceModel model) {
        // A null model makes the switch throw NullPointerException; Unknown falls to the default
        // branch.
        switch (model) {
            case Morpho:
                return "com.scl.rdservice";
            case Secugen:
                return "com.secugen.rdservice";
            case Startek:
                return "com.acpl.registersdk";
            case Mantra:
                return "com.mantra.rdservice";
            case Precision_PB510:
                return "com.precision.pb510.rdservice";
            default:
                return "unknown";
        }
    }

    /**
     * The model of the first attached USB device with a known vendor id, or Unknown.
     */
    public static DeviceModel getConnectedDeviceModel(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Without a USB service, the scan is skipped.
        if (usbManager == null) {
            return DeviceModel.Unknown;
        }
        // getDeviceList returns a HashMap, so when two known scanners are attached, the one
        // returned depends on map order. Devices with other vendor ids are passed over.
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            switch (device.getVendorId()) {
                case VENDOR_MORPHO:
                    return DeviceModel.Morpho;
                case VENDOR_SECUGEN:
                    return DeviceModel.Secugen;
                case VENDOR_STARTEK:
                    return DeviceModel.Startek;
                case VENDOR_MANTRA:
                case VENDOR_MANTRA_BOOT:
                    return DeviceModel.Mantra;
                case VENDOR_PRECISION:
                    return DeviceModel.Precision_PB510;
            }
        }
        return DeviceModel.Unknown;
    }

    /**
     * All supported models are fingerprint scanners.
     */
    public static DeviceType getDeviceType(DeviceModel model) {
        // The model argument is not used.
        return DeviceType.FMR;
    }
}
