package com.garnotro;

public final class R {

    private R() {

    }

    public static final class drawable {

        public static final int btn_transparent = 0x7f07005c;
        public static final int btn_transparent_pressed = 0x7f07005d;

        private drawable() {

        }
    }

    public static final class layout {

        public static final int dialog_single_choice_layout = 0x7f0b0031;

        private layout() {

        }
    }

    public static final class id {

        public static final int rbtn_choice = 0x7f0800a7;

        private id() {

        }
    }

    public static final class string {

        public static final int dialog_cancel_btn = 0x7f0d0035;
        public static final int dialog_ok_btn = 0x7f0d0036;

        private string() {

        }
    }


    public static final class color {

        public static final int dialog_line_color = 0x7f05003d;
        public static final int dialog_ok_btn_color = 0x7f05003e;
        public static final int dialog_text_black_color = 0x7f05003f;
        public static final int dialog_text_dark_color = 0x7f050040;
        public static final int dialog_text_grey_color = 0x7f050041;

        private color() {

        }
    }

    public static final class dimen {

        public static final int dialog_button_cancel_padding = 0x7f060084;
        public static final int dialog_button_height = 0x7f060085;
        public static final int dialog_button_top_padding = 0x7f060086;
        public static final int dialog_checkbox_text_left_margin = 0x7f060087;
        public static final int dialog_common_left_padding = 0x7f060088;
        public static final int dialog_common_top_padding = 0x7f060089;
        public static final int dialog_text_bottom_padding = 0x7f06008a;
        public static final int dialog_text_top_padding = 0x7f06008b;
        public static final int dialog_title_top_padding = 0x7f06008c;

        private dimen() {

        }
    }

}
