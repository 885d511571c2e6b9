package com.brataro.common;

public final class R {

    public static final class anim {

        /**
         * 动画：透明度
         */
        public static final int alpha_in = 2130968576;

        /**
         * 动画：透明度
         */
        public static final int alpha_out = 2130968577;

        /**
         * 从自身底部弹出框
         */
        public static final int bottom_in = 2130968578;

        /**
         * 从自身底部隐藏框
         */
        public static final int bottom_out = 2130968579;

        /**
         * 动画：自定义loading
         */
        public static final int custom_progressbar = 2130968580;

        /**
         * 动画：向左拉出
         */
        public static final int left_in = 2130968581;

        /**
         * 动画：向左隐藏
         */
        public static final int left_out = 2130968582;

        /**
         * 动画：右边拉出
         */
        public static final int right_in = 2130968583;

        /**
         * 动画：右边隐藏
         */
        public static final int right_out = 2130968584;
    }

    public static final class attr {

        /**
         * 进度轮内文字
         */
        public static final int text = 2130771968;

        /**
         * 进度轮内文字颜色
         */
        public static final int textColor = 2130771969;

        /**
         * 进度轮内文字大小
         */
        public static final int textSize = 2130771970;

        /**
         * 进度轮色
         */
        public static final int barColor = 2130771971;

        /**
         * 轮色
         */
        public static final int rimColor = 2130771972;

        /**
         * 轮宽
         */
        public static final int rimWidth = 2130771973;

        /**
         * 加载速度
         */
        public static final int spinSpeed = 2130771974;

        /**
         * 延迟
         */
        public static final int delayMillis = 2130771975;

        /**
         * 圆（进度轮内部圆）色
         */
        public static final int circleColor = 2130771976;

        /**
         * 半径
         */
        public static final int radius = 2130771977;

        /**
         * 进度轮宽
         */
        public static final int barWidth = 2130771978;

        /**
         * 进度轮长
         */
        public static final int barLength = 2130771979;

        /**
         * 轮廓颜色
         */
        public static final int contourColor = 2130771980;

        /**
         * 轮廓大小
         */
        public static final int contourSize = 2130771981;
    }

    public static final class color {

        /**
         * 透明
         */
        public static final int transparent = 2131099648;

        /**
         * 半透明
         */
        public static final int translucent = 2131099649;

        public static final int black_translucent = 2131099650;

        public static final int white = 2131099651;

        public static final int ivory = 2131099652;

        public static final int lightyellow = 2131099653;

        public static final int yellow = 2131099654;

        public static final int snow = 2131099655;

        public static final int floralwhite = 2131099656;

        public static final int lemonchiffon = 2131099657;

        public static final int cornsilk = 2131099658;

        public static final int seaShell = 2131099659;

        public static final int lavenderblush = 2131099660;

        public static final int papayawhip = 2131099661;

        public static final int blanchedalmond = 2131099662;

        public static final int mistyrose = 2131099663;

        public static final int bisque = 2131099664;

        public static final int moccasin = 2131099665;

        public static final int navajowhite = 2131099666;

        public static final int peachpuff = 2131099667;

        public static final int gold = 2131099668;

        public static final int pink = 2131099669;

        public static final int lightpink = 2131099670;

        public static final int orange = 2131099671;

        public static final int lightsalmon = 2131099672;

        public static final int darkorange = 2131099673;

        public static final int coral = 2131099674;

        public static final int hotpink = 2131099675;

        public static final int tomato = 2131099676;

        public static final int orangered = 2131099677;

        public static final int deeppink = 2131099678;

        public static final int fuchsia = 2131099679;

        public static final int magenta = 2131099680;

        public static final int red = 2131099681;

        public static final int oldlace = 2131099682;

        public static final int lightgoldenrodyellow = 2131099683;

        public static final int linen = 2131099684;

        public static final int antiquewhite = 2131099685;

        public static final int salmon = 2131099686;

        public static final int ghostwhite = 2131099687;

        public static final int mintcream = 2131099688;

        public static final int whitesmoke = 2131099689;

        public static final int beige = 2131099690;

        public static final int wheat = 2131099691;

        public static final int sandybrown = 2131099692;

        public static final int azure = 2131099693;

        public static final int honeydew = 2131099694;

        public static final int aliceblue = 2131099695;

        public static final int khaki = 2131099696;

        public static final int lightcoral = 2131099697;

        public static final int palegoldenrod = 2131099698;

        public static final int violet = 2131099699;

        public static final int darksalmon = 2131099700;

        public static final int lavender = 2131099701;

        public static final int lightcyan = 2131099702;

        public static final int burlywood = 2131099703;

        public static final int plum = 2131099704;

        public static final int gainsboro = 2131099705;

        public static final int crimson = 2131099706;

        public static final int palevioletred = 2131099707;

        public static final int goldenrod = 2131099708;

        public static final int orchid = 2131099709;

        public static final int thistle = 2131099710;

        public static final int lightgray = 2131099711;

        public static final int lightgrey = 2131099712;

        public static final int tan = 2131099713;

        public static final int chocolate = 2131099714;

        public static final int peru = 2131099715;

        public static final int indianred = 2131099716;

        public static final int mediumvioletred = 2131099717;

        public static final int silver = 2131099718;

        public static final int darkkhaki = 2131099719;

        public static final int rosybrown = 2131099720;

        public static final int mediumorchid = 2131099721;

        public static final int darkgoldenrod = 2131099722;

        public static final int firebrick = 2131099723;

        public static final int powderblue = 2131099724;

        public static final int lightsteelblue = 2131099725;

        public static final int paleturquoise = 2131099726;

        public static final int greenyellow = 2131099727;

        public static final int lightblue = 2131099728;

        public static final int darkgray = 2131099729;

        public static final int darkgrey = 2131099730;

        public static final int brown = 2131099731;

        public static final int sienna = 2131099732;

        public static final int darkorchid = 2131099733;

        public static final int palegreen = 2131099734;

        public static final int darkviolet = 2131099735;

        public static final int mediumpurple = 2131099736;

        public static final int lightgreen = 2131099737;

        public static final int darkseagreen = 2131099738;

        public static final int saddlebrown = 2131099739;

        public static final int darkmagenta = 2131099740;

        public static final int darkred = 2131099741;

        public static final int blueviolet = 2131099742;

        public static final int lightskyblue = 2131099743;

        public static final int skyblue = 2131099744;

        public static final int gray = 2131099745;

        public static final int olive = 2131099746;

        public static final int purple = 2131099747;

        public static final int maroon = 2131099748;

        public static final int aquamarine = 2131099749;

        public static final int chartreuse = 2131099750;

        public static final int lawngreen = 2131099751;

        public static final int mediumslateblue = 2131099752;

        public static final int lightslategray = 2131099753;

        public static final int slategray = 2131099754;

        public static final int slategrey = 2131099755;

        public static final int olivedrab = 2131099756;

        public static final int slateblue = 2131099757;

        public static final int dimgray = 2131099758;

        public static final int dimgrey = 2131099759;

        public static final int mediumaquamarine = 2131099760;

        public static final int cornflowerblue = 2131099761;

        public static final int cadetblue = 2131099762;

        public static final int darkolivegreen = 2131099763;

        public static final int indigo = 2131099764;

        public static final int mediumturquoise = 2131099765;

        public static final int darkslateblue = 2131099766;

        public static final int steelblue = 2131099767;

        public static final int royalblue = 2131099768;

        public static final int turquoise = 2131099769;

        public static final int mediumseagreen = 2131099770;

        public static final int limegreen = 2131099771;

        public static final int darkslategray = 2131099772;

        public static final int darkslategrey = 2131099773;

        public static final int seagreen = 2131099774;

        public static final int forestgreen = 2131099775;

        public static final int lightseagreen = 2131099776;

        public static final int dodgerblue = 2131099777;

        public static final int midnightblue = 2131099778;

        public static final int aqua = 2131099779;

        public static final int cyan = 2131099780;

        public static final int springgreen = 2131099781;

        public static final int lime = 2131099782;

        public static final int mediumspringgreen = 2131099783;

        public static final int darkturquoise = 2131099784;

        public static final int deepskyblue = 2131099785;

        public static final int darkcyan = 2131099786;

        public static final int teal = 2131099787;

        public static final int green = 2131099788;

        public static final int darkgreen = 2131099789;

