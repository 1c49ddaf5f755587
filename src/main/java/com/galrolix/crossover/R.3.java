package com.galrolix.crossover;

public final class R {
    public static final class string {

        
        public static final int picto_play = 0x7f0900bb;
        
        public static final int picto_presentation = 0x7f09009c;
        
        public static final int picto_publish = 0x7f0900a7;
        
        public static final int picto_qrcode = 0x7f0900dd;
        
        public static final int picto_refresh = 0x7f090096;
        
        public static final int picto_remove = 0x7f0900b0;
        
        public static final int picto_resource = 0x7f09009f;
        
        public static final int picto_rss = 0x7f0900db;
        
        public static final int picto_rubber_ring = 0x7f09009d;
        
        public static final int picto_send_post = 0x7f090074;
        
        public static final int picto_settings = 0x7f090080;
        
        public static final int picto_settings_multi = 0x7f090081;
        
        public static final int picto_share = 0x7f0900c2;
        
        public static final int picto_simple_bubble_message_left = 0x7f09006c;
        
        public static final int picto_simple_bubble_message_middle = 0x7f09006d;
        
        public static final int picto_simple_bubble_message_right = 0x7f09006e;
        
        public static final int picto_slide_menu = 0x7f090094;
        
        public static final int picto_smartphone = 0x7f0900da;
        
        public static final int picto_smiley_happy = 0x7f0900d6;
        
        public static final int picto_star_filled = 0x7f0900b7;
        
        public static final int picto_stop = 0x7f0900ba;
        
        public static final int picto_store = 0x7f0900a0;
        
        public static final int picto_store_second = 0x7f0900a1;
        
        public static final int picto_television = 0x7f0900d9;
        
        public static final int picto_ticket = 0x7f0900e1;
        
        public static final int picto_traffic_light = 0x7f0900ce;
        
        public static final int picto_trash = 0x7f090082;
        
        public static final int picto_treasure_hunt = 0x7f09008f;
        
        public static final int picto_twitter = 0x7f0900ca;
        
        public static final int picto_user_add = 0x7f0900bf;
        
        public static final int picto_user_add_fill = 0x7f0900bd;
        
        public static final int picto_user_default = 0x7f090079;
        
        public static final int picto_user_remove = 0x7f0900c0;
        
        public static final int picto_user_remove_fill = 0x7f0900be;
        
        public static final int picto_user_surrounded = 0x7f09007b;
        
        public static final int please_log_in_to_get_your_badge = 0x7f090360;
        
        public static final int points_of_interest = 0x7f090361;
        
        public static final int post_success = 0x7f09023b;
        
        public static final int post_success_facebook = 0x7f09023c;
        
        public static final int post_success_googleplus = 0x7f09023e;
        
        public static final int post_success_linkedin = 0x7f09023f;
        
        public static final int post_success_twitter = 0x7f09023d;
        
        public static final int powered_by_galrolix = 0x7f0902ee;
        
        public static final int practical_information = 0x7f0903ac;
        
        public static final int practical_infos = 0x7f090362;
        
        public static final int price = 0x7f090363;
        
        public static final int profile_album_empty = 0x7f0902e4;
        
        public static final int profile_apps = 0x7f0902b2;
        
        public static final int profile_description2 = 0x7f0902a6;
        
        public static final int profile_description2_info = 0x7f0902a7;
        
        public static final int profile_feeds_empty = 0x7f0901e0;
        
        public static final int profile_group = 0x7f0902a8;
        
        public static final int profile_group_disable_notify = 0x7f0902af;
        
        public static final int profile_group_join = 0x7f0902ad;
        
        public static final int profile_group_members = 0x7f0902a9;
        
        public static final int profile_group_notify = 0x7f0902ae;
        
        public static final int profile_group_quit = 0x7f0902ac;
        
        public static final int profile_group_subscribe = 0x7f0902aa;
        
        public static final int profile_group_unsubscribe = 0x7f0902ab;
        
        public static final int profile_information = 0x7f090364;
        
