package com.telvevo.bilgiyarismasi;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back9=0x7f020000;
        public static final int black_button=0x7f020001;
        public static final int check1=0x7f020002;
        public static final int error1=0x7f020003;
        public static final int green_button=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int red_button=0x7f020006;
        public static final int yellow_button=0x7f020007;
    }
    public static final class id {
        public static final int ListView1=0x7f070005;
        public static final int adView=0x7f070011;
        public static final int adlayout=0x7f070010;
        public static final int bottomtext=0x7f070016;
        public static final int btn_cancel=0x7f07000d;
        public static final int btn_update=0x7f07000c;
        public static final int editText1=0x7f070004;
        public static final int edit_username=0x7f070007;
        public static final int helpBtn=0x7f070003;
        public static final int highScoresBtn=0x7f070001;
        public static final int lists=0x7f070012;
        public static final int profilBtn=0x7f070002;
        public static final int resultView=0x7f07000e;
        public static final int result_text=0x7f07000f;
        public static final int resultlistview1=0x7f070013;
        public static final int resultlistview2=0x7f070014;
        public static final int startBtn=0x7f070000;
        public static final int toptext=0x7f070015;
        public static final int txt_newuser=0x7f070006;
        public static final int txt_rank=0x7f07000a;
        public static final int txt_score=0x7f070009;
        public static final int txt_userid=0x7f07000b;
        public static final int txt_username=0x7f070008;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int help=0x7f030001;
        public static final int highscores=0x7f030002;
        public static final int profil=0x7f030003;
        public static final int resultlist=0x7f030004;
        public static final int resultrow=0x7f030005;
    }
    public static final class raw {
        public static final int failure=0x7f040000;
        public static final int success=0x7f040001;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
    public static final class style {
        public static final int AppTheme=0x7f050005;
        public static final int ButtonText=0x7f050003;
        public static final int ChoiceTextButtonText=0x7f050004;
        public static final int Dialog=0x7f050000;
        public static final int DialogTitle=0x7f050001;
        public static final int DialogWindowTitle=0x7f050002;
    }
}
