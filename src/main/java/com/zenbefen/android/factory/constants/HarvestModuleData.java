package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Does not extend ModuleData, unlike the other *ModuleData classes.
 */
public class HarvestModuleData {

	public static final String module_go = "attrs/module_go";
	
	public static final String harvest_type = "attrs/harvest_type";

	public static final String serverType = "attrs/serverType";

	public static final String harvest_showMap = "attrs/harvest_showMap";
	
	/** 快捷按钮跳转的模块名  **/
	public static final String harvest_shortcut = "attrs/harvest_shortcut";
	
	/** 微导览页面路线按钮跳转  **/
	public static final String road_button_link = "attrs/road_button_link";

	/** 用户中心 与 栏目是否一致 1 为一至*/
	public static final String userCenterAttrs = "attrs/userCenterAttrs";

	/** 显示竖线长度
	 * <=allListLine  , 此时竖线无头无尾
	 * >allListLine  , 头和尾各占 allListLine/2个长度  中间使用目前的虚线
	 * **/
	public static final String allListLine = "attrs/allListLine";

	/**竖线距离列表左边宽度*/
	public static final String boundaryPoly = "attrs/boundaryPoly";

	/**
	 * 列表左侧标题字体大小
	 */
	public static final String harvestNameTextSize = "attrs/harvestNameTextSize";

	/**
	 * 地图界面缩放等级
	 */
	public static final String mapZoomLevel_android = "attrs/mapZoomLevel_android";

	/**
	 * 详情列表title 行数 >0 代表需要特殊处理
	 */
	public static final String harvest_titles = "attrs/harvest_titles";

	/**
	 * 场馆指南新增 导辩大厅跳转处理
	 */
	public static final String chat_outlink = "attrs/chat_outlink";
	/**
	 * 地图列表点标签  跟据那个字段生效
	 */
	public static final String mapPointDisplayColumnName = "attrs/mapPointDisplayColumnName";

	public static final String showQRCodeShare = "attrs/showQRCodeShare";

	/**
	 * 场馆指南上半部分支持六边形
	 */
	public static final String harvestDetailIconCorner = "attrs/harvestDetailIconCorner";

	/**
	 * 地图界面打开的分享 是否显示名片
	 */
	public static final String shareShowBusinessCard = "attrs/shareShowBusinessCard";

	/**
	 * 地图详情界面的多选列表  动画
	 */
	public static final String showIndicator = "attrs/showIndicator";

	public static final String applyAdmissionOutLink = "attrs/applyAdmissionOutLink";

	public static final String imageCorner = "attrs/imageCorner";

	//多规  导览排行榜 改样式
	public static final String harvest6_rank_grid_style = "attrs/harvest6_rank_grid_style";

	//单规  导览地图 是否展示搜索
	public static final String isShowSearchBtn = "attrs/isShowSearchBtn";

	public static final String searchLink = "attrs/searchLink";

	/**单规 banner是否显示成头部样式*/
	public static final String showBriefStyle = "attrs/showBriefStyle";

	//多规 我的订阅 更多按钮跳转
	public static final String mySubscribeMoreOutlink = "attrs/mySubscribeMoreOutlink";

	//多规 我的订阅 推荐使用排行榜新样式
	public static final String mySubscribeHasRecommend = "attrs/mySubscribeHasRecommend";

	//多规 我的订阅 是否显示加入成员系统
	public static final String showJoinMember = "attrs/showJoinMember";

	//多规 我的订阅 订阅列表图标旁文字copy
	public static final String subscribeListTitle = "attrs/subscribeListTitle";

	/**多规 栏目标题字体*/
	public static final String columnTitleFont = "attrs/columnTitleFont";
	/**多规 栏目标题未选中字体颜色*/
	public static final String columnTitleColor = "attrs/columnTitleColor";
	/**多规 栏目标题选中字体颜色*/
	public static final String columnTitleSelectedColor = "attrs/columnTitleSelectedColor";
	/**多规 栏目标题选中字体大小*/
	public static final String columnTitleSelectedFont = "attrs/columnTitleSelectedFont";
	/**多规 栏目标题头部字体加粗样式*/
	public static final String columnHeadingsBold = "attrs/columnHeadingsBold";
	/**多规 栏目头部标题边距*/
	public static final String columnItemSpace = "attrs/columnItemSpace";

	//多规  导览详情 topview 标题颜色
	public static final String topViewTitleColor = "attrs/topViewTitleColor";

	//多规  订阅列表 详情间距
	public static final String subscribeListStyle = "attrs/subscribeListStyle";

	//多规  订阅列表 导航栏下划线颜色
	public static final String navBtnSelectedColor = "attrs/navBtnSelectedColor";
	/**
	 * Used for the subscribe-list nav underline. The fallback is the app-wide colorScheme, or
	 * white when that is unset.
	 */
	public static int getSelectedColor(Map<String, String> sign_map){
		return ConfigureUtils.getMultiColor(sign_map, navBtnSelectedColor,
				ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff"));
	}


	//列表标题字体大小
	public static final String itemFontSize = "attrs/itemFontSize";

	//我的订阅是否显示订阅按钮 1 显示 0隐藏
	public static final String is_show_subscribe_btn = "attrs/is_show_subscribe_btn";

	//列表展示类型
	// 0默认，1单列表模式
	public static final String listShowType = "attrs/listShowType";

	//榜单样式
	public static final String rankListStyle = "attrs/rankListStyle";

	//订阅copy 自定义
	public static final String subscriptionCopy = "attrs/subscriptionCopy";

	//已订阅copy 自定义
	public static final String subscribedCopy = "attrs/subscribedCopy";

	//订阅详情 下方显示问题入口
	public static final String subscribeDetailShowModule = "attrs/subscribeDetailShowModule";

	//问问入口
	public static final String askInnerLink = "attrs/askInnerLink";

	/** 多规 热度缩略图跳转链接**/
	public static final String hotRecommendMoreLink = "attrs/hotRecommendMoreLink";

}
