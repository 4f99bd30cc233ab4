/*
 * Describes one media attachment (source, mtype, time, an audio flag and a preview ImageData) and
 * makes it Parcelable so it can be passed between Android components. writeToParcel and the
 * protected Parcel constructor must handle the fields in exactly the same order, and CREATOR
 * connects the Parcel to that constructor.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ModEventVotingVideoBean implements Parcelable {

    private String source;
    private String is_audio;
    private String mtype;
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public ImageData getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(ImageData videoImg) {
        this.videoImg = videoImg;
    }

    private ImageData videoImg;



    /**
     * A public no-argument constructor for code that builds the bean and fills it through its
     * setters.
     */
    public ModEventVotingVideoBean() {
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is source, is_audio, mtype, time, videoImg, and the Parcel constructor
        // reads in the same order; a new field must be added at the same position in both places.
        dest.writeString(this.source);
        dest.writeString(this.is_audio);
        dest.writeString(this.mtype);
        dest.writeString(this.time);
        // writeValue tags the value with its type, so a null videoImg is written as null and read
        // back as null.
        dest.writeValue(this.videoImg);
    }

    protected ModEventVotingVideoBean(Parcel in) {
        this.source = in.readString();
        this.is_audio = in.readString();
        this.mtype = in.readString();
        this.time=in.readString();
        // readValue needs ImageData's class loader to rebuild the object it finds, and the result
        // is cast back to ImageData.
        this.videoImg = (ImageData) in.readValue(ImageData.class.getClassLoader());
    }

    /**
     * Android finds this public static CREATOR field by name when unparceling; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<ModEventVotingVideoBean> CREATOR = new Parcelable.Creator<ModEventVotingVideoBean>() {
        @Override
        public ModEventVotingVideoBean createFromParcel(Parcel source) {
            return new ModEventVotingVideoBean(source);
        }

        @Override
        public ModEventVotingVideoBean[] newArray(int size) {
            return new ModEventVotingVideoBean[size];
        }
    };
}