        public static final int profile_list_my_subscribed_empty_text = 0x7f090333;
        
        public static final int profile_list_my_subscribers_empty_text = 0x7f090334;
        
        public static final int profile_name = 0x7f0901b5;
        
        public static final int profile_notfound = 0x7f0902a2;
        
        public static final int profile_remove = 0x7f0902a3;
        
        public static final int profile_remove_confirm = 0x7f0902a4;
        
        public static final int profile_removed = 0x7f0902a5;
        
        public static final int profile_show_post = 0x7f0902b0;
        
        public static final int profiles = 0x7f090232;
        
        public static final int pseudo = 0x7f09017b;
        
        public static final int publish_dialog_title = 0x7f090060;
        
        public static final int publish_in_the_application = 0x7f090365;
        
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f09003a;
        
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f09003c;
        
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f09003b;
        
        public static final int pull_to_refresh_pull_label = 0x7f090037;
        
        public static final int pull_to_refresh_pull_label_old = 0x7f09030a;
        
        public static final int pull_to_refresh_refreshing_label = 0x7f090039;
        
        public static final int pull_to_refresh_refreshing_label_old = 0x7f09030c;
        
        public static final int pull_to_refresh_release_label = 0x7f090038;
        
        public static final int pull_to_refresh_release_label_old = 0x7f09030b;
        
        public static final int pull_to_refresh_tap_label_old = 0x7f09030d;
        
        public static final int qrcode_viewer_fragment_message_no_qrcode = 0x7f090063;
        
        public static final int quick_item_access_find_text = 0x7f090329;
        
        public static final int quick_item_access_follow_toast_text = 0x7f09032a;
        
        public static final int quick_item_access_more_items_text = 0x7f090328;
        
        public static final int radio_name = 0x7f09030e;
        
        public static final int radio_playing = 0x7f09030f;
        
        public static final int radio_playing_full = 0x7f090310;
        
        public static final int radio_slide_menu_playing = 0x7f090311;
        
        public static final int radio_stop = 0x7f090312;
        
        public static final int rate_this_app = 0x7f09031c;
        
        public static final int received = 0x7f09018c;
        
        public static final int reco_list_empty = 0x7f0901dd;
        
        public static final int recommend = 0x7f090142;
        
        public static final int recommend_app = 0x7f090143;
        
        public static final int recommend_to = 0x7f090182;
        
        public static final int recommendation = 0x7f0901d6;
        
        public static final int recommendation_error = 0x7f0901d9;
        
        public static final int recommendation_progress = 0x7f0901d7;
        
        public static final int recommendation_success = 0x7f0901d8;
        
        public static final int recommendations_received = 0x7f0901dc;
        
        public static final int recommendations_received_list_empty = 0x7f0903b8;
        
        public static final int recommendations_sent = 0x7f0901da;
        
        public static final int recommendations_sent_list_empty = 0x7f0901db;
        
        public static final int refresh = 0x7f09014f;
        
        public static final int register = 0x7f09017c;
        
        public static final int registered = 0x7f09017e;
        
        public static final int remove = 0x7f090192;
        
        public static final int report_feed = 0x7f090219;
        
        public static final int report_feed_comment = 0x7f09021a;
        
        public static final int report_feed_success = 0x7f09021b;
        
        public static final int report_feed_success_comment = 0x7f09021c;
        
        public static final int request_owner_email = 0x7f090397;
        
        public static final int request_owner_message = 0x7f090398;
        
        public static final int request_owner_message_hint = 0x7f090399;
        
        public static final int request_owner_send_success = 0x7f09039a;
        
        public static final int request_owner_subtitle = 0x7f090396;
        
        public static final int request_owner_title = 0x7f090395;
        
        public static final int retry = 0x7f090197;
        
        public static final int reviews = 0x7f0902db;
        
        public static final int reviews_number = 0x7f0902dc;
        
        public static final int route_to_profile = 0x7f0901ad;
        
        public static final int said = 0x7f090190;
        
        public static final int saturday = 0x7f090104;
        
