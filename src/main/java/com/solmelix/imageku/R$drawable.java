/*
 * Maps drawable names to fixed int resource IDs, which code passes to Android APIs such as
 * Resources.getDrawable or View.setBackgroundResource instead of the drawable itself. Each
 * constant packs three fields in Android's resource ID layout: the top byte 0x7f for the app's own
 * package, the next byte 0x08 for the resource type, shared by every constant here, and the low 16
 * bits for the entry index. Names are listed in character-code order, and entry indexes rise by
 * one per name from 0x0007 to 0x01d5. The class holds no state and requires no call order; it only
 * carries constants.
 */
package com.solmelix.imageku;

/**
 * Declared final with a private constructor, so it can be neither extended nor instantiated and
 * acts purely as a namespace. Callers reach the constants statically, for example R$drawable.a_z.
 */
public final class R$drawable {
  /**
   * Worked decoding: id >>> 24 gives 0x7f, (id >>> 16) & 0xFF gives 0x08, and id & 0xFFFF gives 7.
   * As a decimal int the value is 2131230727, which is positive because the top bit of 0x7f is
   * clear. Because it is static final with a constant initializer, javac copies the number into
   * every class that uses it, so a changed value only reaches callers that are recompiled.
   */
  public static final int a_z = 0x7f080007;

  /**
   * a_z sorts before a_z_click because it is a prefix of it, so a_z_click takes the next entry,
   * 0x0008.
   */
  public static final int a_z_click = 0x7f080008;

  /**
   * A value here means something only together with the resource table packaged with the app,
   * because lookups resolve the number against that table. A number that differs from the packaged
   * entry would fetch a different drawable, or fail with Resources.NotFoundException if no entry
   * carries it.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080009;

  public static final int abc_action_bar_item_background_material = 0x7f08000a;

  public static final int abc_btn_borderless_material = 0x7f08000b;

  public static final int abc_btn_check_material = 0x7f08000c;

  /**
   * The suffixes _000 and _015 are compared character by character, and '0' sorts before '1'. That
   * places this name at entry 0x0d and its _015 sibling at 0x0e.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000d;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000e;

  public static final int abc_btn_colored_material = 0x7f08000f;

  public static final int abc_btn_default_mtrl_shape = 0x7f080010;

  public static final int abc_btn_radio_material = 0x7f080011;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

  /**
   * Here too the numeric suffixes sort as text: _00001 precedes _00012 because the fourth digit
   * '0' sorts before '1'. They take entries 0x14 and 0x15.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

  /**
   * Entry 0x16, which is 22 in decimal. Every abc_ name shares the prefix abc_, so within the
   * group the part after the prefix alone decides the order.
   */
  public static final int abc_cab_background_internal_bg = 0x7f080016;

  public static final int abc_cab_background_top_material = 0x7f080017;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;

  public static final int abc_control_background_material = 0x7f080019;

  public static final int abc_dialog_material_background = 0x7f08001a;

  public static final int abc_edit_text_material = 0x7f08001b;

  /**
   * Decoding 0x7f08001c with id & 0xFFFF gives 0x1c, which is 28. The type byte 0x08 is the same
   * as in every other constant, so the type byte alone cannot tell one drawable from another.
   */
  public static final int abc_ic_ab_back_material = 0x7f08001c;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

  public static final int abc_ic_clear_material = 0x7f08001e;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_go_search_api_material = 0x7f080020;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_overflow_material = 0x7f080023;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

  public static final int abc_ic_search_api_material = 0x7f080027;

  /**
   * The 16dp, 36dp and 48dp variants take entries 0x28, 0x29 and 0x2a. Character order matches
   * numeric order only because the size strings have equal length; a size such as 8dp would sort
   * after 48dp.
   */
  public static final int abc_ic_star_black_16dp = 0x7f080028;

  public static final int abc_ic_star_black_36dp = 0x7f080029;

  public static final int abc_ic_star_black_48dp = 0x7f08002a;

  /**
   * The star_half names follow the plain star names because "star_" is followed by 'b' in one and
   * 'h' in the other. They therefore start at 0x2b, right after 0x2a.
   */
  public static final int abc_ic_star_half_black_16dp = 0x7f08002b;

  public static final int abc_ic_star_half_black_36dp = 0x7f08002c;

  public static final int abc_ic_star_half_black_48dp = 0x7f08002d;

