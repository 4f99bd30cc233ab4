/*
 * Carries one choice question between screens as a Parcelable. The Parcel constructor and
 * writeToParcel handle the same four fields in the same order (title, single_options,
 * muilt_options, options_result), so CREATOR can rebuild an equal bean on the other side. The
 * getters hand out the stored lists themselves, so an edit through a returned list changes this
 * bean.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice question of the sign-up form: its title, the choices of a single or multiple
 * choice, and the indexes an applicant picked.
 */
public class EventOptionBean implements Parcelable {

    private String title;
    private List<String> single_options;
    private List<String> muilt_options;
    private List<String> options_result;

    public EventOptionBean() {
    }

    /**
     * Reads must follow exactly the order writeToParcel writes. A new field has to go at the same
     * position in both, or every later field is read from the wrong place.
     */
    protected EventOptionBean(Parcel in) {
        title = in.readString();
        // A list written as null comes back as null, not as an empty list, so readers of the three
        // lists still need a null check.
        single_options = in.createStringArrayList();
        muilt_options = in.createStringArrayList();
        options_result = in.createStringArrayList();
    }

    public static final Creator<EventOptionBean> CREATOR = new Creator<EventOptionBean>() {
        @Override
        public EventOptionBean createFromParcel(Parcel in) {
            return new EventOptionBean(in);
        }

        @Override
        public EventOptionBean[] newArray(int size) {
            return new EventOptionBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getSingle_options() {
        return single_options;
    }

    public void setSingle_options(List<String> single_options) {
        this.single_options = single_options;
    }

    public List<String> getMuilt_options() {
        return muilt_options;
    }

    public void setMuilt_options(List<String> muilt_options) {
        this.muilt_options = muilt_options;
    }

    public List<String> getOptions_result() {
        return options_result;
    }

    public void setOptions_result(List<String> options_result) {
        this.options_result = options_result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeStringList(single_options);
        dest.writeStringList(muilt_options);
        dest.writeStringList(options_result);
    }
}