        public static final int save = 0x7f090195;
        
        public static final int saving_progress = 0x7f090220;
        
        public static final int scan_my_cashless_pass = 0x7f0903a7;
        
        public static final int scanner_title = 0x7f09039d;
        
        public static final int scoring_score = 0x7f0902e2;
        
        public static final int scoring_scores = 0x7f0902e3;
        
        public static final int search = 0x7f090199;
        
        public static final int search_area_no_results = 0x7f090303;
        
        public static final int search_default_localization = 0x7f090231;
        
        public static final int search_empty = 0x7f090302;
        
        public static final int search_found = 0x7f0902ff;
        
        public static final int search_found_zone = 0x7f090301;
        
        public static final int search_hint = 0x7f09022d;
        
        public static final int search_in_progress = 0x7f09022f;
        
        public static final int search_info = 0x7f09022e;
        
        public static final int search_localization = 0x7f090230;
        
        public static final int search_menu_view_query_hint = 0x7f09039c;
        
        public static final int search_section_pro = 0x7f09029f;
        
        public static final int search_section_pro_content = 0x7f0902a0;
        
        public static final int search_section_result = 0x7f09029a;
        
        public static final int search_section_result_content_none = 0x7f09029e;
        
        public static final int search_section_result_none = 0x7f09029b;
        
        public static final int search_section_result_one = 0x7f09029c;
        
        public static final int search_section_result_some = 0x7f09029d;
        
        public static final int search_view_query_hint = 0x7f090064;
        
        public static final int search_zone = 0x7f090300;
        
        public static final int see_also = 0x7f09014d;
        
        public static final int see_also_article = 0x7f09014c;
        
        public static final int see_on_web = 0x7f09014b;
        
        public static final int select_camera = 0x7f0903a6;
        
        public static final int select_crop_app = 0x7f090252;
        
        public static final int select_max_profiles = 0x7f0901d5;
        
        public static final int select_picture = 0x7f09024e;
        
        public static final int select_picture_camera = 0x7f09024f;
        
        public static final int select_picture_confiration = 0x7f090251;
        
        public static final int select_picture_gallery = 0x7f090250;
        
        public static final int select_profile_recommendation = 0x7f090185;
        
        public static final int send = 0x7f090189;
        
        public static final int send_add = 0x7f0902c2;
        
        public static final int send_add_image = 0x7f0902c4;
        
        public static final int send_add_url = 0x7f0902c3;
        
        public static final int send_image = 0x7f09032f;
        
        public static final int send_me_a_mail = 0x7f090366;
        
        public static final int send_message = 0x7f090152;
        
        public static final int send_position = 0x7f090330;
        
        public static final int send_post = 0x7f0902c0;
        
        public static final int send_post_groupheader_no_group_selected = 0x7f0902c6;
        
        public static final int send_post_hint_discussion = 0x7f0902c1;
        
        public static final int send_post_no_group_selected = 0x7f0902c5;
        
        public static final int send_progress = 0x7f0901de;
        
        public static final int send_sms = 0x7f09019f;
        
        public static final int sent = 0x7f09018b;
        
        public static final int separator_point = 0x7f090385;
        
        public static final int september = 0x7f09010e;
        
        public static final int service_error = 0x7f0901c5;
        
        public static final int settings = 0x7f09013e;
        
        public static final int settings_section_about = 0x7f0902fe;
        
        public static final int settings_section_authentification = 0x7f0902f9;
        
        public static final int settings_section_facebook = 0x7f0902fa;
        
        public static final int settings_section_googleplus = 0x7f0902fc;
        
        public static final int settings_section_linkedin = 0x7f0902fd;
        
        public static final int settings_section_twitter = 0x7f0902fb;
        
        public static final int share = 0x7f09020e;
        
        public static final int share_by_email = 0x7f090210;
        
        public static final int share_by_facebook = 0x7f090211;
        
        public static final int share_by_googleplus = 0x7f090213;
        
        public static final int share_by_linkedin = 0x7f090214;
        