  public static final int abc_ic_voice_search_api_material = 0x7f08002e;

  public static final int abc_item_background_holo_dark = 0x7f08002f;

  public static final int abc_item_background_holo_light = 0x7f080030;

  public static final int abc_list_divider_material = 0x7f080031;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080032;

  public static final int abc_list_focused_holo = 0x7f080033;

  public static final int abc_list_longpressed_holo = 0x7f080034;

  public static final int abc_list_pressed_holo_dark = 0x7f080035;

  public static final int abc_list_pressed_holo_light = 0x7f080036;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;

  public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;

  public static final int abc_list_selector_holo_dark = 0x7f08003b;

  public static final int abc_list_selector_holo_light = 0x7f08003c;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;

  public static final int abc_popup_background_mtrl_mult = 0x7f08003e;

  public static final int abc_ratingbar_indicator_material = 0x7f08003f;

  public static final int abc_ratingbar_material = 0x7f080040;

  public static final int abc_ratingbar_small_material = 0x7f080041;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;

  public static final int abc_seekbar_thumb_material = 0x7f080047;

  public static final int abc_seekbar_tick_mark_material = 0x7f080048;

  public static final int abc_seekbar_track_material = 0x7f080049;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;

  public static final int abc_spinner_textfield_background_material = 0x7f08004b;

  public static final int abc_switch_thumb_material = 0x7f08004c;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;

  public static final int abc_tab_indicator_material = 0x7f08004e;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;

  public static final int abc_text_cursor_material = 0x7f080050;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;

  public static final int abc_textfield_search_material = 0x7f08005b;

  /**
   * Entry 0x5c, the last name with the abc_ prefix, closes that group at 92 in decimal.
   */
  public static final int abc_vector_test = 0x7f08005c;

  /**
   * The double underscore belongs to the name as written. abs sorts after abc because 's' follows
   * 'c', so this name takes 0x5d, directly after abc_vector_test.
   */
  public static final int abs__textfield_search_selected_holo_dark = 0x7f08005d;

  /**
   * action_search follows abs__... because their second characters are 'b' and 'c'. The leading
   * 'a' is shared, so that second character decides the order.
   */
  public static final int action_search = 0x7f08005e;

  /**
   * add_bg precedes addfollow_view_bg because after the shared "add", '_' (0x5F) sorts before 'f'
   * (0x66). That gives entries 0x5f and 0x60.
   */
  public static final int add_bg = 0x7f08005f;

  public static final int addfollow_view_bg = 0x7f080060;

  public static final int appdownloader_action_bg = 0x7f080061;

  public static final int appdownloader_ad_detail_download_progress = 0x7f080062;

  public static final int appdownloader_detail_download_progress_bar_horizontal = 0x7f080063;

  public static final int appdownloader_detail_download_success_bg = 0x7f080064;

  public static final int appdownloader_download_progress_bar_horizontal = 0x7f080065;

  public static final int appdownloader_download_progress_bar_horizontal_night = 0x7f080066;

  /**
   * audio1_l sorts ahead of audio_list_l, because the digit '1' (0x31) is lower than '_' (0x5F).
   * The numbered audio names fill 0x67 to 0x6c before audio_list_l takes 0x6d.
   */
  public static final int audio1_l = 0x7f080067;

  public static final int audio1_r = 0x7f080068;

  public static final int audio2_l = 0x7f080069;

  public static final int audio2_r = 0x7f08006a;

  public static final int audio3_l = 0x7f08006b;

  public static final int audio3_r = 0x7f08006c;

  public static final int audio_list_l = 0x7f08006d;

  public static final int audio_list_r = 0x7f08006e;

  public static final int avd_hide_password = 0x7f08006f;

  public static final int avd_show_password = 0x7f080070;

  /**
   * back is a prefix of back_icon_1 and so sorts first, giving 0x71 and 0x72.
   */
  public static final int back = 0x7f080071;

  public static final int back_icon_1 = 0x7f080072;

  public static final int bdp_update_bg_dialog_btn = 0x7f080073;

  public static final int bdp_update_bg_dialog_content = 0x7f080074;

  public static final int bdp_update_bg_dialog_title = 0x7f080075;

  public static final int bdp_update_progress_download = 0x7f080076;

  public static final int bg_btn_pressed = 0x7f080077;

