package com.briretra.libs_base;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int anim_shake = 2130771980;
        public static final int center_in = 2130771995;
        public static final int center_out = 2130771996;
        public static final int cycle_7 = 2130772008;
        public static final int dd_mask_in = 2130772009;
        public static final int dd_mask_out = 2130772010;
        public static final int dd_menu_in = 2130772011;
        public static final int dd_menu_out = 2130772012;
        public static final int dialog_dismiss = 2130772017;
        public static final int dialog_show = 2130772020;
        public static final int fade = 2130772042;
        public static final int hold = 2130772044;
        public static final int menu_bottombar_in = 2130772045;
        public static final int menu_bottombar_out = 2130772046;
        public static final int play_loading_rotate = 2130772053;
        public static final int push_left_in = 2130772054;
        public static final int push_left_out = 2130772055;
        public static final int push_right_in = 2130772056;
        public static final int push_right_out = 2130772057;
        public static final int spriner_pop_hide = 2130772062;
        public static final int spriner_pop_show = 2130772063;
        public static final int viewpager_anim = 2130772069;

        private anim() {
        }
    }

    public static final class attr {
        public static final int align = 2130968617;
        public static final int anim_textColor = 2130968621;
        public static final int anim_textSize = 2130968622;
        public static final int animation_duration = 2130968623;
        public static final int autoPlay = 2130968627;
        public static final int backColor = 2130968633;
        public static final int backFrameColor = 2130968634;
        public static final int backFrameSize = 2130968635;
        public static final int backHeight = 2130968636;
        public static final int background_color = 2130968642;
        public static final int bar_width = 2130968648;
        public static final int bg_color = 2130968657;
        public static final int cd_border_color = 2130968735;
        public static final int cd_border_width = 2130968736;
        public static final int centerState = 2130968737;
        public static final int centered = 2130968738;
        public static final int clipPadding = 2130968769;
        public static final int customImageViewStyle = 2130968823;
        public static final int fadeDelay = 2130968877;
        public static final int fadeLength = 2130968878;
        public static final int fades = 2130968879;
        public static final int fillColor = 2130968901;
        public static final int footerColor = 2130968917;
        public static final int footerIndicatorHeight = 2130968918;
        public static final int footerIndicatorStyle = 2130968919;
        public static final int footerIndicatorUnderlinePadding = 2130968920;
        public static final int footerLineHeight = 2130968921;
        public static final int footerPadding = 2130968922;
        public static final int gapWidth = 2130968926;
        public static final int gradientAnimDuration = 2130968929;
        public static final int gradientColor = 2130968930;
        public static final int handle_bar_color = 2130968931;
        public static final int image_circle = 2130968987;
        public static final int image_radius = 2130968988;
        public static final int item_wave_height = 2130969020;
        public static final int leftThumbDrawable = 2130969089;
        public static final int leftThumbIndex = 2130969090;
        public static final int lineColor = 2130969093;
        public static final int lineHeight = 2130969094;
        public static final int linePosition = 2130969095;
        public static final int lineWidth = 2130969097;
        public static final int line_color = 2130969098;
        public static final int line_size = 2130969099;
        public static final int logoName = 2130969117;
        public static final int maskColor = 2130969135;
        public static final int maxProgress = 2130969141;
        public static final int minProgress = 2130969154;
        public static final int need_draw_line = 2130969176;
        public static final int need_draw_outer_line = 2130969177;
        public static final int offsetAnimDuration = 2130969181;
        public static final int paddingColor = 2130969186;
        public static final int pageColor = 2130969190;
        public static final int piece_padding = 2130969201;
        public static final int pointer_color = 2130969204;
        public static final int pointer_num = 2130969205;
        public static final int pointer_speed = 2130969206;
        public static final int pointer_width = 2130969207;
        public static final int progress = 2130969213;
        public static final int progressColor = 2130969217;
        public static final int progressHeight = 2130969218;
        public static final int progressMinusColor = 2130969221;
        public static final int progressThumb = 2130969222;
        public static final int progress_color = 2130969223;
        public static final int radian = 2130969237;
        public static final int radius = 2130969239;
        public static final int rightThumbDrawable = 2130969245;
        public static final int rightThumbIndex = 2130969246;
        public static final int sb_background = 2130969252;
        public static final int sb_border_width = 2130969253;
        public static final int sb_button_color = 2130969254;
        public static final int sb_checked = 2130969255;
        public static final int sb_checked_color = 2130969256;
        public static final int sb_checkline_color = 2130969257;
        public static final int sb_checkline_width = 2130969258;
        public static final int sb_effect_duration = 2130969259;
        public static final int sb_enable_effect = 2130969260;
        public static final int sb_shadow_color = 2130969261;
        public static final int sb_shadow_effect = 2130969262;
        public static final int sb_shadow_offset = 2130969263;
        public static final int sb_shadow_radius = 2130969264;
        public static final int sb_show_indicator = 2130969265;
        public static final int sb_uncheck_color = 2130969266;
        public static final int sb_uncheckcircle_color = 2130969267;
        public static final int sb_uncheckcircle_radius = 2130969268;
        public static final int sb_uncheckcircle_width = 2130969269;
        public static final int scroll_first_delay = 2130969278;
        public static final int scroll_interval = 2130969279;
        public static final int scroll_mode = 2130969280;
        public static final int selectedBold = 2130969288;
        public static final int selectedColor = 2130969289;
        public static final int selected_line_color = 2130969290;
        public static final int shadowColor = 2130969294;
        public static final int shadowRound = 2130969295;
        public static final int shadowSrc = 2130969296;
        public static final int showGradient = 2130969304;
        public static final int sidebar_lazy_respond = 2130969308;
        public static final int sidebar_max_offset = 2130969309;
        public static final int sidebar_position = 2130969310;
        public static final int sidebar_text_alignment = 2130969311;
        public static final int sidebar_text_color = 2130969312;
        public static final int sidebar_text_size = 2130969313;
        public static final int snap = 2130969319;
        public static final int start_angle = 2130969393;
        public static final int strokeColor = 2130969401;
        public static final int strokeWidth = 2130969402;
        public static final int sweep_angle = 2130969410;
        public static final int text = 2130969441;
        public static final int textBackColor = 2130969464;
        public static final int textBackRadius = 2130969465;
        public static final int textColor = 2130969466;
        public static final int textLocation = 2130969472;
        public static final int textPadding = 2130969473;
        public static final int textSize = 2130969474;
        public static final int text_color = 2130969476;
        public static final int text_size = 2130969477;
        public static final int thumbColor = 2130969482;
        public static final int thumbNormalRadius = 2130969483;
        public static final int thumbPressRadius = 2130969484;
        public static final int thumbWidth = 2130969488;
        public static final int tickCount = 2130969489;
        public static final int time_bar_height = 2130969497;
        public static final int time_bar_text_color = 2130969498;
        public static final int time_bar_text_size = 2130969499;
        public static final int titlePadding = 2130969510;
        public static final int topPadding = 2130969557;
        public static final int unselectedColor = 2130969562;
        public static final int verticalOffset = 2130969564;
        public static final int vpiCirclePageIndicatorStyle = 2130969567;
        public static final int vpiIconPageIndicatorStyle = 2130969568;
        public static final int vpiLinePageIndicatorStyle = 2130969569;
        public static final int vpiTabPageIndicatorStyle = 2130969570;
        public static final int vpiTitlePageIndicatorStyle = 2130969571;
        public static final int vpiUnderlinePageIndicatorStyle = 2130969572;
        public static final int width = 2130969632;

        private attr() {
        }
    }

    public static final class bool {
        public static final int default_circle_indicator_centered = 2131034114;
        public static final int default_circle_indicator_snap = 2131034115;

        private bool() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int colorAccent = 2131099700;
        public static final int colorPrimary = 2131099701;
        public static final int colorPrimaryDark = 2131099702;
        public static final int color_app_root = 2131099705;
        public static final int color_app_root_bg = 2131099706;
        public static final int color_bg_0D0D0D = 2131099707;
        public static final int color_bg_1A1A1A = 2131099709;
        public static final int color_bg_1B1E21 = 2131099710;
        public static final int color_bg_1B1F21 = 2131099711;
        public static final int color_bg_1C1D1B = 2131099712;
        public static final int color_bg_21A58A = 2131099713;
        public static final int color_bg_222222 = 2131099714;
        public static final int color_bg_232320 = 2131099715;
        public static final int color_bg_262FECC5 = 2131099716;
        public static final int color_bg_27E146 = 2131099717;
        public static final int color_bg_27E160 = 2131099718;
        public static final int color_bg_293630 = 2131099719;
        public static final int color_bg_2FB260 = 2131099720;
        public static final int color_bg_2FECC5 = 2131099721;
        public static final int color_bg_2f3538 = 2131099722;
        public static final int color_bg_333A3E = 2131099723;
        public static final int color_bg_353C40 = 2131099724;
        public static final int color_bg_373e42 = 2131099725;
        public static final int color_bg_3ADBBA = 2131099726;
        public static final int color_bg_414a4f = 2131099727;
        public static final int color_bg_49555D = 2131099728;
        public static final int color_bg_4D4D4D = 2131099729;
        public static final int color_bg_4a555b = 2131099730;
        public static final int color_bg_5A5C5E = 2131099731;
        public static final int color_bg_626B71 = 2131099732;
        public static final int color_bg_66FFD250 = 2131099733;
        public static final int color_bg_676B6D = 2131099734;
        public static final int color_bg_6bff94 = 2131099735;
        public static final int color_bg_72848D = 2131099736;
        public static final int color_bg_75FFA8 = 2131099737;
        public static final int color_bg_79E5AF = 2131099738;
        public static final int color_bg_8CA3AF = 2131099739;
        public static final int color_bg_8c2FECC5 = 2131099740;
        public static final int color_bg_92F0AF = 2131099741;
        public static final int color_bg_A0A0A1 = 2131099742;
        public static final int color_bg_ABF7E7 = 2131099743;
        public static final int color_bg_D1AE50 = 2131099745;
        public static final int color_bg_D6D6D6 = 2131099747;
        public static final int color_bg_E5C188 = 2131099749;
        public static final int color_bg_E9FDF9 = 2131099750;
        public static final int color_bg_EAB54B = 2131099751;
        public static final int color_bg_ECC486 = 2131099755;
        public static final int color_bg_EFEFEF = 2131099757;
        public static final int color_bg_F2F2F2 = 2131099758;
        public static final int color_bg_F3FAF9 = 2131099760;
        public static final int color_bg_F4F5F7 = 2131099761;
        public static final int color_bg_F7F7F7 = 2131099763;
        public static final int color_bg_FAFAFA = 2131099764;
        public static final int color_bg_FCAA2F = 2131099766;
        public static final int color_bg_FDE4B8 = 2131099767;
        public static final int color_bg_FEF8EE = 2131099768;
        public static final int color_bg_FF5555 = 2131099769;
        public static final int color_bg_FFCC00 = 2131099770;
        public static final int color_bg_FFD250 = 2131099771;
        public static final int color_bg_FFF4E9 = 2131099772;
        public static final int color_bg_FFFBF6 = 2131099773;
        public static final int color_bg_e64053 = 2131099774;
        public static final int color_bg_f8f8f8 = 2131099775;
        public static final int color_c13bff = 2131099776;
        public static final int color_clip_cut_bg = 2131099777;
        public static final int color_clip_cut_font = 2131099778;
        public static final int color_clip_cut_press_bg = 2131099779;
        public static final int color_clip_del_font = 2131099780;
        public static final int color_font_007aff = 2131099781;
        public static final int color_font_02cd8e = 2131099783;
        public static final int color_font_1783FF = 2131099785;
        public static final int color_font_1cff5b = 2131099787;
        public static final int color_font_1e2428 = 2131099788;
        public static final int color_font_21A0F5 = 2131099789;
        public static final int color_font_262b2e = 2131099790;
        public static final int color_font_2D3432 = 2131099793;
        public static final int color_font_2f3436 = 2131099794;
        public static final int color_font_333 = 2131099795;
        public static final int color_font_34da61 = 2131099796;
        public static final int color_font_3597F8 = 2131099797;
        public static final int color_font_3bb3ff = 2131099799;
        public static final int color_font_40E0C380 = 2131099800;
        public static final int color_font_41301C = 2131099801;
        public static final int color_font_444 = 2131099802;
        public static final int color_font_4F3C20 = 2131099804;
        public static final int color_font_535E64 = 2131099805;
        public static final int color_font_555 = 2131099806;
        public static final int color_font_556167 = 2131099807;
        public static final int color_font_585955 = 2131099808;
        public static final int color_font_58666E = 2131099809;
        public static final int color_font_596369 = 2131099810;
        public static final int color_font_5f6c73 = 2131099811;
        public static final int color_font_647178 = 2131099812;
        public static final int color_font_666 = 2131099813;
        public static final int color_font_6C7A80 = 2131099814;
        public static final int color_font_6E6E6E = 2131099815;
        public static final int color_font_6b7a82 = 2131099816;
        public static final int color_font_6c7a83 = 2131099817;
        public static final int color_font_707070 = 2131099818;
        public static final int color_font_748790 = 2131099819;
        public static final int color_font_767a7d = 2131099820;
        public static final int color_font_788892 = 2131099821;
        public static final int color_font_7B8A92 = 2131099823;
        public static final int color_font_7D8C95 = 2131099824;
        public static final int color_font_7f7f7f = 2131099826;
        public static final int color_font_808080 = 2131099827;
        public static final int color_font_80929c = 2131099828;
        public static final int color_font_81664A = 2131099829;
        public static final int color_font_868A89 = 2131099831;
        public static final int color_font_86969f = 2131099832;
        public static final int color_font_874602 = 2131099833;
        public static final int color_font_879DA8 = 2131099834;
        public static final int color_font_91A0A8 = 2131099835;
        public static final int color_font_94989E = 2131099836;
        public static final int color_font_959595 = 2131099838;
        public static final int color_font_969696 = 2131099839;
        public static final int color_font_96A8BB = 2131099840;
        public static final int color_font_97aeba = 2131099841;
        public static final int color_font_999 = 2131099842;
        public static final int color_font_9CACB5 = 2131099843;
        public static final int color_font_9aadb7 = 2131099845;
        public static final int color_font_A0A0A0 = 2131099846;
        public static final int color_font_A2AFB8 = 2131099847;
        public static final int color_font_A8BAC5 = 2131099848;
        public static final int color_font_B3B3B3 = 2131099849;
        public static final int color_font_B4B4B4 = 2131099850;
        public static final int color_font_B6BBC2 = 2131099851;
        public static final int color_font_B7853B = 2131099852;
        public static final int color_font_B8BABF = 2131099853;
        public static final int color_font_BFBFBF = 2131099854;
        public static final int color_font_C1C1C1 = 2131099855;
        public static final int color_font_D1D9D8 = 2131099856;
        public static final int color_font_D4D2D1 = 2131099857;
        public static final int color_font_D6A860 = 2131099858;
        public static final int color_font_D8E6EB = 2131099859;
        public static final int color_font_E0C380 = 2131099860;
        public static final int color_font_EACA98 = 2131099861;
        public static final int color_font_ECD075 = 2131099862;
        public static final int color_font_EEC687 = 2131099863;
        public static final int color_font_F14A77 = 2131099864;
        public static final int color_font_F2F4F1 = 2131099865;
        public static final int color_font_F3973C = 2131099866;
        public static final int color_font_FF5050 = 2131099868;
        public static final int color_font_FF5D3B = 2131099869;
        public static final int color_font_FF8F1E = 2131099871;
        public static final int color_font_FFEDDA = 2131099872;
        public static final int color_font_a8c3d1 = 2131099873;
        public static final int color_font_a9c4d2 = 2131099874;
        public static final int color_font_aaaaaa = 2131099875;
        public static final int color_font_b8b8b8 = 2131099876;
        public static final int color_font_c8c8c8 = 2131099877;
        public static final int color_font_cfcfcf = 2131099878;
        public static final int color_font_d19960 = 2131099879;
        public static final int color_font_e44871 = 2131099880;
        public static final int color_font_e6e6e6 = 2131099881;
        public static final int color_font_ebebeb = 2131099882;
        public static final int color_font_f0f0f0 = 2131099883;
        public static final int color_font_f83f41 = 2131099884;
        public static final int color_font_fefefe = 2131099885;
        public static final int color_font_ff3950 = 2131099886;
        public static final int color_font_ff5959 = 2131099887;
        public static final int color_line_070505 = 2131099893;
        public static final int color_line_0b0c0d = 2131099894;
        public static final int color_line_1392FF = 2131099895;
        public static final int color_line_1cff5b = 2131099896;
        public static final int color_line_232320 = 2131099897;
        public static final int color_line_242424 = 2131099898;
        public static final int color_line_2c3134 = 2131099899;
        public static final int color_line_373e42 = 2131099900;
        public static final int color_line_3D4448 = 2131099901;
        public static final int color_line_3b444a = 2131099902;
        public static final int color_line_454e53 = 2131099904;
        public static final int color_line_48545B = 2131099905;
        public static final int color_line_545b60 = 2131099906;
        public static final int color_line_606d74 = 2131099907;
        public static final int color_line_6e7c85 = 2131099908;
        public static final int color_line_90CCF9 = 2131099909;
        public static final int color_line_999 = 2131099910;
        public static final int color_line_E3E3E3 = 2131099912;
        public static final int color_line_E5E5E5 = 2131099913;
        public static final int color_line_E9E9E9 = 2131099914;
        public static final int color_line_EBEBEB = 2131099915;
        public static final int color_line_FD5D40 = 2131099916;
        public static final int color_line_FF9327 = 2131099917;
        public static final int color_line_ccc = 2131099918;
        public static final int color_line_e2e2e2 = 2131099919;
        public static final int color_line_eee = 2131099920;
        public static final int color_line_top = 2131099921;
        public static final int color_shape_point_disable = 2131099922;
        public static final int color_shape_point_enable = 2131099923;
        public static final int color_trance = 2131099924;
        public static final int color_white = 2131099925;
        public static final int default_circle_indicator_fill_color = 2131099926;
        public static final int default_circle_indicator_page_color = 2131099927;
        public static final int default_circle_indicator_stroke_color = 2131099928;
        public static final int grid_line = 2131099959;
        public static final int jjds_service = 2131099962;
        public static final int lfile_colorAccent = 2131099963;
        public static final int lfile_colorPrimary = 2131099964;
        public static final int lfile_colorPrimaryDark = 2131099965;
        public static final int lfile_defaultColor = 2131099966;
        public static final int lfile_gray = 2131099967;
        public static final int lfile_lightgray = 2131099968;
        public static final int lfile_white = 2131099969;
        public static final int navpage = 2131100014;
        public static final int selection_border = 2131100046;
        public static final int selection_border_red = 2131100047;
        public static final int timecode = 2131100059;
        public static final int timecode_shadow = 2131100060;
        public static final int translucent_black_05 = 2131100064;
        public static final int translucent_black_10 = 2131100065;
        public static final int translucent_black_15 = 2131100066;
        public static final int translucent_black_20 = 2131100067;
        public static final int translucent_black_25 = 2131100068;
        public static final int translucent_black_30 = 2131100069;
        public static final int translucent_black_35 = 2131100070;
        public static final int translucent_black_40 = 2131100071;
        public static final int translucent_black_45 = 2131100072;
        public static final int translucent_black_50 = 2131100073;
        public static final int translucent_black_55 = 2131100074;
        public static final int translucent_black_60 = 2131100075;
        public static final int translucent_black_65 = 2131100076;
        public static final int translucent_black_70 = 2131100077;
        public static final int translucent_black_75 = 2131100078;
        public static final int translucent_black_80 = 2131100079;
        public static final int translucent_black_90 = 2131100080;
        public static final int translucent_black_95 = 2131100081;
        public static final int translucent_white_05 = 2131100082;
        public static final int translucent_white_10 = 2131100083;
        public static final int translucent_white_15 = 2131100084;
        public static final int translucent_white_20 = 2131100085;
        public static final int translucent_white_25 = 2131100086;
        public static final int translucent_white_30 = 2131100087;
        public static final int translucent_white_35 = 2131100088;
        public static final int translucent_white_40 = 2131100089;
        public static final int translucent_white_45 = 2131100090;
        public static final int translucent_white_50 = 2131100091;
        public static final int translucent_white_55 = 2131100092;
        public static final int translucent_white_60 = 2131100093;
        public static final int translucent_white_65 = 2131100094;
        public static final int translucent_white_70 = 2131100095;
        public static final int translucent_white_75 = 2131100096;
        public static final int translucent_white_80 = 2131100097;
        public static final int translucent_white_90 = 2131100098;
        public static final int translucent_white_95 = 2131100099;
        public static final int waveform_cut_bg = 2131100177;
        public static final int waveform_cut_part_bg = 2131100178;
        public static final int waveform_play_line = 2131100179;
        public static final int waveform_split_bg = 2131100180;
        public static final int waveform_unselected = 2131100181;
        public static final int waveform_unselected_bkgnd_overlay = 2131100182;

        private color() {
        }
    }

    public static final class dimen {
        public static final int app_line_height = 2131165266;
        public static final int color_change_bar_height = 2131165270;
        public static final int default_circle_indicator_radius = 2131165280;
        public static final int default_circle_indicator_stroke_width = 2131165281;
        public static final int dis_item_height = 2131165326;
        public static final int dp_120 = 2131165331;
        public static final int dp_250 = 2131165333;
        public static final int dp_300 = 2131165334;
        public static final int dp_320 = 2131165335;
        public static final int dp_330 = 2131165336;
        public static final int dp_360 = 2131165337;
        public static final int dp_500 = 2131165341;
        public static final int file_item_height = 2131165346;
        public static final int file_item_width = 2131165347;
        public static final int font_size_10dp = 2131165348;
        public static final int font_size_10sp = 2131165349;
        public static final int font_size_11dp = 2131165350;
        public static final int font_size_11sp = 2131165351;
        public static final int font_size_12dp = 2131165352;
        public static final int font_size_12sp = 2131165353;
        public static final int font_size_13dp = 2131165354;
        public static final int font_size_13sp = 2131165355;
        public static final int font_size_14dp = 2131165356;
        public static final int font_size_14sp = 2131165357;
        public static final int font_size_15dp = 2131165358;
        public static final int font_size_15sp = 2131165359;
        public static final int font_size_16dp = 2131165360;
        public static final int font_size_16sp = 2131165361;
        public static final int font_size_17dp = 2131165362;
        public static final int font_size_17sp = 2131165363;
        public static final int font_size_18dp = 2131165364;
        public static final int font_size_18sp = 2131165365;
        public static final int font_size_19dp = 2131165366;
        public static final int font_size_19sp = 2131165367;
        public static final int font_size_20dp = 2131165368;
        public static final int font_size_20sp = 2131165369;
        public static final int font_size_22dp = 2131165370;
        public static final int font_size_22sp = 2131165371;
        public static final int font_size_23dp = 2131165372;
        public static final int font_size_23sp = 2131165373;
        public static final int font_size_24dp = 2131165374;
        public static final int font_size_24sp = 2131165375;
        public static final int font_size_25dp = 2131165376;
        public static final int font_size_25sp = 2131165377;
        public static final int font_size_28dp = 2131165378;
        public static final int font_size_28sp = 2131165379;
        public static final int font_size_30dp = 2131165380;
        public static final int font_size_30sp = 2131165381;
        public static final int font_size_32dp = 2131165382;
        public static final int font_size_32sp = 2131165383;
        public static final int font_size_34dp = 2131165384;
        public static final int font_size_34sp = 2131165385;
        public static final int font_size_7dp = 2131165386;
        public static final int font_size_7sp = 2131165387;
        public static final int font_size_8dp = 2131165388;
        public static final int font_size_8sp = 2131165389;
        public static final int font_size_9dp = 2131165390;
        public static final int font_size_9sp = 2131165391;
        public static final int kyb_item_height = 2131165402;
        public static final int main_bottom_height = 2131165403;
        public static final int setting_item_height = 2131165473;
        public static final int title_bar_height = 2131165481;
        public static final int user_info_item_height = 2131165495;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int app_logo = 2131230807;
        public static final int bg_shape_a2t_share = 2131230829;
        public static final int bg_shape_c6_333 = 2131230830;
        public static final int bg_shape_dialog_call = 2131230831;
        public static final int bg_shape_dialog_custom = 2131230832;
        public static final int bg_shape_dialog_custom_white = 2131230833;
        public static final int bg_shape_dialog_tran = 2131230834;
        public static final int icon_back_gallery = 2131230899;
        public static final int icon_data_empty = 2131230904;
        public static final int icon_error_nowifi = 2131230905;
        public static final int icon_local_nodata = 2131230906;
        public static final int icon_main_avatar = 2131230907;
        public static final int icon_main_default_wave = 2131230908;
        public static final int icon_music_logo_default = 2131230911;
        public static final int icon_video_loading = 2131230930;
        public static final int orange_arrow_down = 2131230960;
        public static final int orange_arrow_up = 2131230961;
        public static final int pic_zhanwei_day = 2131230962;
        public static final int shape_launch = 2131230973;
        public static final int shape_launch_other = 2131230974;
        public static final int shape_num_oval = 2131230975;
        public static final int test = 2131230990;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bottom = 2131296356;
        public static final int center = 2131296368;
        public static final int dialog_ask_cancel = 2131296416;
        public static final int dialog_ask_content = 2131296417;
        public static final int dialog_ask_sure = 2131296418;
        public static final int dialog_ask_title = 2131296419;
        public static final int error_Tv = 2131296466;
        public static final int imageView = 2131296532;
        public static final int left = 2131296602;
        public static final int loading_Tv = 2131296662;
        public static final int lottie_view = 2131296666;
        public static final int ls_data_none_layout = 2131296667;
        public static final int ls_data_none_text = 2131296668;
        public static final int ls_data_none_view = 2131296669;
        public static final int ls_error_layout = 2131296670;
        public static final int ls_error_text = 2131296671;
        public static final int ls_error_view = 2131296672;
        public static final int ls_loading_layout = 2131296673;
        public static final int ls_wifit_none_layout = 2131296674;
        public static final int mode_forever = 2131296767;
        public static final int mode_once = 2131296768;
        public static final int none = 2131296781;
        public static final int right = 2131296844;
        public static final int top = 2131297000;
        public static final int triangle = 2131297010;
        public static final int tvLoad = 2131297038;
        public static final int underline = 2131297117;

        private id() {
        }
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation = 2131361799;

        private integer() {
        }
    }

    public static final class layout {
        public static final int dialog_ask_layout = 2131492930;
        public static final int dialog_loading = 2131492943;
        public static final int load_status_layout = 2131492979;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int icon_lyds_logo = 2131623977;
        public static final int lfile_back1 = 2131623981;
        public static final int lfile_back2 = 2131623982;
        public static final int lfile_emptyimg = 2131623983;
        public static final int lfile_file_style_blue = 2131623984;
        public static final int lfile_file_style_green = 2131623985;
        public static final int lfile_file_style_yellow = 2131623986;
        public static final int lfile_folder_style_blue = 2131623987;
        public static final int lfile_folder_style_green = 2131623988;
        public static final int lfile_folder_style_yellow = 2131623989;
        public static final int lfile_up = 2131623990;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int anim_tag_home = 2131689472;
        public static final int anim_tag_mine = 2131689473;
        public static final int app_loading = 2131689474;
        public static final int record_start = 2131689476;
        public static final int record_stop = 2131689477;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755059;
        public static final int login_get_code_resend = 2131755375;
        public static final int login_get_code_start = 2131755376;
        public static final int play_fail = 2131755525;
        public static final int toast_get_per_fail = 2131755662;
        public static final int toast_net_no = 2131755681;
        public static final int xml_laod_state_error = 2131755940;
        public static final int xml_laod_state_loading = 2131755941;
        public static final int xml_laod_state_nodata = 2131755942;
        public static final int xml_web_no_net = 2131755949;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme_Splash = 2131820553;
        public static final int BaseAppTheme = 2131820743;
        public static final int FullscreenTheme = 2131820773;
        public static final int LFileCheckBoxTheme = 2131820774;
        public static final int LFileTheme = 2131820775;
        public static final int LFileToolbarTextStyle = 2131820776;
        public static final int LFileToolbarTheme = 2131820777;
        public static final int LFile_item_text_detail = 2131820778;
        public static final int LFile_item_text_name = 2131820779;
        public static final int MyAppTheme = 2131820781;
        public static final int MyDialog = 2131820782;
        public static final int NavPage = 2131820783;
        public static final int NoTitleTranslucentTheme = 2131820784;
        public static final int PauseDialogAnimation = 2131820793;
        public static final int SaveDialogStyle = 2131820827;
        public static final int Style_Aty_ActionBar = 2131820830;
        public static final int Style_Aty_Anim = 2131820831;
        public static final int anim_menu_bottombar = 2131821114;
        public static final int app_audio_tab_stye = 2131821115;
        public static final int dynamic_stye = 2131821122;
        public static final int line_10dp_eee = 2131821124;
        public static final int line_heng = 2131821125;
        public static final int line_heng_262b2e = 2131821126;
        public static final int line_heng_262b2e_8dp = 2131821127;
        public static final int line_shu = 2131821128;
        public static final int line_shu_262b2e = 2131821129;
        public static final int popmenu_animation = 2131821134;

        private style() {
        }
    }

    public static final class styleable {
        public static final int AlignTextView_align = 0;
        public static final int AnimLogoView_anim_textColor = 0;
        public static final int AnimLogoView_anim_textSize = 1;
        public static final int AnimLogoView_autoPlay = 2;
        public static final int AnimLogoView_gradientAnimDuration = 3;
        public static final int AnimLogoView_gradientColor = 4;
        public static final int AnimLogoView_logoName = 5;
        public static final int AnimLogoView_offsetAnimDuration = 6;
        public static final int AnimLogoView_showGradient = 7;
        public static final int AnimLogoView_textPadding = 8;
        public static final int AnimLogoView_verticalOffset = 9;
        public static final int CenterSeekBar_backColor = 0;
        public static final int CenterSeekBar_backFrameColor = 1;
        public static final int CenterSeekBar_backFrameSize = 2;
        public static final int CenterSeekBar_backHeight = 3;
        public static final int CenterSeekBar_centerState = 4;
        public static final int CenterSeekBar_maxProgress = 5;
        public static final int CenterSeekBar_minProgress = 6;
        public static final int CenterSeekBar_progress = 7;
        public static final int CenterSeekBar_progressColor = 8;
        public static final int CenterSeekBar_progressHeight = 9;
        public static final int CenterSeekBar_progressMinusColor = 10;
        public static final int CenterSeekBar_textBackColor = 11;
        public static final int CenterSeekBar_textBackRadius = 12;
        public static final int CenterSeekBar_textColor = 13;
        public static final int CenterSeekBar_textLocation = 14;
        public static final int CenterSeekBar_textSize = 15;
        public static final int CenterSeekBar_thumbColor = 16;
        public static final int CenterSeekBar_thumbNormalRadius = 17;
        public static final int CenterSeekBar_thumbPressRadius = 18;
        public static final int CenterSeekBar_width = 19;
        public static final int CircleBarView_bar_width = 0;
        public static final int CircleBarView_bg_color = 1;
        public static final int CircleBarView_progress_color = 2;
        public static final int CircleBarView_start_angle = 3;
        public static final int CircleBarView_sweep_angle = 4;
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 3;
        public static final int CirclePageIndicator_pageColor = 4;
        public static final int CirclePageIndicator_radius = 5;
        public static final int CirclePageIndicator_snap = 6;
        public static final int CirclePageIndicator_strokeColor = 7;
        public static final int CirclePageIndicator_strokeWidth = 8;
        public static final int CountDownView_background_color = 0;
        public static final int CountDownView_cd_border_color = 1;
        public static final int CountDownView_cd_border_width = 2;
        public static final int CountDownView_text = 3;
        public static final int CountDownView_text_color = 4;
        public static final int CountDownView_text_size = 5;
        public static final int CustomImageView_image_circle = 0;
        public static final int CustomImageView_image_radius = 1;
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_gapWidth = 2;
        public static final int LinePageIndicator_lineWidth = 3;
        public static final int LinePageIndicator_selectedColor = 4;
        public static final int LinePageIndicator_strokeWidth = 5;
        public static final int LinePageIndicator_unselectedColor = 6;
        public static final int MarqueeTextView_scroll_first_delay = 0;
        public static final int MarqueeTextView_scroll_interval = 1;
        public static final int MarqueeTextView_scroll_mode = 2;
        public static final int MixWaveLayout_style_item_wave_height = 0;
        public static final int MixWaveLayout_style_time_bar_height = 1;
        public static final int MixWaveLayout_style_time_bar_text_color = 2;
        public static final int MixWaveLayout_style_time_bar_text_size = 3;
        public static final int PuzzleView_animation_duration = 0;
        public static final int PuzzleView_handle_bar_color = 1;
        public static final int PuzzleView_line_color = 2;
        public static final int PuzzleView_line_size = 3;
        public static final int PuzzleView_need_draw_line = 4;
        public static final int PuzzleView_need_draw_outer_line = 5;
        public static final int PuzzleView_piece_padding = 6;
        public static final int PuzzleView_radian = 7;
        public static final int PuzzleView_selected_line_color = 8;
        public static final int RangeSeekBar_leftThumbDrawable = 0;
        public static final int RangeSeekBar_leftThumbIndex = 1;
        public static final int RangeSeekBar_lineColor = 2;
        public static final int RangeSeekBar_lineHeight = 3;
        public static final int RangeSeekBar_maskColor = 4;
        public static final int RangeSeekBar_paddingColor = 5;
        public static final int RangeSeekBar_progressThumb = 6;
        public static final int RangeSeekBar_rightThumbDrawable = 7;
        public static final int RangeSeekBar_rightThumbIndex = 8;
        public static final int RangeSeekBar_thumbWidth = 9;
        public static final int RangeSeekBar_tickCount = 10;
        public static final int ShadowImageView_shadowColor = 0;
        public static final int ShadowImageView_shadowRound = 1;
        public static final int ShadowImageView_shadowSrc = 2;
        public static final int SwitchButton_sb_background = 0;
        public static final int SwitchButton_sb_border_width = 1;
        public static final int SwitchButton_sb_button_color = 2;
        public static final int SwitchButton_sb_checked = 3;
        public static final int SwitchButton_sb_checked_color = 4;
        public static final int SwitchButton_sb_checkline_color = 5;
        public static final int SwitchButton_sb_checkline_width = 6;
        public static final int SwitchButton_sb_effect_duration = 7;
        public static final int SwitchButton_sb_enable_effect = 8;
        public static final int SwitchButton_sb_shadow_color = 9;
        public static final int SwitchButton_sb_shadow_effect = 10;
        public static final int SwitchButton_sb_shadow_offset = 11;
        public static final int SwitchButton_sb_shadow_radius = 12;
        public static final int SwitchButton_sb_show_indicator = 13;
        public static final int SwitchButton_sb_uncheck_color = 14;
        public static final int SwitchButton_sb_uncheckcircle_color = 15;
        public static final int SwitchButton_sb_uncheckcircle_radius = 16;
        public static final int SwitchButton_sb_uncheckcircle_width = 17;
        public static final int Theme_customImageViewStyle = 0;
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_clipPadding = 3;
        public static final int TitlePageIndicator_footerColor = 4;
        public static final int TitlePageIndicator_footerIndicatorHeight = 5;
        public static final int TitlePageIndicator_footerIndicatorStyle = 6;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 7;
        public static final int TitlePageIndicator_footerLineHeight = 8;
        public static final int TitlePageIndicator_footerPadding = 9;
        public static final int TitlePageIndicator_linePosition = 10;
        public static final int TitlePageIndicator_selectedBold = 11;
        public static final int TitlePageIndicator_selectedColor = 12;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_fadeDelay = 1;
        public static final int UnderlinePageIndicator_fadeLength = 2;
        public static final int UnderlinePageIndicator_fades = 3;
        public static final int UnderlinePageIndicator_selectedColor = 4;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int WaveSideBar_sidebar_lazy_respond = 0;
        public static final int WaveSideBar_sidebar_max_offset = 1;
        public static final int WaveSideBar_sidebar_position = 2;
        public static final int WaveSideBar_sidebar_text_alignment = 3;
        public static final int WaveSideBar_sidebar_text_color = 4;
        public static final int WaveSideBar_sidebar_text_size = 5;
        public static final int voisePlayingIconAttr_pointer_color = 0;
        public static final int voisePlayingIconAttr_pointer_num = 1;
        public static final int voisePlayingIconAttr_pointer_speed = 2;
        public static final int voisePlayingIconAttr_pointer_width = 3;
        public static final int[] AlignTextView = {2130968617};
        public static final int[] AnimLogoView = {2130968621, 2130968622, 2130968627, 2130968929, 2130968930, 2130969117, 2130969181, 2130969304, 2130969473, 2130969564};
        public static final int[] CenterSeekBar = {2130968633, 2130968634, 2130968635, 2130968636, 2130968737, 2130969141, 2130969154, 2130969213, 2130969217, 2130969218, 2130969221, 2130969464, 2130969465, 2130969466, 2130969472, 2130969474, 2130969482, 2130969483, 2130969484, 2130969632};
        public static final int[] CircleBarView = {2130968648, 2130968657, 2130969223, 2130969393, 2130969410};
        public static final int[] CirclePageIndicator = {16842948, 16842964, 2130968738, 2130968901, 2130969190, 2130969239, 2130969319, 2130969401, 2130969402};
        public static final int[] CountDownView = {2130968642, 2130968735, 2130968736, 2130969441, 2130969476, 2130969477};
        public static final int[] CustomImageView = {2130968987, 2130968988};
        public static final int[] LinePageIndicator = {16842964, 2130968738, 2130968926, 2130969097, 2130969289, 2130969402, 2130969562};
        public static final int[] MarqueeTextView = {2130969278, 2130969279, 2130969280};
        public static final int[] MixWaveLayout_style = {2130969020, 2130969497, 2130969498, 2130969499};
        public static final int[] PuzzleView = {2130968623, 2130968931, 2130969098, 2130969099, 2130969176, 2130969177, 2130969201, 2130969237, 2130969290};
        public static final int[] RangeSeekBar = {2130969089, 2130969090, 2130969093, 2130969094, 2130969135, 2130969186, 2130969222, 2130969245, 2130969246, 2130969488, 2130969489};
        public static final int[] ShadowImageView = {2130969294, 2130969295, 2130969296};
        public static final int[] SwitchButton = {2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269};
        public static final int[] Theme = {2130968823};
        public static final int[] TitlePageIndicator = {16842901, 16842904, 16842964, 2130968769, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130969095, 2130969288, 2130969289, 2130969510, 2130969557};
        public static final int[] UnderlinePageIndicator = {16842964, 2130968877, 2130968878, 2130968879, 2130969289};
        public static final int[] ViewPagerIndicator = {2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572};
        public static final int[] WaveSideBar = {2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313};
        public static final int[] voisePlayingIconAttr = {2130969204, 2130969205, 2130969206, 2130969207};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2131951620;

        private xml() {
        }
    }
}