        public static final int blue = 2131099790;

        public static final int mediumblue = 2131099791;

        public static final int darkblue = 2131099792;

        public static final int navy = 2131099793;

        public static final int black = 2131099794;

        public static final int dack_red = 2131099795;

        public static final int text_btn_off = 2131099796;

        public static final int text_btn_on = 2131099797;

        public static final int tab_text_color = 2131099798;

        /**
         * 锁屏文字颜色
         */
        public static final int light_black = 2131099799;

        /**
         * 浅灰色
         */
        public static final int light_gray = 2131099800;

        /**
         * 一半透明
         */
        public static final int half_transparent = 2131099801;

        /**
         * 灰色透明
         */
        public static final int gray_transparent = 2131099802;

        /**
         * 提示框的文字颜色
         */
        public static final int hint_text = 2131099803;

        /**
         * 选中tab标签文字颜色
         */
        public static final int tab_selected = 2131099804;

        /**
         * 未选中tab标签文字颜色
         */
        public static final int tab_unselected = 2131099805;

        /**
         * 头文字颜色
         */
        public static final int head_text_color = 2131099806;

        public static final int promote_item_bg = 2131099807;

        public static final int promote_item_option_selector = 2131099808;

        public static final int promote_item_option_unselector = 2131099809;
    }

    public static final class dimen {

        /**
         * 布局
         */
        public static final int activity_horizontal_margin = 2131165184;

        /**
         * 布局
         */
        public static final int activity_vertical_margin = 2131165185;

        /**
         * 文字大小
         */
        public static final int text_size_small = 2131165186;

        /**
         * 文字大小
         */
        public static final int common_text_size = 2131165187;

        /**
         * 文字大小
         */
        public static final int tab_text_size = 2131165188;

        /**
         * 文字大小
         */
        public static final int second_title_text_size = 2131165189;

        /**
         * 文字大小
         */
        public static final int title_text_size = 2131165190;

        /**
         * 文字大小
         */
        public static final int big_text = 2131165191;

        /**
         * 文字大小
         */
        public static final int biger_text = 2131165192;

        /**
         * 文字大小
         */
        public static final int big_big_text = 2131165193;

        /**
         * 图片宽高
         */
        public static final int small_img = 2131165194;

        /**
         * 头像宽高
         */
        public static final int head_img = 2131165195;

        /**
         * 头部标题高度
         */
        public static final int w_h_40dp = 2131165196;

        /**
         * 文字高度
         */
        public static final int text_height = 2131165197;

        /**
         * 头部按钮高度
         */
        public static final int head_height = 2131165198;

        /**
         * 键盘长度
         */
        public static final int key_height = 2131165199;

        /**
         * 图片的宽高
         */
        public static final int w_h_60dp = 2131165200;

        /**
         * 图片的宽高
         */
        public static final int w_h_80dp = 2131165201;

        /**
         * 图片的宽高
         */
        public static final int w_h_90dp = 2131165202;

        /**
         * 图片的宽高
         */
        public static final int w_h_120dp = 2131165203;
    }

    public static final class drawable {

        public static final int actionbar = 2130837504;

        public static final int actionbar_backbutton = 2130837505;

        public static final int actionbar_backbutton_pressed = 2130837506;

        public static final int actionbar_backbutton_selector = 2130837507;

        public static final int add_emergency_people = 2130837508;

        public static final int apply_loan_pay_img = 2130837509;

        public static final int apply_success_img = 2130837510;

        public static final int arrow = 2130837511;

        public static final int back_button_selector = 2130837512;

        public static final int back_h = 2130837513;

        public static final int back_n = 2130837514;

        public static final int bank_card = 2130837515;

        public static final int bill_all_fee_img = 2130837516;

        public static final int bill_all_money_img = 2130837517;

        public static final int bill_card_img = 2130837518;

        public static final int bill_fail_img = 2130837519;

        public static final int bill_item_bg = 2130837520;

        public static final int bill_item_top_red_img = 2130837521;

        public static final int bill_lable_img = 2130837522;

        public static final int bill_late_fee_img = 2130837523;

        public static final int bill_loan_dulation_img = 2130837524;

        public static final int bill_loan_money_img = 2130837525;

        public static final int bill_overdue_img = 2130837526;

        public static final int bill_pay_finish_img = 2130837527;

        public static final int bill_pay_method_img = 2130837528;

        public static final int bill_period_img = 2130837529;

        public static final int bill_repay_date_img = 2130837530;

        public static final int bill_repay_img = 2130837531;

        public static final int calculation = 2130837532;

        public static final int camera_button_selector = 2130837533;

        public static final int camera_h = 2130837534;

        public static final int camera_n = 2130837535;

        public static final int checkbox_off_bg = 2130837536;

        public static final int checkbox_on_bg = 2130837537;

        public static final int checkbox_style = 2130837538;

        public static final int clock = 2130837539;

        public static final int clock_small_img = 2130837540;

        public static final int common_activity_bg = 2130837541;

        public static final int common_button_circle_frame_bg = 2130837542;

        public static final int common_button_light_circle_frame_bg = 2130837543;

        public static final int common_button_off_bg = 2130837544;

        public static final int common_button_on_bg = 2130837545;

        public static final int common_button_selector = 2130837546;

        public static final int common_circle_frame = 2130837547;

        public static final int common_editor_clear_img = 2130837548;

        public static final int common_empty_bg = 2130837549;

        public static final int common_gray_circle_frame = 2130837550;

        public static final int common_horizontal_dot_line = 2130837551;

        /**
         * 水平线条（灰色）
         */
        public static final int common_horizontal_line_gray = 2130837552;

        public static final int common_info_img = 2130837553;

        public static final int common_line = 2130837554;

        public static final int common_line_v = 2130837555;

        public static final int common_step_1 = 2130837556;

        public static final int common_step_2 = 2130837557;

        public static final int common_step_3 = 2130837558;

        public static final int common_text_button_selector = 2130837559;

        /**
         * 纵向线条（灰色）
         */
        public static final int common_vertical_line_gray = 2130837560;

        public static final int common_white_bg = 2130837561;

        public static final int credit_button_selector = 2130837562;

        public static final int credit_default = 2130837563;

        public static final int credit_h = 2130837564;

        public static final int credit_main_top_img = 2130837565;

        public static final int credit_n = 2130837566;

        public static final int default_logo = 2130837567;

        public static final int dialog_white_bg_xml = 2130837568;

        public static final int dot_red = 2130837569;

        public static final int dot_white = 2130837570;

        /**
         * 关于钱未选中
         */
        public static final int fragment_menoy_off = 2130837571;

        /**
         * 关于钱选中
         */
        public static final int fragment_menoy_on = 2130837572;

        public static final int fragment_money_bg = 2130837573;

        public static final int fragment_money_text_bg = 2130837574;

        public static final int fragment_promote_off = 2130837575;

        public static final int fragment_promote_on = 2130837576;

        public static final int guide1 = 2130837577;

        public static final int guide2 = 2130837578;

        public static final int guide3 = 2130837579;

        public static final int head_back_img = 2130837580;

        public static final int header_bg = 2130837581;

        public static final int ic_action_back = 2130837582;

        public static final int ic_action_back_disable = 2130837583;

        public static final int ic_action_back_selector = 2130837584;

        public static final int ic_action_close = 2130837585;

        public static final int ic_action_foward = 2130837586;

        public static final int ic_action_foward_disable = 2130837587;

        public static final int ic_action_foward_selector = 2130837588;

        public static final int ic_action_refresh = 2130837589;

        public static final int ic_action_search = 2130837590;

        public static final int ic_launcher = 2130837591;

        public static final int icon_new = 2130837592;

        public static final int icon_off = 2130837593;

        public static final int icon_on = 2130837594;

        public static final int icon_phone = 2130837595;

        public static final int layout_selector = 2130837596;

        public static final int loading00 = 2130837597;

        public static final int loading01 = 2130837598;

        public static final int loading02 = 2130837599;

        public static final int loading03 = 2130837600;

        public static final int loading04 = 2130837601;

        public static final int loading05 = 2130837602;

        public static final int loading06 = 2130837603;

        public static final int loading07 = 2130837604;

        public static final int loan_bank_order_img = 2130837605;

        public static final int loan_big_data_img = 2130837606;

        public static final int loan_china_merchants_bank_img = 2130837607;

