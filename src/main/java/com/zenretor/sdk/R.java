package com.zenretor.sdk;

public final class R {
	public static final class color {
		public static final int black = 0x7f040001;
		public static final int blue = 0x7f040002;
		public static final int gray = 0x7f040006;
		public static final int headline_color = 0x7f04000d;
		public static final int pay_bg = 0x7f04000e;
		public static final int pay_no = 0x7f04000f;
		public static final int pay_press_color = 0x7f04000b;
		public static final int qq_color = 0x7f040007;
		public static final int qq_press_color = 0x7f040009;
		public static final int red = 0x7f040003;
		public static final int sina_color = 0x7f040008;
		public static final int sina_press_color = 0x7f04000a;
		public static final int transform = 0x7f040005;
		public static final int typeface_color = 0x7f04000c;
		public static final int white = 0x7f040000;
		public static final int zhibo8_bg = 0x7f040004;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f050000;
		public static final int activity_vertical_margin = 0x7f050001;
		public static final int pay_money_textsize = 0x7f050002;
		public static final int qq_textsize = 0x7f050003;
		public static final int speed_textsize = 0x7f050006;
		public static final int textsize_big = 0x7f050005;
		public static final int widget_margin = 0x7f050004;
	}
	public static final class drawable {
		public static final int delete_login = 0x7f020005;
		public static final int dialog_bg = 0x7f020006;
		public static final int ic_alipay = 0x7f02000a;
		public static final int ic_launcher = 0x7f02000b;
		public static final int ic_qq = 0x7f02000c;
		public static final int ic_sina = 0x7f02000d;
		public static final int pay_bg = 0x7f02002e;
		public static final int pay_btn_selector = 0x7f02002f;
		public static final int pay_press_button_bg = 0x7f020030;
		public static final int pay_selector = 0x7f020031;
		public static final int pulldown = 0x7f020033;
		public static final int qq_btn_selector = 0x7f02003e;
		public static final int sina_btn_selector = 0x7f020041;
		public static final int speed_bg = 0x7f020042;
	}
	public static final class id {
		public static final int button1 = 0x7f080000;
		public static final int button2 = 0x7f080001;
		public static final int dialog_pay_linearLayout = 0x7f080009;
		public static final int dialog_pay_money_textView = 0x7f08000a;
		public static final int dialog_pay_player_group_textView = 0x7f08000c;
		public static final int dialog_pay_qq_textView = 0x7f080006;
		public static final int dialog_pay_sure_button = 0x7f08000d;
		public static final int dialog_pay_username_textView = 0x7f08000b;
		public static final int dialog_player_group_textView = 0x7f080005;
		public static final int dialog_qq_login_linearLayout = 0x7f080007;
		public static final int dialog_sina_login_linearLayout = 0x7f080008;
		public static final int item_speed_account_textview = 0x7f080013;
		public static final int item_speed_delete_imageView = 0x7f080014;
		public static final int login_textView = 0x7f080011;
		public static final int other_login_textview = 0x7f080012;
		public static final int speed_login_account_listview = 0x7f08000e;
		public static final int speed_login_other_textView = 0x7f08000f;
		public static final int speed_textView = 0x7f080010;
		public static final int textView1 = 0x7f080002;
		public static final int webview = 0x7f080003;
		public static final int webview_loading_linearLayout = 0x7f080004;
	}
	public static final class layout {
		public static final int activity_test = 0x7f030000;
		public static final int activity_webview = 0x7f030001;
		public static final int dialog_login = 0x7f030002;
		public static final int dialog_pay = 0x7f030003;
		public static final int dialog_speed_list = 0x7f030004;
		public static final int dialog_speed_login = 0x7f030005;
		public static final int item_speed_login = 0x7f030006;
	}
	public static final class string {
		public static final int action_settings = 0x7f060002;
		public static final int alipay = 0x7f060006;
		public static final int alipay_describe = 0x7f060003;
		public static final int app_name = 0x7f060000;
		public static final int credit = 0x7f060007;
		public static final int credit_describe = 0x7f060004;
		public static final int other_account_login = 0x7f06000a;
		public static final int speed_login_title = 0x7f060009;
		public static final int title_login = 0x7f060001;
		public static final int unionpay = 0x7f060008;
		public static final int unionpay_describe = 0x7f060005;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
		public static final int SDKDialog = 0x7f070002;
	}
}