  public static final int bg_caitu_icon = 0x7f080078;

  public static final int bg_push = 0x7f080079;

  public static final int bg_recharge_mine_item = 0x7f08007a;

  public static final int bg_sousuo = 0x7f08007b;

  public static final int bg_welcome = 0x7f08007c;

  public static final int black_round_10dp_selector = 0x7f08007d;

  public static final int blue_bg_round_10dp = 0x7f08007e;

  /**
   * Entry 0x7f, which is 127. The low 16 bits happen to equal the package byte, but the two fields
   * sit in separate positions of the int, so only position decides which is which.
   */
  public static final int boy_qq = 0x7f08007f;

  public static final int brvah_sample_footer_loading = 0x7f080080;

  public static final int brvah_sample_footer_loading_progress = 0x7f080081;

  /**
   * btn_bg precedes btn_blue_normal_shape because 'g' sorts before 'l' after the shared "btn_b".
   */
  public static final int btn_bg = 0x7f080082;

  public static final int btn_blue_normal_shape = 0x7f080083;

  public static final int btn_blue_pressed_shape = 0x7f080084;

  public static final int btn_blue_selector = 0x7f080085;

  public static final int btn_bottom_selector = 0x7f080086;

  public static final int btn_cancel_bj = 0x7f080087;

  public static final int btn_cancel_normal_shape = 0x7f080088;

  public static final int btn_cancel_pressed_shape = 0x7f080089;

  public static final int btn_gray_normal_shape = 0x7f08008a;

  public static final int btn_gray_pressed_shape = 0x7f08008b;

  public static final int btn_gray_selector = 0x7f08008c;

  public static final int btn_green_normal_shape = 0x7f08008d;

  public static final int btn_green_pressed_shape = 0x7f08008e;

  public static final int btn_green_selector = 0x7f08008f;

  public static final int btn_logout_normal_shape = 0x7f080090;

  public static final int btn_logout_pressed_shape = 0x7f080091;

  public static final int btn_style_alert_dialog_special = 0x7f080092;

  public static final int btn_white_normal_shape = 0x7f080093;

  public static final int btn_white_pressed_shape = 0x7f080094;

  public static final int btn_white_selector = 0x7f080095;

  /**
   * The button_ names follow every btn_ name, because after "b" the third characters 'n' and 'u'
   * decide the order. This run starts at 0x96.
   */
  public static final int button_answer_bg = 0x7f080096;

  public static final int button_bg = 0x7f080097;

  public static final int button_login_bg = 0x7f080098;

  public static final int button_myprofile_selector = 0x7f080099;

  public static final int button_normal_shape = 0x7f08009a;

  public static final int button_register_bg = 0x7f08009b;

  public static final int button_selector_shape = 0x7f08009c;

  /**
   * Like every other constant here it carries type byte 0x08, so it is a drawable ID whatever its
   * name suggests. Passing it to a dimension lookup such as getDimensionPixelSize throws
   * Resources.NotFoundException.
   */
  public static final int camera_crop_height = 0x7f08009d;

  /**
   * Shares type byte 0x08 with camera_crop_height and follows it at entry 0x9e, because "width"
   * sorts after "height".
   */
  public static final int camera_crop_width = 0x7f08009e;

  public static final int camera_switch_normal = 0x7f08009f;

  public static final int cancle_btn_bg = 0x7f0800a0;

  public static final int card_sendmsgbut_back_send = 0x7f0800a1;

  public static final int card_toggle_selector = 0x7f0800a2;

  public static final int cencel_login = 0x7f0800a3;

  /**
   * The trailing underscore belongs to the name. It sorts before chat_bg_icon because, after the
   * shared "chat_b", '_' comes before 'g'.
   */
  public static final int chat_b_bg_ = 0x7f0800a4;

  public static final int chat_bg_icon = 0x7f0800a5;

  public static final int chat_press_speak_btn = 0x7f0800a6;

  public static final int chat_send_btn_selector = 0x7f0800a7;

  /**
   * The base name and its _f1, _f2 and _f3 variants take entries 0xa8 through 0xab, because a name
   * sorts before any longer name that it prefixes.
   */
  public static final int chatfrom_voice_playing = 0x7f0800a8;

  public static final int chatfrom_voice_playing_f1 = 0x7f0800a9;

