package com.huawei.hms.pay;

public final class R {

    private R() {
    }

    public static final class style {
        public static final int Base_Translucent = 2131492868;

        private style() {
        }
    }

    public static final class string {
        public static final int hms_apk_not_installed_hints = 2131427473;
        public static final int hms_bindfaildlg_message = 2131427474;
        public static final int hms_bindfaildlg_title = 2131427475;
        public static final int hms_confirm = 2131427481;
        public static final int hms_is_spoof = 2131427494;
        public static final int hms_spoof_hints = 2131427496;

        private string() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131230720;

        private layout() {
        }
    }

    public static final class id {
        public static final int enable_service_text = 2131099723;

        private id() {
        }
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2130903051;
        public static final int emui_color_gray_10 = 2130903052;
        public static final int emui_color_gray_7 = 2130903053;

        private color() {
        }
    }
}
