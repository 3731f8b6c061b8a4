package com.syvetor.mygate;

public final class R {
    public static final class array {
        public static final int gatedist=0x7f080000;
        public static final int pref_example_list_titles=0x7f080001;
        public static final int pref_example_list_values=0x7f080002;
        public static final int pref_sync_frequency_titles=0x7f080003;
        public static final int pref_sync_frequency_values=0x7f080004;
    }
    public static final class attr {
    }
    public static final class bool {
        /**  <b>NOTE:</b> Use property-sets instead, when possible.  Set to
             true in order to turn on Analytics Tracking automatic
             Activity tracking in your app.
         */
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class dimen {
        /**  Default screen margins, per the Android Design guidelines.
         */
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int backroundmygate=0x7f020000;
        public static final int cargate=0x7f020001;
        public static final int ic_launcher=0x7f020002;
    }
    public static final class id {
        public static final int EditGateName=0x7f0b0006;
        public static final int EditTex_gps_Lati=0x7f0b000d;
        public static final int EditTex_gps_long=0x7f0b000c;
        public static final int GatePhone=0x7f0b0009;
        public static final int GridItem=0x7f0b0013;
        public static final int action_settings=0x7f0b0017;
        public static final int button_gpsset=0x7f0b000e;
        public static final int button_setting=0x7f0b0003;
        public static final int gridView1=0x7f0b0001;
        public static final int grid_itam_info=0x7f0b0016;
        public static final int grid_item_image=0x7f0b0015;
        public static final int grid_item_test=0x7f0b0010;
        public static final int grid_layout=0x7f0b0014;
        public static final int imageButton_voice=0x7f0b0004;
        public static final int linearLayout1=0x7f0b0005;
        public static final int linearLayout2=0x7f0b0008;
        public static final int linearLayout3=0x7f0b000b;
        public static final int linearLayout4=0x7f0b000f;
        public static final int linearLayout5=0x7f0b0011;
        public static final int spinner_gatedist=0x7f0b0012;
        public static final int textView2=0x7f0b0007;
        public static final int textView_debug=0x7f0b0000;
        public static final int textport=0x7f0b000a;
        public static final int toggleButtonGps=0x7f0b0002;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int editcamerascreen2=0x7f030001;
        public static final int gatelistarray=0x7f030002;
        public static final int griditems=0x7f030003;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class string {
        public static final int action_settings=0x7f050002;
        public static final int app_name=0x7f050001;
        public static final int ga_trackingId=0x7f050000;
        public static final int hello_world=0x7f050003;
        public static final int pref_default_display_name=0x7f050009;
        public static final int pref_description_social_recommendations=0x7f050007;
        public static final int pref_header_data_sync=0x7f05000b;
        public static final int pref_header_general=0x7f050005;
        public static final int pref_header_notifications=0x7f05000e;
        public static final int pref_ringtone_silent=0x7f050011;
        public static final int pref_title_add_friends_to_messages=0x7f05000a;
        public static final int pref_title_display_name=0x7f050008;
        public static final int pref_title_new_message_notifications=0x7f05000f;
        public static final int pref_title_ringtone=0x7f050010;
        public static final int pref_title_social_recommendations=0x7f050006;
        public static final int pref_title_sync_frequency=0x7f05000c;
        public static final int pref_title_system_sync_settings=0x7f05000d;
        public static final int pref_title_vibrate=0x7f050012;
        public static final int title_activity_settings=0x7f050004;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
    }
    public static final class xml {
        public static final int pref_data_sync=0x7f040000;
        public static final int pref_general=0x7f040001;
        public static final int pref_notification=0x7f040002;
    }
}
