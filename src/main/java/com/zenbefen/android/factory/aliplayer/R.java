package com.zenbefen.android.factory.aliplayer;

public final class R {
	private R() {
	}

	public static final class string {
		// ERROR CODE
		public final static int alivc_success = 2131755183; // 正常
		public final static int alivc_err_illegalstatus = 2131755142; // 非法状态
		public final static int alivc_err_invalid_param = 2131755144; // 非法参数
		public final static int alivc_err_request_data_error = 2131755159; // 请求数据错误
		public final static int alivc_err_request_error = 2131755160; // 请求错误
		public final static int alivc_err_decode_failed = 2131755124; // 解码失败
		public final static int alivc_err_playauth_parse_failed = 2131755156; // playauth解析失败
		public final static int alivc_err_data_error = 2131755123; // 数据错误
		public final static int alivc_err_function_denied = 2131755141; // 功能被禁止
		public final static int alivc_err_video_format_unsupported = 2131755166; // 视频格式不支持
		public final static int alivc_err_no_view = 2131755154; // no view
		public final static int alivc_err_unkown = 2131755164; // 未知
		public final static int alivc_err_no_network = 2131755151; // 无网络
		public final static int alivc_err_server_invalid_param = 2131755163; // 服务器返回表明参数出错
		public final static int alivc_err_request_mts_server_error = 2131755161;// 访问mts服务器错误
		public final static int alivc_err_request_saas_server_error = 2131755162; // 访问saas服务器错误
		public final static int alivc_err_auth_expried = 2131755122; // 鉴权过期
		public final static int alivc_err_download_no_space = 2131755137; // download无空间
		public final static int alivc_err_download_request_mts_serveer_error = 2131755138; // 下载，请求mts服道器错误
		public final static int alivc_err_download_request_saas_server_error = 2131755139; // 下载，请求saas服务器错误
		public final static int alivc_err_download_invalid_inputfile = 2131755129; // 无效的输入文件
		public final static int alivc_err_download_no_permission = 2131755136; // 无访问权限
		public final static int alivc_err_download_no_encrypt_file = 2131755133; // 不加密的文件
		public final static int alivc_err_download_no_network = 2131755135; // 下载，无网络
		public final static int alivc_err_download_network_timeout = 2131755132; // 下载，网络超时
		public final static int alivc_err_download_invalid_url = 2131755130; // 下载，不合法的url地址
		public final static int alivc_err_download_config_param_not_right = 2131755127; // 下载，config參數不正确
		public final static int alivc_err_download_get_key = 2131755128; // 下载，获取key失败
		public final static int alivc_err_download_server_invalid_param = 2131755140; // 下载，服务器返回表明參數出錯
		public final static int alivc_err_download_config_not_set = 2131755126; // 下载，config參數沒設置
		public final static int alivc_err_download_item_not_add = 2131755131; // 下载，item还未add到队列中
		public final static int aliv_err_download_invalid_save_path = 2131755119; // 下载，错误的存储路径
		public final static int alivc_err_download_already_added = 2131755125; // download
		// 资源已经存在下载队列中,重复添加返回失败
		public final static int alivc_err_download_no_match = 2131755134;
		public final static int audio_encode_fail_remind = 2131755301; // 音频编码失败，
		public final static int open_mic_fail_remind = 2131756252; // 开麦失败
		public final static int disconnect_remind = 2131755533; // 连接断开，切換网络或网络信号弱，推流重连等
		public final static int video_encode_fail_remind = 2131757416; // 视频编码失败，不支持当前编码格式
		public final static int net_busy_remind = 2131756155; // 网络繁忙
		public final static int open_camera_fail_remind = 2131756249; // 打开相机失败
		public final static int download_error_curl_init = 2131755536;
		public final static int download_error_curl_opt = 2131755537;
		public final static int download_error_curl_download = 2131755535;
		public final static int download_error_disk_full = 2131755539; // 存储空间不足
		public final static int download_error_source_open_fail = 2131755541; // url解析失败
		public final static int download_error_dest_open_fail = 2131755538;
		public final static int download_error_url_size = 2131755544; // 当前 URL文件大小为0
		public final static int download_error_invalid_secret_image = 2131755540; // 第二位密钥配置不正确
		public final static int download_error_unkown = 2131755543; // 未知错误
		public final static int download_error_stopped = 2131755542; // 下载停止
		public final static int on_flash_light_remind = 2131756248; // 打开闪光灯失败，请在系统设置中开启相机的闪光灯权限
		public final static int push_err_unsupported_samplerate = 2131756371; // 音频设置当前采样率不支持
		public final static int push_err_unsupported_resolution = 2131756370; // 不支持的分辨率
		public final static int app_name = 2131755289; // 应用名称

		public final static int alivc_quality_same = 2131755180; // 已经是目标清晰度
		public final static int alivc_cannot_change_quality = 2131755120; // 正在播放，不能切换清晰度
		public final static int alivc_download_mode_changed = 2131755121;
		public final static int alivc_err_no_storage_permission = 2131755152;// 无相关存储权限
		public final static int alivc_err_read_metadata_failed = 2131755158; // 读取metadata失败
		public final static int alivc_err_no_inputfile = 2131755149;// 无输入文件
		public final static int alivc_err_invalid_inutfile = 2131755143;// 非法inputfile
		public final static int alivc_err_media_unsopproted = 2131755148;// 不支持的媒体类型
		public final static int alivc_err_media_abort = 2131755147;// abort
		public final static int alivc_no_mediaplayer = 2131755178;// MediaPlayer未初始化完毕
		public final static int alivc_err_loading_timeout = 2131755146;// 播放loading超时
		public final static int alivc_err_loading_failed = 2131755145;// 播放loading失败（网络未恢复）
		public final static int alivc_err_read_data_failed = 2131755157;// 读取数据失败
		public final static int alivc_err_vencrypted_video_unsuported = 2131755165;
		public final static int alivc_err_play_failed = 2131755155;// 媒体播放失败
		public final static int alivc_err_no_memory = 2131755150;//没有足够的内存
		public final static int alivc_err_no_support_codec = 2131755153;//no support codec