  public static final int chatfrom_voice_playing_f2 = 0x7f0800aa;

  public static final int chatfrom_voice_playing_f3 = 0x7f0800ab;

  /**
   * chatto follows chatfrom because after "chat", 't' sorts after 'f'. Its four names repeat the
   * same base-then-_f1.._f3 order at 0xac to 0xaf.
   */
  public static final int chatto_voice_playing = 0x7f0800ac;

  public static final int chatto_voice_playing_f1 = 0x7f0800ad;

  public static final int chatto_voice_playing_f2 = 0x7f0800ae;

  public static final int chatto_voice_playing_f3 = 0x7f0800af;

  public static final int checkbox_normal = 0x7f0800b0;

  public static final int checkbox_pressed = 0x7f0800b1;

  public static final int checkbox_style = 0x7f0800b2;

  public static final int circle_shape = 0x7f0800b3;

  public static final int clear = 0x7f0800b4;

  public static final int close = 0x7f0800b5;

  public static final int comment_edit_bg = 0x7f0800b6;

  public static final int comment_ui_bg = 0x7f0800b7;

  public static final int context_menu_item_bg = 0x7f0800b8;

  public static final int defult_icon = 0x7f0800b9;

  public static final int delete = 0x7f0800ba;

  public static final int design_bottom_navigation_item_background = 0x7f0800bb;

  public static final int design_fab_background = 0x7f0800bc;

  public static final int design_ic_visibility = 0x7f0800bd;

  public static final int design_ic_visibility_off = 0x7f0800be;

  public static final int design_password_eye = 0x7f0800bf;

  public static final int design_snackbar_background = 0x7f0800c0;

  public static final int dialog_bg_bottom = 0x7f0800c1;

  public static final int dialog_bg_top = 0x7f0800c2;

  public static final int dialog_btn_left_bg = 0x7f0800c3;

  public static final int dialog_btn_left_pre = 0x7f0800c4;

  public static final int dialog_btn_right_bg = 0x7f0800c5;

  public static final int dialog_btn_right_pre = 0x7f0800c6;

  public static final int dl_back_bg = 0x7f0800c7;

  public static final int dl_gold_bg = 0x7f0800c8;

  public static final int dottle_line = 0x7f0800c9;

  public static final int edit_text_bg = 0x7f0800ca;

  public static final int footer_progress_color = 0x7f0800cb;

  public static final int friend_item_default = 0x7f0800cc;

  public static final int friend_itme_pressed = 0x7f0800cd;

  public static final int friends_layout_bg = 0x7f0800ce;

  public static final int gay_bg_round_10dp = 0x7f0800cf;

  public static final int gril_qq = 0x7f0800d0;

  public static final int gushi_bg = 0x7f0800d1;

  public static final int home = 0x7f0800d2;

  public static final int ic_action_call = 0x7f0800d3;

  public static final int ic_arrow = 0x7f0800d4;

  public static final int ic_arrow_back_black_64dp = 0x7f0800d5;

  public static final int ic_dark = 0x7f0800d6;

  public static final int ic_empty = 0x7f0800d7;

  /**
   * Worked decoding of 0x7f0800d8: the low 16 bits are 0xd8, which is 216, and (id >>> 16) & 0xFF
   * is 0x08.
   */
  public static final int ic_launcher = 0x7f0800d8;

  public static final int ic_launcher_background = 0x7f0800d9;

  public static final int ic_launcher_foreground = 0x7f0800da;

  public static final int ic_me_onclick_bg = 0x7f0800db;

  public static final int ic_menu_down = 0x7f0800dc;

  public static final int ic_menu_other = 0x7f0800dd;

  public static final int ic_menu_table = 0x7f0800de;

  public static final int ic_menu_txt = 0x7f0800df;

  public static final int ic_menu_web = 0x7f0800e0;

  public static final int ic_mtrl_chip_checked_black = 0x7f0800e1;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0800e2;

  public static final int ic_mtrl_chip_close_circle = 0x7f0800e3;

  public static final int ic_noti = 0x7f0800e4;

  public static final int ic_tab_save_selected = 0x7f0800e5;

  public static final int ic_tab_save_unselected = 0x7f0800e6;

  public static final int ic_tab_setwall_selected = 0x7f0800e7;

  public static final int ic_tab_setwall_unselected = 0x7f0800e8;