        public static final int loan_now_img = 2130837608;

        public static final int loan_product_bg = 2130837609;

        public static final int location_add_img = 2130837610;

        public static final int location_button_selector = 2130837611;

        public static final int location_default = 2130837612;

        public static final int location_h = 2130837613;

        public static final int location_img_bg = 2130837614;

        public static final int location_n = 2130837615;

        public static final int locus_line = 2130837616;

        public static final int locus_round_click = 2130837617;

        public static final int locus_round_click1 = 2130837618;

        public static final int locus_round_click_error = 2130837619;

        public static final int locus_round_original = 2130837620;

        public static final int locus_round_original1 = 2130837621;

        public static final int main_bottonbg = 2130837622;

        /**
         * 主页界面金额图片
         */
        public static final int money = 2130837623;

        public static final int open_loan_button_selector = 2130837624;

        public static final int open_loan_promote_button_selector = 2130837625;

        public static final int pos_business_id_img = 2130837626;

        public static final int pos_button_selector = 2130837627;

        public static final int pos_credit_finish_img = 2130837628;

        public static final int pos_default = 2130837629;

        public static final int pos_h = 2130837630;

        public static final int pos_n = 2130837631;

        public static final int pos_terminal_id_img = 2130837632;

        public static final int progressbar_bg = 2130837633;

        public static final int promote_bill_img = 2130837634;

        public static final int promote_car_img = 2130837635;

        public static final int promote_card_img = 2130837636;

        public static final int promote_education_img = 2130837637;

        public static final int promote_electric_img = 2130837638;

        public static final int promote_family_info_img = 2130837639;

        public static final int promote_finish_img = 2130837640;

        public static final int promote_friend_img = 2130837641;

        public static final int promote_fund_img = 2130837642;

        public static final int promote_gray_bg = 2130837643;

        public static final int promote_gridview_bg = 2130837644;

        public static final int promote_item_selector_bg = 2130837645;

        public static final int promote_item_unselector_bg = 2130837646;

        public static final int promote_location_img = 2130837647;

        public static final int promote_mobile_img = 2130837648;

        public static final int promote_operating_info_img = 2130837649;

        public static final int promote_phone_img = 2130837650;

        public static final int promote_smile_img = 2130837651;

        public static final int promote_taobao_img = 2130837652;

        public static final int promote_user_info_img = 2130837653;

        public static final int promote_white_bg = 2130837654;

        public static final int pwd_display_img = 2130837655;

        public static final int pwd_hide_img = 2130837656;

        public static final int radio = 2130837657;

        public static final int real_name_button_selector = 2130837658;

        public static final int real_name_h = 2130837659;

        public static final int real_name_n = 2130837660;

        public static final int red_arrow = 2130837661;

        public static final int right_arrow = 2130837662;

        public static final int safe_logo = 2130837663;

        public static final int should_promote_img = 2130837664;

        public static final int small_clock_img = 2130837665;

        public static final int splash = 2130837666;

        public static final int splash_icon = 2130837667;

        public static final int tab_1_off = 2130837668;

        public static final int tab_1_on = 2130837669;

        public static final int tab_2_off = 2130837670;

        public static final int tab_2_on = 2130837671;

        public static final int tab_3_off = 2130837672;

        public static final int tab_3_on = 2130837673;

        public static final int toast_drawable = 2130837674;

        public static final int toolbar_icon_background = 2130837675;

        public static final int toolbar_icon_background_selector = 2130837676;

        public static final int unlogin_img = 2130837677;

        public static final int user_icon_bangzhu = 2130837678;

        public static final int user_icon_shezhi = 2130837679;

        public static final int user_icon_xiaoxi = 2130837680;

        public static final int user_icon_zhishu = 2130837681;

        public static final int user_info_default_icon = 2130837682;

        public static final int user_message_list_img = 2130837683;

        public static final int wheel_bg = 2130837684;

        public static final int wheel_val = 2130837685;
    }

    public static final class id {

        public static final int add_emergency_people = 2131361990;

        public static final int agree = 2131361836;

        public static final int all_question_number = 2131362004;

        public static final int answer_a = 2131361856;

        public static final int answer_b = 2131361857;

        public static final int answer_c = 2131361858;

        public static final int answer_d = 2131361859;

        public static final int answer_e = 2131361860;

        /**
         * 页面标题
         */
        public static final int appTitle_txt = 2131361941;

        public static final int apply_credit = 2131361815;

        public static final int apply_open = 2131361985;

        public static final int area = 2131362041;

        public static final int back = 2131361953;

        /**
         * 回退按钮
         */
        public static final int back_btn = 2131361940;

        public static final int back_to_homepage = 2131361816;

        public static final int bank_list = 2131361962;

        public static final int bill = 2131361954;

        public static final int bill_line_1 = 2131361884;

        public static final int bill_line_2 = 2131361885;

        public static final int bill_line_3 = 2131361886;

        public static final int bill_line_4 = 2131361887;

        public static final int bill_list_item = 2131361971;

        public static final int bill_new_receive_card_edt = 2131361823;

        public static final int bill_new_refund_card_edt = 2131361824;

        public static final int bill_tab_1 = 2131361880;

        public static final int bill_tab_2 = 2131361881;

        public static final int bill_tab_3 = 2131361882;

        public static final int bill_tab_4 = 2131361883;

        public static final int bottom_driver = 2131362042;

        /**
         * 关闭按钮
         */
        public static final int btnClose = 2131361947;

        public static final int btnGoBack = 2131361944;

        public static final int btnGoForward = 2131361945;

        public static final int btnRefresh = 2131361946;

        public static final int btn_cancel = 2131361808;

        public static final int btn_datetime_cancel = 2131362043;

        public static final int btn_datetime_sure = 2131362044;

        public static final int btn_pick_photo = 2131361807;

        public static final int btn_sure = 2131362047;

        public static final int btn_take_photo = 2131361806;

        public static final int cancel = 2131361868;

        public static final int card_tv = 2131361911;

        public static final int circle_user_info_layout = 2131361845;

        public static final int city = 2131362040;

        public static final int clear_address = 2131362009;

        public static final int clear_code = 2131361821;

        public static final int clear_new_pwd = 2131361977;

        public static final int clear_new_pwd2 = 2131361979;

        public static final int clear_old_pwd = 2131361975;

        public static final int clear_phone = 2131361819;

        public static final int clear_pwd = 2131361839;

        public static final int clear_pwd2 = 2131361970;

        public static final int code_icon = 2131361833;

        public static final int code_layout = 2131362001;

        public static final int code_line = 2131362000;

        public static final int code_txt = 2131361822;

        public static final int common_empty_layout = 2131361825;

        public static final int content_frame = 2131361793;

        public static final int credit_account_edt = 2131361838;

        public static final int credit_apply_again = 2131361843;

        public static final int credit_bg = 2131361897;

        public static final int credit_btn_lable = 2131361898;

        public static final int credit_framelayout = 2131361896;

        public static final int credit_id_edt = 2131361832;

        /**
         * 确认识别码
         */
        public static final int credit_identify_code = 2131361853;

        public static final int credit_img = 2131361899;

        public static final int credit_lable = 2131361848;

        public static final int credit_name_edt = 2131361831;

        public static final int credit_open = 2131361842;

        public static final int credit_percent = 2131361849;

        public static final int credit_pwd_edt = 2131361840;

        public static final int credit_repeat_pwd_edt = 2131361841;

        public static final int delete_img = 2131361867;

        public static final int dialog_layout = 2131361805;

        public static final int dialog_title = 2131361878;

        public static final int empty_tv = 2131361826;

        /**
         * 头布局回退按钮
         */
        public static final int head_back = 2131361827;

        /**
         * 增加按钮
         */
        public static final int head_btn = 2131361829;

        public static final int experience = 2131361949;

        public static final int family_bg_layout = 2131362011;

        public static final int family_detail_address_edt = 2131362008;

        public static final int family_gridview = 2131362012;

        public static final int first_tv = 2131361870;

        public static final int forget = 2131361968;

        public static final int fragment_money_layout_0 = 2131361888;

        public static final int fragment_money_layout_1 = 2131361889;

        public static final int fragment_money_layout_2 = 2131361904;

        public static final int fragment_money_layout_3 = 2131361908;

        public static final int fragment_money_layout_4 = 2131361909;