        public static final int share_by_sms = 0x7f09020f;
        
        public static final int share_by_social_networks = 0x7f090215;
        
        public static final int share_by_twitter = 0x7f090212;
        
        public static final int share_content_error = 0x7f09024b;
        
        public static final int share_content_success = 0x7f090246;
        
        public static final int share_content_success_facebook = 0x7f090247;
        
        public static final int share_content_success_googleplus = 0x7f090249;
        
        public static final int share_content_success_linkedin = 0x7f09024a;
        
        public static final int share_content_success_twitter = 0x7f090248;
        
        public static final int share_media_error = 0x7f090245;
        
        public static final int share_media_success = 0x7f090240;
        
        public static final int share_media_success_facebook = 0x7f090241;
        
        public static final int share_media_success_googleplus = 0x7f090243;
        
        public static final int share_media_success_linkedin = 0x7f090244;
        
        public static final int share_media_success_twitter = 0x7f090242;
        
        public static final int show_more = 0x7f0902f8;
        
        public static final int sign_in_to_fully_enjoy_the_application_features = 0x7f090367;
        
        public static final int sign_in_with_facebook = 0x7f090368;
        
        public static final int sign_in_with_googleplus = 0x7f09036b;
        
        public static final int sign_in_with_linkedin = 0x7f09036a;
        
        public static final int sign_in_with_twitter = 0x7f090369;
        
        public static final int sign_up_with_a_mail = 0x7f09036c;
        
        public static final int single_image = 0x7f090162;
        
        public static final int single_message = 0x7f090164;
        
        public static final int skill = 0x7f090141;
        
        public static final int skill_updated = 0x7f090187;
        
        public static final int skills_updated = 0x7f090188;
        
        public static final int small_ads = 0x7f0902dd;
        
        public static final int small_ads_number = 0x7f0902de;
        
        public static final int social_change = 0x7f090239;
        
        public static final int social_configure = 0x7f090238;
        
        public static final int social_connect = 0x7f090237;
        
        public static final int social_connected = 0x7f09023a;
        
        public static final int social_networks = 0x7f090236;
        
        public static final int start_a_private_messaging_with_user = 0x7f090382;
        
        public static final int stays = 0x7f0903b2;
        
        public static final int subscribe = 0x7f0901a1;
        
        public static final int subscribed = 0x7f0902be;
        
        public static final int subscribed_successfully = 0x7f0902bc;
        
        public static final int subscribers_header_btn_maybe_text_plural = 0x7f090387;
        
        public static final int subscribers_header_btn_maybe_text_single = 0x7f090386;
        
        public static final int subscription_accept_cgu = 0x7f090280;
        
        public static final int subscription_add_picture = 0x7f09027c;
        
        public static final int subscription_birthday_empty = 0x7f090277;
        
        public static final int subscription_cgu = 0x7f09025c;
        
        public static final int subscription_cgu_must_accept = 0x7f090281;
        
        public static final int subscription_cgu_not_checked = 0x7f09025e;
        
        public static final int subscription_cgu_skip = 0x7f09025d;
        
        public static final int subscription_cgu_title = 0x7f090282;
        
        public static final int subscription_congratulations = 0x7f09026a;
        
        public static final int subscription_congratulations_new_hive = 0x7f09026b;
        
        public static final int subscription_congratulations_show_application = 0x7f09026e;
        
        public static final int subscription_congratulations_show_functions = 0x7f09026d;
        
        public static final int subscription_congratulations_show_profile = 0x7f09026c;
        
        public static final int subscription_email_empty = 0x7f090271;
        
        public static final int subscription_email_error = 0x7f09027b;
        
        public static final int subscription_email_sent = 0x7f09027a;
        
        public static final int subscription_explain_galrolix = 0x7f090258;
        
        public static final int subscription_explain_cgu = 0x7f09025b;
        
        public static final int subscription_explain_email = 0x7f09025a;
        
        public static final int subscription_explain_localization = 0x7f090262;
        
        public static final int subscription_explain_mobile = 0x7f090259;
        
