package com.ralreno.sdk;

/**
 * 
 * <p>资源帮助</p>
 */
public final class R {
	public static final class anim {
		public static final int bottom_to_up=0x7f04000f;
		public static final int dialog_enter_anim=0x7f040010;
		public static final int dialog_exit_anim=0x7f040011;
		public static final int up_to_bottom=0x7f040012;
		public static final int zoom_enter=0x7f040013;
		public static final int zoom_exit=0x7f040014;
	}
	public static final class drawable {
		public static final int ralreno_btn_bg=0x7f0201a3;
		public static final int ralreno_btn_normal=0x7f0201a4;
		public static final int ralreno_btn_selector=0x7f0201a5;
		public static final int ralreno_default_icon=0x7f0201a6;
		public static final int ralreno_dialog_bg=0x7f0201a7;
		public static final int ralreno_dialog_title=0x7f0201a8;
		public static final int ralreno_list_close=0x7f0201a9;
		public static final int ralreno_list_item_bg=0x7f0201aa;
		public static final int icon=0x7f0201ab;
	}
	public static final class id {
		public static final int ralreno_dialog_close=0x7f09014e;
		public static final int ralreno_dialog_listview=0x7f09014a;
		public static final int ralreno_dialog_more=0x7f09014c;
		public static final int ralreno_dialog_no=0x7f09014d;
		public static final int ralreno_dialog_yes=0x7f09014b;
		public static final int game_desc=0x7f090151;
		public static final int game_icon=0x7f09014f;
		public static final int game_name=0x7f090150;
	}
	public static final class layout {
		public static final int ralreno_activity_exit=0x7f03002a;
		public static final int ralreno_activity_more=0x7f03002b;
		public static final int ralreno_list_item=0x7f03002c;
	}
	public static final class string {
		public static final int action_settings=0x7f060020;
		public static final int app_name=0x7f060000;
		public static final int cm_error_network=0x7f060026;
		public static final int common_cancel=0x7f060027;
		public static final int common_exit=0x7f060028;
		public static final int common_ok=0x7f060029;
		public static final int download_apk=0x7f060024;
		public static final int download_apk_failed=0x7f060025;
		public static final int hello_world=0x7f060001;
		public static final int no_sdcard=0x7f060023;
		public static final int update_no_sdcard=0x7f060022;
		public static final int updating=0x7f060021;
	}
}