        public static final int fragment_money_layout_5 = 2131361912;

        public static final int gesture_layout = 2131362028;

        public static final int gridview_item_finish = 2131361993;

        public static final int gridview_item_img = 2131361879;

        public static final int gridview_item_tv = 2131361992;

        public static final int guide_Viewpager = 2131361948;

        public static final int head_arrowImageView = 2131361921;

        public static final int head_contentLayout = 2131361920;

        public static final int head_icon = 2131361918;

        public static final int head_lastUpdatedTextView = 2131361924;

        public static final int head_progressBar = 2131361922;

        public static final int head_tipsTextView = 2131361923;

        /**
         * 页面中间标题
         */
        public static final int head_title = 2131361828;

        public static final int history_list_item_card = 2131361932;

        /**
         * 放款日期
         */
        public static final int history_list_item_end_date = 2131361926;

        public static final int history_list_item_fee_all = 2131361939;

        /**
         * 标签
         */
        public static final int history_list_item_lable = 2131361830;

        public static final int history_list_item_loan_dulation = 2131361934;

        public static final int history_list_item_money = 2131361925;

        public static final int history_list_item_overdue = 2131361929;

        public static final int history_list_item_overdue_fee = 2131361930;

        public static final int history_list_item_periods = 2131361928;

        public static final int history_list_item_receive_card = 2131361937;

        public static final int history_list_item_repayment_all = 2131361931;

        public static final int history_list_item_repayment_method = 2131361935;

        public static final int history_list_item_repayment_money = 2131361927;

        public static final int history_list_item_repayment_month = 2131361936;

        public static final int house_type_pick = 2131362045;

        public static final int id_back_layout = 2131362023;

        public static final int id_face_layout = 2131362020;

        public static final int id_tv_loadingmsg = 2131361865;

        public static final int identify_code = 2131361997;

        public static final int identifying_code = 2131361820;

        public static final int img1 = 2131361796;

        public static final int img2 = 2131361799;

        public static final int img3 = 2131361802;

        public static final int income_gridview = 2131362006;

        public static final int layout1 = 2131361795;

        public static final int layout2 = 2131361798;

        public static final int layout3 = 2131361801;

        public static final int layout_bottom = 2131361794;

        public static final int left_time = 2131361982;

        public static final int lightRingProgress = 2131361943;

        public static final int list = 2131361817;

        public static final int list_layout = 2131361809;

        public static final int load_more = 2131361951;

        public static final int loadingImageView = 2131361864;

        public static final int loan_card_1_edt = 2131361961;

        public static final int loan_money = 2131361905;

        public static final int loan_money_edt = 2131361955;

        public static final int loan_repayment_layout = 2131361958;

        public static final int loan_repayment_tv = 2131361959;

        public static final int loan_success_lable = 2131361952;

        public static final int loan_time_layout = 2131361956;

        public static final int loan_time_tv = 2131361957;

        public static final int loan_xie_yi = 2131361960;

        public static final int location_bg = 2131361901;

        public static final int location_btn_lable = 2131361903;

        public static final int location_framelayout = 2131361900;

        public static final int location_img = 2131361902;

        public static final int login = 2131361844;

        public static final int login_account_edt = 2131361850;

        public static final int login_password = 2131361980;

        public static final int login_pwd_edt = 2131361851;

        public static final int login_to_apply_again = 2131361854;

        public static final int login_toast = 2131361963;

        public static final int mLocusPassWordView = 2131361964;

        public static final int menu_settings = 2131362048;

        public static final int message = 2131361877;

        public static final int message_1 = 2131361874;

        public static final int message_2 = 2131361875;

        public static final int message_3 = 2131361876;

        /**
         * 时间
         */
        public static final int message_date = 2131361972;

        public static final int message_list_tv = 2131361973;

        public static final int method = 2131362046;

        public static final int modify_login_pwd_layout = 2131362037;

        public static final int modify_phone_layout = 2131362036;

        public static final int money_loan_now = 2131361906;

        public static final int money_promote_loan = 2131361907;

        public static final int money_tv = 2131361910;

        public static final int more_info_img = 2131361999;

        public static final int new_password_edt = 2131361976;

        public static final int new_password_edt2 = 2131361978;

        public static final int new_phone_number = 2131361981;

        public static final int ok = 2131361814;

        public static final int ok2 = 2131361938;

        public static final int ok_1 = 2131362010;

        public static final int ok_2 = 2131362015;

        public static final int old_password_edt = 2131361974;

        public static final int password_edt = 2131361966;

        /**
         * 局部刷新旋转圆圈
         */
        public static final int pull_to_refresh_progress = 2131361950;

        public static final int phone = 2131361998;

        public static final int phone_number = 2131361818;

        public static final int phone_number_edt = 2131361965;

        public static final int pos_bg = 2131361893;

        public static final int pos_btn_lable = 2131361894;

        public static final int pos_framelayout = 2131361892;

        public static final int pos_img = 2131361895;

        public static final int product_icon = 2131361986;

        public static final int product_name = 2131361987;

        /**
         * 页面通用加载滚轮
         */
        public static final int progressBar = 2131361846;

        public static final int promote_emergency_name_edt = 2131361989;

        public static final int promote_emergency_phone_edt = 2131361991;

        public static final int promote_emergency_relation = 2131361988;

        public static final int promote_list_item = 2131361994;

        public static final int promote_list_item_option = 2131361995;

        public static final int promote_list_item_tv = 2131361996;

        public static final int province = 2131362039;

        public static final int question = 2131361855;

        public static final int question_lable_1 = 2131361861;

        public static final int question_lable_2 = 2131361862;

        public static final int question_lable_3 = 2131361863;

        public static final int question_number = 2131362003;

        public static final int question_title = 2131362002;

        public static final int real_id_back_img = 2131362024;

        public static final int real_id_back_lable = 2131362025;

        public static final int real_id_edt = 2131362019;

        public static final int real_id_face_img = 2131362021;

        public static final int real_id_face_lable = 2131362022;

        public static final int real_name_edt = 2131362018;

        public static final int real_name_framelayout = 2131361890;

        public static final int real_name_img = 2131361891;

        public static final int refresh_txt = 2131361834;

        public static final int register = 2131361852;

        public static final int repeat_password_edt = 2131361969;

        public static final int safe_lable = 2131362027;

        public static final int safe_logo = 2131362026;

        public static final int second_tv = 2131361871;

        public static final int select_head_img_layout = 2131362033;

        public static final int selector_family_location = 2131362007;

        public static final int selector_shop_location = 2131362013;

        public static final int set_dot = 2131361917;

        public static final int shop_bg_layout = 2131362016;

        public static final int shop_detail_address_edt = 2131362014;

        public static final int shop_gridview = 2131362017;

        public static final int slipButton = 2131361967;

        public static final int station_m = 2131361804;

        /**
         * 页面网页加载
         */
        public static final int str_content_web = 2131361792;

        public static final int submit_date = 2131361933;

        public static final int text1 = 2131361797;

        public static final int text2 = 2131361800;

        public static final int text3 = 2131361803;

        public static final int third_tv = 2131361872;

        public static final int timePicker = 2131362038;

        /**
         * 页面标题中部
         */
        public static final int title = 2131361866;

        public static final int toast = 2131362032;

        public static final int top_driver = 2131361873;

        public static final int unionpay_account_edt = 2131361983;

        public static final int unionpay_code_edt = 2131361810;

        public static final int unionpay_code_info = 2131361811;

        public static final int unionpay_password_edt = 2131361984;

        public static final int unionpay_terminal_edt = 2131361812;

        public static final int unionpay_terminal_info = 2131361813;

        public static final int update_layout = 2131362029;

        public static final int update_new_img = 2131362031;

        public static final int user_head_icon = 2131362034;

        public static final int user_info_gridview = 2131362005;

        public static final int user_info_help_layout = 2131361915;

        public static final int user_info_layout = 2131361847;

        public static final int user_info_line = 2131362035;

        public static final int user_info_message_taost_layout = 2131361913;

        public static final int user_info_promote_success_layout = 2131361914;

        public static final int user_info_set_layout = 2131361916;

        public static final int user_phone = 2131361919;

        public static final int version = 2131362030;

        public static final int webviewContent = 2131361942;

        public static final int xie_yi = 2131361837;

        public static final int xieyi_layout = 2131361835;

