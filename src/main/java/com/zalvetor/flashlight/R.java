package com.zalvetor.flashlight;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
    }
    public static final class drawable {
        public static final int background2 = 0x7f020000;
        public static final int background_fill = 0x7f020001;
        public static final int barra_flashlight_back = 0x7f020002;
        public static final int btn_off = 0x7f020003;
        public static final int btn_on = 0x7f020004;
        public static final int drawable = 0x7f020005;
        public static final int flash_slide = 0x7f020006;
        public static final int ic_launcher = 0x7f020007;
        public static final int light_on = 0x7f020008;
        public static final int progress = 0x7f020009;
        public static final int progress_fill = 0x7f02000a;
        public static final int sombra = 0x7f02000b;
    }
    public static final class id {
        public static final int action_about = 0x7f0a0007;
        public static final int action_exit = 0x7f0a0008;
        public static final int btnonoff = 0x7f0a0004;
        public static final int container = 0x7f0a0000;
        public static final int entornoflash = 0x7f0a0002;
        public static final int ivsombra = 0x7f0a0005;
        public static final int lay_id = 0x7f0a0001;
        public static final int seekBar = 0x7f0a0006;
        public static final int sombrabtnonoff = 0x7f0a0003;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f070000;
    }
    public static final class layout {
        public static final int activity_main = 0x7f040000;
        public static final int flashlight_layout = 0x7f040001;
        public static final int fragment_main = 0x7f040002;
    }
    public static final class menu {
        public static final int main = 0x7f090000;
    }
    public static final class mipmap {
        public static final int ic_launcher = 0x7f030000;
    }
    public static final class string {
        public static final int app_name = 0x7f080000;
        public static final int default_status = 0x7f080001;
        public static final int loading_status = 0x7f080002;
        public static final int plus_generic_error = 0x7f080003;
        public static final int plus_one_medium_name = 0x7f080004;
        public static final int revoke_access_button_name = 0x7f080005;
        public static final int revoke_access_error_status = 0x7f080006;
        public static final int revoke_access_status = 0x7f080007;
        public static final int sign_out_button_name = 0x7f080008;
        public static final int signed_in_status = 0x7f080009;
        public static final int signed_out_status = 0x7f08000a;
        public static final int signing_in_status = 0x7f08000b;
        public static final int unknown_person = 0x7f08000c;
    }
    public static final class xml {
        public static final int flashlight_widget_provider = 0x7f050000;
    }
}
