package com.zenderen.app;

/**
 * Resource identifiers of the app.
 */
public final class R {
    private R() { }

    public static final class id {
        private id() { }

        public static int deviceInfoText = 0x7f0900da;
        public static int pairingCode = 0x7f0901fc;
        public static int pairingStatus = 0x7f0901fe;
        public static int pairingProgress = 0x7f0901fd;
        public static int pinTitle = 0x7f090210;
        public static int pinInputLayout = 0x7f09020e;
        public static int pinEditText = 0x7f09020c;
        public static int pinError = 0x7f09020d;
        public static int pinSubmit = 0x7f09020f;

        // Activity-layout widgets
        public static int appTitle = 0x7f09005b;
        public static int buttonContainer = 0x7f090082;
        public static int buttonPairing = 0x7f090089;
        public static int buttonLaunchPlayer = 0x7f090088;
        public static int buttonInstallUrl = 0x7f090087;
        public static int buttonCmsSettings = 0x7f090081;
        public static int buttonDeviceInfo = 0x7f090083;
        public static int buttonExitApp = 0x7f090084;
        public static int noUrlHint = 0x7f0901da;

        public static int urlEditText = 0x7f0902ad;
        public static int urlInputLayout = 0x7f0902ae;
        public static int urlStatus = 0x7f0902b0;
        public static int urlProgress = 0x7f0902af;
        public static int serverUrlEntry = 0x7f090248;
        public static int serverUrlInputLayout = 0x7f090249;
        public static int serverUrlEditText = 0x7f090247;
        public static int connectButton = 0x7f0900a7;
        public static int retryButton = 0x7f09021f;
        public static int saveUrlButton = 0x7f09022a;
        public static int webView = 0x7f0902bd;

        // SettingsActivity list buttons
        public static int buttonBack = 0x7f090080;
        public static int buttonViewLogs = 0x7f09008b;
        public static int buttonFactoryReset = 0x7f090085;
        public static int buttonFullDeviceReset = 0x7f090086;

        // Player-layout widgets
        public static int offlineOverlay = 0x7f0901e2;
        public static int offlineTitle = 0x7f0901e4;
        public static int offlineSubtitle = 0x7f0901e3;
        public static int fullscreenVideoContainer = 0x7f090114;
    }

    public static final class layout {
        private layout() { }
        // Activity layouts
        public static int activity_main = 0x7f0c001e;
        public static int activity_player = 0x7f0c0021;
        public static int activity_install_url = 0x7f0c001d;
        public static int activity_pairing = 0x7f0c001f;
        public static int activity_pin = 0x7f0c0020;
        public static int activity_settings = 0x7f0c0022;
        public static int activity_device_info = 0x7f0c001c;
    }

    public static final class string {
        private string() { }

        public static int pairing_title = 0x7f1100dd;
        public static int pairing_instructions = 0x7f1100d9;
        public static int pairing_waiting = 0x7f1100de;
        public static int pairing_success = 0x7f1100dc;
        public static int pairing_failed = 0x7f1100d8;
        public static int pairing_server_url_hint = 0x7f1100db;
        public static int pairing_retry = 0x7f1100da;
        public static int pairing_connect = 0x7f1100d7;
        public static int pin_title = 0x7f1100e9;
        public static int pin_confirm = 0x7f1100e4;
        public static int pin_saved = 0x7f1100e8;
        public static int pin_mismatch = 0x7f1100e6;
        public static int pin_incorrect = 0x7f1100e5;
        public static int pin_new = 0x7f1100e7;
        public static int install_url_hint = 0x7f110047;
        public static int install_url_validating = 0x7f11004a;
        public static int install_url_save = 0x7f110048;
        public static int install_url_success = 0x7f110049;
        public static int install_url_error_timeout = 0x7f110046;
        public static int install_url_error_dns = 0x7f110042;
        public static int install_url_error_connection = 0x7f110041;
        public static int install_url_error_http = 0x7f110043;
        public static int install_url_error_scheme = 0x7f110045;
        public static int install_url_error_malformed = 0x7f110044;
        public static int app_name = 0x7f110020;
        public static int action_back = 0x7f11001b;
        public static int action_confirm = 0x7f11001d;
        public static int action_cancel = 0x7f11001c;
        public static int action_ok = 0x7f11001e;

        // MainActivity home menu
        public static int home_launch_player = 0x7f11003e;
        public static int home_no_url_hint = 0x7f11003f;
        public static int home_cms_settings = 0x7f11003c;
        public static int home_exit_app = 0x7f11003d;

        // SettingsActivity menu
        public static int settings_title = 0x7f1100f9;
        public static int settings_remote_server = 0x7f1100f8;
        public static int settings_install_url = 0x7f1100f6;
        public static int settings_change_pin = 0x7f1100f1;
        public static int settings_device_info = 0x7f1100f2;
        public static int settings_pairing = 0x7f1100f7;
        public static int settings_view_logs = 0x7f1100fa;
        public static int settings_factory_reset = 0x7f1100f4;
        public static int settings_full_device_reset = 0x7f1100f5;
        public static int settings_exit_kiosk = 0x7f1100f3;

        // Confirm dialogs
        public static int factory_reset_confirm_title = 0x7f110039;
        public static int factory_reset_confirm_message = 0x7f110038;
        public static int factory_reset_full_confirm_message = 0x7f11003a;

        // PlayerActivity strings
        public static int player_no_url = 0x7f1100ea;
        public static int player_offline_title = 0x7f1100ec;
        public static int player_offline_subtitle = 0x7f1100eb;
    }

    public static final class mipmap {
        private mipmap() { }
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_round = 0x7f0e0001;
    }

    public static final class drawable {
        private drawable() { }
        public static int ic_banner = 0x7f070087;
        public static int ic_launcher_background = 0x7f070091;
        public static int ic_launcher_foreground = 0x7f070092;
    }

    public static final class xml {
        private xml() { }
        public static int file_paths = 0x7f150001;
        public static int device_admin_policy = 0x7f150000;
    }

    public static final class color {
        private color() { }
        public static int cms_background = 0x7f05002f;
        public static int cms_primary = 0x7f050034;
        public static int cms_primary_variant = 0x7f050035;
        public static int cms_on_primary = 0x7f050033;
        public static int cms_text_primary = 0x7f050038;
        public static int cms_text_secondary = 0x7f050039;
        public static int cms_error = 0x7f050031;
        public static int cms_success = 0x7f050036;
        public static int cms_surface = 0x7f050037;
        public static int cms_button_default = 0x7f050030;
        public static int cms_focus_outline = 0x7f050032;
    }

    public static final class style {
        private style() { }
        public static int Theme_ZendeRen = 0x7f12023f;
        public static int Theme_ZendeRen_Dialog = 0x7f120240;
        public static int Theme_ZendeRen_Home = 0x7f120241;
        public static int Theme_ZendeRen_Player = 0x7f120242;
        public static int CmsButton_Large = 0x7f120122;
    }
}
