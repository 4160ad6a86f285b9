package com.ralvirio.android;

public final class R {
  private R() {}

  public static final class color {
    public static int colorPrimary = 0x7f060046;
    public static int colorPrimaryDark = 0x7f060047;
    public static int dialogBackground = 0x7f0600a2;
    public static int dialogButton = 0x7f0600a3;
    public static int dialogText = 0x7f0600a4;
    public static int ic_launcher_background = 0x7f0600c6;
    public static int iconBackground = 0x7f0600c7;
    public static int notification_icon_color = 0x7f060382;
    public static int splashscreen_background = 0x7f0603b1;

    private color() {}
  }

  public static final class drawable {
    public static int _node_modules_reactnativebouncycheckbox_build_dist_localassets_check = 0x7f080028;
    public static int _node_modules_reactnativecalendars_src_calendar_img_next = 0x7f080029;
    public static int _node_modules_reactnativecalendars_src_calendar_img_previous = 0x7f08002a;
    public static int _node_modules_reactnativecalendars_src_img_down = 0x7f08002b;
    public static int _node_modules_reactnativecalendars_src_img_up = 0x7f08002c;
    public static int _node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f08002d;
    public static int _node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f08002e;
    public static int _node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f08002f;
    public static int _node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f080030;
    public static int _node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f080031;
    public static int assets_images_aicoach = 0x7f080081;
    public static int assets_images_aicoachplaceholder = 0x7f080082;
    public static int assets_images_anada_new = 0x7f080083;
    public static int assets_images_appletv_credit = 0x7f080084;
    public static int assets_images_assessment_share_background = 0x7f080085;
    public static int assets_images_bg_gradient = 0x7f080086;
    public static int assets_images_velvara_logo = 0x7f080087;
    public static int assets_images_velvara_no_bg = 0x7f080088;
    public static int assets_images_broadway_credit = 0x7f080089;
    public static int assets_images_coaches_ai_chat_sammy = 0x7f08008a;
    public static int assets_images_coaches_coach = 0x7f08008b;
    public static int assets_images_coaches_eliza_circle = 0x7f08008c;
    public static int assets_images_coaches_private_coaching_checkfat = 0x7f08008d;
    public static int assets_images_coaches_private_coaching_elizacoachpromoframe = 0x7f08008e;
    public static int assets_images_coaches_private_coaching_rononlycoaching = 0x7f08008f;
    public static int assets_images_coaches_ron_circle = 0x7f080090;
    public static int assets_images_coaches_sad_eliza_sad1 = 0x7f080091;
    public static int assets_images_coaches_welcome_adeola1 = 0x7f080092;
    public static int assets_images_coaches_welcome_adeola2 = 0x7f080093;
    public static int assets_images_coaches_welcome_eliza1 = 0x7f080094;
    public static int assets_images_coaches_welcome_eliza2 = 0x7f080095;
    public static int assets_images_coaches_welcome_josh1 = 0x7f080096;
    public static int assets_images_coaches_welcome_josh2 = 0x7f080097;
    public static int assets_images_coaches_welcome_nathan1 = 0x7f080098;
    public static int assets_images_coaches_welcome_nathan2 = 0x7f080099;
    public static int assets_images_coaches_welcome_ron1 = 0x7f08009a;
    public static int assets_images_coaches_welcome_ron2 = 0x7f08009b;
    public static int assets_images_discount_unlocked = 0x7f08009c;
    public static int assets_images_earwhite = 0x7f08009d;
    public static int assets_images_eliza_celebration_clap_1 = 0x7f08009e;
    public static int assets_images_eliza_celebration_clap_2 = 0x7f08009f;
    public static int assets_images_eliza_celebration_pointing = 0x7f0800a0;
    public static int assets_images_eliza_celebration_thumbs_up_1 = 0x7f0800a1;
    public static int assets_images_eliza_celebration_thumbs_up_2 = 0x7f0800a2;
    public static int assets_images_eliza_coach_bubble = 0x7f0800a3;
    public static int assets_images_eliza_grayscale = 0x7f0800a4;
    public static int assets_images_eliza_hand_throat = 0x7f0800a5;
    public static int assets_images_eliza_handwritten = 0x7f0800a6;
    public static int assets_images_eliza_pic = 0x7f0800a7;
    public static int assets_images_eliza_smiling = 0x7f0800a8;
    public static int assets_images_elizasignatureblack = 0x7f0800a9;
    public static int assets_images_flat_3d_present = 0x7f0800aa;
    public static int assets_images_generative_plansbackgroundgradient = 0x7f0800ab;
    public static int assets_images_generative_purchaseoptionsgraphic_dark = 0x7f0800ac;
    public static int assets_images_generative_purchaseoptionsgraphic_light = 0x7f0800ad;
    public static int assets_images_generative_purchasetilegradient = 0x7f0800ae;
    public static int assets_images_generative_tilegraphic01 = 0x7f0800af;
    public static int assets_images_generative_tilegraphic02 = 0x7f0800b0;
    public static int assets_images_generative_topicsmyown = 0x7f0800b1;
    public static int assets_images_generative_topicssurpriseme = 0x7f0800b2;
    public static int assets_images_gradient_check = 0x7f0800b3;
    public static int assets_images_gradientsoundwave = 0x7f0800b4;
    public static int assets_images_graph = 0x7f0800b5;
    public static int assets_images_grayscale_letter = 0x7f0800b6;
    public static int assets_images_happy_people = 0x7f0800b7;
    public static int assets_images_home_big_gift = 0x7f0800b8;
    public static int assets_images_home_chevron = 0x7f0800b9;
    public static int assets_images_home_confettibackground = 0x7f0800ba;
    public static int assets_images_home_fireicon = 0x7f0800bb;
    public static int assets_images_home_fxemoji_partypopper = 0x7f0800bc;
    public static int assets_images_home_majorfire = 0x7f0800bd;
    public static int assets_images_home_minifire = 0x7f0800be;
    public static int assets_images_home_practicesetbg = 0x7f0800bf;
    public static int assets_images_home_practicesetwaveform = 0x7f0800c0;
    public static int assets_images_home_staricon = 0x7f0800c1;
    public static int assets_images_horizontaltimeline = 0x7f0800c2;
    public static int assets_images_hulu_credit = 0x7f0800c3;
    public static int assets_images_ilya_new = 0x7f0800c4;
    public static int assets_images_lock_gradient = 0x7f0800c5;
    public static int assets_images_marvel_credit = 0x7f0800c6;
    public static int assets_images_micarrow = 0x7f0800c7;
    public static int assets_images_mingcute_inviteline = 0x7f0800c8;
    public static int assets_images_netflix_credit = 0x7f0800c9;
    public static int assets_images_normalcheck = 0x7f0800ca;
    public static int assets_images_notif_bell_with_badge = 0x7f0800cb;
    public static int assets_images_onboardingv2_bilibili64 = 0x7f0800cc;
    public static int assets_images_onboardingv2_figmaflags_brazil = 0x7f0800cd;
    public static int assets_images_onboardingv2_figmaflags_china = 0x7f0800ce;
    public static int assets_images_onboardingv2_figmaflags_enau = 0x7f0800cf;
    public static int assets_images_onboardingv2_figmaflags_enca = 0x7f0800d0;
    public static int assets_images_onboardingv2_figmaflags_engb = 0x7f0800d1;
    public static int assets_images_onboardingv2_figmaflags_enie = 0x7f0800d2;
    public static int assets_images_onboardingv2_figmaflags_enng = 0x7f0800d3;
    public static int assets_images_onboardingv2_figmaflags_ennz = 0x7f0800d4;
    public static int assets_images_onboardingv2_figmaflags_ensg = 0x7f0800d5;
    public static int assets_images_onboardingv2_figmaflags_enus = 0x7f0800d6;
    public static int assets_images_onboardingv2_figmaflags_enza = 0x7f0800d7;
    public static int assets_images_onboardingv2_figmaflags_france = 0x7f0800d8;
    public static int assets_images_onboardingv2_figmaflags_germany = 0x7f0800d9;
    public static int assets_images_onboardingv2_figmaflags_india = 0x7f0800da;
    public static int assets_images_onboardingv2_figmaflags_spain = 0x7f0800db;
    public static int assets_images_onboardingv2_googlelogo = 0x7f0800dc;
    public static int assets_images_onboardingv2_little_red_book64 = 0x7f0800dd;
    public static int assets_images_onboardingv2_tiktok64 = 0x7f0800de;
    public static int assets_images_onboardingv2_x64 = 0x7f0800df;
    public static int assets_images_onboardingv3_gradedtextv2 = 0x7f0800e0;
    public static int assets_images_onboardingv3_gradientbellsimple = 0x7f0800e1;
    public static int assets_images_onboardingv3_gradientcalendar = 0x7f0800e2;
    public static int assets_images_onboardingv3_logos_hbo = 0x7f0800e3;
    public static int assets_images_onboardingv3_logos_hulu = 0x7f0800e4;
    public static int assets_images_onboardingv3_logos_lionsgate = 0x7f0800e5;
    public static int assets_images_onboardingv3_logos_marvel = 0x7f0800e6;
    public static int assets_images_onboardingv3_logos_netflix = 0x7f0800e7;
    public static int assets_images_onboardingv3_logos_warnerbros = 0x7f0800e8;
    public static int assets_images_onboardingv3_native_v6_language_first = 0x7f0800e9;
    public static int assets_images_onboardingv3_posters_onboarding_coaches_eliza_optimized = 0x7f0800ea;
    public static int assets_images_onboardingv3_posters_onboarding_coaches_josh_optimized = 0x7f0800eb;
    public static int assets_images_onboardingv3_posters_onboarding_coaches_nathan_optimized = 0x7f0800ec;
    public static int assets_images_onboardingv3_posters_onboarding_coaches_ron_optimized = 0x7f0800ed;
    public static int assets_images_onboardingv3_posters_program_video_lessons_optimized = 0x7f0800ee;
    public static int assets_images_onboardingv3_venndiagramimages = 0x7f0800ef;
    public static int assets_images_practice_fluent_scantext24filled = 0x7f0800f0;
    public static int assets_images_practice_fluent_speaker220regular = 0x7f0800f1;
    public static int assets_images_practice_gradient_lightning = 0x7f0800f2;
    public static int assets_images_practice_practiceear = 0x7f0800f3;
    public static int assets_images_practice_snail = 0x7f0800f4;
    public static int assets_images_practice_volumefull = 0x7f0800f5;
    public static int assets_images_practice_wrong_indicator = 0x7f0800f6;
    public static int assets_images_present_boxbabyblue = 0x7f0800f7;
    public static int assets_images_refer_hero = 0x7f0800f8;
    public static int assets_images_refer_hero_v2 = 0x7f0800f9;
    public static int assets_images_review_empty_preview = 0x7f0800fa;
    public static int assets_images_review_karaokeicon = 0x7f0800fb;
    public static int assets_images_ron_carlos = 0x7f0800fc;
    public static int assets_images_ron_carlos_grayscale = 0x7f0800fd;
    public static int assets_images_sad_envelope = 0x7f0800fe;
    public static int assets_images_sample_practice_word = 0x7f0800ff;
    public static int assets_images_slider_track_2 = 0x7f080100;
    public static int assets_images_small_gift = 0x7f080101;
    public static int assets_images_snailwhite = 0x7f080102;
    public static int assets_images_speakergray = 0x7f080103;
    public static int assets_images_speakerwhite = 0x7f080104;
    public static int assets_images_stronginternet = 0x7f080105;
    public static int assets_images_subscription_aimodalart = 0x7f080106;
    public static int assets_images_thumb_image_2 = 0x7f080107;
    public static int assets_images_todaysplan_completed_item = 0x7f080108;
    public static int assets_images_todaysplan_conversation_alt = 0x7f080109;
    public static int assets_images_todaysplan_conversationsentrypointgraphic = 0x7f08010a;
    public static int assets_images_todaysplan_orange_arrow = 0x7f08010b;
    public static int assets_images_todaysplan_practice_alt = 0x7f08010c;
    public static int assets_images_unlocked_icon = 0x7f08010d;
    public static int assets_images_volumemute = 0x7f08010e;
    public static int assets_images_vouchericon = 0x7f08010f;
    public static int assets_images_widgets_add_widget_step1 = 0x7f080110;
    public static int assets_images_widgets_add_widget_step2 = 0x7f080111;
    public static int assets_images_widgets_add_widget_step3 = 0x7f080112;
    public static int ic_stat_name = 0x7f0801c1;
    public static int rn_edit_text_material = 0x7f08021e;
    public static int splashscreen = 0x7f080223;
    public static int splashscreen_image = 0x7f080224;

