package com.renmevex.tv;

/** Application resources/assets */

public final class R {
public static final class anim {
public static final int alpha_action=0x7f040000;
public static final int install_progress_bg=0x7f040001;
}
public static final class attr {
public static final int enabled_auto_fit=0x7f010000;
public static final int show_animation=0x7f010001;
public static final int auto_background=0x7f010003;
public static final int auto_src=0x7f010002;
public static final int auto_drawableLeft=0x7f010004;
public static final int auto_drawableTop=0x7f010005;
public static final int auto_drawableRight=0x7f010006;
public static final int auto_drawableBottom=0x7f010007;
}
public static final class dimen {
public static final int activity_horizontal_margin=0x7f070000;
public static final int activity_vertical_margin=0x7f070001;
}
public static final class drawable {
public static final int alertdialog_btn_bg=0x7f020000;
public static final int appinfo_download_progress_background_bg=0x7f020001;
public static final int appinfo_download_progress_background_progress=0x7f020002;
public static final int appinfo_download_progress_bg=0x7f020003;
public static final int bg_pop_up_box=0x7f020004;
public static final int btn_cancel_defaul=0x7f020005;
public static final int btn_cancel_press=0x7f020006;
public static final int ic_launcher=0x7f020007;
public static final int progress=0x7f020008;
public static final int qr_code=0x7f020009;
public static final int qr_code_zh=0x7f02000a;
public static final int task_dialog_bg=0x7f02000b;
public static final int task_dialog_close_off=0x7f02000c;
public static final int task_dialog_close_on=0x7f02000d;
public static final int task_dialog_progress_bg=0x7f02000e;
public static final int task_view_closebtn_bg=0x7f02000f;
public static final int toast_download_bg=0x7f020010;
public static final int toast_icon=0x7f020011;
}
public static final class id {
public static final int app_download_progressBar=0x7f08000a;
public static final int app_icon=0x7f080006;
public static final int app_name=0x7f080007;
public static final int appinfo_layout=0x7f080005;
public static final int buttonLayout=0x7f080002;
public static final int message=0x7f080001;
public static final int title=0x7f080000;
public static final int negative_btn=0x7f080004;
public static final int positive_btn=0x7f080003;
public static final int progressinfo_layout=0x7f080008;
public static final int byte_txtview=0x7f080009;
public static final int cannel_task_btn=0x7f08000c;
public static final int close_layout=0x7f08000b;
public static final int install_progress=0x7f080010;
public static final int layout=0x7f08000d;
public static final int ssid=0x7f08000e;
public static final int msg_txtview=0x7f08000f;
public static final int toast_icon_imageview=0x7f080011;
public static final int showmsg_view_content=0x7f080012;
}
public static final class layout {
public static final int alertdialog_layout=0x7f030000;
public static final int download_layout=0x7f030001;
public static final int main_activity_layout=0x7f030002;
public static final int package_layout=0x7f030003;
public static final int toast_view_layout=0x7f030004;
}
public static final class string {
public static final int DELETE_FAILED_DEVICE_POLICY_MANAGER=0x7f050061;
public static final int DELETE_FAILED_INTERNAL_ERROR=0x7f050062;
public static final int DELETE_FAILED_INVALID_PACKAGE=0x7f050063;
public static final int DELETE_FAILED_PERMISSION_DENIED=0x7f050064;
public static final int ERROR_CANNOT_RESUME=0x7f05003a;
public static final int ERROR_DEVICE_NOT_FOUND=0x7f050039;
public static final int ERROR_FILE_ALREADY_EXISTS=0x7f05003b;
public static final int ERROR_FILE_ERROR=0x7f050034;
public static final int ERROR_FILE_URL_NOT_FOUND=0x7f05003c;
public static final int ERROR_HTTP_DATA_ERROR=0x7f050036;
public static final int ERROR_INSUFFICIENT_SPACE=0x7f050038;
public static final int ERROR_TOO_MANY_REDIRECTS=0x7f050037;
public static final int ERROR_UNHANDLED_HTTP_CODE=0x7f050035;
public static final int ERROR_UNKNOWN=0x7f05003d;
public static final int INSTALL_FAILED_ALREADY_EXISTS=0x7f05003e;
public static final int INSTALL_FAILED_CONFLICTING_PROVIDER=0x7f05003f;
public static final int INSTALL_FAILED_CONTAINER_ERROR=0x7f050040;
public static final int INSTALL_FAILED_CPU_ABI_INCOMPATIBLE=0x7f050041;
public static final int INSTALL_FAILED_DEXOPT=0x7f050042;
public static final int INSTALL_FAILED_DUPLICATE_PACKAGE=0x7f050043;
public static final int INSTALL_FAILED_INSUFFICIENT_STORAGE=0x7f050044;
public static final int INSTALL_FAILED_INTERNAL_ERROR=0x7f050045;
public static final int INSTALL_FAILED_INVALID_APK=0x7f050046;
public static final int INSTALL_FAILED_INVALID_INSTALL_LOCATION=0x7f050047;
public static final int INSTALL_FAILED_INVALID_URI=0x7f050048;
public static final int INSTALL_FAILED_MEDIA_UNAVAILABLE=0x7f050049;
public static final int INSTALL_FAILED_MISSING_FEATURE=0x7f05004a;
public static final int INSTALL_FAILED_MISSING_SHARED_LIBRARY=0x7f05004b;
public static final int INSTALL_FAILED_NEWER_SDK=0x7f05004c;
public static final int INSTALL_FAILED_NO_SHARED_USER=0x7f05004d;
public static final int INSTALL_FAILED_OLDER_SDK=0x7f05004e;
public static final int INSTALL_FAILED_OTHER=0x7f05004f;
public static final int INSTALL_FAILED_PACKAGE_CHANGED=0x7f050050;
public static final int INSTALL_FAILED_REPLACE_COULDNT_DELETE=0x7f050051;
public static final int INSTALL_FAILED_SHARED_USER_INCOMPATIBLE=0x7f050052;
public static final int INSTALL_FAILED_TEST_ONLY=0x7f050053;
public static final int INSTALL_FAILED_UID_CHANGED=0x7f050054;
public static final int INSTALL_FAILED_UPDATE_INCOMPATIBLE=0x7f050055;
public static final int INSTALL_FAILED_VERIFICATION_FAILURE=0x7f050056;
public static final int INSTALL_FAILED_VERIFICATION_TIMEOUT=0x7f050057;
public static final int INSTALL_PARSE_FAILED_BAD_MANIFEST=0x7f050058;
public static final int INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID=0x7f050059;
public static final int INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING=0x7f05005a;
public static final int INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES=0x7f05005b;
public static final int INSTALL_PARSE_FAILED_MANIFEST_EMPTY=0x7f05005c;
public static final int INSTALL_PARSE_FAILED_MANIFEST_MALFORMED=0x7f05005d;
public static final int INSTALL_PARSE_FAILED_NOT_APK=0x7f05005f;
public static final int INSTALL_PARSE_FAILED_NO_CERTIFICATES=0x7f05005e;
public static final int INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION=0x7f050060;
public static final int action_settings=0x7f050003;
public static final int app_name=0x7f050000;
public static final int app_name_version=0x7f05001b;
public static final int button_cancel_download=0x7f050019;
public static final int button_queue_for_wifi=0x7f050018;
public static final int button_start_now=0x7f05001a;
public static final int cancel_download=0x7f050024;
public static final int clean_end_message=0x7f05006e;
public static final int clean_message=0x7f05006c;
public static final int clean_start_message=0x7f05006d;
public static final int deleite_file_failure_filenotfount=0x7f05002e;
public static final int delete_file_success=0x7f05002d;
public static final int device_connect=0x7f05001f;
public static final int device_disconnect=0x7f050020;
public static final int device_timeout_disconnect=0x7f050021;
public static final int dialog_cancel=0x7f050070;
public static final int dialog_ok=0x7f05006f;
public static final int download_failure=0x7f050033;
public static final int download_failure_no_sdcard=0x7f050032;
public static final int download_unknown_title=0x7f05000e;
public static final int download_waiting=0x7f050022;
public static final int game_open_failure=0x7f05001d;
public static final int game_open_success=0x7f05001c;
public static final int gyrosope_end=0x7f05006a;
public static final int gyrosope_ing=0x7f050069;
public static final int gyrosope_message=0x7f05006b;
public static final int has_task=0x7f050030;
public static final int hello_world=0x7f050002;
public static final int input_msg=0x7f05001e;
public static final int install_failure=0x7f050027;
public static final int install_failure_filenotfount=0x7f05002f;
public static final int install_success=0x7f050026;
public static final int installing=0x7f050025;
public static final int invalid_parameter=0x7f05002c;
public static final int notification_download_complete=0x7f050011;
public static final int notification_download_failed=0x7f050012;
public static final int notification_filename_extras=0x7f050010;
public static final int notification_filename_separator=0x7f05000f;
public static final int notification_need_wifi_for_size=0x7f050013;
public static final int permdesc_accessAllDownloads=0x7f05000d;
public static final int permdesc_downloadCacheNonPurgeable=0x7f05000b;
public static final int permdesc_downloadCompletedIntent=0x7f050009;
public static final int permdesc_downloadManager=0x7f050005;
public static final int permdesc_downloadManagerAdvanced=0x7f050007;
public static final int permlab_accessAllDownloads=0x7f05000c;
public static final int permlab_downloadCacheNonPurgeable=0x7f05000a;
public static final int permlab_downloadCompletedIntent=0x7f050008;
public static final int permlab_downloadManager=0x7f050004;
public static final int permlab_downloadManagerAdvanced=0x7f050006;
public static final int resumeDownload_failure=0x7f050023;
public static final int screenshot_error=0x7f050031;
public static final int self_update_success=0x7f050028;
public static final int threed_lib_error=0x7f050067;
public static final int threed_net_error=0x7f050065;
public static final int threed_param_error=0x7f050066;
public static final int threed_system_error=0x7f050068;
public static final int title_activity_main=0x7f050001;
public static final int uninstall_success=0x7f05002a;
public static final int uninstalling=0x7f050029;
public static final int unistall_failure=0x7f05002b;
public static final int wifi_recommended_body=0x7f050017;
public static final int wifi_recommended_title=0x7f050016;
public static final int wifi_required_body=0x7f050015;
public static final int wifi_required_title=0x7f050014;
}
public static final class style {
public static final int AppBaseTheme=0x7f060000;
public static final int AppTheme=0x7f060001;
}
public static final class styleable {
public static final int[] AUTO_FIT={
0x7f010000};
public static final int AUTO_FIT_enabled_auto_fit=0;
public static final int[] IMG_ANIMATION={
0x7f010001};
public static final int IMG_ANIMATION_show_animation=0;
public static final int[] IMG_BACKGROUND={
0x7f010003};
public static final int IMG_BACKGROUND_auto_background=0;
public static final int[] IMG_SRC={
0x7f010002};
public static final int IMG_SRC_auto_src=0;
public static final int[] TEXTVIEW_DRAWABLE={
0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007};
public static final int TEXTVIEW_DRAWABLE_auto_drawableBottom=3;
public static final int TEXTVIEW_DRAWABLE_auto_drawableLeft=0;
public static final int TEXTVIEW_DRAWABLE_auto_drawableRight=2;
public static final int TEXTVIEW_DRAWABLE_auto_drawableTop=1;
}
}
