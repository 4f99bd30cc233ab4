/*
 * Holds one anchor-circle post: its text, either pictures or a video with its shape, the viewer's
 * praise state, and the newest comments. Getters return the stored lists themselves, so adding to
 * getPics() or getCommentInfos() changes the post. The class is not Serializable. Unset numeric
 * fields read as 0, and unset references read as null.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A post of the anchor circle: text with pictures or a video, praise and recent comments.
 */
public class AnchorShowCommunityBean {

    private String id;
    private String anchorId;
    private String userName;
    private String avatar;
    /**
     * An int code whose meaning is carried by statusText; a missing value reads as 0.
     */
    private int status;
    private String statusText;
    private String content;
    /**
     * A String count; parse it before adding one when a new comment is posted locally.
     */
    private String commentNum;
    /**
     * A missing value reads as 0, meaning not praised.
     */
    private int hasBeenPraised;  // 1 when the viewer praised it
    /**
     * Starts as an empty list, so a post with no pictures can be looped over without a null check.
     * setPics(null) removes that guarantee.
     */
    private ArrayList<String> pics = new ArrayList<>();
    /**
     * Decides whether videoUrl and videoRatio apply; it defaults to false.
     */
    private boolean video;
    private String videoUrl;
    /**
     * A view's height follows as width divided by this ratio. For example, a 1080 by 1920 video
     * gives 0.5625, so a 540 px wide view needs 960 px of height. A missing value is 0, and
     * dividing a float by 0 gives Infinity, so check for it first.
     */
    private float videoRatio;  // width / height of the video
    private String anchorLevelIconUrl;
    /**
     * A String here but a long in AnchorShowCommunityComment, so the two are read differently.
     */
    private String createTimeStamp;
    private String createTime;
    /**
     * Null until set, unlike pics, so check it before reading the recent comments.
     */
    private ArrayList<AnchorShowCommunityComment> commentInfos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public int getHasBeenPraised() {
        return hasBeenPraised;
    }

    public void setHasBeenPraised(int hasBeenPraised) {
        this.hasBeenPraised = hasBeenPraised;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public float getVideoRatio() {
        return videoRatio;
    }

    public void setVideoRatio(float videoRatio) {
        this.videoRatio = videoRatio;
    }

    public String getAnchorLevelIconUrl() {
        return anchorLevelIconUrl;
    }

    public void setAnchorLevelIconUrl(String anchorLevelIconUrl) {
        this.anchorLevelIconUrl = anchorLevelIconUrl;
    }

    public String getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(String createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ArrayList<AnchorShowCommunityComment> getCommentInfos() {
        return commentInfos;
    }

    public void setCommentInfos(ArrayList<AnchorShowCommunityComment> commentInfos) {
        this.commentInfos = commentInfos;
    }
}