		public final static int alivc_fd_definition = 2131755167;
		public final static int alivc_ld_definition = 2131755172;
		public final static int alivc_sd_definition = 2131755181;
		public final static int alivc_od_definition = 2131755179;
		public final static int alivc_hd_definition = 2131755168;
		public final static int alivc_k2_definition = 2131755170;
		public final static int alivc_k4_definition = 2131755171;
		public final static int alivc_sq_definition = 2131755182;
		public final static int alivc_hq_definition = 2131755169;

		public final static int alivc_mts_xld_definition = 2131755177;
		public final static int alivc_mts_ld_definition = 2131755175;
		public final static int alivc_mts_sd_definition = 2131755176;
		public final static int alivc_mts_hd_definition = 2131755174;
		public final static int alivc_mts_fhd_definition = 2131755173;

		public final static int debug_aspd = 2131755486;
		public final static int debug_audiouploadlatest = 2131755487;
		public final static int debug_basic_data = 2131755488;
		public final static int debug_bitrate_control = 2131755489;
		public final static int debug_buffersizelatest = 2131755490;
		public final static int debug_cpu = 2131755491;
		public final static int debug_drop_audioupload = 2131755492;
		public final static int debug_drop_packet = 2131755493;
		public final static int debug_drop_videoupload = 2131755494;
		public final static int debug_fps = 2131755495;
		public final static int debug_fps_videocapture = 2131755496;
		public final static int debug_fps_videoencode = 2131755497;
		public final static int debug_fps_videorender = 2131755498;
		public final static int debug_fps_videoupload = 2131755499;
		public final static int debug_function_text = 2131755500;
		public final static int debug_mem = 2131755501;
		public final static int debug_queue_audioencode = 2131755502;
		public final static int debug_queue_audioupload = 2131755503;
		public final static int debug_queue_buffer = 2131755504;
		public final static int debug_queue_videoencode = 2131755505;
		public final static int debug_queue_videorender = 2131755506;
		public final static int debug_queue_videoupload = 2131755507;
		public final static int debug_res = 2131755508;
		public final static int debug_sendtimelatest = 2131755509;
		public final static int debug_spd = 2131755510;
		public final static int debug_system_data = 2131755511;
		public final static int debug_url = 2131755512;
		public final static int debug_videouploadlatest = 2131755513;
		public final static int debug_vspd = 2131755514;

		private string() {
		}

	}

	public static final class layout {
		public final static int push_chart_log = 2131493907; // 图示调试信息
		public final static int push_status_log = 2131493911; // 数字调试信息
		public final static int debug_view_big = 2131493237;  //大调试信息
		public final static int debug_view_small = 2131493238; // 小调试信息
		private layout() {
		}

	}

	public static final class id {
		public final static int preview_button = 2131300233; // 采集预览
		public final static int push_button = 2131300290; // 主播页，彩色按钮区域
		public final static int push_chart_log = 2131300291; // 图标统计日志
		public final static int push_status_log = 2131300294; // 状态统计日志
		public final static int diagram_list = 2131297344; // 图示列表
		public final static int data_list = 2131297242; // 数字列表
		public final static int video_fps = 2131302302; // 视频帧率
		public final static int audio_fps = 2131296639; // 音频帧率
		public final static int video_bitrate = 2131302272; // 视频码率
		public final static int audio_bitrate = 2131296628; // 音频码率
		public final static int cpu_change = 2131297190; // CPU变化
		public final static int mem_change = 2131299311; // 内存变化
		public final static int current_cpu = 2131297216; // 当前CPU
		public final static int current_mem = 2131297217; // 当前内存
		public final static int pts = 2131300278; // 相对时间戳，相对于上一帧
		public final static int log_check = 2131299209; // 打印日志
		public final static int close = 2131296940; // 关闭弹窗
		public final static int back = 2131296667; // 返回
		public final static int close_relative = 2131296946; // 关闭弹窗Relative
		public final static int opera_button = 2131299960; // 开始、停止
		public final static int clear = 2131296931; // 清屏
		public final static int stop = 2131301364;	// 停止，视图区域点击，外层方形
		public final static int big_window_layout = 2131296691; // 大调试布局
		public final static int small_window_layout = 2131300907; // 小调试布局
		public final static int text = 2131301482; // text提示，键值对
		private id() {
		}

	}

	public static final class drawable {
		private drawable() {
		}

		public final static int shape_rect_black = 2131233272; // 方块
		public final static int shape_oval_black = 2131233268; // 椭圆
		public final static int background_oval = 2131231117; // 透明圆
		public final static int background_rect = 2131231118; // 透明方块
	}

	public static final class color {
		private color() {
		}

		public final static int black = 2131099725; // 黑色
		public final static int light_green = 2131099982; // 浅绿
		public final static int light_red = 2131099983; // 浅红
		public final static int light_black = 2131099981; // 灰色
	}
}