  /**
   * icon_5_d comes after every ic_ name because after "ic", '_' (0x5F) sorts before 'o' (0x6F). So
   * all of ic_... ends at 0xe8 before the icon_ run begins at 0xe9.
   */
  public static final int icon_5_d = 0x7f0800e9;

  public static final int icon_biaobai = 0x7f0800ea;

  public static final int icon_chongs = 0x7f0800eb;

  public static final int icon_chunai = 0x7f0800ec;

  public static final int icon_dashi = 0x7f0800ed;

  public static final int icon_huifu = 0x7f0800ee;

  public static final int icon_jvzi = 0x7f0800ef;

  public static final int icon_keji = 0x7f0800f0;

  public static final int icon_kongbu = 0x7f0800f1;

  public static final int icon_lishi = 0x7f0800f2;

  public static final int icon_meiwen = 0x7f0800f3;

  public static final int icon_next = 0x7f0800f4;

  public static final int icon_page_cheack = 0x7f0800f5;

  public static final int icon_page_uncheack = 0x7f0800f6;

  public static final int icon_qihuan = 0x7f0800f7;

  public static final int icon_singer = 0x7f0800f8;

  public static final int icon_start = 0x7f0800f9;

  public static final int icon_tie = 0x7f0800fa;

  public static final int icon_up = 0x7f0800fb;

  /**
   * icon_x_1 through icon_x_4 sort before icon_xiao because '_' precedes 'i' after "icon_x".
   */
  public static final int icon_x_1 = 0x7f0800fc;

  public static final int icon_x_2 = 0x7f0800fd;

  public static final int icon_x_3 = 0x7f0800fe;

  /**
   * Entry 0xff, which is 255, the largest value that fits in the lowest byte.
   */
  public static final int icon_x_4 = 0x7f0800ff;

  /**
   * Entry 0x100, which is 256: one more than icon_x_4 carries into the third hex digit. The entry
   * field is 16 bits wide, so this is an ordinary step with no effect on the type byte.
   */
  public static final int icon_xiao = 0x7f080100;

  public static final int icon_xiaoyuan = 0x7f080101;

  public static final int icon_yijian = 0x7f080102;

  /**
   * image_ names follow every icon_ name because 'm' sorts after 'c' in the second character.
   */
  public static final int image_c_1 = 0x7f080103;

  public static final int image_c_2 = 0x7f080104;

  public static final int indicator_autocrop = 0x7f080105;

  public static final int label_bg = 0x7f080106;

  public static final int label_text_color = 0x7f080107;

  public static final int lable_type_bg = 0x7f080108;

  public static final int learning_cricle_icon = 0x7f080109;

  public static final int left_msg_bg = 0x7f08010a;

  public static final int lib_blue_round_5_bg = 0x7f08010b;

  public static final int lib_cacle_btn_bg = 0x7f08010c;

  public static final int lib_npc_dialog_gay_bg = 0x7f08010d;

  public static final int lib_npc_dialog_shallowgay_bg = 0x7f08010e;

  public static final int lib_ok_btn_bg = 0x7f08010f;

  public static final int line = 0x7f080110;

  public static final int line_star = 0x7f080111;

  public static final int list_bg_today = 0x7f080112;

  public static final int list_item_bg = 0x7f080113;

  public static final int load_anim = 0x7f080114;

  public static final int loading_but = 0x7f080115;

  public static final int m_msg_bg = 0x7f080116;

  public static final int main_bottom_item_bg = 0x7f080117;

  public static final int mark = 0x7f080118;

  public static final int mine_recharge_item_nor = 0x7f080119;

  public static final int mine_recharge_item_pre = 0x7f08011a;

  public static final int mm_title_back_focused = 0x7f08011b;

  public static final int mm_title_back_normal = 0x7f08011c;

  public static final int mm_title_back_pressed = 0x7f08011d;

  public static final int mm_title_btn_focused = 0x7f08011e;

  public static final int mm_title_btn_menu_normal = 0x7f08011f;

  public static final int mm_title_btn_normal = 0x7f080120;

  public static final int mm_title_btn_pressed = 0x7f080121;

  public static final int mm_title_btn_set_normal = 0x7f080122;

  public static final int mm_title_functionframe_pressed = 0x7f080123;

  public static final int more_3_onclick = 0x7f080124;

  public static final int msg = 0x7f080125;

