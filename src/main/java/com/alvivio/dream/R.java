package com.alvivio.dream;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int push_left_in=0x7f040000;
        public static final int push_left_out=0x7f040001;
        public static final int push_right_in=0x7f040002;
        public static final int push_right_out=0x7f040003;
    }
    public static final class array {
        public static final int UMageList=0x7f080000;
        public static final int UMgenderList=0x7f080001;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int backgroundTransparent=0x7f010002;
        public static final int textColor=0x7f010001;
    }
    public static final class color {
        public static final int new_item_time_color=0x7f050000;
        public static final int null_color=0x7f050001;
        public static final int user_info_count_text=0x7f050002;
        public static final int user_info_name_text=0x7f050003;
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int alarm=0x7f020001;
        public static final int back_blue=0x7f020002;
        public static final int back_green=0x7f020003;
        public static final int back_red=0x7f020004;
        public static final int bank=0x7f020005;
        public static final int bg_panel=0x7f020006;
        public static final int bg_panel_above_left=0x7f020007;
        public static final int bg_panel_above_left_nor=0x7f020008;
        public static final int bg_panel_above_left_sel=0x7f020009;
        public static final int bg_panel_above_right=0x7f02000a;
        public static final int bg_panel_above_right_nor=0x7f02000b;
        public static final int bg_panel_above_right_sel=0x7f02000c;
        public static final int bg_panel_below_left=0x7f02000d;
        public static final int bg_panel_below_left_nor=0x7f02000e;
        public static final int bg_panel_below_left_sel=0x7f02000f;
        public static final int bg_panel_below_right=0x7f020010;
        public static final int bg_panel_below_right_nor=0x7f020011;
        public static final int bg_panel_below_right_sel=0x7f020012;
        public static final int bg_panel_sel=0x7f020013;
        public static final int body_bg=0x7f020014;
        public static final int bottom_bg=0x7f020015;
        public static final int calculator=0x7f020016;
        public static final int camera=0x7f020017;
        public static final int database=0x7f020018;
        public static final int delete=0x7f020019;
        public static final int graph=0x7f02001a;
        public static final int group=0x7f02001b;
        public static final int horizontal_separation_line=0x7f02001c;
        public static final int horizontal_separation_line_repeat=0x7f02001d;
        public static final int icon=0x7f02001e;
        public static final int introduce_mail_02=0x7f02001f;
        public static final int introduce_maintenance_01=0x7f020020;
        public static final int introduce_normal=0x7f020021;
        public static final int introduce_selected=0x7f020022;
        public static final int last=0x7f020023;
        public static final int man=0x7f020024;
        public static final int men_head=0x7f020025;
        public static final int newbox=0x7f020026;
        public static final int next=0x7f020027;
        public static final int old_umeng_analyse_write_feedback_normal=0x7f020028;
        public static final int old_umeng_analyse_write_feedback_pressed=0x7f020029;
        public static final int options=0x7f02002a;
        public static final int panel_bg=0x7f02002b;
        public static final int plus=0x7f02002c;
        public static final int plus1=0x7f02002d;
        public static final int refresh=0x7f02002e;
        public static final int riji=0x7f02002f;
        public static final int shape_bg_listview=0x7f020030;
        public static final int showall=0x7f020031;
        public static final int speechbubble=0x7f020032;
        public static final int target=0x7f020033;
        public static final int title_bg=0x7f020034;
        public static final int trend=0x7f020035;
        public static final int triangle=0x7f020036;
        public static final int umeng_analyse_blank_selector=0x7f020037;
        public static final int umeng_analyse_bottom_banner=0x7f020038;
        public static final int umeng_analyse_dev_bubble=0x7f020039;
        public static final int umeng_analyse_feedback_bar_bg=0x7f02003a;
        public static final int umeng_analyse_feedback_list_item=0x7f02003b;
        public static final int umeng_analyse_feedback_list_item_pressed=0x7f02003c;
        public static final int umeng_analyse_feedback_list_item_selector=0x7f02003d;
        public static final int umeng_analyse_gradient_green=0x7f02003e;
        public static final int umeng_analyse_gradient_orange=0x7f02003f;
        public static final int umeng_analyse_gray_frame=0x7f020040;
        public static final int umeng_analyse_point_new=0x7f020041;
        public static final int umeng_analyse_point_normal=0x7f020042;
        public static final int umeng_analyse_see_list_normal=0x7f020043;
        public static final int umeng_analyse_see_list_pressed=0x7f020044;
        public static final int umeng_analyse_see_list_selector=0x7f020045;
        public static final int umeng_analyse_submit_selector=0x7f020046;
        public static final int umeng_analyse_top_banner=0x7f020047;
        public static final int umeng_analyse_user_bubble=0x7f020048;
        public static final int umeng_analyse_write_feedback_normal=0x7f020049;
        public static final int umeng_analyse_write_feedback_pressed=0x7f02004a;
        public static final int umeng_analyse_write_feedback_selector=0x7f02004b;
        public static final int world=0x7f02004c;
    }
    public static final class id {
        public static final int PayType=0x7f0a0018;
        public static final int adView=0x7f0a004c;
        public static final int alert=0x7f0a003c;
        public static final int bnEdit=0x7f0a0025;
        public static final int bottom=0x7f0a0002;
        public static final int bottomline=0x7f0a0005;
        public static final int cancel=0x7f0a000e;
        public static final int checkBox1=0x7f0a0047;
        public static final int checkBoxNongli=0x7f0a0053;
        public static final int contact1=0x7f0a0019;
        public static final int custom_title_txt=0x7f0a0000;
        public static final int datePicker1=0x7f0a0043;
        public static final int editPay=0x7f0a0017;
        public static final int editText=0x7f0a0014;
        public static final int editText1=0x7f0a000f;
        public static final int editTextMonth=0x7f0a007c;
        public static final int editTextName=0x7f0a007a;
        public static final int editTextPlan=0x7f0a001e;
        public static final int editTextWeek=0x7f0a007b;
        public static final int editTextYear=0x7f0a007d;
        public static final int finish=0x7f0a001f;
        public static final int firstlayout=0x7f0a0003;
        public static final int flipper=0x7f0a0001;
        public static final int group_a=0x7f0a007e;
        public static final int group_b=0x7f0a0085;
        public static final int group_c=0x7f0a008c;
        public static final int group_d=0x7f0a0090;
        public static final int group_list_item_text=0x7f0a0045;
        public static final int image1=0x7f0a0044;
        public static final int imageAlarm=0x7f0a0046;
        public static final int imageDel=0x7f0a001c;
        public static final int imagePhoto=0x7f0a001a;
        public static final int imageTakepic=0x7f0a001b;
        public static final int imageViewPlus=0x7f0a0048;
        public static final int introduce1=0x7f0a0006;
        public static final int introduce2=0x7f0a0007;
        public static final int introduce3=0x7f0a0008;
        public static final int introduce4=0x7f0a0009;
        public static final int introduce5=0x7f0a000a;
        public static final int ivHead=0x7f0a0023;
        public static final int laststep=0x7f0a0049;
        public static final int layoutid=0x7f0a0010;
        public static final int listView=0x7f0a000c;
        public static final int listView1=0x7f0a003b;
        public static final int listViewPlan1=0x7f0a004b;
        public static final int listViewPlan2=0x7f0a004e;
        public static final int listViewPlan3=0x7f0a0050;
        public static final int listViewPlan4=0x7f0a0052;
        public static final int listViewTypeAndAlert=0x7f0a001d;
        public static final int llContactCircle=0x7f0a002e;
        public static final int llContactTime=0x7f0a0031;
        public static final int llHisContact=0x7f0a0038;
        public static final int llInfo=0x7f0a0035;
        public static final int lyPortrait=0x7f0a0022;
        public static final int maintanence=0x7f0a000b;
        public static final int memu_item_aboutcontact=0x7f0a008f;
        public static final int memu_item_aboutdiary=0x7f0a008b;
        public static final int memu_item_aboutpay=0x7f0a0094;
        public static final int memu_item_addcontact=0x7f0a008d;
        public static final int memu_item_adddiary=0x7f0a0086;
        public static final int memu_item_addkeyevent=0x7f0a0087;
        public static final int memu_item_addpay=0x7f0a0080;
        public static final int memu_item_addplan=0x7f0a007f;
        public static final int memu_item_alldiary=0x7f0a0088;
        public static final int memu_item_contactshow=0x7f0a008e;
        public static final int memu_item_lastday=0x7f0a0089;
        public static final int memu_item_nextday=0x7f0a008a;
        public static final int memu_item_paydetail=0x7f0a0091;
        public static final int memu_item_payplan=0x7f0a0093;
        public static final int memu_item_paystatic=0x7f0a0092;
        public static final int memu_item_showall=0x7f0a0081;
        public static final int menu_item_about=0x7f0a0083;
        public static final int menu_item_feedback=0x7f0a0084;
        public static final int menu_item_setting=0x7f0a0082;
        public static final int nextday=0x7f0a003e;
        public static final int nextstep=0x7f0a0012;
        public static final int nextweek=0x7f0a0041;
        public static final int nnextday=0x7f0a003f;
        public static final int ok=0x7f0a000d;
        public static final int rlDigest1=0x7f0a0034;
        public static final int rlJob=0x7f0a002b;
        public static final int rlToolBar=0x7f0a0021;
        public static final int rlToolBar1=0x7f0a003a;
        public static final int rlType=0x7f0a0028;
        public static final int secondlayout=0x7f0a0004;
        public static final int seekBar1=0x7f0a0016;
        public static final int setcurtime=0x7f0a0054;
        public static final int srollview=0x7f0a0020;
        public static final int textView1=0x7f0a0011;
        public static final int textViewTime1=0x7f0a0055;
        public static final int textfinish=0x7f0a0015;
        public static final int thingdate=0x7f0a0013;
        public static final int thismonth=0x7f0a0042;
        public static final int thisweek=0x7f0a0040;
        public static final int timePicker1=0x7f0a0056;
        public static final int today=0x7f0a003d;
        public static final int tvAccount_introduce=0x7f0a0036;
        public static final int tvAttention=0x7f0a002a;
        public static final int tvContactCircle=0x7f0a002f;
        public static final int tvContactTime=0x7f0a0032;
        public static final int tvFans=0x7f0a0030;
        public static final int tvHisContact=0x7f0a0039;
        public static final int tvInfo=0x7f0a0037;
        public static final int tvJob=0x7f0a002c;
        public static final int tvName=0x7f0a0024;
        public static final int tvTopic=0x7f0a0033;
        public static final int tvType=0x7f0a0029;
        public static final int tvWeibo=0x7f0a002d;
        public static final int umeng_analyse_app=0x7f0a0057;
        public static final int umeng_analyse_appIcon=0x7f0a0058;
        public static final int umeng_analyse_atomLinearLayout=0x7f0a005e;
        public static final int umeng_analyse_atom_left_margin=0x7f0a005f;
        public static final int umeng_analyse_atom_right_margin=0x7f0a0063;
        public static final int umeng_analyse_atomtxt=0x7f0a0061;
        public static final int umeng_analyse_bottom_sub=0x7f0a0065;
        public static final int umeng_analyse_btnSendFb=0x7f0a0067;
        public static final int umeng_analyse_bubble=0x7f0a0060;
        public static final int umeng_analyse_description=0x7f0a005c;
        public static final int umeng_analyse_dev_reply=0x7f0a006c;
        public static final int umeng_analyse_editTxtFb=0x7f0a0066;
        public static final int umeng_analyse_exitBtn=0x7f0a0070;
        public static final int umeng_analyse_feedback_age_spinner=0x7f0a0076;
        public static final int umeng_analyse_feedback_content=0x7f0a0075;
        public static final int umeng_analyse_feedback_conversation_title=0x7f0a0064;
        public static final int umeng_analyse_feedback_gender_spinner=0x7f0a0077;
        public static final int umeng_analyse_feedback_see_list_btn=0x7f0a0074;
        public static final int umeng_analyse_feedback_submit=0x7f0a0078;
        public static final int umeng_analyse_feedback_umeng_title=0x7f0a0073;
        public static final int umeng_analyse_feedbackpreview=0x7f0a006b;
        public static final int umeng_analyse_imgBtn_submitFb=0x7f0a0069;
        public static final int umeng_analyse_new_dev_reply_box=0x7f0a006f;
        public static final int umeng_analyse_new_reply_alert_title=0x7f0a006e;
        public static final int umeng_analyse_new_reply_notifier=0x7f0a006a;
        public static final int umeng_analyse_notification=0x7f0a005a;
        public static final int umeng_analyse_progress_bar=0x7f0a005d;
        public static final int umeng_analyse_progress_text=0x7f0a0059;
        public static final int umeng_analyse_rootId=0x7f0a0072;
        public static final int umeng_analyse_see_detail_btn=0x7f0a0071;
        public static final int umeng_analyse_stateOrTime=0x7f0a0062;
        public static final int umeng_analyse_state_or_date=0x7f0a006d;
        public static final int umeng_analyse_title=0x7f0a005b;
        public static final int umeng_analyse_um_feedbacklist_title=0x7f0a0068;
        public static final int vHDivider2=0x7f0a0027;
        public static final int vVDivider1=0x7f0a0026;
        public static final int widget_layout_Blue=0x7f0a004a;
        public static final int widget_layout_green=0x7f0a004d;
        public static final int widget_layout_licai=0x7f0a0051;
        public static final int widget_layout_red=0x7f0a004f;
        public static final int yusuansetting=0x7f0a0079;
    }
    public static final class layout {
        public static final int activity_custom_title=0x7f030000;
        public static final int activity_maintenance=0x7f030001;
        public static final int activity_maintenance_01=0x7f030002;
        public static final int activity_maintenance_mail_02=0x7f030003;
        public static final int activity_maintenance_mail_03=0x7f030004;
        public static final int activity_maintenance_mail_04=0x7f030005;
        public static final int activity_maintenance_mail_05=0x7f030006;
        public static final int addcontact=0x7f030007;
        public static final int adddiary=0x7f030008;
        public static final int adddothing=0x7f030009;
        public static final int addkeyevent=0x7f03000a;
        public static final int addplan=0x7f03000b;
        public static final int contact=0x7f03000c;
        public static final int diarylist=0x7f03000d;
        public static final int enddate=0x7f03000e;
        public static final int group_list_item=0x7f03000f;
        public static final int group_list_item_check=0x7f030010;
        public static final int group_list_item_tag=0x7f030011;
        public static final int keyevent=0x7f030012;
        public static final int main=0x7f030013;
        public static final int setting=0x7f030014;
        public static final int spinner=0x7f030015;
        public static final int time=0x7f030016;
        public static final int todayplan=0x7f030017;
        public static final int umeng_analyse_download_notification=0x7f030018;
        public static final int umeng_analyse_feedback_atom=0x7f030019;
        public static final int umeng_analyse_feedback_conversation=0x7f03001a;
        public static final int umeng_analyse_feedback_conversation_item=0x7f03001b;
        public static final int umeng_analyse_feedback_conversations=0x7f03001c;
        public static final int umeng_analyse_feedback_conversations_item=0x7f03001d;
        public static final int umeng_analyse_feedback_list_item=0x7f03001e;
        public static final int umeng_analyse_new_reply_alert_dialog=0x7f03001f;
        public static final int umeng_analyse_send_feedback=0x7f030020;
        public static final int yusuan=0x7f030021;
        public static final int yusuansetting=0x7f030022;
    }
    public static final class menu {
        public static final int a_menu=0x7f090000;
        public static final int b_menu=0x7f090001;
        public static final int c_menu=0x7f090002;
        public static final int menu_licai=0x7f090003;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f06001f;
        public static final int UMBreak_Network=0x7f06001a;
        public static final int UMContentTooLong=0x7f060004;
        public static final int UMDeleteFeedback=0x7f060014;
        public static final int UMDeleteMsg=0x7f060016;
        public static final int UMDeleteThread=0x7f060012;
        public static final int UMDialog_InstallAPK=0x7f060023;
        public static final int UMEmptyFbNotAllowed=0x7f060003;
        public static final int UMFbList_ListItem_State_Fail=0x7f060007;
        public static final int UMFbList_ListItem_State_ReSend=0x7f060005;
        public static final int UMFbList_ListItem_State_Sending=0x7f060006;
        public static final int UMFb_Atom_State_Resend=0x7f060009;
        public static final int UMFb_Atom_State_Sending=0x7f060008;
        public static final int UMFeedbackContent=0x7f06000e;
        public static final int UMFeedbackConversationTitle=0x7f06000c;
        public static final int UMFeedbackListTitle=0x7f06000b;
        public static final int UMFeedbackSummit=0x7f06000f;
        public static final int UMFeedbackTitle=0x7f06000d;
        public static final int UMFeedbackUmengTitle=0x7f06000a;
        public static final int UMGprsCondition=0x7f06001d;
        public static final int UMNewReplyAlertTitle=0x7f060011;
        public static final int UMNewReplyFlick=0x7f060017;
        public static final int UMNewReplyHint=0x7f060019;
        public static final int UMNewReplyTitle=0x7f060018;
        public static final int UMNewVersion=0x7f06001c;
        public static final int UMNotNow=0x7f060021;
        public static final int UMResendFeedback=0x7f060015;
        public static final int UMToast_IsUpdating=0x7f060022;
        public static final int UMUpdateNow=0x7f06001e;
        public static final int UMUpdateTitle=0x7f06001b;
        public static final int UMUpdatingNow=0x7f060020;
        public static final int UMViewFeedback=0x7f060013;
        public static final int UMViewThread=0x7f060010;
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
        public static final int target=0x7f060002;
    }
    public static final class style {
        public static final int userinfo_panel_textview_count=0x7f070000;
        public static final int userinfo_panel_textview_title=0x7f070001;
        public static final int userinfo_square_cell=0x7f070002;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a net_youmi_android_AdView.
         */
        public static final int[] net_youmi_android_AdView={
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
		 * <p>This symbol is the offset where the {@link R.attr#backgroundColor}
		 * attribute's value can be found in the {@link #net_youmi_android_AdView} array.
         */
        public static final int net_youmi_android_AdView_backgroundColor = 0;
        /**
		 * <p>This symbol is the offset where the {@link R.attr#backgroundTransparent}
		 * attribute's value can be found in the {@link #net_youmi_android_AdView} array.
         */
        public static final int net_youmi_android_AdView_backgroundTransparent = 2;
        /**
		 * <p>This symbol is the offset where the {@link R.attr#textColor}
		 * attribute's value can be found in the {@link #net_youmi_android_AdView} array.
         */
        public static final int net_youmi_android_AdView_textColor = 1;
    }
}
