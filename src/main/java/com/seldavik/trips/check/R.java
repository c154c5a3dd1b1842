package com.seldavik.trips.check;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        /** TopSelectAnimation
         */
        public static final int top_enter=0x7f010000;
        /** TopSelectAnimation
         */
        public static final int top_exit=0x7f010001;
    }
    public static final class array {
        public static final int baudrates_name=0x7f020000;
        public static final int baudrates_value=0x7f020001;
    }
    public static final class attr {
        /** wheelView
 Custom attributes for WheelView
         */
        public static final int abstractWheelViewStyle=0x7f030000;
        public static final int compass_background=0x7f030001;
        public static final int compass_src=0x7f030002;
        public static final int dayBackground=0x7f030003;
        public static final int dayTextColor=0x7f030004;
        public static final int dividerColor=0x7f030005;
        public static final int headerTextColor=0x7f030006;
        /** wheelView
 Flag indicating if all wheel items must be visible to have ability to scroll
         */
        public static final int isAllVisible=0x7f030007;
        /** wheelView
 Flag indicating if wheel view can be cyclic
         */
        public static final int isCyclic=0x7f030008;
        /** wheelView
 Value in percents. Specifies the size of an item relative to the wheel view width
         */
        public static final int itemOffsetPercent=0x7f030009;
        /** wheelView
 Value in percents. Specifies opacity for non-current wheel items
         */
        public static final int itemsDimmedAlpha=0x7f03000a;
        /** wheelView
 Value in pixels. Specifies padding distance for wheel items
         */
        public static final int itemsPadding=0x7f03000b;
        /** wheelView
 Specifies a drawable to be used as current wheel selection divider
         */
        public static final int selectionDivider=0x7f03000c;
        /** wheelView
 Value in percents. Specifies opacity for current wheel selection divider
         */
        public static final int selectionDividerActiveAlpha=0x7f03000d;
        /** wheelView
 Value in percents. Specifies opacity for non-current wheel selection divider
         */
        public static final int selectionDividerDimmedAlpha=0x7f03000e;
        /** wheelView
         */
        public static final int selectionDividerHeight=0x7f03000f;
        /** wheelView
         */
        public static final int selectionDividerWidth=0x7f030010;
        /** TCCalendar
         */
        public static final int state_current_month=0x7f030011;
        /** TCCalendar
         */
        public static final int state_highlighted=0x7f030012;
        /** TCCalendar
         */
        public static final int state_mark=0x7f030013;
        /** TCCalendar
         */
        public static final int state_mark_text=0x7f030014;
        /** TCCalendar
         */
        public static final int state_range_first=0x7f030015;
        /** TCCalendar
         */
        public static final int state_range_last=0x7f030016;
        /** TCCalendar
         */
        public static final int state_range_middle=0x7f030017;
        /** TCCalendar
         */
        public static final int state_selectable=0x7f030018;
        /** TCCalendar
         */
        public static final int state_today=0x7f030019;
        public static final int titleTextColor=0x7f03001a;
        /** wheelView
         */
        public static final int visibleItems=0x7f03001b;
    }
    public static final class bool {
        /** Whether the device is a tablet.
         */
        public static final int isTablet=0x7f040000;
    }
    public static final class color {
        public static final int actionbarColor=0x7f050000;
        /** TimePicker
         */
        public static final int ampm_text_color=0x7f050001;
        /** ActionBar
         */
        public static final int background=0x7f050002;
        public static final int bg_button_shape_color=0x7f050003;
        public static final int bg_list_item_shape_color=0x7f050004;
        public static final int blu_devices_normal=0x7f050005;
        public static final int blu_devices_normal1=0x7f050006;
        public static final int blu_devices_pre=0x7f050007;
        public static final int blu_devices_select=0x7f050008;
        public static final int blue=0x7f050009;
        public static final int calendar_active_month_bg=0x7f05000a;
        public static final int calendar_bg=0x7f05000b;
        public static final int calendar_divider=0x7f05000c;
        public static final int calendar_header=0x7f05000d;
        public static final int calendar_highlighted_day_bg=0x7f05000e;
        public static final int calendar_inactive_month_bg=0x7f05000f;
        public static final int calendar_selected_day_bg=0x7f050010;
        public static final int calendar_selected_day_bg2=0x7f050011;
        public static final int calendar_selected_range_bg=0x7f050012;
        public static final int calendar_text_active=0x7f050013;
        public static final int calendar_text_inactive=0x7f050014;
        public static final int calendar_text_mark=0x7f050015;
        public static final int calendar_text_selected=0x7f050016;
        public static final int calendar_text_unselectable=0x7f050017;
        public static final int circle_background=0x7f050018;
        public static final int darker_blue=0x7f050019;
        /** DatePicker
         */
        public static final int date_picker_selector=0x7f05001a;
        /** DatePicker
         */
        public static final int date_picker_text_normal=0x7f05001b;
        /** DatePicker
         */
        public static final int date_picker_view_animator=0x7f05001c;
        /** DatePicker
         */
        public static final int date_picker_year_selector=0x7f05001d;
        /** TimePicker
         */
        public static final int done_text_color=0x7f05001e;
        /** TimePicker
         */
        public static final int done_text_color_disabled=0x7f05001f;
        /** TimePicker
         */
        public static final int done_text_color_normal=0x7f050020;
        public static final int gray=0x7f050021;
        public static final int green=0x7f050022;
        public static final int line_background=0x7f050023;
        public static final int mr_calendar_text_selector=0x7f050024;
        public static final int num_textcolor_selector=0x7f050025;
        /** TimePicker
         */
        public static final int numbers_text_color=0x7f050026;
        public static final int possible_result_points=0x7f050027;
        public static final int result_view=0x7f050028;
        public static final int retryBgColor=0x7f050029;
        public static final int select_action=0x7f05002a;
        public static final int showBlue=0x7f05002b;
        public static final int text_color01=0x7f05002c;
        public static final int top_title_bg=0x7f05002d;
        public static final int touming=0x7f05002e;
        /** DayPickerView
         */
        public static final int transparent_black=0x7f05002f;
        public static final int viewfinder_mask=0x7f050030;
        public static final int white=0x7f050031;
    }
    public static final class dimen {
        /** Default screen margins.
         */
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int ampm_label_size=0x7f060002;
        /** TimePicker
         */
        public static final int ampm_left_padding=0x7f060003;
        public static final int calendar_day_headers_paddingbottom=0x7f060004;
        public static final int calendar_month_title_bottommargin=0x7f060005;
        public static final int calendar_month_topmargin=0x7f060006;
        public static final int calendar_text_medium=0x7f060007;
        public static final int calendar_text_small=0x7f060008;
        public static final int date_picker_component_width=0x7f060009;
        public static final int date_picker_header_height=0x7f06000a;
        public static final int date_picker_header_text_size=0x7f06000b;
        public static final int date_picker_view_animator_height=0x7f06000c;
        public static final int day_number_select_circle_radius=0x7f06000d;
        public static final int day_number_size=0x7f06000e;
        public static final int dialog_height=0x7f06000f;
        public static final int done_label_size=0x7f060010;
        public static final int dp_20=0x7f060011;
        public static final int dp_48=0x7f060012;
        public static final int dp_68=0x7f060013;
        /** TimePicker
         */
        public static final int extra_time_label_margin=0x7f060014;
        public static final int footer_height=0x7f060015;
        public static final int header_height=0x7f060016;
        /** DayPickerView
         */
        public static final int left_side_width=0x7f060017;
        public static final int minimum_margin_sides=0x7f060018;
        public static final int minimum_margin_top_bottom=0x7f060019;
        public static final int month_day_label_text_size=0x7f06001a;
        public static final int month_label_size=0x7f06001b;
        public static final int month_list_item_header_height=0x7f06001c;
        public static final int month_select_circle_radius=0x7f06001d;
        public static final int picker_dimen=0x7f06001e;
        public static final int selected_calendar_layout_height=0x7f06001f;
        public static final int selected_date_day_size=0x7f060020;
        public static final int selected_date_month_size=0x7f060021;
        public static final int selected_date_year_size=0x7f060022;
        public static final int separator_padding=0x7f060023;
        public static final int sp_18=0x7f060024;
        public static final int sp_25=0x7f060025;
        public static final int starttime_height=0x7f060026;
        public static final int time_label_right_padding=0x7f060027;
        public static final int time_label_size=0x7f060028;
        public static final int titleSize=0x7f060029;
        public static final int topBackSize=0x7f06002a;
        public static final int topBtnsSize=0x7f06002b;
        public static final int year_label_height=0x7f06002c;
        public static final int year_label_text_size=0x7f06002d;
    }
    public static final class drawable {
        public static final int about=0x7f070000;
        public static final int about_icon=0x7f070001;
        public static final int backgrouds=0x7f070002;
        public static final int bg_button_cricleshape=0x7f070003;
        public static final int bg_cricle_shape=0x7f070004;
        public static final int bg_list_item_cricleshape=0x7f070005;
        public static final int btn_all_shape=0x7f070006;
        public static final int btn_blu_devices_selector=0x7f070007;
        public static final int btn_collections_bg=0x7f070008;
        public static final int btn_num=0x7f070009;
        public static final int btn_part_shape=0x7f07000a;
        public static final int btn_scan_id_selector=0x7f07000b;
        public static final int btn_shape=0x7f07000c;
        public static final int btn_tongji_selector=0x7f07000d;
        /** DayPickerView
         */
        public static final int btn_wheel=0x7f07000e;
        public static final int check_selector=0x7f07000f;
        public static final int checkbox_off=0x7f070010;
        public static final int checkbox_on=0x7f070011;
        public static final int checkswitch_bottom=0x7f070012;
        public static final int checkswitch_btn_pressed=0x7f070013;
        public static final int checkswitch_btn_unpressed=0x7f070014;
        public static final int checkswitch_frame=0x7f070015;
        public static final int checkswitch_mask=0x7f070016;
        /** DatePicker
         */
        public static final int circle=0x7f070017;
        /** DatePickerDialog
         */
        public static final int circle_selector=0x7f070018;
        public static final int code_icon=0x7f070019;
        public static final int count_colorful=0x7f07001a;
        public static final int count_gray=0x7f07001b;
        public static final int dapiao=0x7f07001c;
        public static final int day_icon=0x7f07001d;
        public static final int dialog_shape=0x7f07001e;
        public static final int seldavik_idcard_rsk_id=0x7f07001f;
        public static final int handset_code=0x7f070020;
        public static final int ico_choose=0x7f070021;
        public static final int ico_choose_checked=0x7f070022;
        public static final int icon_bg02=0x7f070023;
        public static final int id2=0x7f070024;
        public static final int id_blue=0x7f070025;
        public static final int id_icon=0x7f070026;
        public static final int id_red=0x7f070027;
        public static final int id_selector=0x7f070028;
        public static final int login_dialog_shape=0x7f070029;
        public static final int logo_cyt=0x7f07002a;
        public static final int logo_llt=0x7f07002b;
        public static final int logo_qne=0x7f07002c;
        public static final int logo_qne_launcher=0x7f07002d;
        public static final int main_btn_shape_bg=0x7f07002e;
        public static final int main_cyt=0x7f07002f;
        public static final int main_cyt_pad=0x7f070030;
        public static final int main_emc=0x7f070031;
        public static final int main_emc_pad=0x7f070032;
        public static final int main_lly=0x7f070033;
        public static final int main_lly_pad=0x7f070034;
        public static final int main_qne=0x7f070035;
        public static final int main_qnr_pad=0x7f070036;
        /** TitleBar
         */
        public static final int mm_title_back_btn=0x7f070037;
        public static final int mm_title_back_focused=0x7f070038;
        public static final int mm_title_back_normal=0x7f070039;
        public static final int mm_title_back_pressed=0x7f07003a;
        public static final int mmtitle_bg_alpha=0x7f07003b;
        public static final int month_icon=0x7f07003c;
        /** DayPickerView
         */
        public static final int mr_calendar_bg_selector=0x7f07003d;
        public static final int navigation_list_bg=0x7f07003e;
        public static final int no_data=0x7f07003f;
        public static final int num_blue=0x7f070040;
        public static final int num_red=0x7f070041;
        public static final int order_icon=0x7f070042;
        public static final int order_selector=0x7f070043;
        public static final int phone_selector=0x7f070044;
        public static final int pos=0x7f070045;
        public static final int printer_blue=0x7f070046;
        public static final int printer_red=0x7f070047;
        public static final int qr_code_bg=0x7f070048;
        public static final int qrcode_icon=0x7f070049;
        public static final int query_icon=0x7f07004a;
        public static final int read_idcard=0x7f07004b;
        public static final int repaint_selector=0x7f07004c;
        public static final int scan_line=0x7f07004d;
        public static final int scan_selector=0x7f07004e;
        public static final int scanning_blue=0x7f07004f;
        public static final int scanning_red=0x7f070050;
        public static final int set_choice_blue=0x7f070051;
        public static final int set_choice_gray=0x7f070052;
        public static final int set_colorful=0x7f070053;
        public static final int set_gray=0x7f070054;
        public static final int set_selector=0x7f070055;
        public static final int shadow=0x7f070056;
        public static final int statistic_icon=0x7f070057;
        public static final int statistic_selector=0x7f070058;
        public static final int switch_btn=0x7f070059;
        public static final int switch_btn_off=0x7f07005a;
        public static final int switch_btn_on=0x7f07005b;
        public static final int switch_btn_slipper=0x7f07005c;
        public static final int tel_blue=0x7f07005d;
        public static final int tel_red=0x7f07005e;
        public static final int textstyle=0x7f07005f;
        public static final int ticket_blue=0x7f070060;
        public static final int ticket_red=0x7f070061;
        public static final int toast_img=0x7f070062;
        public static final int top_arrow=0x7f070063;
        public static final int welcome_bg_cyt=0x7f070064;
        public static final int welcome_bg_qne=0x7f070065;
        /** wheelView
         */
        public static final int wheel_bg_hor=0x7f070066;
        /** wheelView
         */
        public static final int wheel_bg_ver=0x7f070067;
        /** wheelView
         */
        public static final int wheel_val=0x7f070068;
        public static final int xuxian_shape=0x7f070069;
    }
    public static final class id {
        public static final int IDbt_bluback=0x7f080000;
        public static final int IDbt_bludel=0x7f080001;
        /** blueList
         */
        public static final int IDbt_bluscan=0x7f080002;
        public static final int X_btn=0x7f080003;
        public static final int about_version_code=0x7f080004;
        public static final int activity_scan_gun=0x7f080005;
        public static final int ampm_hitspace=0x7f080006;
        /** TimePicker
         */
        public static final int ampm_label=0x7f080007;
        public static final int animator=0x7f080008;
        public static final int auto_focus=0x7f080009;
        /** TimePicker
         */
        public static final int bottom=0x7f08000a;
        public static final int button1=0x7f08000b;
        public static final int button_back=0x7f08000c;
        public static final int calendar_grid=0x7f08000d;
        public static final int calendar_view=0x7f08000e;
        public static final int cameraPreview=0x7f08000f;
        public static final int cancle=0x7f080010;
        public static final int cancleBtn=0x7f080011;
        public static final int capture_container=0x7f080012;
        public static final int capture_crop_view=0x7f080013;
        public static final int capture_mask_bottom=0x7f080014;
        public static final int capture_mask_left=0x7f080015;
        public static final int capture_mask_right=0x7f080016;
        public static final int capture_mask_top=0x7f080017;
        public static final int capture_preview=0x7f080018;
        public static final int capture_scan_line=0x7f080019;
        public static final int center_view=0x7f08001a;
        public static final int check=0x7f08001b;
        public static final int child_consumedQuantity=0x7f08001c;
        public static final int child_endDate=0x7f08001d;
        public static final int child_name=0x7f08001e;
        public static final int child_quantity=0x7f08001f;
        public static final int child_startDate=0x7f080020;
        public static final int child_totalQuantity=0x7f080021;
        public static final int content=0x7f080022;
        public static final int contentText=0x7f080023;
        public static final int data=0x7f080024;
        public static final int dateText=0x7f080025;
        public static final int date_picker_day=0x7f080026;
        public static final int date_picker_header=0x7f080027;
        public static final int date_picker_month=0x7f080028;
        public static final int date_picker_month_and_day=0x7f080029;
        public static final int date_picker_year=0x7f08002a;
        public static final int day_picker_selected_date_layout=0x7f08002b;
        public static final int dd_id=0x7f08002c;
        public static final int decode=0x7f08002d;
        public static final int decode_failed=0x7f08002e;
        public static final int decode_succeeded=0x7f08002f;
        public static final int delete=0x7f080030;
        public static final int done=0x7f080031;
        public static final int done_button=0x7f080032;
        public static final int eight=0x7f080033;
        public static final int encodeEdit=0x7f080034;
        public static final int encode_failed=0x7f080035;
        public static final int encode_succeeded=0x7f080036;
        public static final int endLayout=0x7f080037;
        public static final int endTime=0x7f080038;
        public static final int error=0x7f080039;
        public static final int errorInfo=0x7f08003a;
        public static final int errorLayout=0x7f08003b;
        public static final int five=0x7f08003c;
        public static final int footLayout=0x7f08003d;
        public static final int four=0x7f08003e;
        public static final int gridView1=0x7f08003f;
        public static final int gridview=0x7f080040;
        /** Hours and minutes
         */
        public static final int hour_space=0x7f080041;
        /** TimePicker
         */
        public static final int hours=0x7f080042;
        public static final int idNumber_layout=0x7f080043;
        public static final int idWicket=0x7f080044;
        public static final int id_number=0x7f080045;
        public static final int identityEdit=0x7f080046;
        public static final int imageView1=0x7f080047;
        public static final int img_mask_bottom=0x7f080048;
        public static final int img_mask_left=0x7f080049;
        public static final int img_mask_right=0x7f08004a;
        public static final int img_mask_top=0x7f08004b;
        public static final int input_idcard=0x7f08004c;
        public static final int input_orid=0x7f08004d;
        public static final int input_pwd=0x7f08004e;
        public static final int itemLayout=0x7f08004f;
        public static final int items=0x7f080050;
        public static final int iv_isreprint=0x7f080051;
        public static final int iv_reprintEncrypt=0x7f080052;
        public static final int iv_scanEncrypt=0x7f080053;
        public static final int launch_product_query=0x7f080054;
        public static final int layout01=0x7f080055;
        public static final int layout02=0x7f080056;
        public static final int line=0x7f080057;
        public static final int list=0x7f080058;
        public static final int ll_set_select_dev=0x7f080059;
        public static final int llayout=0x7f08005a;
        public static final int load_progress=0x7f08005b;
        public static final int load_text=0x7f08005c;
        public static final int loading=0x7f08005d;
        public static final int login=0x7f08005e;
        public static final int logo=0x7f08005f;
        public static final int lv_printNum=0x7f080060;
        public static final int machineCodeEdit=0x7f080061;
        /** TimePicker
         */
        public static final int minutes=0x7f080062;
        /** Minutes and seconds
         */
        public static final int minutes_space=0x7f080063;
        public static final int mon_spinner=0x7f080064;
        public static final int moneyText=0x7f080065;
        public static final int month_text_view=0x7f080066;
        /** TimePicker
         */
        public static final int msg=0x7f080067;
        public static final int navigation_poplist=0x7f080068;
        public static final int new_devices=0x7f080069;
        public static final int nine=0x7f08006a;
        public static final int nodata=0x7f08006b;
        public static final int num_cost=0x7f08006c;
        public static final int num_item=0x7f08006d;
        public static final int num_total=0x7f08006e;
        public static final int okBtn=0x7f08006f;
        public static final int one=0x7f080070;
        public static final int one_layout=0x7f080071;
        public static final int orderDetailIdText=0x7f080072;
        public static final int orderList=0x7f080073;
        public static final int orderListView=0x7f080074;
        public static final int order_name=0x7f080075;
        public static final int ordmont=0x7f080076;
        public static final int ordstate=0x7f080077;
        public static final int ordtime=0x7f080078;
        public static final int orduser=0x7f080079;
        public static final int orid=0x7f08007a;
        public static final int paired_devices=0x7f08007b;
        public static final int part=0x7f08007c;
        public static final int plus=0x7f08007d;
        public static final int pop_password=0x7f08007e;
        public static final int pop_suername=0x7f08007f;
        public static final int pop_title=0x7f080080;
        public static final int poptext=0x7f080081;
        public static final int preview_view=0x7f080082;
        public static final int printBtn=0x7f080083;
        public static final int printGroup=0x7f080084;
        public static final int printNum=0x7f080085;
        public static final int printText=0x7f080086;
        public static final int product=0x7f080087;
        public static final int progressBar1=0x7f080088;
        public static final int pwdText=0x7f080089;
        public static final int pz_item=0x7f08008a;
        public static final int quit=0x7f08008b;
        public static final int read=0x7f08008c;
        public static final int reduce=0x7f08008d;
        public static final int relativeLayout=0x7f08008e;
        public static final int reprintEncryptGroup=0x7f08008f;
        public static final int restart_preview=0x7f080090;
        public static final int result=0x7f080091;
        public static final int retryButton=0x7f080092;
        public static final int return_scan_result=0x7f080093;
        public static final int saveBtn=0x7f080094;
        public static final int scanEncryptGroup=0x7f080095;
        public static final int scanText=0x7f080096;
        public static final int scanerBtn=0x7f080097;
        public static final int searchButton=0x7f080098;
        public static final int search_book_contents_failed=0x7f080099;
        public static final int search_book_contents_succeeded=0x7f08009a;
        public static final int separator=0x7f08009b;
        public static final int serviceIpEdit=0x7f08009c;
        public static final int serviceName=0x7f08009d;
        public static final int set_saveBtn=0x7f08009e;
        public static final int set_select_dev=0x7f08009f;
        public static final int seven=0x7f0800a0;
        public static final int six=0x7f0800a1;
        public static final int split=0x7f0800a2;
        public static final int startLayout=0x7f0800a3;
        public static final int startTime=0x7f0800a4;
        public static final int statistic_list=0x7f0800a5;
        public static final int style_item=0x7f0800a6;
        public static final int switchButton=0x7f0800a7;
        public static final int systemPwdEdit=0x7f0800a8;
        public static final int testGroup=0x7f0800a9;
        public static final int testNoRadioBtn=0x7f0800aa;
        public static final int testYesRadioBtn=0x7f0800ab;
        public static final int testlayout=0x7f0800ac;
        public static final int text_no=0x7f0800ad;
        public static final int text_ok=0x7f0800ae;
        public static final int text_row=0x7f0800af;
        public static final int textview_title=0x7f0800b0;
        public static final int three=0x7f0800b1;
        public static final int ticketPrint=0x7f0800b2;
        public static final int timeConsumedText=0x7f0800b3;
        public static final int time_item=0x7f0800b4;
        public static final int time_picker=0x7f0800b5;
        public static final int time_picker_dialog=0x7f0800b6;
        public static final int tips=0x7f0800b7;
        public static final int title=0x7f0800b8;
        public static final int titleText=0x7f0800b9;
        /** blueList
         */
        public static final int title_new_devices=0x7f0800ba;
        public static final int title_paired_devices=0x7f0800bb;
        public static final int topBack=0x7f0800bc;
        public static final int topBtns=0x7f0800bd;
        /** capture
         */
        public static final int totalNum=0x7f0800be;
        public static final int tv_no_id=0x7f0800bf;
        public static final int two=0x7f0800c0;
        public static final int unlogin=0x7f0800c1;
        public static final int update=0x7f0800c2;
        public static final int update_progress=0x7f0800c3;
        public static final int update_progress_text=0x7f0800c4;
        public static final int username=0x7f0800c5;
        public static final int version=0x7f0800c6;
        public static final int version_number=0x7f0800c7;
        public static final int viewfinder_view=0x7f0800c8;
        public static final int webview=0x7f0800c9;
        public static final int welcomeBg=0x7f0800ca;
        /** wheelView
         */
        public static final int wheelView=0x7f0800cb;
        public static final int xuxian=0x7f0800cc;
        /** DatePicker
         */
        public static final int year_spinner=0x7f0800cd;
        public static final int zero=0x7f0800ce;
    }
    public static final class layout {
        public static final int activity_about=0x7f090000;
        public static final int activity_capture=0x7f090001;
        public static final int activity_capture2=0x7f090002;
        public static final int activity_id_handle_rsk=0x7f090003;
        public static final int activity_newhandle_scaner=0x7f090004;
        public static final int activity_title=0x7f090005;
        public static final int activity_zbar=0x7f090006;
        public static final int app_dialog_list=0x7f090007;
        public static final int app_grid_item=0x7f090008;
        public static final int app_idcard_temple=0x7f090009;
        public static final int app_input_idcard=0x7f09000a;
        public static final int app_input_orid=0x7f09000b;
        public static final int app_line_downitem=0x7f09000c;
        public static final int app_list_template=0x7f09000d;
        public static final int app_main=0x7f09000e;
        public static final int app_ord_scanner=0x7f09000f;
        public static final int app_order_list=0x7f090010;
        public static final int app_orderlist_item=0x7f090011;
        public static final int app_reprint=0x7f090012;
        public static final int app_result=0x7f090013;
        public static final int app_scan_handset=0x7f090014;
        public static final int app_selection_action=0x7f090015;
        public static final int app_settings=0x7f090016;
        public static final int app_top_title=0x7f090017;
        public static final int app_top_title_old=0x7f090018;
        public static final int app_update_notice=0x7f090019;
        public static final int app_update_progress=0x7f09001a;
        public static final int app_welcome=0x7f09001b;
        public static final int child_list_item=0x7f09001c;
        public static final int child_list_item_ldip=0x7f09001d;
        public static final int console=0x7f09001e;
        public static final int consume_dialog=0x7f09001f;
        public static final int date_picker_dialog=0x7f090020;
        public static final int date_picker_done_button=0x7f090021;
        public static final int date_picker_header_view=0x7f090022;
        public static final int date_picker_selected_date=0x7f090023;
        public static final int date_picker_view_animator=0x7f090024;
        public static final int device_list=0x7f090025;
        public static final int device_name=0x7f090026;
        public static final int dialog_order_consumed=0x7f090027;
        public static final int group_list_item=0x7f090028;
        public static final int group_list_item2=0x7f090029;
        public static final int group_list_item2_ldip=0x7f09002a;
        public static final int group_list_item_ldip=0x7f09002b;
        public static final int id_order_list_activity=0x7f09002c;
        public static final int item_order_consumed=0x7f09002d;
        public static final int list_item=0x7f09002e;
        public static final int list_item2=0x7f09002f;
        public static final int listview_loding=0x7f090030;
        public static final int login_dialog=0x7f090031;
        public static final int main_grid_item=0x7f090032;
        public static final int mobel_tool=0x7f090033;
        public static final int mr_month=0x7f090034;
        public static final int mr_week=0x7f090035;
        public static final int navigation_pop_list=0x7f090036;
        public static final int read_idcard=0x7f090037;
        public static final int search_type_item=0x7f090038;
        public static final int select_date_time=0x7f090039;
        public static final int serialidcardport=0x7f09003a;
        public static final int small_select_grid_item=0x7f09003b;
        public static final int statistic_day_item=0x7f09003c;
        public static final int statistic_day_item_item=0x7f09003d;
        public static final int statistics_activity=0x7f09003e;
        public static final int statistics_day_activity=0x7f09003f;
        public static final int statistics_mon_activity=0x7f090040;
        public static final int time_header_label=0x7f090041;
        public static final int time_picker_dialog=0x7f090042;
        public static final int toastutils_view=0x7f090043;
        public static final int year_item=0x7f090044;
        public static final int year_label_text_view=0x7f090045;
        public static final int activity_id_handle_new=0x7f090046;
        public static final int activity_scan_head=0x7f090047;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class raw {
        public static final int bad=0x7f0b0000;
        public static final int beep=0x7f0b0001;
        public static final int huanyinguanglin=0x7f0b0002;
        public static final int license=0x7f0b0003;
        public static final int qingchongxinyanpiao=0x7f0b0004;
        public static final int wuxiaopiao=0x7f0b0005;
    }
    public static final class string {
        public static final int The_former_time_can_not_be_greater_than_the_latter=0x7f0c0000;
        public static final int The_latter_time_can_not_be_before_the_former=0x7f0c0001;
        public static final int Two_dates_can_not_be_more_than_31_days=0x7f0c0002;
        public static final int about=0x7f0c0003;
        public static final int about_str=0x7f0c0004;
        public static final int about_str2=0x7f0c0005;
        public static final int about_str3=0x7f0c0006;
        public static final int adjustment_mode=0x7f0c0007;
        public static final int already_is_the_latest=0x7f0c0008;
        /** TimePicker
         */
        public static final int ampm_circle_radius_multiplier=0x7f0c0009;
        public static final int app_name=0x7f0c000a;
        public static final int back=0x7f0c000b;
        public static final int back_pressed=0x7f0c000c;
        public static final int bluetooth_device=0x7f0c000d;
        public static final int bluetooth_not_available=0x7f0c000e;
        public static final int bt_not_enabled_leaving=0x7f0c000f;
        public static final int btn_cancel=0x7f0c0010;
        public static final int btn_ok=0x7f0c0011;
        public static final int button_scan=0x7f0c0012;
        public static final int cancle_label=0x7f0c0013;
        public static final int captcha=0x7f0c0014;
        public static final int check=0x7f0c0015;
        public static final int check_all=0x7f0c0016;
        public static final int check_captcha=0x7f0c0017;
        public static final int check_idcard=0x7f0c0018;
        /** check
         */
        public static final int check_num=0x7f0c0019;
        public static final int check_order_id=0x7f0c001a;
        public static final int check_phone=0x7f0c001b;
        public static final int check_scan_code=0x7f0c001c;
        /** MainActivity
         */
        public static final int check_total=0x7f0c001d;
        /** TimePicker
         */
        public static final int circle_radius_multiplier=0x7f0c001e;
        public static final int circle_radius_multiplier_24HourMode=0x7f0c001f;
        public static final int clear=0x7f0c0020;
        public static final int clear_device=0x7f0c0021;
        public static final int click_scan=0x7f0c0022;
        public static final int close=0x7f0c0023;
        public static final int communication_id_error=0x7f0c0024;
        public static final int communication_id_notnull=0x7f0c0025;
        public static final int connect_net=0x7f0c0026;
        public static final int connectionBlu=0x7f0c0027;
        public static final int connkey=0x7f0c0028;
        public static final int connkey_notnull=0x7f0c0029;
        public static final int consum_amount=0x7f0c002a;
        public static final int consum_time=0x7f0c002b;
        public static final int consumed=0x7f0c002c;
        public static final int continue_check=0x7f0c002d;
        public static final int copys=0x7f0c002e;
        public static final int current_ip=0x7f0c002f;
        public static final int day=0x7f0c0030;
        public static final int day_name_format=0x7f0c0031;
        public static final int day_of_week_label_typeface=0x7f0c0032;
        /** DayPickerView
         */
        public static final int day_picker_description=0x7f0c0033;
        public static final int day_statistic=0x7f0c0034;
        public static final int dd_num=0x7f0c0035;
        public static final int dd_pz=0x7f0c0036;
        public static final int dd_style=0x7f0c0037;
        public static final int dd_time=0x7f0c0038;
        public static final int default_str=0x7f0c0039;
        public static final int delect=0x7f0c003a;
        public static final int deleted_key=0x7f0c003b;
        public static final int device_number=0x7f0c003c;
        public static final int done_label=0x7f0c003d;
        public static final int downloading_new_version=0x7f0c003e;
        public static final int each_ticket_direct_printing_ticket=0x7f0c003f;
        public static final int end_time=0x7f0c0040;
        public static final int enterprise_communication_identifier=0x7f0c0041;
        public static final int error_configuration=0x7f0c0042;
        public static final int error_security=0x7f0c0043;
        public static final int error_unknown=0x7f0c0044;
        public static final int false_text=0x7f0c0045;
        public static final int fil_in_connkey=0x7f0c0046;
        public static final int fil_in_qiye_key=0x7f0c0047;
        public static final int fill_in_phone=0x7f0c0048;
        public static final int fill_in_server_ip=0x7f0c0049;
        public static final int first_str=0x7f0c004a;
        public static final int five=0x7f0c004b;
        public static final int four=0x7f0c004c;
        public static final int general_pos=0x7f0c004d;
        public static final int get_id_fail=0x7f0c004e;
        public static final int get_order=0x7f0c004f;
        public static final int get_order_error=0x7f0c0050;
        public static final int get_statistic_info_fail=0x7f0c0051;
        public static final int get_ticket_info=0x7f0c0052;
        public static final int handset=0x7f0c0053;
        /** DayPickerView
         */
        public static final int hour_picker_description=0x7f0c0054;
        public static final int idNumber=0x7f0c0055;
        public static final int id_auth_fail=0x7f0c0056;
        public static final int id_auth_success=0x7f0c0057;
        public static final int id_card=0x7f0c0058;
        public static final int id_number=0x7f0c0059;
        public static final int id_pos=0x7f0c005a;
        public static final int id_stick_to_the_back=0x7f0c005b;
        public static final int idcard=0x7f0c005c;
        public static final int identity=0x7f0c005d;
        public static final int if_print=0x7f0c005e;
        public static final int induction_zone=0x7f0c005f;
        public static final int init_setting=0x7f0c0060;
        public static final int input_exit_pwd=0x7f0c0061;
        public static final int input_id=0x7f0c0062;
        /** LoginActivity
         */
        public static final int input_idcard_hit=0x7f0c0063;
        public static final int input_order_id=0x7f0c0064;
        /** MainActivity
         */
        public static final int input_orid=0x7f0c0065;
        /** NewhandleScaner
         */
        public static final int input_orid_hit=0x7f0c0066;
        public static final int input_phone=0x7f0c0067;
        /** main
         */
        public static final int input_pwd=0x7f0c0068;
        /** MainActivity
         */
        public static final int input_pwd_debug=0x7f0c0069;
        public static final int input_tpwd=0x7f0c006a;
        /** MainActivity
         */
        public static final int input_tpwd_hit=0x7f0c006b;
        public static final int input_verify_code=0x7f0c006c;
        public static final int invalid_date=0x7f0c006d;
        public static final int is_encrypt=0x7f0c006e;
        /** MainActivity
         */
        public static final int istrue=0x7f0c006f;
        public static final int item_is_selected=0x7f0c0070;
        public static final int jump_to=0x7f0c0071;
        public static final int just_scan=0x7f0c0072;
        public static final int loadiing=0x7f0c0073;
        public static final int loading=0x7f0c0074;
        public static final int loadings=0x7f0c0075;
        public static final int minute_picker_description=0x7f0c0076;
        public static final int mobile=0x7f0c0077;
        public static final int modiffy_success=0x7f0c0078;
        /** Month
         */
        public static final int month=0x7f0c0079;
        public static final int month_name_format=0x7f0c007a;
        public static final int month_statistic=0x7f0c007b;
        public static final int more_than_equal_today=0x7f0c007c;
        public static final int more_than_today=0x7f0c007d;
        public static final int new_handset_pos=0x7f0c007e;
        public static final int new_id_pos=0x7f0c007f;
        public static final int new_pos=0x7f0c0080;
        public static final int no_data=0x7f0c0081;
        public static final int no_data_print=0x7f0c0082;
        public static final int none_found=0x7f0c0083;
        public static final int none_paired=0x7f0c0084;
        public static final int not_choose_the_time_after_today=0x7f0c0085;
        public static final int not_successfully_decrypt=0x7f0c0086;
        public static final int not_support_print=0x7f0c0087;
        public static final int notice1=0x7f0c0088;
        public static final int notice2=0x7f0c0089;
        public static final int notice3=0x7f0c008a;
        public static final int notice4=0x7f0c008b;
        public static final int notpayed=0x7f0c008c;
        public static final int number=0x7f0c008d;
        /** TimePicker
         */
        public static final int numbers_radius_multiplier_inner=0x7f0c008e;
        public static final int numbers_radius_multiplier_normal=0x7f0c008f;
        public static final int numbers_radius_multiplier_outer=0x7f0c0090;
        public static final int obtain_statistical_information=0x7f0c0091;
        /** check
         */
        public static final int one=0x7f0c0092;
        public static final int open=0x7f0c0093;
        public static final int open_wifi=0x7f0c0094;
        public static final int operational=0x7f0c0095;
        public static final int order_id=0x7f0c0096;
        public static final int order_id_incorrect=0x7f0c0097;
        public static final int order_id_not_null=0x7f0c0098;
        public static final int order_list=0x7f0c0099;
        public static final int order_list_check=0x7f0c009a;
        public static final int order_list_query=0x7f0c009b;
        public static final int order_list_reprint=0x7f0c009c;
        public static final int order_number=0x7f0c009d;
        public static final int orderid=0x7f0c009e;
        public static final int part_print=0x7f0c009f;
        public static final int person_number=0x7f0c00a0;
        public static final int phone=0x7f0c00a1;
        public static final int phone_incorrect=0x7f0c00a2;
        public static final int please_check_whether_the_SD_card_mount=0x7f0c00a3;
        public static final int please_select_end_time=0x7f0c00a4;
        public static final int please_select_start_time=0x7f0c00a5;
        public static final int print=0x7f0c00a6;
        public static final int print_number=0x7f0c00a7;
        public static final int print_to_check_ticket=0x7f0c00a8;
        public static final int printing=0x7f0c00a9;
        public static final int printsuccess=0x7f0c00aa;
        public static final int pwd_error=0x7f0c00ab;
        public static final int pwd_error_noexit=0x7f0c00ac;
        public static final int pwd_not_null=0x7f0c00ad;
        /** LoginActivity
         */
        public static final int pwd_notnull=0x7f0c00ae;
        /** scannerActivity
         */
        public static final int qiye_code=0x7f0c00af;
        public static final int qr_code=0x7f0c00b0;
        public static final int query=0x7f0c00b1;
        public static final int query_captcha=0x7f0c00b2;
        public static final int query_idcard=0x7f0c00b3;
        public static final int query_order_id=0x7f0c00b4;
        public static final int query_phone=0x7f0c00b5;
        public static final int query_scan_code=0x7f0c00b6;
        public static final int read_id_info_fail=0x7f0c00b7;
        public static final int read_id_info_success=0x7f0c00b8;
        public static final int ready_to_print=0x7f0c00b9;
        public static final int refunded=0x7f0c00ba;
        public static final int repriint_scan_code=0x7f0c00bb;
        public static final int reprint=0x7f0c00bc;
        public static final int reprint_captcha=0x7f0c00bd;
        public static final int reprint_idcard=0x7f0c00be;
        public static final int reprint_order_id=0x7f0c00bf;
        public static final int reprint_phone=0x7f0c00c0;
        public static final int retry=0x7f0c00c1;
        public static final int sans_serif=0x7f0c00c2;
        public static final int scan=0x7f0c00c3;
        public static final int scan_fail=0x7f0c00c4;
        public static final int scan_handset_text=0x7f0c00c5;
        public static final int scan_id=0x7f0c00c6;
        public static final int scan_qr_code=0x7f0c00c7;
        public static final int scan_result=0x7f0c00c8;
        public static final int scan_text=0x7f0c00c9;
        public static final int scanerOuttime=0x7f0c00ca;
        public static final int scanning=0x7f0c00cb;
        public static final int search=0x7f0c00cc;
        public static final int secode_str=0x7f0c00cd;
        public static final int select_action_captcha=0x7f0c00ce;
        public static final int select_action_order_id=0x7f0c00cf;
        public static final int select_action_phone=0x7f0c00d0;
        public static final int select_action_statistic=0x7f0c00d1;
        public static final int select_at_least_one_item=0x7f0c00d2;
        public static final int select_day=0x7f0c00d3;
        public static final int select_device=0x7f0c00d4;
        /** DatePickerDialog
         */
        public static final int select_hours=0x7f0c00d5;
        public static final int select_minutes=0x7f0c00d6;
        public static final int select_month=0x7f0c00d7;
        public static final int select_print=0x7f0c00d8;
        public static final int select_year=0x7f0c00d9;
        /** TimePicker
         */
        public static final int selection_radius_multiplier=0x7f0c00da;
        public static final int serial_number=0x7f0c00db;
        public static final int server_error=0x7f0c00dc;
        public static final int server_ip_notnull=0x7f0c00dd;
        public static final int seting_common=0x7f0c00de;
        public static final int seting_devices=0x7f0c00df;
        public static final int setting=0x7f0c00e0;
        public static final int setting_ipaddress=0x7f0c00e1;
        /** LoginActivity
         */
        public static final int setting_ipaddress_hit=0x7f0c00e2;
        public static final int setting_is_correct=0x7f0c00e3;
        public static final int setting_mac=0x7f0c00e4;
        public static final int setting_orderfanwei=0x7f0c00e5;
        public static final int setting_pwd=0x7f0c00e6;
        public static final int setting_save=0x7f0c00e7;
        public static final int setting_title=0x7f0c00e8;
        public static final int show_result=0x7f0c00e9;
        public static final int sign_not_pass=0x7f0c00ea;
        public static final int six=0x7f0c00eb;
        public static final int small_pos=0x7f0c00ec;
        public static final int start_time=0x7f0c00ed;
        public static final int statistic=0x7f0c00ee;
        public static final int statistic_month=0x7f0c00ef;
        public static final int statistic_print=0x7f0c00f0;
        public static final int statistic_time=0x7f0c00f1;
        public static final int statistic_year=0x7f0c00f2;
        public static final int statistics=0x7f0c00f3;
        public static final int statistics_day=0x7f0c00f4;
        public static final int statistics_mon=0x7f0c00f5;
        public static final int stop_scan=0x7f0c00f6;
        /** Sunday
         */
        public static final int sunday=0x7f0c00f7;
        public static final int system_pwd=0x7f0c00f8;
        public static final int system_setting=0x7f0c00f9;
        public static final int system_tip=0x7f0c00fa;
        /** TimePicker
         */
        public static final int text_size_multiplier_inner=0x7f0c00fb;
        public static final int text_size_multiplier_normal=0x7f0c00fc;
        public static final int text_size_multiplier_outer=0x7f0c00fd;
        public static final int the_idcard_not_valid=0x7f0c00fe;
        public static final int three=0x7f0c00ff;
        /** manager
         */
        public static final int ticket_counter_pwd=0x7f0c0100;
        public static final int ticket_name=0x7f0c0101;
        public static final int ticket_number=0x7f0c0102;
        /** TimePicker
         */
        public static final int time_placeholder=0x7f0c0103;
        public static final int time_separator=0x7f0c0104;
        public static final int times=0x7f0c0105;
        public static final int title_connected_to=0x7f0c0106;
        public static final int title_connecting=0x7f0c0107;
        /** blueList
         */
        public static final int title_not_connected=0x7f0c0108;
        public static final int title_other_devices=0x7f0c0109;
        /** bluetooth
         */
        public static final int title_paired_devices=0x7f0c010a;
        public static final int toalNum=0x7f0c010b;
        public static final int topbtn_ok=0x7f0c010c;
        public static final int true_text=0x7f0c010d;
        public static final int two=0x7f0c010e;
        public static final int unable_to_obtain_version_information=0x7f0c010f;
        public static final int upgrade_failed=0x7f0c0110;
        public static final int verify_not_null=0x7f0c0111;
        public static final int version_detection=0x7f0c0112;
        public static final int version_number=0x7f0c0113;
        public static final int version_update=0x7f0c0114;
        public static final int wait=0x7f0c0115;
        public static final int warm_prompt=0x7f0c0116;
        public static final int week=0x7f0c0117;
        public static final int year=0x7f0c0118;
        /** check
         */
        public static final int year2=0x7f0c0119;
        /** DayPickerView
         */
        public static final int year_picker_description=0x7f0c011a;
        public static final int year_statistic=0x7f0c011b;
    }
    public static final class style {
        /** Base application theme.
         */
        public static final int AppBaseTheme=0x7f0d0000;
        public static final int CalendarCell=0x7f0d0001;
        public static final int CalendarCell_CalendarDate=0x7f0d0002;
        public static final int CalendarCell_DayHeader=0x7f0d0003;
        public static final int CalendarTitle=0x7f0d0004;
        public static final int Theme=0x7f0d0005;
        public static final int Theme2=0x7f0d0006;
        public static final int TopSelectAnimationShow=0x7f0d0007;
        public static final int Welcome_Theme=0x7f0d0008;
        public static final int ampm_label=0x7f0d0009;
        public static final int btn_num=0x7f0d000a;
        public static final int btn_num_land=0x7f0d000b;
        public static final int day_of_week_label_condensed=0x7f0d000c;
        public static final int dialogTheme=0x7f0d000d;
        public static final int loading_text=0x7f0d000e;
        public static final int time_label=0x7f0d000f;
    }
    public static final class xml {
        public static final int serial_port_preferences=0x7f0f0000;
    }
    public static final class styleable {
        /** Attributes that can be used with a AbstractWheelView.
         */
        public static final int[] AbstractWheelView={
            0x7f030007, 0x7f030008, 0x7f030009, 0x7f03000a,
            0x7f03000b, 0x7f03000c, 0x7f03000d, 0x7f03000e,
            0x7f03001b
        };
        /** Attributes that can be used with a AbstractWheelView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #AbstractWheelView_isAllVisible com.seldavik.trips.check:isAllVisible}</code></td><td> Flag indicating if all wheel items must be visible to have ability to scroll</td></tr>
         <tr><td><code>{@link #AbstractWheelView_isCyclic com.seldavik.trips.check:isCyclic}</code></td><td> Flag indicating if wheel view can be cyclic</td></tr>
         <tr><td><code>{@link #AbstractWheelView_itemOffsetPercent com.seldavik.trips.check:itemOffsetPercent}</code></td><td> Value in percents.</td></tr>
         <tr><td><code>{@link #AbstractWheelView_itemsDimmedAlpha com.seldavik.trips.check:itemsDimmedAlpha}</code></td><td> Value in percents.</td></tr>
         <tr><td><code>{@link #AbstractWheelView_itemsPadding com.seldavik.trips.check:itemsPadding}</code></td><td> Value in pixels.</td></tr>
         <tr><td><code>{@link #AbstractWheelView_selectionDivider com.seldavik.trips.check:selectionDivider}</code></td><td> Specifies a drawable to be used as current wheel selection divider</td></tr>
         <tr><td><code>{@link #AbstractWheelView_selectionDividerActiveAlpha com.seldavik.trips.check:selectionDividerActiveAlpha}</code></td><td> Value in percents.</td></tr>
         <tr><td><code>{@link #AbstractWheelView_selectionDividerDimmedAlpha com.seldavik.trips.check:selectionDividerDimmedAlpha}</code></td><td> Value in percents.</td></tr>
         <tr><td><code>{@link #AbstractWheelView_visibleItems com.seldavik.trips.check:visibleItems}</code></td><td> Number of items which can be fit into wheel view visible area.</td></tr>
         </table>
         @see #AbstractWheelView_isAllVisible
         @see #AbstractWheelView_isCyclic
         @see #AbstractWheelView_itemOffsetPercent
         @see #AbstractWheelView_itemsDimmedAlpha
         @see #AbstractWheelView_itemsPadding
         @see #AbstractWheelView_selectionDivider
         @see #AbstractWheelView_selectionDividerActiveAlpha
         @see #AbstractWheelView_selectionDividerDimmedAlpha
         @see #AbstractWheelView_visibleItems
         */
        public static final int AbstractWheelView_isAllVisible=0;
        /**
          Flag indicating if wheel view can be cyclic
         May be a boolean value, such as "<code>true</code>" or
         "<code>false</code>".
         
          @attr name com.seldavik.trips.check:isCyclic
         */
        public static final int AbstractWheelView_isCyclic=1;
        /**
          Value in percents. Specifies the size of an item relative to the wheel view width
         May be an integer value, such as "<code>100</code>".
         
          @attr name com.seldavik.trips.check:itemOffsetPercent
         */
        public static final int AbstractWheelView_itemOffsetPercent=2;
        /**
          Value in percents. Specifies opacity for non-current wheel items
         May be an integer value, such as "<code>100</code>".
         
          @attr name com.seldavik.trips.check:itemsDimmedAlpha
         */
        public static final int AbstractWheelView_itemsDimmedAlpha=3;
        /**
          Value in pixels. Specifies padding distance for wheel items
         
          @attr name com.seldavik.trips.check:itemsPadding
         */
        public static final int AbstractWheelView_itemsPadding=4;
        /**
          Specifies a drawable to be used as current wheel selection divider
         This may be a reference to another resource, in the form
         "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>" or a
         theme attribute in the form
         "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         
          @attr name com.seldavik.trips.check:selectionDivider
         */
        public static final int AbstractWheelView_selectionDivider=5;
        /**
          Value in percents. Specifies opacity for current wheel selection divider
         May be an integer value, such as "<code>100</code>".
         
          @attr name com.seldavik.trips.check:selectionDividerActiveAlpha
         */
        public static final int AbstractWheelView_selectionDividerActiveAlpha=6;
        /**
          Value in percents. Specifies opacity for non-current wheel selection divider
         May be an integer value, such as "<code>100</code>".
         
          @attr name com.seldavik.trips.check:selectionDividerDimmedAlpha
         */
        public static final int AbstractWheelView_selectionDividerDimmedAlpha=7;
        /**
          Number of items which can be fit into wheel view visible area. Specify the odd number greater than
 0 to have the view start and end with centered item.
         May be an integer value, such as "<code>100</code>".
         
          @attr name com.seldavik.trips.check:visibleItems
         */
        public static final int AbstractWheelView_visibleItems=8;
        /** CalendarPickerView
         */
        public static final int[] CalendarPickerView={
            0x010100d4, 0x7f030003, 0x7f030004, 0x7f030005,
            0x7f030006, 0x7f03001a
        };
        /** CalendarPickerView
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #CalendarPickerView_android_background android:background}</code></td><td></td></tr>
         <tr><td><code>{@link #CalendarPickerView_dayBackground com.seldavik.trips.check:dayBackground}</code></td><td></td></tr>
         <tr><td><code>{@link #CalendarPickerView_dayTextColor com.seldavik.trips.check:dayTextColor}</code></td><td></td></tr>
         <tr><td><code>{@link #CalendarPickerView_dividerColor com.seldavik.trips.check:dividerColor}</code></td><td></td></tr>
         <tr><td><code>{@link #CalendarPickerView_headerTextColor com.seldavik.trips.check:headerTextColor}</code></td><td></td></tr>
         <tr><td><code>{@link #CalendarPickerView_titleTextColor com.seldavik.trips.check:titleTextColor}</code></td><td></td></tr>
         </table>
         @see #CalendarPickerView_android_background
         @see #CalendarPickerView_dayBackground
         @see #CalendarPickerView_dayTextColor
         @see #CalendarPickerView_dividerColor
         @see #CalendarPickerView_headerTextColor
         @see #CalendarPickerView_titleTextColor
         */
        public static final int CalendarPickerView_android_background=0;
        /**
          TCCalendar
         
          @attr name com.seldavik.trips.check:dayBackground
         */
        public static final int CalendarPickerView_dayBackground=1;
        /**
          TCCalendar
         
          @attr name com.seldavik.trips.check:dayTextColor
         */
        public static final int CalendarPickerView_dayTextColor=2;
        /**
          TCCalendar
         
          @attr name com.seldavik.trips.check:dividerColor
         */
        public static final int CalendarPickerView_dividerColor=3;
        /**
          TCCalendar
         
          @attr name com.seldavik.trips.check:headerTextColor
         */
        public static final int CalendarPickerView_headerTextColor=4;
        /**
          TCCalendar
         
          @attr name com.seldavik.trips.check:titleTextColor
         */
        public static final int CalendarPickerView_titleTextColor=5;
        /** Attributes that can be used with a compass.
         */
        public static final int[] TCCompass={
            0x7f030001, 0x7f030002
        };
        /** Attributes that can be used with a compass.
         
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #TCCompass_compass_background com.seldavik.trips.check:compass_background}</code></td><td></td></tr>
         <tr><td><code>{@link #TCCompass_compass_src com.seldavik.trips.check:compass_src}</code></td><td></td></tr>
         </table>
         @see #TCCompass_compass_background
         @see #TCCompass_compass_src
         */
        public static final int TCCompass_compass_background=0;
        /**
          @attr name com.seldavik.trips.check:compass_src
         */
        public static final int TCCompass_compass_src=1;
        /** Attributes that can be used with a WheelHorizontalView.
         */
        public static final int[] WheelHorizontalView={
            0x7f030010
        };
        /** Attributes that can be used with a WheelHorizontalView.
         
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #WheelHorizontalView_selectionDividerWidth com.seldavik.trips.check:selectionDividerWidth}</code></td><td></td></tr>
         </table>
         @see #WheelHorizontalView_selectionDividerWidth
         */
        public static final int WheelHorizontalView_selectionDividerWidth=0;
        /** Attributes that can be used with a WheelVerticalView.
         */
        public static final int[] WheelVerticalView={
            0x7f03000f
        };
        /** Attributes that can be used with a WheelVerticalView.
         
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #WheelVerticalView_selectionDividerHeight com.seldavik.trips.check:selectionDividerHeight}</code></td><td></td></tr>
         </table>
         @see #WheelVerticalView_selectionDividerHeight
         */
        public static final int WheelVerticalView_selectionDividerHeight=0;
        /** calendar_cell
         */
        public static final int[] calendar_cell={
            0x7f030011, 0x7f030012, 0x7f030013, 0x7f030014,
            0x7f030015, 0x7f030016, 0x7f030017, 0x7f030018,
            0x7f030019
        };
        /** calendar_cell
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #calendar_cell_state_current_month com.seldavik.trips.check:state_current_month}</code></td><td></td></tr>
         <tr><td><code>{@link #calendar_cell_state_highlighted com.seldavik.trips.check:state_highlighted}</code></td><td></td></tr>
         <tr><td><code>{@link #calendar_cell_state_mark com.seldavik.trips.check:state_mark}</code></td><td></td></tr>
         <tr><td><code>{@link #calendar_cell_state_mark_text com.seldavik.trips.check:state_mark_text}</code></td><td></td></tr>
         <tr><td><code>{@link #calendar_cell_state_range_first com.seldavik.trips.check:state_range_first}</code></td><td></td></tr>
         <tr><td><code>{@link #calendar_cell_state_range_last com.seldavik.trips.check:state_range_last}</code></td><td></td></tr>
         <tr><td><code>{@link #calendar_cell_state_range_middle com.seldavik.trips.check:state_range_middle}</code></td><td></td></tr>
         <tr><td><code>{@link #calendar_cell_state_selectable com.seldavik.trips.check:state_selectable}</code></td><td></td></tr>
         <tr><td><code>{@link #calendar_cell_state_today com.seldavik.trips.check:state_today}</code></td><td></td></tr>
         </table>
         @see #calendar_cell_state_current_month
         @see #calendar_cell_state_highlighted
         @see #calendar_cell_state_mark
         @see #calendar_cell_state_mark_text
         @see #calendar_cell_state_range_first
         @see #calendar_cell_state_range_last
         @see #calendar_cell_state_range_middle
         @see #calendar_cell_state_selectable
         @see #calendar_cell_state_today
         */
        public static final int calendar_cell_state_current_month=0;
        /**
          TCCalendar
         May be a boolean value, such as "<code>true</code>" or
         "<code>false</code>".
         
          @attr name com.seldavik.trips.check:state_highlighted
         */
        public static final int calendar_cell_state_highlighted=1;
        /**
         MAY be a reference to another resource, in the form
         "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
         theme attribute in the form
         "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          @attr name com.seldavik.trips.check:state_mark
         */
        public static final int calendar_cell_state_mark=2;
        /**
          @attr name com.seldavik.trips.check:state_mark_text
         */
        public static final int calendar_cell_state_mark_text=3;
        /**
          @attr name com.seldavik.trips.check:state_range_first
         */
        public static final int calendar_cell_state_range_first=4;
        /**
          @attr name com.seldavik.trips.check:state_range_last
         */
        public static final int calendar_cell_state_range_last=5;
        /**
          @attr name com.seldavik.trips.check:state_range_middle
         */
        public static final int calendar_cell_state_range_middle=6;
        /**
          @attr name com.seldavik.trips.check:state_selectable
         */
        public static final int calendar_cell_state_selectable=7;
        /**
          @attr name com.seldavik.trips.check:state_today
         */
        public static final int calendar_cell_state_today=8;
    };
}
