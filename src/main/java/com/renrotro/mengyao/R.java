package com.renrotro.mengyao;

public final class R {
    public static final class attr {
        public static final int border_color=0x7f010001;
        public static final int border_width=0x7f010000;
    }
    public static final class color {
        public static final int activity_bg=0x7f05000b;
        public static final int blank_title=0x7f050013;
        public static final int cardlist_shop_name=0x7f05000c;
        public static final int coupon_detail_content_coupon=0x7f05000e;
        public static final int coupon_detail_content_info=0x7f05000f;
        public static final int coupon_detail_shop_name=0x7f05000d;
        public static final int dialog_button=0x7f050015;
        public static final int dialog_text=0x7f050014;
        public static final int headbar=0x7f05000a;
        public static final int main_awards=0x7f050005;
        public static final int main_bg=0x7f050003;
        public static final int main_card_get_it=0x7f050004;
        public static final int main_coupon_expire=0x7f050009;
        public static final int main_coupon_name=0x7f050008;
        public static final int main_coupon_shop_name=0x7f050006;
        public static final int main_coupon_tips=0x7f050007;
        public static final int publish_border=0x7f050016;
        public static final int share_button_bg=0x7f050011;
        public static final int share_share=0x7f050010;
        public static final int share_text=0x7f050012;
        public static final int translucent_light=0x7f050002;
        public static final int transparent=0x7f050001;
        public static final int white=0x7f050000;
    }
    public static final class drawable {
        public static final int actionbar_bg=0x7f020020;
        public static final int actionbar_coupon_detail_shadow=0x7f020000;
        public static final int anim_shake=0x7f020001;
        public static final int bitmap_cardlist_item_edge=0x7f020002;
        public static final int details_btn_see=0x7f020003;
        public static final int details_btn_share=0x7f020004;
        public static final int details_btn_use=0x7f020005;
        public static final int home_bj_marquee=0x7f020006;
        public static final int home_btn_close=0x7f020007;
        public static final int home_hand_1=0x7f020008;
        public static final int home_hand_2=0x7f020009;
        public static final int home_hand_3=0x7f02000a;
        public static final int home_hand_4=0x7f02000b;
        public static final int home_hand_5=0x7f02000c;
        public static final int home_hand_6=0x7f02000d;
        public static final int home_hand_7=0x7f02000e;
        public static final int home_img_cry=0x7f02000f;
        public static final int home_img_word=0x7f020010;
        public static final int home_loading=0x7f020011;
        public static final int ic_launcher=0x7f020012;
        public static final int layer_rotate_loading=0x7f020013;
        public static final int list_bj_sawtooth=0x7f020014;
        public static final int list_bj_shadow=0x7f020015;
        public static final int list_btn_back=0x7f020016;
        public static final int shape_coupon_bg=0x7f020017;
        public static final int shape_coupon_detail_copy=0x7f020018;
        public static final int shape_dialog_bg=0x7f020019;
        public static final int shape_main_cardbox_circle=0x7f02001a;
        public static final int shape_main_get_it_circle=0x7f02001b;
        public static final int shape_share_cancel=0x7f02001c;
        public static final int share_btn_pengyouquan=0x7f02001d;
        public static final int share_btn_weibo=0x7f02001e;
        public static final int share_btn_weixin=0x7f02001f;
    }
    public static final class id {
        public static final int banner=0x7f08000e;
        public static final int btn_cardbox=0x7f08000b;
        public static final int btn_copy=0x7f080027;
        public static final int btn_get_it=0x7f08002f;
        public static final int btn_phonecall=0x7f080009;
        public static final int btn_see=0x7f080020;
        public static final int btn_share_cancel=0x7f080033;
        public static final int btn_usenow=0x7f080008;
        public static final int dialog_content=0x7f080011;
        public static final int dialog_title=0x7f080010;
        public static final int fl_coupon_detail=0x7f080022;
        public static final int gv_share_items=0x7f080032;
        public static final int ib_back=0x7f080000;
        public static final int ib_close=0x7f08002a;
        public static final int ib_share=0x7f080006;
        public static final int item_coupon_expire=0x7f08001b;
        public static final int item_coupon_name=0x7f080019;
        public static final int item_iv_coupon_bg=0x7f080017;
        public static final int item_share_image=0x7f08001c;
        public static final int item_share_name=0x7f08001d;
        public static final int item_shop_logo=0x7f080018;
        public static final int item_shop_name=0x7f08001a;
        public static final int iv_loding=0x7f080030;
        public static final int iv_shake=0x7f08000c;
        public static final int iv_shop_logo=0x7f080023;
        public static final int iv_tips=0x7f08000d;
        public static final int ll_bottom=0x7f080007;
        public static final int ll_empty=0x7f080014;
        public static final int lv_coupons=0x7f080002;
        public static final int negativeButton=0x7f080013;
        public static final int parent=0x7f08000a;
        public static final int pop_parent=0x7f080029;
        public static final int positiveButton=0x7f080012;
        public static final int rl_coupon=0x7f08002b;
        public static final int rl_get_it=0x7f08002e;
        public static final int rl_head=0x7f080005;
        public static final int rl_parent=0x7f080003;
        public static final int share_parent=0x7f080031;
        public static final int sv_coupon_detail=0x7f080004;
        public static final int tv_awards=0x7f08000f;
        public static final int tv_congradulations=0x7f08002c;
        public static final int tv_coupon_code=0x7f080026;
        public static final int tv_coupon_content=0x7f08002d;
        public static final int tv_coupon_detail=0x7f080021;
        public static final int tv_coupon_expire=0x7f080028;
        public static final int tv_coupon_info=0x7f08001f;
        public static final int tv_coupon_name=0x7f080025;
        public static final int tv_coupon_title=0x7f08001e;
        public static final int tv_empty_content=0x7f080016;
        public static final int tv_empty_title=0x7f080015;
        public static final int tv_shop_name=0x7f080024;
        public static final int tv_title=0x7f080001;
    }
    public static final class layout {
        public static final int activity_cardlist=0x7f030000;
        public static final int activity_coupon_detail=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int dialog_version=0x7f030003;
        public static final int include_empty=0x7f030004;
        public static final int item_cardlist=0x7f030005;
        public static final int item_shares=0x7f030006;
        public static final int layout_coupon_detail_content=0x7f030007;
        public static final int layout_coupon_detail_header=0x7f030008;
        public static final int pop_coupon=0x7f030009;
        public static final int pop_share=0x7f03000a;
    }
    public static final class raw {
        public static final int shake_sucess=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int blank_nothing=0x7f060012;
        public static final int blank_shake_now=0x7f060013;
        public static final int cancel=0x7f060006;
        public static final int cardbox=0x7f060002;
        public static final int copy=0x7f060004;
        public static final int coupon_cash=0x7f060007;
        public static final int coupon_code=0x7f060009;
        public static final int coupon_detail_copy_success=0x7f06000d;
        public static final int coupon_detail_phonecall=0x7f06000b;
        public static final int coupon_detail_see=0x7f06000c;
        public static final int coupon_detail_usenow=0x7f06000a;
        public static final int coupon_expire=0x7f060008;
        public static final int dialog_negative_bt=0x7f060016;
        public static final int dialog_positive_bt=0x7f060015;
        public static final int dialog_version_title=0x7f060014;
        public static final int get_it=0x7f060003;
        public static final int main_coupon_congradulations=0x7f060005;
        public static final int network_error=0x7f060001;
        public static final int share_to=0x7f06000e;
        public static final int share_weibo=0x7f060011;
        public static final int share_weixin_community=0x7f060010;
        public static final int share_weixin_friend=0x7f06000f;
        public static final int tip_timeout=0x7f060017;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int coupon_detail_button_bottom=0x7f07000a;
        public static final int head_imagebutton=0x7f070005;
        public static final int head_layout=0x7f070006;
        public static final int linearlayout_match_vertical=0x7f070003;
        public static final int linearlayout_wrap_vertical=0x7f070002;
        public static final int main_card_linearlayout=0x7f070007;
        public static final int main_card_textview=0x7f070008;
        public static final int mydialog=0x7f07000b;
        public static final int mydialog_button=0x7f07000c;
        public static final int shop_logo=0x7f070009;
        public static final int textview_wrap_single=0x7f070004;
    }
    public static final class styleable {
        public static final int[] CircleImageView = {
            0x7f010000, 0x7f010001
        };
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
    }
}