  public static final int mtrl_snackbar_background = 0x7f080126;

  public static final int mtrl_tabs_default_indicator = 0x7f080127;

  public static final int muen_bg_b = 0x7f080128;

  public static final int muen_bg_h = 0x7f080129;

  public static final int music = 0x7f08012a;

  public static final int navigation_empty_icon = 0x7f08012b;

  public static final int nickename_input_bg = 0x7f08012c;

  public static final int no_msg_bg = 0x7f08012d;

  public static final int notification_action_background = 0x7f08012e;

  public static final int notification_bg = 0x7f08012f;

  public static final int notification_bg_low = 0x7f080130;

  public static final int notification_bg_low_normal = 0x7f080131;

  public static final int notification_bg_low_pressed = 0x7f080132;

  public static final int notification_bg_normal = 0x7f080133;

  public static final int notification_bg_normal_pressed = 0x7f080134;

  public static final int notification_icon_background = 0x7f080135;

  public static final int notification_template_icon_bg = 0x7f080136;

  public static final int notification_template_icon_low_bg = 0x7f080137;

  public static final int notification_tile_bg = 0x7f080138;

  public static final int notify_panel_notification_icon_bg = 0x7f080139;

  /**
   * The double underscore makes this sort before npc_but_onclick_bg, because after "npc_", '_'
   * precedes 'b'.
   */
  public static final int npc__get_code_bg = 0x7f08013a;

  public static final int npc__get_code_deep_bg = 0x7f08013b;

  public static final int npc_but_onclick_bg = 0x7f08013c;

  public static final int npc_dialog_bg = 0x7f08013d;

  public static final int npc_get_white_bg = 0x7f08013e;

  public static final int num_bg = 0x7f08013f;

  /**
   * Entry 0x140, which is 320; the full value in decimal is 2131231040.
   */
  public static final int open = 0x7f080140;

  public static final int p_delete = 0x7f080141;

  public static final int page_1 = 0x7f080142;

  public static final int page_2 = 0x7f080143;

  public static final int page_3 = 0x7f080144;

  public static final int page_down = 0x7f080145;

  public static final int photobackground = 0x7f080146;

  public static final int photogrid_list_selector = 0x7f080147;

  public static final int play = 0x7f080148;

  public static final int plus = 0x7f080149;

  public static final int point_normal = 0x7f08014a;

  public static final int point_select = 0x7f08014b;

  public static final int qq = 0x7f08014c;

  public static final int quickalphabeticbar_background = 0x7f08014d;

  public static final int recording_hint_bg = 0x7f08014e;

  public static final int recording_text_hint_bg = 0x7f08014f;

  public static final int red_circle = 0x7f080150;

  public static final int red_crcel_bg = 0x7f080151;

  public static final int register = 0x7f080152;

  public static final int reply_num_bg = 0x7f080153;

  public static final int right_msg_bg = 0x7f080154;

  public static final int search_bar_edit_selector = 0x7f080155;

  public static final int send_btn = 0x7f080156;

  public static final int send_icon = 0x7f080157;

  public static final int set_wall_bg = 0x7f080158;

  public static final int setting = 0x7f080159;

  public static final int shade_btn_bg = 0x7f08015a;

  public static final int sidebar_background_pressed = 0x7f08015b;

  public static final int slide_shadow = 0x7f08015c;

  public static final int so_bg_shape_icon = 0x7f08015d;

  public static final int soso = 0x7f08015e;

  public static final int splash_gradient = 0x7f08015f;

  public static final int ssdk_oks_skyblue_logo_qq_checked = 0x7f080160;

  public static final int ssdk_oks_skyblue_logo_wechat_checked = 0x7f080161;

  public static final int state_btn_pressed = 0x7f080162;

  public static final int stroke_temp_onclick_bg = 0x7f080163;

  public static final int text_circle_bg = 0x7f080164;

  public static final int timestampe_bg = 0x7f080165;

  public static final int tips_press_talk = 0x7f080166;

  public static final int title_btn_back = 0x7f080167;

  public static final int title_btn_right = 0x7f080168;

  public static final int tog_icon_1 = 0x7f080169;

  public static final int tog_icon_2 = 0x7f08016a;

  public static final int toggle_chioce_selector_bg = 0x7f08016b;

  public static final int tooltip_frame_dark = 0x7f08016c;