        public static final int subscription_explain_picture = 0x7f09025f;
        
        public static final int subscription_field_empty1 = 0x7f090279;
        
        public static final int subscription_finish = 0x7f090263;
        
        public static final int subscription_firstname_empty = 0x7f090274;
        
        public static final int subscription_five_button_guest = 0x7f09005c;
        
        public static final int subscription_five_footer = 0x7f09005f;
        
        public static final int subscription_five_subtitle = 0x7f09005e;
        
        public static final int subscription_five_title = 0x7f09005d;
        
        public static final int subscription_four_subtitle = 0x7f09005b;
        
        public static final int subscription_four_title = 0x7f09005a;
        
        public static final int subscription_gender_empty = 0x7f090278;
        
        public static final int subscription_header_btn_maybe_text_normal = 0x7f090388;
        
        public static final int subscription_header_btn_maybe_text_selected = 0x7f090389;
        
        public static final int subscription_header_btn_yes_text_normal = 0x7f09038a;
        
        public static final int subscription_header_btn_yes_text_selected = 0x7f09038b;
        
        public static final int subscription_identifiant = 0x7f090256;
        
        public static final int subscription_lastname_empty = 0x7f090275;
        
        public static final int subscription_localization = 0x7f090260;
        
        public static final int subscription_mail_not_send = 0x7f090266;
        
        public static final int subscription_mail_send = 0x7f090267;
        
        public static final int subscription_mail_validate = 0x7f090268;
        
        public static final int subscription_my_location = 0x7f090261;
        
        public static final int subscription_name_empty = 0x7f090276;
        
        public static final int subscription_nickname_empty = 0x7f090270;
        
        public static final int subscription_one_explanation_mail = 0x7f09004e;
        
        public static final int subscription_one_hint_confirm_password = 0x7f090054;
        
        public static final int subscription_one_hint_identifier = 0x7f090052;
        
        public static final int subscription_one_hint_nickname = 0x7f090051;
        
        public static final int subscription_one_hint_password = 0x7f090053;
        
        public static final int subscription_one_subtitle = 0x7f090050;
        
        public static final int subscription_one_title = 0x7f09004f;
        
        public static final int subscription_password_empty = 0x7f090272;
        
        public static final int subscription_personal_information = 0x7f090257;
        
        public static final int subscription_phone_number_empty = 0x7f090273;
        
        public static final int subscription_read_cgu = 0x7f09027f;
        
        public static final int subscription_three_button_confirm = 0x7f090059;
        
        public static final int subscription_three_description = 0x7f09027d;
        
        public static final int subscription_three_finish = 0x7f09027e;
        
        public static final int subscription_three_subtitle = 0x7f090058;
        
        public static final int subscription_three_title = 0x7f090057;
        
        public static final int subscription_to = 0x7f090255;
        
        public static final int subscription_to_log = 0x7f090269;
        
        public static final int subscription_two_subtitle = 0x7f090056;
        
        public static final int subscription_two_title = 0x7f090055;
        
        public static final int subscription_valid_email = 0x7f090264;
        
        public static final int subscription_welcome = 0x7f090254;
        
        public static final int subscription_wrong_password = 0x7f09026f;
        
        public static final int subscription_your_email = 0x7f090265;
        
        public static final int subscription_zone_empty = 0x7f090283;
        
        public static final int sunday = 0x7f090105;
        
        public static final int suppress_progress = 0x7f0901df;
        
        public static final int synchro_import = 0x7f0901c0;
        
        public static final int synchro_profiles = 0x7f0901c3;
        
        public static final int synchro_save_database = 0x7f0901c1;
        
        public static final int synchro_server_request = 0x7f0901c2;
        
        public static final int synchro_start = 0x7f0901bf;
        
        public static final int synchro_title = 0x7f0901be;
        
        public static final int synchronize = 0x7f09018f;
        
        public static final int talk_connected = 0x7f0901e7;
        
        public static final int talk_element_gps = 0x7f0901f4;
        
