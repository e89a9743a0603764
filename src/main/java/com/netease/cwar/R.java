package com.netease.cwar;

public final class R {
    public static final class attr {
    }
    public static final class bool {
		public static final int unisdk_common_isTablet = 2131034112;
    }
    public static final class color {
		public static final int unisdk_protocol_color_dark_green = 2131099650;
		public static final int unisdk_protocol_color_dark_red = 2131099652;
		public static final int unisdk_protocol_color_light_green = 2131099649;
		public static final int unisdk_protocol_color_light_red = 2131099651;
		public static final int unisdk_protocol_color_white = 2131099648;
    }
    public static final class dimen {
		public static final int unisdk_protocol_view_bottom_height = 2131165185;
		public static final int unisdk_protocol_view_btn_width = 2131165186;
		public static final int unisdk_protocol_view_top_height = 2131165184;
    }
    public static final class drawable {
		public static final int icon = 2130837504;
		public static final int push = 2130837505;
		public static final int unisdk_protocol_green_btn_selector = 2130837506;
		public static final int unisdk_protocol_left = 2130837507;
		public static final int unisdk_protocol_left_white = 2130837508;
		public static final int unisdk_protocol_line = 2130837509;
		public static final int unisdk_protocol_logo = 2130837510;
		public static final int unisdk_protocol_logo_long = 2130837511;
		public static final int unisdk_protocol_red_btn_selector = 2130837512;
		public static final int unisdk_protocol_right = 2130837513;
		public static final int unisdk_protocol_right_white = 2130837514;
		public static final int unisdk_webview_close = 2130837515;
    }
    public static final class id {
		public static final int progressBar1 = 2131296272;
		public static final int protocol_agree_tv = 2131296267;
		public static final int protocol_center_layout = 2131296268;
		public static final int unisdk_protocol_accept_btn = 2131296266;
		public static final int unisdk_protocol_accept_ll = 2131296265;
		public static final int unisdk_protocol_botttom_layout = 2131296260;
		public static final int unisdk_protocol_confirm_btn = 2131296262;
		public static final int unisdk_protocol_confirm_ll = 2131296261;
		public static final int unisdk_protocol_left_btn = 2131296269;
		public static final int unisdk_protocol_logo_iv = 2131296257;
		public static final int unisdk_protocol_page_tv = 2131296259;
		public static final int unisdk_protocol_reject_btn = 2131296264;
		public static final int unisdk_protocol_reject_ll = 2131296263;
		public static final int unisdk_protocol_right_btn = 2131296270;
		public static final int unisdk_protocol_title_tv = 2131296258;
		public static final int unisdk_protocol_top_layout = 2131296256;
		public static final int unisdk_protocol_tv = 2131296271;
    }
    public static final class layout {
		public static final int unisdk_protocol_view = 2130903040;
		public static final int unisdk_webview_progressdialog = 2130903041;
    }
    public static final class string {
		public static final int app_name = 2130968576;
		public static final int ask_exit = 2130968577;
		public static final int cancel = 2130968579;
		public static final int ok = 2130968578;
		public static final int permission_get_success = 2130968583;
		public static final int permission_goto_save = 2130968587;
		public static final int permission_not_use = 2130968581;
		public static final int permission_please = 2130968582;
		public static final int permission_request = 2130968584;
		public static final int permission_save = 2130968586;
		public static final int permission_tips = 2130968585;
		public static final int setting = 2130968580;
		public static final int unisdk_protocol_accept = 2130968590;			
		public static final int unisdk_protocol_confirm = 2130968589;
		public static final int unisdk_protocol_reject = 2130968591;
		public static final int unisdk_protocol_title = 2130968588;
    }
    public static final class style {
		public static final int unisdk_protocol_dialog = 2131230720;
		public static final int unisdk_webview_dialog = 2131230721;
    }
}
