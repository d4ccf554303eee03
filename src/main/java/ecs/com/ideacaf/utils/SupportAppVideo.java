/*
 * Plain holder of three strings for one video entry, filled through setters and copied across a
 * Parcel by writeToParcel and the Parcel constructor.
 */
package ecs.com.ideacaf.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One help-video entry from the version check. The device type is the DeviceInfoFragment tab
 * index as a numeric string. Parcelable so the list can travel as the "Y_LIST" extra.
 */
public class SupportAppVideo implements Parcelable {
    private String deviceType;
    private String activationVideoId;
    private String reverificationVideoId;

    /**
     * Empty instance for filling through setters; all fields start null.
     */
    public SupportAppVideo() {
    }

    /**
     * Fields must be read in the same order writeToParcel writes them; changing one order without
     * the other swaps values.
     */
    protected SupportAppVideo(Parcel in) {
        deviceType = in.readString();
        activationVideoId = in.readString();
        reverificationVideoId = in.readString();
    }

    /**
     * Android finds this field by name when unparceling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<SupportAppVideo> CREATOR = new Creator<SupportAppVideo>() {
        @Override
        public SupportAppVideo createFromParcel(Parcel in) {
            return new SupportAppVideo(in);
        }

        @Override
        public SupportAppVideo[] newArray(int size) {
            return new SupportAppVideo[size];
        }
    };

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getActivationVideoId() {
        return activationVideoId;
    }

    public void setActivationVideoId(String activationVideoId) {
        this.activationVideoId = activationVideoId;
    }

    public String getReverificationVideoId() {
        return reverificationVideoId;
    }

    public void setReverificationVideoId(String reverificationVideoId) {
        this.reverificationVideoId = reverificationVideoId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it, so unset fields survive the trip.
        dest.writeString(deviceType);
        dest.writeString(activationVideoId);
        dest.writeString(reverificationVideoId);
    }
}