        public static final int zero_tv = 2131361869;
    }

    public static final class layout {

        public static final int access_file_layout = 2130903040;

        public static final int activity_main = 2130903041;

        /**
         * 选择图片
         */
        public static final int activity_select_pic = 2130903042;

        public static final int all_message_layout = 2130903043;

        public static final int apply_pos_flowing_layout = 2130903044;

        public static final int apply_pos_success_layout = 2130903045;

        public static final int bill_list = 2130903046;

        public static final int change_receive_card_layout = 2130903047;

        public static final int change_refund_card_layout = 2130903048;

        public static final int common_empty_layout = 2130903049;

        public static final int common_header = 2130903050;

        public static final int common_prompt_layout = 2130903051;

        public static final int credit_apply_first_layout = 2130903052;

        public static final int credit_apply_second_layout = 2130903053;

        public static final int credit_apply_success_layout = 2130903054;

        public static final int credit_apply_third_layout = 2130903055;

        public static final int credit_circle_info = 2130903056;

        public static final int credit_login_layout = 2130903057;

        public static final int credit_main_layout = 2130903058;

        public static final int credit_open_layout = 2130903059;

        public static final int credit_overdue_layout = 2130903060;

        public static final int credit_question_list_item = 2130903061;

        public static final int credit_question_list_layout = 2130903062;

        /**
         * 转动滚轮
         */
        public static final int customprogressdialog = 2130903063;

        public static final int delete_img_dialog = 2130903064;

        public static final int dialog_emergency_linkmen_selector = 2130903065;

        public static final int dialog_fee_calculate = 2130903066;

        public static final int dialog_two_button = 2130903067;

        public static final int dialog_update_apk = 2130903068;

        public static final int family_gridview_item = 2130903069;

        public static final int fragment_bill_layout = 2130903070;

        public static final int fragment_money_layout = 2130903071;

        public static final int fragment_money_layout_0 = 2130903072;

        public static final int fragment_money_layout_1 = 2130903073;

        public static final int fragment_money_layout_2 = 2130903074;

        public static final int fragment_money_layout_3 = 2130903075;

        public static final int fragment_money_layout_4 = 2130903076;

        public static final int fragment_money_layout_5 = 2130903077;

        public static final int fragment_user_info_layout = 2130903078;

        public static final int fragment_userinfo_login = 2130903079;

        /**
         * 头
         */
        public static final int head = 2130903080;

        public static final int history_list_item = 2130903081;

        public static final int history_list_item_2 = 2130903082;

        public static final int history_list_item_3 = 2130903083;

        public static final int history_list_item_4 = 2130903084;

        public static final int homepage_circle_userinfo = 2130903085;

        public static final int layout_browser = 2130903086;

        /**
         * 页面浏览器
         */
        public static final int layout_browser_2 = 2130903087;

        public static final int layout_guide = 2130903088;

        public static final int layout_guide1 = 2130903089;

        public static final int layout_guide2 = 2130903090;

        public static final int layout_guide3 = 2130903091;

        public static final int layout_splash = 2130903092;

        public static final int listfooter_more = 2130903093;

        public static final int loan_agreement_layout = 2130903094;

        public static final int loan_apply_success_layout = 2130903095;

        public static final int loan_china_merchants_bank = 2130903096;

        public static final int loan_china_merchants_bank_apply_success = 2130903097;

        public static final int loan_first_layout = 2130903098;

        public static final int loan_second_layout = 2130903099;

        public static final int loan_selector_layout = 2130903100;

        public static final int lock_activity = 2130903101;

        public static final int login_layout = 2130903102;

        public static final int login_register_layout = 2130903103;

        /**
         * 主页界面头部
         */
        public static final int main_head = 2130903104;

        public static final int message_list_item = 2130903105;

        public static final int modify_password_layout = 2130903106;

        public static final int modify_phone_layout = 2130903107;

        public static final int my_browser = 2130903108;

        public static final int pos_flowing_layout = 2130903109;

        public static final int product_list_item = 2130903110;

        public static final int promote_emergency_people = 2130903111;

        public static final int promote_gridview_item = 2130903112;

        public static final int promote_list_item = 2130903113;

        public static final int promote_mobile_code = 2130903114;

        public static final int promote_mobile_identify = 2130903115;

        public static final int promote_operating_layout = 2130903116;

        public static final int promote_success_layout = 2130903117;

        public static final int real_address_layout = 2130903118;

        public static final int real_name_layout = 2130903119;

        public static final int safe_lable_layout = 2130903120;

        public static final int set_layout = 2130903121;

        public static final int set_lock_activity = 2130903122;

        public static final int toast_code_dialog = 2130903123;

        public static final int toast_dialog = 2130903124;

        /**
         * 提示
         */
        public static final int toast_layout = 2130903125;

        public static final int toast_terminal_dialog = 2130903126;

        public static final int use_help_layout = 2130903127;

        public static final int user_info_layout = 2130903128;

        public static final int wheel_area_list = 2130903129;

        public static final int wheel_string_one = 2130903130;
    }

    public static final class menu {

        public static final int activity_main = 2131296256;
    }

    public static final class string {

        public static final int a_1 = 2131231106;

        public static final int a_10 = 2131231115;

        public static final int a_11 = 2131231116;

        public static final int a_12 = 2131231117;

        public static final int a_2 = 2131231107;

        public static final int a_3 = 2131231108;

        public static final int a_4 = 2131231109;

        public static final int a_5 = 2131231110;

        public static final int a_6 = 2131231111;

        public static final int a_7 = 2131231112;

        public static final int a_8 = 2131231113;

        public static final int a_9 = 2131231114;

        public static final int about_us_level = 2131231023;

        public static final int achieve_again = 2131231058;

        public static final int achieve_identifying_code = 2131231067;

        public static final int add_delete_img_title = 2131230824;

        /**
         * 上传反面照
         */
        public static final int add_id_back_img = 2131230812;

        /**
         * 上传正面照
         */
        public static final int add_id_face_img = 2131230811;

        /**
         * 上传租房照片
         */
        public static final int add_rent_img = 2131230822;

        public static final int add_rent_lable = 2131230825;

        public static final int add_shop_img = 2131230829;

        public static final int add_shop_lable = 2131230830;

        public static final int address_lable = 2131230814;

        public static final int agree_apply = 2131230766;

        public static final int agree_lable = 2131231068;

        public static final int agree_lable_2 = 2131231069;

        public static final int agree_next = 2131230778;

        public static final int all_message = 2131231019;

        public static final int app_name = 2131230720;

        public static final int apply_credit_first = 2131230789;

        public static final int apply_now = 2131230781;

        public static final int apply_open = 2131230786;

        public static final int apply_open_lable = 2131230933;

        public static final int apply_sure = 2131230834;

        /**
         * 帐单导航栏1
         */
        public static final int bill_1 = 2131230745;

        /**
         * 帐单导航栏2
         */
        public static final int bill_2 = 2131230746;

        /**
         * 帐单导航栏3
         */
        public static final int bill_3 = 2131230747;

        /**
         * 帐单导航栏4
         */
        public static final int bill_4 = 2131230748;

        public static final int bill_new_receive_card = 2131231004;

        public static final int bill_new_refund_card = 2131231003;

        public static final int calculation_lable = 2131230886;

        public static final int cancel = 2131230753;

        public static final int card_number_error = 2131231032;

        public static final int center_line = 2131231074;

        public static final int change_login_password = 2131231063;

        public static final int check_code_isEmpty = 2131231034;

        public static final int check_password_isEmpty = 2131231035;

        public static final int check_update = 2131231021;

        public static final int china_merchants_bank = 2131230835;

        public static final int china_merchants_bank_apply_success = 2131230836;

        public static final int clic_to_tack_photo = 2131230839;

        /**
         * 点击两次退出应用提示
         */
        public static final int click_double = 2131230724;

        public static final int copyright = 2131231024;

        public static final int credit_account = 2131230909;

        public static final int credit_apply_again = 2131230795;

        public static final int credit_apply_success_lable = 2131230769;

        public static final int credit_code = 2131230914;

        public static final int credit_data_overdue = 2131230915;

        public static final int credit_error_dialog_message = 2131230838;

        public static final int credit_error_dialog_title = 2131230837;

        public static final int credit_first = 2131230788;

        public static final int credit_first_lable = 2131230898;

