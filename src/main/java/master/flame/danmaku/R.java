package master.flame.danmaku;

public final class R {
    public static final class attr {
        public static final int behindOffset=0x7f0100ca;
        public static final int behindScrollScale=0x7f0100cc;
        public static final int behindWidth=0x7f0100cb;
        public static final int fadeDegree=0x7f0100d2;
        public static final int fadeEnabled=0x7f0100d1;
        public static final int mode=0x7f0100c7;
        public static final int selectorDrawable=0x7f0100d4;
        public static final int selectorEnabled=0x7f0100d3;
        public static final int shadowDrawable=0x7f0100cf;
        public static final int shadowWidth=0x7f0100d0;
        public static final int touchModeAbove=0x7f0100cd;
        public static final int touchModeBehind=0x7f0100ce;
        public static final int viewAbove=0x7f0100c8;
        public static final int viewBehind=0x7f0100c9;
    }
    public static final class bool {
        public static final int abs__action_bar_embed_tabs=0x7f060007;
        public static final int abs__action_bar_expanded_action_views_exclusive=0x7f060009;
        public static final int abs__config_actionMenuItemAllCaps=0x7f06000b;
        public static final int abs__config_allowActionMenuItemTextWithIcon=0x7f06000c;
        public static final int abs__config_showMenuShortcutsWhenKeyboardPresent=0x7f06000a;
        public static final int abs__split_action_bar_is_narrow=0x7f060008;
    }
    public static final class color {
        public static final int abs__background_holo_dark=0x7f070033;
        public static final int abs__background_holo_light=0x7f070034;
        public static final int abs__bright_foreground_disabled_holo_dark=0x7f070037;
        public static final int abs__bright_foreground_disabled_holo_light=0x7f070038;
        public static final int abs__bright_foreground_holo_dark=0x7f070035;
        public static final int abs__bright_foreground_holo_light=0x7f070036;
        public static final int black=0x7f07003d;
        public static final int blue=0x7f07003b;
        public static final int green=0x7f07003a;
        public static final int red=0x7f070039;
        public static final int white=0x7f07003c;
    }
    public static final class dimen {
        public static final int abs__action_bar_default_height=0x7f080043;
        public static final int abs__action_bar_icon_vertical_padding=0x7f080044;
        public static final int abs__action_bar_subtitle_bottom_margin=0x7f080048;
        public static final int abs__action_bar_title_text_size=0x7f080045;
        public static final int abs__action_bar_subtitle_text_size=0x7f080046;
        public static final int abs__action_bar_subtitle_top_margin=0x7f080047;
        public static final int abs__action_button_min_width=0x7f080049;
        public static final int abs__config_prefDialogWidth=0x7f080042;
        public static final int abs__dropdownitem_icon_width=0x7f08004c;
        public static final int abs__dropdownitem_text_padding_left=0x7f08004a;
        public static final int abs__dropdownitem_text_padding_right=0x7f08004b;
        public static final int abs__search_view_preferred_width=0x7f08004e;
        public static final int abs__search_view_text_min_width=0x7f08004d;
        public static final int list_padding=0x7f080050;
        public static final int shadow_width=0x7f080051;
        public static final int slidingmenu_offset=0x7f08004f;
    }
    public static final class drawable {
        public static final int bg_tag_selector=0x7f020040;
        public static final int cz_bg=0x7f02004c;
        public static final int foot_check_contract=0x7f02005c;
        public static final int ic_launcher=0x7f020060;
        public static final int loginico=0x7f02006c;
        public static final int logo_yh=0x7f02006d;
        public static final int octocat=0x7f020074;
        public static final int peacock=0x7f020075;
        public static final int radio_checked=0x7f02007c;
        public static final int radio_unchecked=0x7f02007d;
        public static final int refresh=0x7f02007e;
        public static final int shadow=0x7f02008f;
        public static final int shadowright=0x7f020090;
        public static final int tag_bg=0x7f0200a2;
        public static final int tag_bg_down=0x7f0200a3;
        public static final int test1=0x7f0200a6;
        public static final int test2=0x7f0200a7;
        public static final int test3=0x7f0200a8;
        public static final int title=0x7f0200a9;
        public static final int user=0x7f0200c4;
        public static final int user_log_btn=0x7f0200c5;
        public static final int user_log_normal=0x7f0200c6;
        public static final int user_log_press=0x7f0200c7;
        public static final int user_pass=0x7f0200c8;
        public static final int user_reg_btn=0x7f0200c9;
        public static final int user_reg_normal=0x7f0200ca;
        public static final int user_reg_press=0x7f0200cb;
    }
    public static final class id {
        public static final int abs__action_menu_divider=0x7f0a000b;
        public static final int abs__action_menu_presenter=0x7f0a000c;
        public static final int abs__home=0x7f0a0009;
        public static final int abs__progress_circular=0x7f0a000d;
        public static final int abs__progress_horizontal=0x7f0a000e;
        public static final int abs__up=0x7f0a000a;
        public static final int fullscreen=0x7f0a002c;
        public static final int left=0x7f0a002a;
        public static final int margin=0x7f0a002d;
        public static final int menu_settings=0x7f0a010e;
        public static final int right=0x7f0a002b;
        public static final int selected_view=0x7f0a000f;
    }
    public static final class integer {
        public static final int abs__max_action_buttons=0x7f090003;
        public static final int num_cols=0x7f090004;
    }
    public static final class menu {
        public static final int activity_main=0x7f0d0000;
    }
    public static final class string {
        public static final int about=0x7f0b0036;
        public static final int about_msg=0x7f0b0039;
        public static final int abs__action_bar_home_description=0x7f0b0011;
        public static final int abs__action_bar_up_description=0x7f0b0012;
        public static final int abs__action_menu_overflow_description=0x7f0b0013;
        public static final int abs__action_mode_done=0x7f0b0014;
        public static final int abs__activity_chooser_view_see_all=0x7f0b0015;
        public static final int abs__activitychooserview_choose_application=0x7f0b0016;
        public static final int abs__searchview_description_clear=0x7f0b001b;
        public static final int abs__searchview_description_query=0x7f0b001a;
        public static final int abs__searchview_description_search=0x7f0b0019;
        public static final int abs__searchview_description_submit=0x7f0b001c;
        public static final int abs__searchview_description_voice=0x7f0b001d;
        public static final int abs__shareactionprovider_share_with=0x7f0b0017;
        public static final int abs__shareactionprovider_share_with_application=0x7f0b0018;
        public static final int anim_fold=0x7f0b002b;
        public static final int anim_scale=0x7f0b002a;
        public static final int anim_slide=0x7f0b002c;
        public static final int anim_zoom=0x7f0b0029;
        public static final int animations=0x7f0b0028;
        public static final int apache_license=0x7f0b003a;
        public static final int app_name=0x7f0b0020;
        public static final int attach=0x7f0b0024;
        public static final int changing_fragments=0x7f0b002d;
        public static final int contact=0x7f0b0038;
        public static final int general=0x7f0b0022;
        public static final int github=0x7f0b0032;
        public static final int github_label=0x7f0b0033;
        public static final int hello_world=0x7f0b001e;
        public static final int left=0x7f0b002f;
        public static final int left_and_right=0x7f0b0031;
        public static final int licenses=0x7f0b0037;
        public static final int menu_settings=0x7f0b001f;
        public static final int no_email=0x7f0b003b;
        public static final int properties=0x7f0b0021;
        public static final int responsive_explanation=0x7f0b0035;
        public static final int responsive_ui=0x7f0b002e;
        public static final int right=0x7f0b0030;
        public static final int title_bar=0x7f0b0025;
        public static final int title_bar_content=0x7f0b0027;
        public static final int title_bar_slide=0x7f0b0026;
        public static final int viewpager=0x7f0b0023;
        public static final int what_is_this=0x7f0b0034;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c011b;
        public static final int AppTheme=0x7f0c011c;
    }
    public static final class styleable {
        public static final int SlidingMenu_behindOffset=0x3;
        public static final int SlidingMenu_behindScrollScale=0x5;
        public static final int SlidingMenu_behindWidth=0x4;
        public static final int SlidingMenu_fadeDegree=0xb;
        public static final int SlidingMenu_fadeEnabled=0xa;
        public static final int SlidingMenu_mode=0x0;
        public static final int SlidingMenu_selectorDrawable=0xd;
        public static final int SlidingMenu_selectorEnabled=0xc;
        public static final int SlidingMenu_shadowDrawable=0x8;
        public static final int SlidingMenu_shadowWidth=0x9;
        public static final int SlidingMenu_touchModeAbove=0x6;
        public static final int SlidingMenu_touchModeBehind=0x7;
        public static final int SlidingMenu_viewAbove=0x1;
        public static final int SlidingMenu_viewBehind=0x2;
        public static final int[] SlidingMenu = {
            0x7f0100c7, 0x7f0100c8, 0x7f0100c9, 0x7f0100ca,
            0x7f0100cb, 0x7f0100cc, 0x7f0100cd, 0x7f0100ce,
            0x7f0100cf, 0x7f0100d0, 0x7f0100d1, 0x7f0100d2,
            0x7f0100d3, 0x7f0100d4
        };
    }
}
