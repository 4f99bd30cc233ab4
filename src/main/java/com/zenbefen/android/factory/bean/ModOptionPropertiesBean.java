/*
 * Holds one voting option (id, title, brief, pictures, vote figures and attached video beans) and
 * makes it Parcelable. writeToParcel and the Parcel constructor must keep the same field order,
 * and that order differs from the order in which the fields are declared.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ModOptionPropertiesBean implements Parcelable {

    private String id;
    private String title;
    private ImageData index_pic;
    private String brief;
    private ArrayList<ImageData> pics;
    /**
     * num, vote_rate and total_num are Strings stored as given, and vote_rate is never computed
     * from num and total_num in this class.
     */
    private String num;
    private String vote_rate;
    private String total_num;
    private ArrayList<ModEventVotingVideoBean> videoList;//视频list

    public ModOptionPropertiesBean() {
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getVote_rate() {
        return vote_rate;
    }

    public void setVote_rate(String vote_rate) {
        this.vote_rate = vote_rate;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImageData getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(ImageData index_pic) {
        this.index_pic = index_pic;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public ArrayList<ImageData> getPics() {
        return pics;
    }

    public void setPics(ArrayList<ImageData> pics) {
        this.pics = pics;
    }

    public ArrayList<ModEventVotingVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<ModEventVotingVideoBean> videoList) {
        this.videoList = videoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.brief);
        // index_pic goes through writeSerializable, so ImageData has to be Serializable for this
        // to compile; the read side uses readSerializable and a cast at the same position.
        dest.writeSerializable(this.index_pic);
        // writeList writes each element through writeValue, so ImageData and
        // ModEventVotingVideoBean elements are written with their type.
        dest.writeList(this.pics);
        dest.writeList(this.videoList);
        // The three vote strings come after both lists, and the constructor reads them last as
        // well.
        dest.writeString(this.num);
        dest.writeString(this.vote_rate);
        dest.writeString(this.total_num);
    }

    protected ModOptionPropertiesBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.brief = in.readString();
        this.index_pic = (ImageData) in.readSerializable();
        // Both lists are created before readList fills them, so pics and videoList are never null
        // once this constructor returns.
        this.pics = new ArrayList<ImageData>();
        in.readList(this.pics, ImageData.class.getClassLoader());
        this.videoList=new ArrayList<ModEventVotingVideoBean>();
        in.readList(this.videoList, ModEventVotingVideoBean.class.getClassLoader());
        this.num = in.readString();
        this.vote_rate = in.readString();
        this.total_num = in.readString();
    }

    /**
     * Android looks up this CREATOR field by name to rebuild instances; newArray returns an array
     * of nulls.
     */
    public static final Creator<ModOptionPropertiesBean> CREATOR = new Creator<ModOptionPropertiesBean>() {
        @Override
        public ModOptionPropertiesBean createFromParcel(Parcel source) {
            return new ModOptionPropertiesBean(source);
        }

        @Override
        public ModOptionPropertiesBean[] newArray(int size) {
            return new ModOptionPropertiesBean[size];
        }
    };
}
