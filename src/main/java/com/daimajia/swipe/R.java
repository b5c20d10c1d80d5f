package com.daimajia.swipe;

public final class R {
    public static final class string {
        public static final int status_bar_notification_info_overflow=2131624126;
    }
    public static final class id {
        public static final int info=2131231009;
        public static final int line1=2131231019;
        public static final int line3=2131231020;
        public static final int normal=2131231060;
        public static final int text=2131231274;
        public static final int text2=2131231276;
        public static final int title=2131231298;
        public static final int chronometer=2131230824;
        public static final int right_icon=2131231145;
        public static final int time=2131231296;
        public static final int notification_background=2131231072;
        public static final int action_image=2131230759;
        public static final int action0=2131230747;
        public static final int icon_group=2131230985;
        public static final int action_divider=2131230758;
        public static final int cancel_action=2131230816;
        public static final int end_padder=2131230924;
        public static final int icon=2131230984;
        public static final int actions=2131230767;
        public static final int media_actions=2131231046;
        public static final int action_container=2131230756;
        public static final int action_text=2131230766;
        public static final int right_side=2131231146;
        public static final int async=2131230781;
        public static final int blocking=2131230800;
        public static final int forever=2131230940;
        public static final int italic=2131231010;
        public static final int item_touch_helper_previous_elevation=2131231011;
        public static final int lay_down=2131231013;
        public static final int notification_main_column=2131231073;
        public static final int notification_main_column_container=2131231074;
        public static final int pull_out=2131231097;
        public static final int status_bar_latest_event_content=2131231251;
    }
    public static final class drawable {
        public static final int notification_tile_bg=2131165555;
        public static final int notification_bg_low=2131165547;
        public static final int notify_panel_notification_icon_bg=2131165556;
        public static final int notification_action_background=2131165545;
        public static final int notification_bg_low_normal=2131165548;
        public static final int notification_icon_background=2131165552;
        public static final int notification_bg=2131165546;
        public static final int notification_bg_low_pressed=2131165549;
        public static final int notification_bg_normal=2131165550;
        public static final int notification_template_icon_low_bg=2131165554;
        public static final int notification_bg_normal_pressed=2131165551;
        public static final int notification_template_icon_bg=2131165553;
    }
    public static final class layout {
        public static final int notification_action=2131361923;
        public static final int notification_template_big_media_custom=2131361928;
        public static final int notification_template_media_custom=2131361935;
        public static final int notification_template_part_time=2131361937;
        public static final int notification_template_big_media=2131361927;
        public static final int notification_template_lines_media=2131361933;
        public static final int notification_template_big_media_narrow_custom=2131361930;
        public static final int notification_media_cancel_action=2131361926;
        public static final int notification_action_tombstone=2131361924;
        public static final int notification_template_custom_big=2131361931;
        public static final int notification_template_icon_group=2131361932;
        public static final int notification_template_media=2131361934;
        public static final int notification_template_part_chronometer=2131361936;
        public static final int notification_template_big_media_narrow=2131361929;
        public static final int notification_media_action=2131361925;
    }
    public static final class integer {
        public static final int status_bar_notification_info_maxnum=2131296267;
        public static final int cancel_button_image_alpha=2131296260;
    }
    public static final class dimen {
        public static final int notification_small_icon_background_padding=2131099828;
        public static final int item_touch_helper_max_drag_scroll_per_frame=2131099811;
        public static final int item_touch_helper_swipe_escape_max_velocity=2131099812;
        public static final int notification_right_icon_size=2131099826;
        public static final int notification_subtext_size=2131099830;
        public static final int item_touch_helper_swipe_escape_velocity=2131099813;
        public static final int notification_content_margin_start=2131099821;
        public static final int notification_main_column_padding_top=2131099824;
        public static final int notification_large_icon_height=2131099822;
        public static final int fastscroll_default_thickness=2131099799;
        public static final int notification_action_text_size=2131099819;
        public static final int notification_small_icon_size_as_large=2131099829;
        public static final int notification_top_pad=2131099831;
        public static final int notification_big_circle_margin=2131099820;
        public static final int notification_action_icon_size=2131099818;
        public static final int notification_media_narrow_margin=2131099825;
        public static final int fastscroll_margin=2131099800;
        public static final int notification_large_icon_width=2131099823;
        public static final int notification_right_side_padding_top=2131099827;
        public static final int fastscroll_minimum_range=2131099801;
        public static final int notification_top_pad_large_text=2131099832;
        public static final int compat_button_inset_horizontal_material=2131099731;
        public static final int compat_button_inset_vertical_material=2131099732;
        public static final int compat_button_padding_horizontal_material=2131099733;
        public static final int compat_button_padding_vertical_material=2131099734;
        public static final int compat_control_corner_material=2131099735;
    }
    public static final class color {
        public static final int notification_icon_bg_color=2131034296;
        public static final int primary_text_default_material_dark=2131034303;
        public static final int ripple_material_light=2131034308;
        public static final int secondary_text_default_material_dark=2131034309;
        public static final int secondary_text_default_material_light=2131034310;
        public static final int notification_material_background_media_default_color=2131034297;
        public static final int notification_action_color_filter=2131034295;
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification=2131689793;
        public static final int TextAppearance_Compat_Notification_Info_Media=2131689795;
        public static final int TextAppearance_Compat_Notification_Info=2131689794;
        public static final int TextAppearance_Compat_Notification_Media=2131689798;
        public static final int TextAppearance_Compat_Notification_Line2_Media=2131689797;
        public static final int TextAppearance_Compat_Notification_Title_Media=2131689802;
        public static final int Widget_Compat_NotificationActionContainer=2131689921;
        public static final int TextAppearance_Compat_Notification_Time_Media=2131689800;
        public static final int TextAppearance_Compat_Notification_Title=2131689801;
        public static final int TextAppearance_Compat_Notification_Time=2131689799;
        public static final int TextAppearance_Compat_Notification_Line2=2131689796;
        public static final int Widget_Compat_NotificationActionText=2131689922;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=2130968576;
    }
    public static final class styleable {
        public static final int[] SwipeLayout={2130903112, 2130903152, 2130903215, 2130903373, 2130903435, 2130903452, 2130903544};
        public static final int SwipeLayout_bottomEdgeSwipeOffset=0;
        public static final int SwipeLayout_clickToClose=1;
        public static final int SwipeLayout_topEdgeSwipeOffset=6;
        public static final int SwipeLayout_drag_edge=2;
        public static final int SwipeLayout_leftEdgeSwipeOffset=3;
        public static final int SwipeLayout_rightEdgeSwipeOffset=4;
        public static final int SwipeLayout_show_mode=5;
        public static final int[] FontFamilyFont={2130903245, 2130903253, 2130903254};
        public static final int FontFamilyFont_font=0;
        public static final int FontFamilyFont_fontStyle=1;
        public static final int FontFamilyFont_fontWeight=2;
        public static final int[] FontFamily={2130903247, 2130903248, 2130903249, 2130903250, 2130903251, 2130903252};
        public static final int FontFamily_fontProviderAuthority=0;
        public static final int FontFamily_fontProviderCerts=1;
        public static final int FontFamily_fontProviderFetchStrategy=2;
        public static final int FontFamily_fontProviderFetchTimeout=3;
        public static final int FontFamily_fontProviderPackage=4;
        public static final int FontFamily_fontProviderQuery=5;
        public static final int[] RecyclerView={16842948, 16842993, 2130903236, 2130903237, 2130903238, 2130903239, 2130903240,
                2130903319, 2130903434, 2130903458, 2130903464};
        public static final int RecyclerView_android_orientation=0;
        public static final int RecyclerView_reverseLayout=8;
        public static final int RecyclerView_android_descendantFocusability=1;
        public static final int RecyclerView_fastScrollEnabled=2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable=3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable=4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable=5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable=6;
        public static final int RecyclerView_layoutManager=7;
        public static final int RecyclerView_spanCount=9;
        public static final int RecyclerView_stackFromEnd=10;
    }
    public static final class attr {
        public static final int fontProviderPackage=2130903251;
        public static final int fontProviderAuthority=2130903247;
        public static final int reverseLayout=2130903434;
        public static final int fontProviderFetchTimeout=2130903250;
        public static final int fontProviderCerts=2130903248;
        public static final int layoutManager=2130903319;
        public static final int clickToClose=2130903152;
        public static final int fontWeight=2130903254;
        public static final int bottomEdgeSwipeOffset=2130903112;
        public static final int rightEdgeSwipeOffset=2130903435;
        public static final int spanCount=2130903458;
        public static final int drag_edge=2130903215;
        public static final int fontProviderQuery=2130903252;
        public static final int topEdgeSwipeOffset=2130903544;
        public static final int font=2130903245;
        public static final int stackFromEnd=2130903464;
        public static final int leftEdgeSwipeOffset=2130903373;
        public static final int fontStyle=2130903253;
        public static final int fastScrollVerticalThumbDrawable=2130903239;
        public static final int fastScrollEnabled=2130903236;
        public static final int fastScrollHorizontalThumbDrawable=2130903237;
        public static final int show_mode=2130903452;
        public static final int fastScrollVerticalTrackDrawable=2130903240;
        public static final int fontProviderFetchStrategy=2130903249;
        public static final int fastScrollHorizontalTrackDrawable=2130903238;
    }
}
