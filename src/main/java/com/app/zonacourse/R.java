package com.app.zonacourse;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f050021;

    public static int blue_900 = 0x7f050022;

    public static int burgundy = 0x7f05002d;

    public static int colorPrimary = 0x7f050034;

    public static int colorSecondary = 0x7f050035;

    public static int green_a700 = 0x7f05006f;

    public static int ic_launcher_background = 0x7f050072;

    public static int light_gray = 0x7f050073;

    public static int light_gray_2 = 0x7f050074;

    public static int navy_dark = 0x7f0502e4;

    public static int navy_dark_50 = 0x7f0502e5;

    public static int purple_200 = 0x7f0502f0;

    public static int purple_500 = 0x7f0502f1;

    public static int purple_700 = 0x7f0502f2;

    public static int teal_200 = 0x7f0502ff;

    public static int teal_700 = 0x7f050300;

    public static int white = 0x7f050303;
  }

  public static final class dimen {
    private dimen() {}

    public static int size_10 = 0x7f060301;

    public static int size_100 = 0x7f060302;

    public static int size_110 = 0x7f060303;

    public static int size_12 = 0x7f060304;

    public static int size_120 = 0x7f060305;

    public static int size_130 = 0x7f060306;

    public static int size_14 = 0x7f060307;

    public static int size_140 = 0x7f060308;

    public static int size_150 = 0x7f060309;

    public static int size_16 = 0x7f06030a;

    public static int size_160 = 0x7f06030b;

    public static int size_170 = 0x7f06030c;

    public static int size_18 = 0x7f06030d;

    public static int size_180 = 0x7f06030e;

    public static int size_190 = 0x7f06030f;

    public static int size_2 = 0x7f060310;

    public static int size_20 = 0x7f060311;

    public static int size_200 = 0x7f060312;

    public static int size_210 = 0x7f060313;

    public static int size_22 = 0x7f060314;

    public static int size_220 = 0x7f060315;

    public static int size_230 = 0x7f060316;

    public static int size_24 = 0x7f060317;

    public static int size_250 = 0x7f060318;

    public static int size_26 = 0x7f060319;

    public static int size_28 = 0x7f06031a;

    public static int size_280 = 0x7f06031b;

    public static int size_3 = 0x7f06031c;

    public static int size_30 = 0x7f06031d;

    public static int size_300 = 0x7f06031e;

    public static int size_32 = 0x7f06031f;

    public static int size_36 = 0x7f060320;

    public static int size_38 = 0x7f060321;

    public static int size_4 = 0x7f060322;

    public static int size_40 = 0x7f060323;

    public static int size_42 = 0x7f060324;

    public static int size_46 = 0x7f060325;

    public static int size_48 = 0x7f060326;

    public static int size_5 = 0x7f060327;

    public static int size_52 = 0x7f060328;

    public static int size_56 = 0x7f060329;

    public static int size_6 = 0x7f06032a;

    public static int size_64 = 0x7f06032b;

    public static int size_72 = 0x7f06032c;

    public static int size_8 = 0x7f06032d;

    public static int size_80 = 0x7f06032e;

    public static int size_800 = 0x7f06032f;

    public static int size_84 = 0x7f060330;

    public static int size_88 = 0x7f060331;

    public static int size_92 = 0x7f060332;

    public static int size_96 = 0x7f060333;

    public static int text_10 = 0x7f060334;

    public static int text_11 = 0x7f060335;

    public static int text_12 = 0x7f060336;

    public static int text_13 = 0x7f060337;

    public static int text_14 = 0x7f060338;

    public static int text_16 = 0x7f060339;

    public static int text_18 = 0x7f06033a;

    public static int text_20 = 0x7f06033b;

    public static int text_22 = 0x7f06033c;

    public static int text_24 = 0x7f06033d;

    public static int text_26 = 0x7f06033e;

    public static int text_28 = 0x7f06033f;

    public static int text_30 = 0x7f060340;

    public static int text_36 = 0x7f060341;

    public static int text_40 = 0x7f060342;

    public static int text_6 = 0x7f060343;

    public static int text_8 = 0x7f060344;
  }

  public static final class drawable {
    private drawable() {}

    public static int background_8_primary = 0x7f07007a;

    public static int background_8_secondary = 0x7f07007b;

    public static int background_8_white = 0x7f07007c;

    public static int background_transparent_border_white = 0x7f07007d;

    public static int background_white_border_primary_1_radius_8 = 0x7f07007e;

    public static int background_white_border_primary_8 = 0x7f07007f;

    public static int baseline_account_circle_24 = 0x7f070080;

    public static int baseline_add_24 = 0x7f070081;

    public static int baseline_delete_outline_24 = 0x7f070082;

    public static int baseline_keyboard_double_arrow_right_24 = 0x7f070083;

    public static int baseline_remove_red_eye_24 = 0x7f070084;

    public static int bottom_navigation_selector = 0x7f070085;

    public static int ic_back = 0x7f0700a9;

    public static int ic_book = 0x7f0700aa;

    public static int ic_book_32 = 0x7f0700ab;

    public static int ic_card = 0x7f0700ac;

    public static int ic_card_2 = 0x7f0700ad;

    public static int ic_icon = 0x7f0700b0;

    public static int ic_launcher_background = 0x7f0700b2;

    public static int ic_launcher_foreground = 0x7f0700b3;

    public static int ic_person = 0x7f0700bb;

    public static int ic_person_2 = 0x7f0700bc;

    public static int ic_square_1 = 0x7f0700be;

    public static int ic_square_2 = 0x7f0700bf;

    public static int outline_camera_alt_24 = 0x7f070107;

    public static int outline_home_24 = 0x7f070108;

    public static int outline_person_2_24 = 0x7f070109;
  }

  public static final class font {
    private font() {}

    public static int poppins_bold = 0x7f080000;

    public static int poppins_regular = 0x7f080001;
  }

  public static final class id {
    private id() {}

    public static int center = 0x7f090061;

    public static int center2 = 0x7f090062;

    public static int clParent = 0x7f09006d;

    public static int container = 0x7f090075;

    public static int content = 0x7f090076;

    public static int cv = 0x7f090080;

    public static int cvImage = 0x7f090081;

    public static int cvInsert = 0x7f090082;

    public static int cvMentor = 0x7f090083;

    public static int cvProfile = 0x7f090084;

    public static int cvQuestion = 0x7f090085;

    public static int cvStudent = 0x7f090086;

    public static int etAnswer = 0x7f0900ac;

    public static int etEmail = 0x7f0900ad;

    public static int etHp = 0x7f0900ae;

    public static int etInput = 0x7f0900af;

    public static int etInstitute = 0x7f0900b0;

    public static int etJurusan = 0x7f0900b1;

    public static int etName = 0x7f0900b2;

    public static int etPassword = 0x7f0900b3;

    public static int etPhone = 0x7f0900b4;

    public static int etQuestion = 0x7f0900b5;

    public static int etSkill = 0x7f0900b6;

    public static int gd1 = 0x7f0900ca;

    public static int home = 0x7f0900d5;

    public static int ivAdd = 0x7f0900e5;

    public static int ivBack = 0x7f0900e6;

    public static int ivDelete = 0x7f0900e7;

    public static int ivImage = 0x7f0900e8;

    public static int ivPhoto = 0x7f0900e9;

    public static int ivPhotoAnswer = 0x7f0900ea;

    public static int ivShowPass = 0x7f0900eb;

    public static int mySpinner = 0x7f090134;

    public static int navigationView = 0x7f090135;

    public static int profile = 0x7f090157;

    public static int progressBar = 0x7f090158;

    public static int ratingBar = 0x7f09015c;

    public static int rlRate = 0x7f090164;

    public static int rvData = 0x7f090167;

    public static int tvAdmin = 0x7f0901db;

    public static int tvAjukanPertanyaan = 0x7f0901dc;

    public static int tvAnswer = 0x7f0901dd;

    public static int tvAnswerBy = 0x7f0901de;

    public static int tvAnswerByValue = 0x7f0901df;

    public static int tvAskingBy = 0x7f0901e0;

    public static int tvAskingByValue = 0x7f0901e1;

    public static int tvAverageRate = 0x7f0901e2;

    public static int tvClose = 0x7f0901e3;

    public static int tvDetail = 0x7f0901e4;

    public static int tvEdit = 0x7f0901e5;

    public static int tvEmail = 0x7f0901e6;

    public static int tvForgetPass = 0x7f0901e7;

    public static int tvGreetings = 0x7f0901e8;

    public static int tvInstitue = 0x7f0901e9;

    public static int tvInstitute = 0x7f0901ea;

    public static int tvJurusan = 0x7f0901eb;

    public static int tvLogout = 0x7f0901ec;

    public static int tvMentor = 0x7f0901ed;

    public static int tvMentorTotal = 0x7f0901ee;

    public static int tvName = 0x7f0901ef;

    public static int tvNilai = 0x7f0901f0;

    public static int tvNoHp = 0x7f0901f1;

    public static int tvNoPhone = 0x7f0901f2;

    public static int tvNumber = 0x7f0901f3;

    public static int tvOkay = 0x7f0901f4;

    public static int tvPhoto = 0x7f0901f5;

    public static int tvPickMentor = 0x7f0901f6;

    public static int tvQuestion = 0x7f0901f7;

    public static int tvQuestionTotal = 0x7f0901f8;

    public static int tvRate = 0x7f0901f9;

    public static int tvRegister = 0x7f0901fa;

    public static int tvSave = 0x7f0901fb;

    public static int tvSkill = 0x7f0901fc;

    public static int tvStart = 0x7f0901fd;

    public static int tvStudent = 0x7f0901fe;

    public static int tvStudentTotal = 0x7f0901ff;

    public static int tvSubmit = 0x7f090200;

    public static int tvTeacher = 0x7f090201;

    public static int tvTime = 0x7f090202;

    public static int tvTitle = 0x7f090203;

    public static int tvTitlePhone = 0x7f090204;

    public static int tvTitleSkill = 0x7f090205;

    public static int tvTopic = 0x7f090206;

    public static int tvTopicValue = 0x7f090207;

    public static int view = 0x7f09020d;

    public static int viewBack = 0x7f09020e;
  }

  public static final class layout {
    private layout() {}

    public static int activity_add_question = 0x7f0c001c;

    public static int activity_admin = 0x7f0c001d;

    public static int activity_detail_question = 0x7f0c001e;

    public static int activity_edit_materi = 0x7f0c001f;

    public static int activity_home = 0x7f0c0020;

    public static int activity_list_mentor = 0x7f0c0021;

    public static int activity_list_question = 0x7f0c0022;

    public static int activity_login = 0x7f0c0023;

    public static int activity_register = 0x7f0c0024;

    public static int activity_register_teacher = 0x7f0c0025;

    public static int activity_splash_screen = 0x7f0c0026;

    public static int fragment_home = 0x7f0c0039;

    public static int fragment_home_mentor = 0x7f0c003a;

    public static int fragment_profile = 0x7f0c003b;

    public static int pop_up_detail_mentor = 0x7f0c0075;

    public static int pop_up_detail_student = 0x7f0c0076;

    public static int pop_up_loading = 0x7f0c0077;

    public static int pop_up_register = 0x7f0c0078;

    public static int popup_forget_password = 0x7f0c0079;

    public static int popup_rate = 0x7f0c007a;

    public static int rv_item_list = 0x7f0c007b;

    public static int rv_item_materi = 0x7f0c007c;

    public static int rv_item_mentor = 0x7f0c007d;

    public static int rv_item_question = 0x7f0c007e;

    public static int rv_item_student = 0x7f0c007f;

    public static int rv_item_student_question = 0x7f0c0080;

    public static int template_background = 0x7f0c0085;
  }

  public static final class menu {
    private menu() {}

    public static int nav_menu = 0x7f0e0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_card = 0x7f0f0000;

    public static int ic_launcher = 0x7f0f0001;

    public static int ic_launcher_foreground = 0x7f0f0002;

    public static int ic_launcher_round = 0x7f0f0003;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f12001c;

    public static int default_web_client_id = 0x7f12003b;

    public static int gcm_defaultSenderId = 0x7f120045;

    public static int google_api_key = 0x7f120046;

    public static int google_app_id = 0x7f120047;

    public static int google_crash_reporting_api_key = 0x7f120048;

    public static int google_storage_bucket = 0x7f120049;

    public static int project_id = 0x7f1200b5;
  }

  public static final class style {
    private style() {}

    public static int Theme_ZonaApplication = 0x7f130268;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f150000;

    public static int data_extraction_rules = 0x7f150001;
  }
}