    private drawable() {}
  }

  public static final class integer {
    public static int react_native_dev_server_port = 0x7f0b0046;

    private integer() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f100000;
    public static int ic_launcher_foreground = 0x7f100001;
    public static int ic_launcher_round = 0x7f100002;

    private mipmap() {}
  }

  public static final class raw {
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_antdesign = 0x7f120000;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_entypo = 0x7f120001;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_evilicons = 0x7f120002;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_feather = 0x7f120003;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome = 0x7f120004;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_brands = 0x7f120005;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_regular = 0x7f120006;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_solid = 0x7f120007;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_brands = 0x7f120008;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_regular = 0x7f120009;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_solid = 0x7f12000a;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontisto = 0x7f12000b;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_foundation = 0x7f12000c;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons = 0x7f12000d;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialcommunityicons = 0x7f12000e;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialicons = 0x7f12000f;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_octicons = 0x7f120010;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_simplelineicons = 0x7f120011;
    public static int _node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_zocial = 0x7f120012;
    public static int assets_fonts_notosansbold = 0x7f120013;
    public static int assets_fonts_notosansmedium = 0x7f120014;
    public static int assets_fonts_satoshiblack = 0x7f120015;
    public static int assets_fonts_satoshiblackitalic = 0x7f120016;
    public static int assets_fonts_satoshibold = 0x7f120017;
    public static int assets_fonts_satoshibolditalic = 0x7f120018;
    public static int assets_fonts_satoshiitalic = 0x7f120019;
    public static int assets_fonts_satoshilight = 0x7f12001a;
    public static int assets_fonts_satoshilightitalic = 0x7f12001b;
    public static int assets_fonts_satoshimedium = 0x7f12001c;
    public static int assets_fonts_satoshimediumitalic = 0x7f12001d;
    public static int assets_fonts_satoshiregular = 0x7f12001e;
    public static int assets_fonts_sfmonomedium = 0x7f12001f;
    public static int assets_sounds_casino_slots = 0x7f120020;
    public static int assets_sounds_coinpling = 0x7f120021;
    public static int assets_sounds_fireswooshv3 = 0x7f120022;
    public static int assets_sounds_light_error = 0x7f120023;
    public static int assets_sounds_onboardingbeforeafter_actor_after = 0x7f120024;
    public static int assets_sounds_onboardingbeforeafter_actor_before = 0x7f120025;
    public static int assets_sounds_onboardingpracticewordquips_high_score = 0x7f120026;
    public static int assets_sounds_onboardingpracticewordquips_low_score_1 = 0x7f120027;
    public static int assets_sounds_onboardingpracticewordquips_low_score_2 = 0x7f120028;
    public static int assets_sounds_onboardingpracticewordquips_low_score_3 = 0x7f120029;
    public static int assets_sounds_onboardingpracticewordquips_no_score = 0x7f12002a;
    public static int assets_sounds_silence = 0x7f12002b;
    public static int assets_sounds_sparkle = 0x7f12002c;
    public static int assets_sounds_speechscan_celebration = 0x7f12002d;
    public static int assets_sounds_speechscan_transition = 0x7f12002e;
    public static int assets_sounds_subtleachievement = 0x7f12002f;
    public static int assets_sounds_success_confirm = 0x7f120030;
    public static int assets_sounds_success_happy_triplet = 0x7f120031;
    public static int assets_sounds_success_light_bloop = 0x7f120032;
    public static int assets_sounds_success_quieter = 0x7f120033;
    public static int assets_sounds_success_reportreadypop = 0x7f120034;
    public static int assets_sounds_success_singleding = 0x7f120035;
    public static int assets_sounds_successrollupachieve = 0x7f120036;
    public static int assets_sounds_synthsuccess = 0x7f120037;
    public static int assets_videos_onboarding_coaches_eliza_optimized = 0x7f120038;
    public static int assets_videos_onboarding_coaches_josh_optimized = 0x7f120039;
    public static int assets_videos_onboarding_coaches_nathan_optimized = 0x7f12003a;
    public static int assets_videos_onboarding_coaches_ron_optimized = 0x7f12003b;
    public static int assets_videos_program_video_lessons_optimized = 0x7f12003c;
    public static int assets_videos_video_onboarding_v6_language_first = 0x7f12003d;
    public static int keep = 0x7f120041;
    public static int start_record_quieter = 0x7f120043;