        /**
         * 获取信用识别码
         */
        public static final int credit_get_identify_code = 2131230908;

        public static final int credit_id = 2131230913;

        public static final int credit_identify_code = 2131230916;

        public static final int credit_identifying_code = 2131230907;

        public static final int credit_lable_0 = 2131230918;

        public static final int credit_lable_1 = 2131230919;

        public static final int credit_lable_2 = 2131230920;

        public static final int credit_lable_3 = 2131230921;

        public static final int credit_lable_4 = 2131230922;

        public static final int credit_lable_5 = 2131230923;

        public static final int credit_lable_6 = 2131230924;

        public static final int credit_login_account_error = 2131231061;

        public static final int credit_login_apply_again = 2131230793;

        public static final int credit_login_apply_again_2 = 2131230794;

        public static final int credit_login_open = 2131230792;

        public static final int credit_login_password_error = 2131231062;

        public static final int credit_name = 2131230912;

        public static final int credit_prompt = 2131230917;

        public static final int credit_pwd = 2131230902;

        public static final int credit_register = 2131230796;

        public static final int credit_register_success = 2131230901;

        public static final int credit_repeat_pwd = 2131230905;

        public static final int credit_second_lable = 2131230899;

        public static final int credit_third_lable = 2131230900;

        public static final int credit_title = 2131230740;

        public static final int delete = 2131230754;

        public static final int delete_img_title = 2131230823;

        public static final int edit = 2131230755;

        public static final int exit_message = 2131231030;

        public static final int exit_title = 2131231029;

        public static final int family_address = 2131230817;

        public static final int family_detail_address = 2131230819;

        public static final int family_detail_address_error = 2131230821;

        public static final int find_pwd = 2131231076;

        public static final int find_us = 2131230787;

        public static final int finish = 2131230758;

        public static final int finish_identify = 2131230816;

        public static final int forget_pwd = 2131231075;

        public static final int gesture_password_cancel = 2131231055;

        public static final int gesture_password_please = 2131231054;

        public static final int get_it = 2131230763;

        public static final int has_account = 2131231078;

        public static final int has_credit_lable = 2131230928;

        public static final int head_icon = 2131231011;

        public static final int hello_world = 2131230734;

        public static final int history_list_apply_date = 2131230998;

        public static final int history_list_change_receive_card = 2131231002;

        public static final int history_list_change_refund_card = 2131231001;

        public static final int history_list_check_date = 2131230999;

        public static final int history_list_finish_date = 2131231000;

        public static final int history_list_item_card = 2131230994;

        public static final int history_list_item_change_card = 2131230996;

        public static final int history_list_item_end_date = 2131230987;

        public static final int history_list_item_fee_all = 2131230992;

        public static final int history_list_item_lable_1 = 2131231005;

        public static final int history_list_item_lable_2 = 2131231006;

        public static final int history_list_item_loan_dulation = 2131230984;

        public static final int history_list_item_money = 2131230983;

        public static final int history_list_item_overdue = 2131230990;

        public static final int history_list_item_overdue_fee = 2131230991;

        public static final int history_list_item_periods = 2131230989;

        public static final int history_list_item_receive_card = 2131230995;

        public static final int history_list_item_repayment_all = 2131230993;

        public static final int history_list_item_repayment_method = 2131230985;

        public static final int history_list_item_repayment_money = 2131230988;

        public static final int history_list_item_repayment_month = 2131230986;

        public static final int history_list_pay_date = 2131230997;

        public static final int identify_code_error = 2131230768;

        public static final int identify_now = 2131230785;

        public static final int identify_success = 2131230791;

        public static final int identifying_code = 2131231066;

        public static final int in_review = 2131230888;

        public static final int in_review_lable = 2131230887;

        public static final int input_account = 2131231088;

        public static final int input_account_code = 2131231089;

        public static final int input_business_code = 2131231087;

        public static final int input_credit_account = 2131230910;

        public static final int input_credit_account_2 = 2131230911;

        public static final int input_credit_pwd = 2131230903;

        public static final int input_credit_pwd_2 = 2131230904;

        public static final int input_credit_repeat_pwd = 2131230906;

        public static final int input_family_detail_address = 2131230820;

        public static final int input_gesture_password_please = 2131231053;

        public static final int input_id = 2131231085;

        public static final int input_identifying_code = 2131231080;

        public static final int input_identifying_code2 = 2131231081;

        public static final int input_identifying_code_4 = 2131231082;

        public static final int input_loan_card_1 = 2131230972;

        public static final int input_money = 2131231091;

        public static final int input_name = 2131231083;

        public static final int input_new_password_please = 2131231049;

        public static final int input_new_phone_number = 2131231044;

        public static final int input_old_phone_number = 2131231042;

        public static final int input_password = 2131231059;

        public static final int input_password_please = 2131231045;

        public static final int input_phone_num = 2131231040;

        public static final int input_phone_number = 2131231037;

        public static final int input_phone_number_error = 2131231038;

        public static final int input_pos_user_name = 2131230937;

        public static final int input_pos_user_name_error = 2131230938;

        public static final int input_real_id = 2131231086;

        public static final int input_real_name = 2131231084;

        public static final int input_receive_card = 2131231092;

        public static final int input_refund_card = 2131231093;

        public static final int input_unionpay_account = 2131230931;

        public static final int input_unionpay_password = 2131230932;

        public static final int input_user_code = 2131231090;

        public static final int last_option = 2131230761;

        public static final int left = 2131231064;

        public static final int loading = 2131230981;

        public static final int loan_all_money = 2131230962;

        public static final int loan_apply_success = 2131230973;

        public static final int loan_back_homepage = 2131230978;

        public static final int loan_bank_money = 2131230893;

        public static final int loan_card_1 = 2131230971;

        public static final int loan_check_bill = 2131230979;

        public static final int loan_fee_calculate = 2131230955;

        public static final int loan_fee_per_month = 2131230977;

        public static final int loan_has_title = 2131230952;

        public static final int loan_has_toast = 2131230953;

        public static final int loan_id = 2131230970;

        public static final int loan_max_money = 2131230770;

        public static final int loan_min_money = 2131230771;

        public static final int loan_money = 2131230959;

        public static final int loan_name = 2131230969;

        public static final int loan_now = 2131230780;

        public static final int loan_repayment = 2131230961;

        public static final int loan_repayment_all_money = 2131230976;

        public static final int loan_repayment_date = 2131230974;

        public static final int loan_repayment_money = 2131230975;

        public static final int loan_repayment_xie_yi = 2131230964;

        public static final int loan_second_lable_1 = 2131230965;

        public static final int loan_second_lable_2 = 2131230966;

        public static final int loan_second_lable_3 = 2131230967;

        public static final int loan_second_lable_4 = 2131230968;

        public static final int loan_selector_loan_time = 2131230773;

        public static final int loan_selector_pay_method = 2131230772;

        public static final int loan_step_1 = 2131230956;

        public static final int loan_step_2 = 2131230957;

        public static final int loan_step_3 = 2131230958;

        public static final int loan_time = 2131230960;

        public static final int loan_title = 2131230954;

        public static final int loan_xie_yi = 2131230963;

        public static final int location_identify = 2131230798;

        public static final int login = 2131230750;

        /**
         * 登录账号
         */
        public static final int login_account = 2131231047;

        public static final int login_now = 2131230782;

        public static final int login_password = 2131231009;

        public static final int login_pwd = 2131231048;

        public static final int map_key = 2131230722;

        public static final int menu_settings = 2131230735;

        public static final int modify_login_pwd = 2131231008;

        public static final int modify_now = 2131230779;

        public static final int modify_phone_number = 2131231007;

        public static final int money_can_loan = 2131230895;

        public static final int money_credit = 2131230800;

        public static final int money_credit_point = 2131230896;

        public static final int money_dialog_message = 2131230890;

        public static final int money_dialog_title = 2131230889;

        public static final int money_lable_1 = 2131230891;

        public static final int money_lable_2 = 2131230892;

        public static final int money_lable_3 = 2131230894;

        public static final int money_loan_now = 2131230804;

        public static final int money_loan_now_2 = 2131230805;

        public static final int money_pos = 2131230799;

        public static final int money_promote_loan = 2131230801;

        public static final int money_promote_loan_2 = 2131230802;

        public static final int money_promote_success = 2131230806;