  public static final int tooltip_frame_light = 0x7f08016d;

  /**
   * First name of the tt_ run, which spans entries 0x16e to 0x1cd: 96 consecutive constants, all
   * in one block because they share the prefix.
   */
  public static final int tt_ad_backup_bk = 0x7f08016e;

  public static final int tt_ad_backup_bk2 = 0x7f08016f;

  public static final int tt_ad_cover_btn_begin_bg = 0x7f080170;

  public static final int tt_ad_cover_btn_draw_begin_bg = 0x7f080171;

  public static final int tt_ad_download_progress_bar_horizontal = 0x7f080172;

  public static final int tt_ad_logo = 0x7f080173;

  public static final int tt_ad_logo_background = 0x7f080174;

  public static final int tt_ad_logo_reward_full = 0x7f080175;

  public static final int tt_ad_logo_small = 0x7f080176;

  public static final int tt_ad_skip_btn_bg = 0x7f080177;

  public static final int tt_back_video = 0x7f080178;

  public static final int tt_backup_btn_1 = 0x7f080179;

  public static final int tt_backup_btn_2 = 0x7f08017a;

  public static final int tt_browser_download_selector = 0x7f08017b;

  public static final int tt_browser_progress_style = 0x7f08017c;

  public static final int tt_circle_solid_mian = 0x7f08017d;

  public static final int tt_close_move_detail = 0x7f08017e;

  public static final int tt_close_move_details_normal = 0x7f08017f;

  public static final int tt_close_move_details_pressed = 0x7f080180;

  public static final int tt_custom_dialog_bg = 0x7f080181;

  public static final int tt_detail_video_btn_bg = 0x7f080182;

  public static final int tt_dislike_bottom_seletor = 0x7f080183;

  public static final int tt_dislike_cancle_bg_selector = 0x7f080184;

  public static final int tt_dislike_icon = 0x7f080185;

  public static final int tt_dislike_icon2 = 0x7f080186;

  public static final int tt_dislike_middle_seletor = 0x7f080187;

  public static final int tt_dislike_top_bg = 0x7f080188;

  public static final int tt_dislike_top_seletor = 0x7f080189;

  public static final int tt_download_corner_bg = 0x7f08018a;

  public static final int tt_draw_back_bg = 0x7f08018b;

  public static final int tt_enlarge_video = 0x7f08018c;

  public static final int tt_forward_video = 0x7f08018d;

  public static final int tt_install_bk = 0x7f08018e;

  public static final int tt_install_btn_bk = 0x7f08018f;

  public static final int tt_leftbackbutton_titlebar_photo_preview = 0x7f080190;

  public static final int tt_leftbackicon_selector = 0x7f080191;

  public static final int tt_leftbackicon_selector_for_dark = 0x7f080192;

  public static final int tt_lefterbackicon_titlebar = 0x7f080193;

  public static final int tt_lefterbackicon_titlebar_for_dark = 0x7f080194;

  public static final int tt_lefterbackicon_titlebar_press = 0x7f080195;

  public static final int tt_lefterbackicon_titlebar_press_for_dark = 0x7f080196;

  public static final int tt_mute = 0x7f080197;

  public static final int tt_mute_btn_bg = 0x7f080198;

  public static final int tt_new_pause_video = 0x7f080199;

  public static final int tt_new_pause_video_press = 0x7f08019a;

  public static final int tt_new_play_video = 0x7f08019b;

  public static final int tt_normalscreen_loading = 0x7f08019c;

  public static final int tt_play_movebar_textpage = 0x7f08019d;

  public static final int tt_playable_btn_bk = 0x7f08019e;

  public static final int tt_playable_l_logo = 0x7f08019f;

  public static final int tt_playable_progress_style = 0x7f0801a0;

  public static final int tt_refreshing_video_textpage = 0x7f0801a1;

  public static final int tt_refreshing_video_textpage_normal = 0x7f0801a2;

  public static final int tt_refreshing_video_textpage_pressed = 0x7f0801a3;

  public static final int tt_reward_countdown_bg = 0x7f0801a4;

  public static final int tt_reward_dislike_icon = 0x7f0801a5;

  public static final int tt_reward_full_new_bar_bg = 0x7f0801a6;

  public static final int tt_reward_full_new_bar_btn_bg = 0x7f0801a7;