    private raw() {}
  }

  public static final class string {
    public static int app_name = 0x7f13001d;
    public static int default_web_client_id = 0x7f13007e;
    public static int expo_runtime_version = 0x7f1300b9;
    public static int expo_splash_screen_resize_mode = 0x7f1300ba;
    public static int expo_splash_screen_status_bar_translucent = 0x7f1300bb;
    public static int expo_system_ui_user_interface_style = 0x7f1300bc;
    public static int facebook_app_id = 0x7f1300c0;
    public static int facebook_client_token = 0x7f1300c1;
    public static int fb_login_protocol_scheme = 0x7f1300c5;
    public static int gcm_defaultSenderId = 0x7f1300ce;
    public static int google_api_key = 0x7f1300d2;
    public static int google_app_id = 0x7f1300d3;
    public static int google_crash_reporting_api_key = 0x7f1300d4;
    public static int google_storage_bucket = 0x7f1300d5;
    public static int project_id = 0x7f130156;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 0x7f14000d;
    public static int BVAlertDialogButton = 0x7f14000e;
    public static int BVAlertDialogTheme = 0x7f14000f;
    public static int BVAlertDialogTitle = 0x7f140010;
    public static int ResetEditText = 0x7f140185;

    private style() {}
  }

  public static final class xml {
    public static int data_extraction_rules = 0x7f160005;
    public static int full_backup_content = 0x7f160008;

    private xml() {}
  }
}