        public static final int talk_element_picture = 0x7f0901f5;
        
        public static final int talk_element_reco = 0x7f0901f6;
        
        public static final int talk_element_title = 0x7f0901f3;
        
        public static final int talk_file_received = 0x7f0901ec;
        
        public static final int talk_file_sent = 0x7f0901eb;
        
        public static final int talk_fragment_my_mobile_chat_disabled = 0x7f090065;
        
        public static final int talk_fragment_no_messages = 0x7f090066;
        
        public static final int talk_fragment_user_mobile_chat_disabled = 0x7f090067;
        
        public static final int talk_gps_confirm = 0x7f0901f1;
        
        public static final int talk_gps_received = 0x7f0901ea;
        
        public static final int talk_gps_sent = 0x7f0901e9;
        
        public static final int talk_list_empty = 0x7f0901ef;
        
        public static final int talk_no_message = 0x7f0901f9;
        
        public static final int talk_noconnected = 0x7f0901e6;
        
        public static final int talk_recommendation_received = 0x7f0901ee;
        
        public static final int talk_recommendation_sent = 0x7f0901ed;
        
        public static final int talk_undefined = 0x7f0901e8;
        
        public static final int talk_write_message = 0x7f0901f0;
        
        public static final int talkadapter_action = 0x7f0901f7;
        
        public static final int talkadapter_action_copy = 0x7f0901f8;
        
        public static final int testflight_appId = 0x7f0903a8;
        
        public static final int this_member_doesnt_follow_or_participate_in_any_event = 0x7f09036d;
        
        public static final int thursday = 0x7f090102;
        
        public static final int tickets = 0x7f0903b7;
        
        public static final int title = 0x7f090322;
        
        public static final int today = 0x7f0900fd;
        
        public static final int toggle_flash = 0x7f09039f;
        
        public static final int tomorrow = 0x7f0900fe;
        
        public static final int tuesday = 0x7f090100;
        
        public static final int twitter_consumer_key = 0x7f0900e3;
        
        public static final int twitter_consumer_secret = 0x7f0900e4;
        
        
        public static final int uber_fragment_message_promo = 0x7f090068;
        
        public static final int unfollow = 0x7f0901a4;
        
        public static final int unsubscribe = 0x7f0901a2;
        
        public static final int unsubscribed_successfully = 0x7f0902bd;
        
        public static final int update_linkedin_app_cancel = 0x7f09038f;
        
        public static final int update_linkedin_app_download = 0x7f09038e;
        
        public static final int update_linkedin_app_message = 0x7f09038d;
        
        public static final int update_linkedin_app_title = 0x7f09038c;
        
        public static final int useful_links = 0x7f090321;
        
        public static final int user_has_disabled_mobile_chat = 0x7f090383;
        
        public static final int valid = 0x7f09019e;
        
        public static final int validity = 0x7f09036e;
        
        public static final int version_app = 0x7f090308;
        
        public static final int version_framework = 0x7f090309;
        
        public static final int via_a_mail = 0x7f09036f;
        
        public static final int video = 0x7f0901ca;
        
        public static final int video_play_error = 0x7f0901c9;
        
        public static final int view_all = 0x7f090336;
        
        public static final int view_comments = 0x7f090149;
        
        public static final int visualize = 0x7f0901a7;
        
        public static final int wait_for_photo_load_end = 0x7f090306;
        
        public static final int waiting_for_approval = 0x7f090370;
        
        public static final int we_are_validating_your_registration = 0x7f090371;
        
        public static final int web_link = 0x7f09032c;
        
        public static final int web_url_default = 0x7f0902f0;
        
        public static final int web_url_error = 0x7f0902ef;
        
        public static final int wednesday = 0x7f090101;
        
        public static final int welcome_caution = 0x7f0900ea;
        
        public static final int welcome_in_app = 0x7f090384;
        
        public static final int welcome_message = 0x7f0900e9;
        
        public static final int working_progress = 0x7f090221;
        
        
        public static final int yes = 0x7f090193;
        
        public static final int yesterday = 0x7f0900fc;
        
