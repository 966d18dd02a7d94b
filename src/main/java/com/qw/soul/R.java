package com.qw.soul;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int permission_calender = 2131624077;
        public static final int permission_call = 2131624078;
        public static final int permission_camera = 2131624079;
        public static final int permission_contact = 2131624080;
        public static final int permission_jump_failed = 2131624084;
        public static final int permission_location = 2131624085;
        public static final int permission_microphone = 2131624086;
        public static final int permission_phone_status = 2131624087;
        public static final int permission_sensor = 2131624088;
        public static final int permission_sms = 2131624089;
        public static final int permission_storage = 2131624090;
        public static final int permission_undefined = 2131624091;

        private string() {
        }
    }
}
