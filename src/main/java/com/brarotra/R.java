package com.brarotra;

/** @noinspection ALL */
public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int lineColorEt = 2130968876;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int activity_horizontal_margin = 2131165262;
        public static final int activity_vertical_margin = 2131165263;
        public static final int vk_share_dialog_padding = 2131165379;
        public static final int vk_share_dialog_padding_top = 2131165380;
        public static final int vk_share_dialog_view_padding = 2131165381;
        public static final int vk_share_link_top_margin = 2131165382;
        public static final int vk_share_send_text_size = 2131165383;
        public static final int vk_share_settings_button_min_height = 2131165384;
        public static final int vk_share_title_link_host_size = 2131165385;
        public static final int vk_share_title_link_title_size = 2131165386;
        public static final int vk_share_title_text_size = 2131165387;
        public static final int vk_share_top_button_padding_left = 2131165388;
        public static final int vk_share_top_button_padding_right = 2131165389;
        public static final int vk_share_top_image_margin = 2131165390;
        public static final int vk_share_top_line_margin = 2131165391;
        public static final int vk_share_top_panel_height = 2131165392;
        public static final int vk_share_top_title_margin = 2131165393;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_stat_ic_notification = 2131231077;
    }

    public static final class id {
        private id() {
        }

        public static final int activity_my_vk = 2131361852;
        public static final int count = 2131362101;
        public static final int grid_view = 2131362135;
        public static final int leftBtn = 2131362156;
        public static final int rightBtn = 2131362203;
        public static final int title = 2131362268;
    }

    public static final class integer {
        private integer() {
        }

        public static final int google_play_services_version = 2131427334;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_my_vk = 2131558428;
        public static final int image_chooser = 2131558513;
    }

    public static final class string {
        private string() {
        }

        public static final int ab_faq_need_more_help = 2131886085;
        public static final int ab_op_help = 2131886086;
        public static final int ab_reward_earn_points = 2131886087;
        public static final int ab_reward_failed = 2131886088;
        public static final int ab_reward_go_to_the = 2131886089;
        public static final int ab_reward_points = 2131886090;
        public static final int ab_reward_qa_community = 2131886091;
        public static final int ab_reward_success = 2131886092;
        public static final int ab_reward_your_points = 2131886093;
        public static final int ab_reward_your_points_is_insufficient = 2131886094;
        public static final int break_off_remind = 2131886234;
        public static final int google_app_id = 2131886290;
        public static final int goto_Elva = 2131886293;
        public static final int hate_it = 2131886294;
        public static final int like_it = 2131886295;
        public static final int main_title = 2131886296;
        public static final int mark_helpful_toast = 2131886297;
        public static final int mark_no = 2131886298;
        public static final int mark_unhelpful_toast = 2131886299;
        public static final int mark_yes = 2131886300;
        public static final int mark_yes_no_question = 2131886301;
        public static final int need_save_perm = 2131886305;
        public static final int no_more_than_chars = 2131886306;
        public static final int no_perm = 2131886307;
        public static final int no_perm_img = 2131886308;
        public static final int no_png_upload = 2131886309;
        public static final int perm_dlg_cancle = 2131886320;
        public static final int perm_dlg_ok = 2131886321;
        public static final int perm_dlg_tittle = 2131886322;
        public static final int perm_tip = 2131886323;
        public static final int permission_denied_message = 2131886324;
        public static final int question = 2131886327;
        public static final int self_service_interface = 2131886336;
        public static final int setting = 2131886337;
    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme = 2131951655;
        public static final int VKAlertDialog = 2131951943;
        public static final int VK_Transparent = 2131951942;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] LineEditeText = new int[]{2130968876};
        public static final int LineEditeText_lineColorEt = 0;
    }

    public static final class xml {
        private xml() {
        }

        public static final int file_paths = 2132082690;
        public static final int network_security_config = 2132082694;
    }
}