        public static final int you_already_have_an_account_sign_in = 0x7f090372;
        
        public static final int you_can_add_your_cashless_pass_in_the_app_from_your_confirmation_email = 0x7f090374;
        
        public static final int you_can_add_your_ticket_in_the_app_from_your_confirmation_email = 0x7f090373;
        
        public static final int you_dont_follow_or_participate_in_any_event = 0x7f090376;
        
        public static final int you_dont_have_any_badge_yet = 0x7f090375;
        
        public static final int you_have_already_confirm_your_email_or_want_to_connect_with_another_account = 0x7f090377;
        
        public static final int you_have_disabled_mobile_chat = 0x7f090378;
        
        public static final int you_have_not_received_mail_Did_you_check_your_spams = 0x7f090379;
        
        public static final int you_need_a_cashless_pass_to_buy_on_site = 0x7f09037a;
        
        public static final int you_want_to_connect_with_another_account_Logout = 0x7f09037b;
        
        public static final int you_will_be_connected_to_the_application = 0x7f09037c;
        
        public static final int your_registration_is_being_checked_You_will_be_notified_when_approved = 0x7f09037d;
        
        public static final int zone = 0x7f090315;
        
        public static final int zone_selection_select = 0x7f090317;
        
        public static final int zone_selection_suggestion = 0x7f090318;
        
        public static final int zone_selection_text = 0x7f090316;
    }
    public static final class style {
        
        public static final int AccountItem = 0x7f0a0216;
        
        public static final int AccountProfileImage = 0x7f0a021e;
        
        public static final int AccountProfileName = 0x7f0a021f;
        
        public static final int AimBecMessage = 0x7f0a0263;
        
        public static final int AimBecRightMessage = 0x7f0a0264;
        
        public static final int AimLayout = 0x7f0a01e0;
        
        public static final int AimMessage = 0x7f0a0260;
        
        public static final int AimMessageAcceptIcon = 0x7f0a0261;
        
        public static final int AimMessageInfoDate = 0x7f0a025e;
        
        public static final int AimMessageInfoLayout = 0x7f0a025d;
        
        public static final int AimMessageInput = 0x7f0a01e2;
        
        public static final int AimMessageLayout = 0x7f0a01e3;
        
        public static final int AimMessagesList = 0x7f0a01e1;
        
        public static final int AimMyMessage = 0x7f0a0262;
        
        public static final int AimMyMessageInfoDate = 0x7f0a025f;
        
        public static final int AimMyMessageLayout = 0x7f0a01e4;
        
        public static final int AlertDialog = 0x7f0a0249;
        
        public static final int AlertDialogButtonLayout = 0x7f0a024a;
        
        public static final int AlertProgressBar = 0x7f0a0248;
        
        public static final int AlveoleGroup = 0x7f0a01f7;
        
        public static final int AlveoleGroup0 = 0x7f0a01f6;
        
        public static final int AlveoleIcon = 0x7f0a01f8;
        
        public static final int AlveoleMiddle = 0x7f0a01f5;
        
        public static final int AlveoleNbUnreadMessages = 0x7f0a01fb;
        
        public static final int AlveoleTitle = 0x7f0a01f9;
        
        public static final int AlveoleUnreadMessagesIcon = 0x7f0a01fa;
        
        public static final int Animations = 0x7f0a002b;
        
        public static final int Animations_PopDownMenu = 0x7f0a002c;
        
        public static final int Animations_PopDownMenu_Center = 0x7f0a002d;
        
        public static final int Animations_PopDownMenu_Left = 0x7f0a002e;
        
        public static final int Animations_PopDownMenu_Reflect = 0x7f0a0030;
        
        public static final int Animations_PopDownMenu_Right = 0x7f0a002f;
        
        public static final int Animations_PopUpMenu = 0x7f0a0031;
        
        public static final int Animations_PopUpMenu_Center = 0x7f0a0032;
        
        public static final int Animations_PopUpMenu_Left = 0x7f0a0033;
    }
}
