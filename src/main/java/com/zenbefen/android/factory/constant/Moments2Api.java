/*
 * Holds string identifiers for the moments feature: posting, comments, likes, follows, fans and
 * notices. It also holds int codes that select which list of trends is requested.
 */
package com.zenbefen.android.factory.constant;

public class Moments2Api {
    public static final String momentsRelease = "momentsRelease";// 发表动态
    public static final String forum_list = "forum_list";// 版块列表
    public static final String edit_usernote = "edit_usernote";// 修改用户签名
    public static final String commentDelete = "commentDelete";// 删除评论
    public static final String getCircleNum = "getCircleNum";// 我的圈子通知数
    public static final String getCircleNoticeDetail = "getCircleNoticeDetail";// 圈子通知详情

    public static final String personalPostList = "personalPostList";// 获取他人动态列表
    public static final String latestNewsData = "latestNewsData";// 我的消息
    public static final String momentsOtherInfo = "momentsOtherInfo";// 他人信息+获赞，点赞数
    public static final String momentsFansList = "momentsFansList";// 粉丝列表
    public static final String momentsDelete = "momentsDelete";// 删除动态
    public static final String momentsPraise = "momentsPraise";// 动态点赞
    public static final String momentsComment = "momentsComment";// 动态评论
    public static final String momentsNewList = "momentsNewList";// 最新动态
    public static final String caresPeopleList = "caresPeopleList";// 关注列表
    public static final String momentsCare = "momentsCare";// 关注
    public static final String momentsDeleteCare = "momentsDeleteCare";// 取消关注
    /**
     * The int codes 0, 1 and 2 name the three trend lists. Being static final ints, they are
     * inlined into callers at compile time, so changing a value needs those callers rebuilt.
     */
    public static final int all_trends_type = 0;
    public static final int friend_trends_type = 1;
    public static final int self_trends_type = 2;
    public static final String type = "type";

}