        public static final int my_product = 2131230833;

        /**
         * 新密码
         */
        public static final int new_password = 2131231051;

        public static final int new_phone_number = 2131231043;

        public static final int next_option = 2131230760;

        public static final int next_step = 2131230759;

        public static final int no_bill_message = 2131231079;

        /**
         * 请插入SD卡
         */
        public static final int no_sd_card = 2131230725;

        public static final int ok = 2131230751;

        public static final int old_password = 2131231050;

        public static final int old_phone_number = 2131231041;

        public static final int open_now = 2131230784;

        public static final int p2refresh_doing_end_refresh = 2131230732;

        /**
         * 正在获取头数据
         */
        public static final int p2refresh_doing_head_refresh = 2131230731;

        /**
         * 点击加载更多
         */
        public static final int p2refresh_end_click_load_more = 2131230728;

        /**
         * 正在加载更多的数据...
         */
        public static final int p2refresh_end_load_more = 2131230727;

        public static final int p2refresh_head_load_more = 2131230726;

        /**
         * 下拉刷新
         */
        public static final int p2refresh_pull_to_refresh = 2131230730;

        /**
         * 最后刷新时间
         */
        public static final int p2refresh_refresh_lasttime = 2131230733;

        /**
         * 松开刷新数据
         */
        public static final int p2refresh_release_refresh = 2131230729;

        public static final int parse_error = 2131230723;

        public static final int phone_number = 2131231039;

        public static final int phone_number_isEmpty = 2131231033;

        public static final int pick_photo = 2131231013;

        public static final int pos_business_code = 2131230941;

        public static final int pos_flowing = 2131230934;

        public static final int pos_real_id = 2131230808;

        public static final int pos_real_name = 2131230807;

        public static final int pos_user_name = 2131230936;

        public static final int promote_children_title = 2131230855;

        public static final int promote_consume_title = 2131230847;

        public static final int promote_driving_title = 2131230848;

        public static final int promote_education_title = 2131230844;

        public static final int promote_emergency_name = 2131230880;

        public static final int promote_emergency_phone = 2131230881;

        public static final int promote_emergency_relation = 2131230879;

        public static final int promote_emergency_relation_father = 2131230884;

        public static final int promote_emergency_relation_friends = 2131230885;

        public static final int promote_emergency_relation_mother = 2131230883;

        public static final int promote_emergency_relation_wife = 2131230882;

        public static final int promote_family_number_title = 2131230854;

        public static final int promote_family_title = 2131230850;

        public static final int promote_house_title = 2131230852;

        public static final int promote_hukou_title = 2131230851;

        public static final int promote_income_comsume_title = 2131230842;

        public static final int promote_income_title = 2131230846;

        public static final int promote_life_title = 2131230853;

        public static final int promote_loan = 2131230803;

        public static final int promote_marriage_title = 2131230843;

        public static final int promote_phone_identify_service_message = 2131230869;

        public static final int promote_phone_identify_service_title = 2131230868;

        public static final int promote_phone_mobile_btn = 2131230872;

        public static final int promote_phone_mobile_message = 2131230871;

        public static final int promote_phone_mobile_title = 2131230870;

        public static final int promote_phone_number = 2131230866;

        public static final int promote_phone_service_code = 2131230867;

        public static final int promote_phone_telecom_btn = 2131230878;

        public static final int promote_phone_telecom_message = 2131230877;

        public static final int promote_phone_telecom_title = 2131230876;

        public static final int promote_phone_unicom_btn = 2131230875;

        public static final int promote_phone_unicom_message = 2131230874;

        public static final int promote_phone_unicom_title = 2131230873;

        public static final int promote_selector_answer_please = 2131230865;

        public static final int promote_shop_title = 2131230849;

        public static final int promote_smile_lable = 2131230840;

        public static final int promote_social_title = 2131230845;

        public static final int promote_step_1 = 2131230856;

        public static final int promote_step_2 = 2131230857;

        public static final int promote_step_3 = 2131230858;

        public static final int promote_step_4 = 2131230859;

        public static final int promote_step_5 = 2131230860;

        public static final int promote_step_6 = 2131230861;

        public static final int promote_step_7 = 2131230862;

        public static final int promote_step_8 = 2131230863;

        public static final int promote_step_sprit = 2131230864;

        public static final int promote_user_info_title = 2131230841;

        public static final int push_close = 2131231026;

        public static final int push_message = 2131231028;

        public static final int push_stale = 2131231027;

        public static final int push_title = 2131231025;

        /**
         * 请问您的学历
         */
        public static final int q_1 = 2131231094;

        public static final int q_10 = 2131231103;

        public static final int q_11 = 2131231104;

        public static final int q_12 = 2131231105;

        public static final int q_2 = 2131231095;

        public static final int q_3 = 2131231096;

        public static final int q_4 = 2131231097;

        public static final int q_5 = 2131231098;

        public static final int q_6 = 2131231099;

        public static final int q_7 = 2131231100;

        public static final int q_8 = 2131231101;

        public static final int q_9 = 2131231102;

        public static final int question_answer = 2131231031;

        public static final int question_lable_1 = 2131230925;

        public static final int question_lable_2 = 2131230926;

        public static final int question_lable_3 = 2131230927;

        public static final int real_name_id_back = 2131230813;

        public static final int real_name_id_face = 2131230809;

        public static final int real_name_id_face_2 = 2131230810;

        public static final int real_name_identify = 2131230797;

        public static final int receive_message = 2131231020;

        public static final int refresh = 2131230762;

        public static final int refresh_now = 2131230776;

        public static final int refund_card_list = 2131230774;

        public static final int register = 2131230749;

        public static final int register_account = 2131231073;

        public static final int register_and_login = 2131231072;

        public static final int repeat_input_new_password_please = 2131231052;

        public static final int repeat_input_password_please = 2131231046;

        public static final int repeat_password_error = 2131231057;

        public static final int repeat_password_isEmpty = 2131231036;

        public static final int reset_lock_password = 2131231056;

        public static final int safe_identify = 2131230765;

        public static final int safe_lable = 2131230982;

        public static final int safe_login = 2131230783;

        public static final int second = 2131231065;

        public static final int select_photo_error = 2131231014;

        public static final int select_service_xie_yi = 2131230767;

        public static final int selector_again = 2131230777;

        public static final int selector_area = 2131230831;

        public static final int selector_family_address = 2131230818;

        public static final int selector_product = 2131230832;

        public static final int selector_relation_ship = 2131230775;

        public static final int selector_shop_address = 2131230827;

        public static final int service_xie_yi = 2131231071;

        public static final int set_login_password = 2131231060;

        public static final int shop_address = 2131230826;

        public static final int shop_detail_address = 2131230828;

        public static final int should_promote_tv = 2131230897;

        public static final int skip = 2131230756;

        public static final int sms_send_success = 2131231077;

        public static final int string_loading = 2131230721;

        public static final int submit = 2131230757;

        public static final int submit_success = 2131230790;

        public static final int sure = 2131230752;

        public static final int tab_1 = 2131230742;

        public static final int tab_2 = 2131230743;

        public static final int tab_3 = 2131230744;

        public static final int take_photo = 2131231012;

        public static final int this_level = 2131231022;

        public static final int title_activity_main = 2131230736;

        public static final int unionpay_account = 2131230929;

        public static final int unionpay_apply_success = 2131230945;

        public static final int unionpay_card_num = 2131230944;

        public static final int unionpay_code = 2131230940;

        public static final int unionpay_code_hint = 2131230942;

        public static final int unionpay_export_lable_1 = 2131230946;

        public static final int unionpay_export_lable_2 = 2131230947;

        public static final int unionpay_export_lable_3 = 2131230948;

        public static final int unionpay_export_lable_4 = 2131230949;

        public static final int unionpay_export_lable_5 = 2131230950;

        public static final int unionpay_export_lable_6 = 2131230951;

        public static final int unionpay_id = 2131230939;

        public static final int unionpay_name = 2131230935;

        public static final int unionpay_password = 2131230930;

        public static final int unionpay_terminal = 2131230943;

        public static final int up_to_10 = 2131230815;

        public static final int update_apk = 2131230737;

        public static final int update_next = 2131230738;

        public static final int update_now = 2131230739;

        public static final int user_info = 2131231010;

        public static final int user_info_finish = 2131230764;

