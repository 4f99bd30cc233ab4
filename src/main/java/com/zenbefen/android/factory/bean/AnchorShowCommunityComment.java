/*
 * Holds one comment on an anchor-circle post, with an optional link back to that post. The class
 * has plain getters and setters and no logic.
 */
package com.zenbefen.android.factory.bean;

/**
 * A comment on an anchor-circle post.
 */
public class AnchorShowCommunityComment {

    private String id;
    private String amiId;  // member id of the writer
    private String username;
    private String avatar;
    private String content;
    private String createTime;
    /**
     * A long that reads as 0 when absent; its unit is not defined in this class.
     */
    private long createTimeStamp;
    /**
     * If this points at a post whose commentInfos holds this comment, the two objects refer to
     * each other. Code that walks fields recursively must then stop at one side.
     */
    private AnchorShowCommunityBean communityBean;  // the post it belongs to

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmiId() {
        return amiId;
    }

    public void setAmiId(String amiId) {
        this.amiId = amiId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public AnchorShowCommunityBean getCommunityBean() {
        return communityBean;
    }

    public void setCommunityBean(AnchorShowCommunityBean communityBean) {
        this.communityBean = communityBean;
    }
}