  public static final int tt_reward_full_video_backup_btn_bg = 0x7f0801a8;

  public static final int tt_reward_video_download_btn_bg = 0x7f0801a9;

  /**
   * tt_seek_progress precedes the tt_seek_thumb names because 'p' sorts before 't' after
   * "tt_seek_".
   */
  public static final int tt_seek_progress = 0x7f0801aa;

  public static final int tt_seek_thumb = 0x7f0801ab;

  /**
   * The fullscreen names sort ahead of tt_seek_thumb_normal because 'f' precedes 'n'. Among them,
   * the bare name comes first as a prefix of its _press and _selector variants.
   */
  public static final int tt_seek_thumb_fullscreen = 0x7f0801ac;

  public static final int tt_seek_thumb_fullscreen_press = 0x7f0801ad;

  public static final int tt_seek_thumb_fullscreen_selector = 0x7f0801ae;

  public static final int tt_seek_thumb_normal = 0x7f0801af;

  public static final int tt_seek_thumb_press = 0x7f0801b0;

  public static final int tt_shadow_btn_back = 0x7f0801b1;

  public static final int tt_shadow_btn_back_withoutnight = 0x7f0801b2;

  public static final int tt_shadow_fullscreen_top = 0x7f0801b3;

  public static final int tt_shadow_lefterback_titlebar = 0x7f0801b4;

  public static final int tt_shadow_lefterback_titlebar_press = 0x7f0801b5;

  public static final int tt_shadow_lefterback_titlebar_press_withoutnight = 0x7f0801b6;

  public static final int tt_shadow_lefterback_titlebar_withoutnight = 0x7f0801b7;

  public static final int tt_shrink_fullscreen = 0x7f0801b8;

  public static final int tt_shrink_video = 0x7f0801b9;

  public static final int tt_skip_text_bg = 0x7f0801ba;

  public static final int tt_splash_mute = 0x7f0801bb;

  public static final int tt_splash_unmute = 0x7f0801bc;

  public static final int tt_star_empty_bg = 0x7f0801bd;

  public static final int tt_star_full_bg = 0x7f0801be;

  public static final int tt_stop_movebar_textpage = 0x7f0801bf;

  public static final int tt_titlebar_close_drawable = 0x7f0801c0;

  public static final int tt_titlebar_close_for_dark = 0x7f0801c1;

  public static final int tt_titlebar_close_press = 0x7f0801c2;

  public static final int tt_titlebar_close_press_for_dark = 0x7f0801c3;

  public static final int tt_titlebar_close_seletor = 0x7f0801c4;

  public static final int tt_titlebar_close_seletor_for_dark = 0x7f0801c5;

  public static final int tt_unmute = 0x7f0801c6;

  public static final int tt_video_black_desc_gradient = 0x7f0801c7;

  public static final int tt_video_close_drawable = 0x7f0801c8;

  public static final int tt_video_loading_progress_bar = 0x7f0801c9;

  public static final int tt_video_progress_drawable = 0x7f0801ca;

  public static final int tt_video_traffic_continue_play_bg = 0x7f0801cb;

  public static final int tt_white_lefterbackicon_titlebar = 0x7f0801cc;

  public static final int tt_white_lefterbackicon_titlebar_press = 0x7f0801cd;

  /**
   * un_net follows the whole tt_ run because 'u' sorts after 't', so it takes 0x1ce, right after
   * tt_'s last entry 0x1cd.
   */
  public static final int un_net = 0x7f0801ce;

  public static final int unplus = 0x7f0801cf;

  public static final int user_a = 0x7f0801d0;

  public static final int view_red_10_round_bg = 0x7f0801d1;

  public static final int voice_call_hangup_bg = 0x7f0801d2;

  public static final int voide_icon = 0x7f0801d3;

  public static final int white_uncoroner_bg = 0x7f0801d4;

  /**
   * Last constant, at entry 0x1d5, which is 469; the full value is 2131231189. With entries
   * running one by one from 0x07, the class holds 463 constants. None of them is 0, the value
   * Android APIs treat as "no resource".
   */
  public static final int white_uncoroner_unclick_bg = 0x7f0801d5;

  /**
   * Private and empty, so no other class can create an instance. The class has no instance fields,
   * so an instance would hold nothing the static constants do not already provide.
   */
  private R$drawable() {}
}
