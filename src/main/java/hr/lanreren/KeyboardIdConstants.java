/*
 * Declares public int constants used as numeric ids. Each is a compile-time constant, so Java
 * copies its value into every class that uses it, and changing a value means rebuilding those
 * classes as well. The constants are grouped by name prefix, not sorted by value. The numbers have
 * gaps: for example, 17 through 19 are not used. Nothing here maps a number back to its name or
 * checks that values are unique, so any lookup or switch has to work on the raw int.
 */
package hr.lanreren;

public class KeyboardIdConstants {
    /**
     * These three are consecutive, 67 to 69, and no other constant here uses any of those values,
     * so a range test picks out exactly this group.
     */
    public static final int AKP_GENERIC=67;
    public static final int AKP_ERDOGEN=68;
    public static final int AKP_TURKEY=69;

    /**
     * Twelve ids run from 0 through 11 with no gaps, and no other constant here falls in that
     * range. A test such as id >= 0 && id <= 11 therefore matches exactly this group.
     */
    public static final int IZZY_0=0;
    public static final int IZZY_1=1;
    public static final int IZZY_2=2;
    public static final int IZZY_3=3;
    public static final int IZZY_4=4;
    public static final int IZZY_5=5;
    public static final int IZZY_6=6;
    public static final int IZZY_7=7;
    public static final int IZZY_8=8;
    public static final int IZZY_9=9;
    public static final int IZZY_10=10;
    public static final int IZZY_11=11;

    /**
     * Ids that share a prefix need not be adjacent: this pair is 12 and 80. A membership test for
     * such a group must list each value rather than use a range.
     */
    public static final int TWO_CELLOS_12=12;
    public static final int TWO_CELLOS_80=80;

    public static final int HAJDUK_13=13;
    public static final int HAJDUK_15=15;
    public static final int HAJDUK_16=16;
    public static final int HAJDUK_105=105;

    public static final int MEDVESCAK_14=14;
    public static final int MEDVESCAK_77=77;

    public static final int SARAJEVO_21=21;
    public static final int SARAJEVO_78=78;

    public static final int ALCATRAZ_79=79;

    public static final int HSK_ZRINJSKI_70=70;
    public static final int FK_VARDAR_74=74;
    public static final int FK_VARDAR_72=72;
    public static final int NACIONAL_73=73;
    public static final int FK_SUTJESKA_76=76;
    public static final int NK_SIROKI_BRIJEG=71;
    public static final int HKK_SIROKI_BRIJEG=103;
    public static final int KF_DRENICA_75=75;
    /**
     * 202 is the largest value in the class, and the next largest is 105. Anything sized by the
     * highest id, such as an array indexed by id, would need 203 slots.
     */
    public static final int CRVENA_ZVEZDA_202=202;
    public static final int CRVENA_ZVEZDA_20=20;

    public static final int  KK_CEDEVITA_86=86;

    public static final int MOST_44=44;
    public static final int HDZ_PLETER_46=46;
    public static final int HDZ_45=45;
    public static final int SIMPA_ZMAJSKA_48=48;
    public static final int SIMPA_47=47;
    public static final int RTL_63=63;
    public static final int WMF_62=62;
    public static final int HNS_61=61;

    public static final int ROBERT_MAREKOVIC_37=37;
    public static final int LEDO_85=85;
    public static final int GUS_G=42;
    public static final int NIKE_LEBRON_40=40;
    public static final int KONZUM_84=84;
    public static final int CRVENA_JABUKA_34=34;
    public static final int DRAVET_33=33;
    public static final int  SUPPORT_81_35=35;
    public static final int  IRON_MAIDEN_82=82;
    public static final int  IRON_MAIDEN_83=83;
    public static final int  WISH_89=89;
    public static final int  WISH_NIKOLA_90=90;

    public static final int  KAMELOT_30=30;
    public static final int  OLIVER_GIBONNI_31=31;
    public static final int  SANDI_CENOV_38=38;
    public static final int  THOMPSON_39=39;
    public static final int  NINA_BADRIC=29;
    public static final int  MILICA_PAVLOVIC_41=41;
    public static final int  SIDDHARTA_43=43;
    public static final int  HELLS_ANGELS_CROATIA_28=28;
    public static final int  HELLS_ANGELS_36=36;

    public static final int  ANGRY_BIRDS_STELLA_51=51;
    public static final int  ANGRY_BIRDS_BLUES_53=53;
    public static final int  ANGRY_BIRDS_MATILDA_59=59;
    public static final int  ANGRY_BIRDS_BUBBLES_57=57;
    public static final int  ANGRY_BIRDS_BOMB_52=52;
    public static final int  ANGRY_BIRDS_CHUCK_55=55;
    /**
     * This constant has the value 61, which an earlier constant in this class also has. The two
     * cannot be told apart by value, and they cannot both be case labels of one switch.
     */
    public static final int  ANGRY_BIRDS_RED_61=61;
    public static final int  ANGRY_BIRDS_LEONARD_PIG_56=56;
    public static final int  ANGRY_BIRDS_TERENCE_54=54;
    public static final int  ANGRY_BIRDS_JUDGE_60=60;
    public static final int  ANGRY_BIRDS_MIGHTY_EAGLE_58=58;
    public static final int  ANGRY_BIRDS_GENERIC_50=50;

    public static final int  HILARY_49=49;
    public static final int  AK_SLJEME_64=64;
    public static final int  AK_SLJEME_SALOMON_65=65;
}