        public static final int user_info_help = 2131231017;

        public static final int user_info_message_taost = 2131231015;

        public static final int user_info_promote_success = 2131231016;

        public static final int user_info_set = 2131231018;

        public static final int user_xie_yi = 2131231070;

        public static final int visitor_login = 2131230741;

        public static final int working_toast = 2131230980;
    }

    public static final class style {

        public static final int AppTheme = 2131034132;

        public static final int CommonTheme = 2131034122;

        public static final int CustomCheckboxTheme = 2131034137;

        public static final int DialogBtnStyle = 2131034136;

        public static final int MyProgressTheme = 2131034128;

        public static final int ProgressRound = 2131034127;

        public static final int Transparent = 2131034130;

        public static final int actionBar = 2131034113;

        /**
         * 页面标题字体
         */
        public static final int actionBar_appTitle = 2131034115;

        /**
         * 回退按钮
         */
        public static final int actionBar_backBtn = 2131034114;

        public static final int activityAnimation = 2131034129;

        public static final int activityAnimation2 = 2131034138;

        /**
         * 用于放置WebView的容器
         */
        public static final int browserWrapper = 2131034112;

        public static final int dialogWindowAnim = 2131034131;

        public static final int layoutMatchMatch = 2131034123;

        public static final int layoutMatchWrap = 2131034124;

        public static final int layoutWrapMatch = 2131034125;

        public static final int layoutWrapWrap = 2131034126;

        /**
         * 主体内容框架
         */
        public static final int mainFrameLayout = 2131034116;

        /**
         * 自定义进度条
         */
        public static final int mainFrameLayout_jlRingProgress = 2131034118;

        /**
         * 主体内容框架 - 网页
         */
        public static final int mainFrameLayout_webView = 2131034117;

        /**
         * 工具栏
         */
        public static final int toolBar = 2131034119;

        public static final int toolBar_toolBarButton = 2131034121;

        /**
         * ActionBar与边框之间的空白区域
         */
        public static final int toolBar_toolBarFlexibleSpace = 2131034120;

        public static final int tab_layout_style = 2131034135;

        /**
         * 提示用的按钮
         */
        public static final int textButtonFrameStyle = 2131034134;

        /**
         * 按钮样式
         */
        public static final int textButtonStyle = 2131034133;
    }

    public static final class styleable {

        public static final int[] ProgressWheel = new int[] {0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d};

        public static final int ProgressWheel_barColor = 3;

        /**
         * 进度轮长
         * <p>
         * <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
         * Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
         * in (inches), and mm (millimeters).</p>
         * <p>This may also be a reference to a resource (in the form <code>"@[package:]type:name"</code>) or
         * theme attribute (in the form <code>"?[package:][type:]name"</code>) containing a value of this type.</p>
         * <p>May be a fraction.</p>
         */
        public static final int ProgressWheel_barLength = 11;

        /**
         * 进度轮宽
         * <p>
         * <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
         * Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
         * in (inches), and mm (millimeters).</p>
         * <p>This may also be a reference to a resource (in the form <code>"@[package:]type:name"</code>) or
         * theme attribute (in the form <code>"?[package:][type:]name"</code>) containing a value of this type.</p>
         * <p>May be a fraction.</p>
         */
        public static final int ProgressWheel_barWidth = 10;

        /**
         * 圆（进度轮内部圆）色
         * <p>
         * <p>May be a color value, in the form of "<code>#<em>rgb</em></code>",
         * "<code>#<em>argb</em></code>",
         * "<code>#<em>rrggbb</em></code>", or
         * "<code>#<em>aarrggbb</em></code>".
         * <p>This may also be a reference to a resource (in the form <code>"@[package:]type:name"</code>) or
         * theme attribute (in the form <code>"?[package:][type:]name"</code>) containing a value of this type.</p>
         */
        public static final int ProgressWheel_circleColor = 8;

        /**
         * 轮廓颜色
         * <p>
         * <p>May be a color value, in the form of "<code>#<em>rgb</em></code>",
         * "<code>#<em>argb</em></code>",
         * "<code>#<em>rrggbb</em></code>", or
         * "<code>#<em>aarrggbb</em></code>".
         * <p>This may also be a reference to a resource (in the form <code>"@[package:]type:name"</code>) or
         * theme attribute (in the form <code>"?[package:][type:]name"</code>) containing a value of this type.</p>
         */
        public static final int ProgressWheel_contourColor = 12;

        /**
         * 轮廓大小
         * <p>
         * <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
         * Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
         * in (inches), and mm (millimeters).</p>
         * <p>This may also be a reference to a resource (in the form <code>"@[package:]type:name"</code>) or
         * theme attribute (in the form <code>"?[package:][type:]name"</code>) containing a value of this type.</p>
         * <p>May be a fraction.</p>
         */
        public static final int ProgressWheel_contourSize = 13;

        /**
         * 延迟
         * <p>
         * <p>May be an integer value, such as "<code>100</code>".
         * <p>This may also be a reference to a resource (in the form <code>"@[package:]type:name"</code>) or
         * theme attribute (in the form <code>"?[package:][type:]name"</code>) containing a value of this type.</p>
         */
        public static final int ProgressWheel_delayMillis = 7;

        /**
         * 半径
         * <p>
         * <p>May be an integer value, such as "<code>100</code>".
         * <p>This may also be a reference to a resource (in the form <code>"@[package:]type:name"</code>) or
         * theme attribute (in the form <code>"?[package:][type:]name"</code>) containing a value of this type.</p>
         */
        public static final int ProgressWheel_radius = 9;

        /**
         * 轮色
         * <p>
         * <p>May be a color value, in the form of "<code>#<em>rgb</em></code>",
         * "<code>#<em>argb</em></code>",
         * "<code>#<em>rrggbb</em></code>", or
         * "<code>#<em>aarrggbb</em></code>".
         * <p>This may also be a reference to a resource (in the form <code>"@[package:]type:name"</code>) or
         * theme attribute (in the form <code>"?[package:][type:]name"</code>) containing a value of this type.</p>
         */
        public static final int ProgressWheel_rimColor = 4;

        /**
         * 轮宽
         * <p>
         * <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
         * Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
         * in (inches), and mm (millimeters).</p>
         * <p>This may also be a reference to a resource (in the form <code>"@[package:]type:name"</code>) or
         * theme attribute (in the form <code>"?[package:][type:]name"</code>) containing a value of this type.</p>
         * <p>May be a fraction.</p>
         */
        public static final int ProgressWheel_rimWidth = 5;

        /**
         * 加载速度
         * <p>
         * <p>Must be a floating point value, such as "<code>1.2</code>".
         * <p>This may also be a reference to a resource (in the form <code>"@[package:]type:name"</code>) or
         * theme attribute (in the form <code>"?[package:][type:]name"</code>) containing a value of this type.</p>
         */
        public static final int ProgressWheel_spinSpeed = 6;

        /**
         * 进度轮内部字体大小
         * <p>
         * <p>Must be a dimension value, which is a floating point number appended with a unit such as <code>"14.5sp"</code>.
         * Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
         * in (inches), and mm (millimeters).</p>
         * <p>This may also be a reference to a resource (in the form <code>"@[package:]type:name"</code>) or
         * theme attribute (in the form <code>"?[package:][type:]name"</code>) containing a value of this type.</p>
         * <p>May be a fraction.</p>
         */
        public static final int ProgressWheel_textSize = 2;

        /**
         * 进度轮内部字体颜色
         * <p>
         * <p>May be a color value, in the form of "<code>#<em>rgb</em></code>",
         * "<code>#<em>argb</em></code>",
         * "<code>#<em>rrggbb</em></code>", or
         * "<code>#<em>aarrggbb</em></code>".
         * <p>This may also be a reference to a resource (in the form <code>"@[package:]type:name"</code>) or
         * theme attribute (in the form <code>"?[package:][type:]name"</code>) containing a value of this type.</p>
         */
        public static final int ProgressWheel_textColor = 1;

        /**
         * 进度轮内部文字
         * <p>
         * <p>May be a string value, such as "<code>&quot;
         * &quot;</code>".
         * <p>This may also be a reference to a resource (in the form <code>"@[package:]type:name"</code>) or
         * theme attribute (in the form <code>"?[package:][type:]name"</code>) containing a value of this type.</p>
         */
        public static final int ProgressWheel_text = 0;
    }
}
