package ecs.com.ideacaf.utils;

import com.torletec.idea.ecaf.xsd.Circle;
import com.torletec.idea.ecaf.xsd.CircleOperator;
import com.torletec.idea.ecaf.xsd.RVResponseList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Field bag for one customer application, also usable wherever a UserSession is expected. Its
 * getUserId returns a label, not an identifier. Fields are named only by number and the accessors
 * are not in numeric order. A field may have only a getter or only a setter, so check each
 * accessor by name before assuming a round trip.
 */
public class CustomerRecord implements UserSession {

    /**
     * Every String field starts null and stays null until its setter runs. No setter checks, trims
     * or copies its input.
     */
    private String value1, value2, value3, value4, value5, value6, value7, value8,
            value9, value10, value11, value12, value13, value14, value15, value16, value17, value18, value19, value20, value21, value22,
            value23, value24, value25;
    private SimpleRecord value26;
    private String value27, value28;
    /**
     * Defaults to 0 until setValue29 is called.
     */
    private int value29;
    private String value30, value31, value32, value33, value34, value35;
    /**
     * Null until set; getUserId treats a null type as prepaid.
     */
    private ConnectionType value36;
    /**
     * The Date is held by reference. Changing the object passed to setValue37, or the one
     * getValue37 returns, changes this record too.
     */
    private Date value37;
    private String value38, value39, value40, value41, value42, value43, value44, value45, value46, value47, value48,
            value49, value50, value51, value52;
    private List<Circle> value53;
    private SimpleRecord value54;
    private String value55, value56, value57, value58, value59, value60, value61, value62, value63, value64, value65,
            value66, value67, value68, value69, value70, value71, value72, value73, value74, value75, value76, value77,
            value78, value79, value80;
    private List<CircleOperator> value81;
    /**
     * Default false, like value97 and value98 below.
     */
    private boolean value82;
    private String value83, value84, value85, value86, value87, value88, value89, value90, value91, value92, value93,
            value94, value95, value96;
    /**
     * Takes priority over value36 when getUserId builds its label.
     */
    private boolean value97;
    private boolean value98;
    private String value99, value100, value101, value102;
    private String value103, value104, value105, value106, value107, value108, value109, value110, value111, value112,
            value113, value114, value115, value116, value117, value118, value119, value120, value121, value122,
            value123, value124, value125, value126;
    /**
     * Starts as an empty list, so getValue127 returns null only after setValue127(null).
     */
    private ArrayList<RVResponseList> value127 = new ArrayList<>();

    public String getValue62() {
        return value62;
    }

    public void setValue61(String value61) {
        this.value61 = value61;
    }

    public String getValue63() {
        return value63;
    }

    public void setValue19(String value19) {
        this.value19 = value19;
    }

    public String getValue61() {
        return value61;
    }

    public void setValue24(String value24) {
        this.value24 = value24;
    }

    public String getValue19() {
        return value19;
    }

    public void setValue20(String value20) {
        this.value20 = value20;
    }

    public String getValue24() {
        return value24;
    }

    public void setValue22(String value22) {
        this.value22 = value22;
    }

    public String getValue20() {
        return value20;
    }

    public void setValue23(String value23) {
        this.value23 = value23;
    }

    public String getValue22() {
        return value22;
    }

    public void setValue25(String value25) {
        this.value25 = value25;
    }

    public String getValue23() {
        return value23;
    }

    public void setValue21(String value21) {
        this.value21 = value21;
    }

    public String getValue25() {
        return value25;
    }

    public void setValue55(String value55) {
        this.value55 = value55;
    }

    public SimpleRecord getValue26() {
        return value26;
    }

    public void setValue56(String value56) {
        this.value56 = value56;
    }

    public String getValue21() {
        return value21;
    }

    public void setValue57(String value57) {
        this.value57 = value57;
    }

    public String getValue55() {
        return value55;
    }

    public void setValue58(String value58) {
        this.value58 = value58;
    }

    public String getValue56() {
        return value56;
    }

    public void setValue59(String value59) {
        this.value59 = value59;
    }

    public String getValue57() {
        return value57;
    }

    public void setValue60(String value60) {
        this.value60 = value60;
    }

    public String getValue58() {
        return value58;
    }

    public void setValue34(String value34) {
        this.value34 = value34;
    }

    public String getValue59() {
        return value59;
    }

    public void setValue35(String value35) {
        this.value35 = value35;
    }

    public String getValue60() {
        return value60;
    }

    public void setValue38(String value38) {
        this.value38 = value38;
    }

    public SimpleRecord getValue54() {
        return value54;
    }

    public void setValue39(String value39) {
        this.value39 = value39;
    }

    public ConnectionType getValue36() {
        return value36;
    }

    public void setValue40(String value40) {
        this.value40 = value40;
    }

    public String getValue34() {
        return value34;
    }

    public void setValue41(String value41) {
        this.value41 = value41;
    }

    public String getValue35() {
        return value35;
    }

    public void setValue42(String value42) {
        this.value42 = value42;
    }

    public String getValue38() {
        return value38;
    }

    public void setValue43(String value43) {
        this.value43 = value43;
    }

    public String getValue39() {
        return value39;
    }

    public void setValue44(String value44) {
        this.value44 = value44;
    }

    public String getValue40() {
        return value40;
    }

    public void setValue45(String value45) {
        this.value45 = value45;
    }

    public String getValue41() {
        return value41;
    }

    public void setValue46(String value46) {
        this.value46 = value46;
    }

    public String getValue42() {
        return value42;
    }

    public void setValue48(String value48) {
        this.value48 = value48;
    }

    // Describes the application: re-verification, postpaid or prepaid connection
    @Override
    public String getUserId() {
        // If value97 is true, the re-verification label wins whatever value36 holds. Otherwise
        // only Postpaid gives the postpaid label; both Prepaid and null give the prepaid one.
        // Example: value97=false with value36=null gives "Prepaid Connection".
        return value97 ? "Customer Reverification" : value36 == ConnectionType.Postpaid ? "Postpaid Connection" : "Prepaid Connection";
    }

    public void setValue29(int value29) {
        this.value29 = value29;
    }

    /**
     * Keeps the caller's SimpleRecord itself, so later changes to it show up through getValue26.
     */
    public void setValue26(SimpleRecord value26) {
        this.value26 = value26;
    }

    /**
     * Changing the type changes the label getUserId returns, unless value97 is true.
     */
    public void setValue36(ConnectionType type) {
        this.value36 = type;
    }

    public void setValue99(String value99) {
        this.value99 = value99;
    }

    /**
     * Stores the caller's list itself, replacing the initial empty list. Later edits by the caller
     * are visible here, and a null argument makes getValue127 return null.
     */
    public void setValue127(ArrayList<RVResponseList> responseLists) {
        this.value127 = responseLists;
    }

    /**
     * See value37: the Date is stored by reference.
     */
    public void setValue37(Date date) {
        this.value37 = date;
    }

    /**
     * Kept by reference; later edits to the caller's list are visible through getValue53.
     */
    public void setValue53(List<Circle> circleList) {
        this.value53 = circleList;
    }

    public void setValue98(boolean value98) {
        this.value98 = value98;
    }

    public String getValue78() {
        return value78;
    }

    public void setValue107(String value107) {
        this.value107 = value107;
    }

    public String getValue79() {
        return value79;
    }

    public void setValue108(String value108) {
        this.value108 = value108;
    }

    public String getValue27() {
        return value27;
    }

    public void setValue109(String value109) {
        this.value109 = value109;
    }

    public String getValue80() {
        return value80;
    }

    public void setValue110(String value110) {
        this.value110 = value110;
    }

    public String getValue103() {
        return value103;
    }

    public void setValue111(String value111) {
        this.value111 = value111;
    }

    public String getValue104() {
        return value104;
    }

    public void setValue112(String value112) {
        this.value112 = value112;
    }

    public String getValue105() {
        return value105;
    }

    public void setValue113(String value113) {
        this.value113 = value113;
    }

    public String getValue106() {
        return value106;
    }

    public void setValue114(String value114) {
        this.value114 = value114;
    }

    public String getValue18() {
        return value18;
    }

    public void setValue115(String value115) {
        this.value115 = value115;
    }

    public String getValue107() {
        return value107;
    }

    public void setValue116(String value116) {
        this.value116 = value116;
    }

    public String getValue108() {
        return value108;
    }

    public void setValue117(String value117) {
        this.value117 = value117;
    }

    public String getValue109() {
        return value109;
    }

    public void setValue118(String value118) {
        this.value118 = value118;
    }

    public String getValue110() {
        return value110;
    }

    public void setValue119(String value119) {
        this.value119 = value119;
    }

    public String getValue111() {
        return value111;
    }

    public void setValue120(String value120) {
        this.value120 = value120;
    }

    public String getValue112() {
        return value112;
    }

    public void setValue121(String value121) {
        this.value121 = value121;
    }

    public String getValue113() {
        return value113;
    }

    public void setValue122(String value122) {
        this.value122 = value122;
    }

    public String getValue114() {
        return value114;
    }

    public void setValue123(String value123) {
        this.value123 = value123;
    }

    public String getValue115() {
        return value115;
    }

    public void setValue124(String value124) {
        this.value124 = value124;
    }

    public String getValue116() {
        return value116;
    }

    public void setValue125(String value125) {
        this.value125 = value125;
    }

    public String getValue117() {
        return value117;
    }

    public void setValue126(String value126) {
        this.value126 = value126;
    }

    public String getValue118() {
        return value118;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue119() {
        return value119;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue120() {
        return value120;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue121() {
        return value121;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public String getValue122() {
        return value122;
    }

    public void setValue5(String value5) {
        this.value5 = value5;
    }

    public String getValue123() {
        return value123;
    }

    public void setValue6(String value6) {
        this.value6 = value6;
    }

    public String getValue43() {
        return value43;
    }

    public void setValue47(String value47) {
        this.value47 = value47;
    }

    public String getValue44() {
        return value44;
    }

    public void setValue49(String value49) {
        this.value49 = value49;
    }

    /**
     * Returns the stored Date itself, so mutating it alters this record.
     */
    public Date getValue37() {
        return value37;
    }

    public void setValue50(String value50) {
        this.value50 = value50;
    }

    public List<Circle> getValue53() {
        return value53;
    }

    public void setValue83(String value83) {
        this.value83 = value83;
    }

    public List<CircleOperator> getValue81() {
        return value81;
    }

    public void setValue84(String value84) {
        this.value84 = value84;
    }

    public String getValue49() {
        return value49;
    }

    public void setValue85(String value85) {
        this.value85 = value85;
    }

    public String getValue50() {
        return value50;
    }

    public void setValue86(String value86) {
        this.value86 = value86;
    }

    /**
     * Returns what setAuthToken stored, or null before that call; no other setter writes value51.
     */
    public String getValue51() {
        return value51;
    }

    public void setValue87(String value87) {
        this.value87 = value87;
    }

    /**
     * Returns what setSessionId stored, or null before that call; no other setter writes value52.
     */
    public String getValue52() {
        return value52;
    }

    public void setValue88(String value88) {
        this.value88 = value88;
    }

    public String getValue83() {
        return value83;
    }

    public void setValue89(String value89) {
        this.value89 = value89;
    }

    public String getValue84() {
        return value84;
    }

    public void setValue90(String value90) {
        this.value90 = value90;
    }

    public String getValue85() {
        return value85;
    }

    public void setValue91(String value91) {
        this.value91 = value91;
    }

    public String getValue86() {
        return value86;
    }

    public void setValue92(String value92) {
        this.value92 = value92;
    }

    public String getValue87() {
        return value87;
    }

    public void setValue93(String value93) {
        this.value93 = value93;
    }

    public String getValue88() {
        return value88;
    }

    public void setValue94(String value94) {
        this.value94 = value94;
    }

    public String getValue89() {
        return value89;
    }

    public void setValue95(String value95) {
        this.value95 = value95;
    }

    public String getValue90() {
        return value90;
    }

    public void setValue96(String value96) {
        this.value96 = value96;
    }

    public String getValue91() {
        return value91;
    }

    public void setValue78(String value78) {
        this.value78 = value78;
    }

    public String getValue92() {
        return value92;
    }

    public void setValue79(String value79) {
        this.value79 = value79;
    }

    public String getValue93() {
        return value93;
    }

    public void setValue27(String value27) {
        this.value27 = value27;
    }

    public String getValue94() {
        return value94;
    }

    public void setValue80(String value80) {
        this.value80 = value80;
    }

    public String getValue95() {
        return value95;
    }

    public void setValue103(String value103) {
        this.value103 = value103;
    }

    public String getValue96() {
        return value96;
    }

    public void setValue104(String value104) {
        this.value104 = value104;
    }

    public void setValue105(String value105) {
        this.value105 = value105;
    }

    public boolean getValue82() {
        return value82;
    }

    public void setValue106(String value106) {
        this.value106 = value106;
    }

    public boolean getValue97() {
        return value97;
    }

    /**
     * Returns the live list, so adding to or removing from it changes this record.
     */
    public ArrayList<RVResponseList> getValue127() {
        return value127;
    }

    public void setValue18(String value18) {
        this.value18 = value18;
    }

    /**
     * The UserSession user name is value48, set through setValue48.
     */
    @Override
    public String getUserName() {
        return value48;
    }

    /**
     * Keeps the caller's SimpleRecord itself, as setValue26 does.
     */
    public void setValue54(SimpleRecord value54) {
        this.value54 = value54;
    }

    public void setValue100(String value100) {
        this.value100 = value100;
    }

    /**
     * Kept by reference; later edits to the caller's list are visible through getValue81.
     */
    public void setValue81(List<CircleOperator> value81) {
        this.value81 = value81;
    }

    public void setValue82(boolean value82) {
        this.value82 = value82;
    }

    public String getValue124() {
        return value124;
    }

    public void setValue7(String value7) {
        this.value7 = value7;
    }

    public String getValue125() {
        return value125;
    }

    public void setValue12(String value12) {
        this.value12 = value12;
    }

    public String getValue126() {
        return value126;
    }

    public void setValue17(String value17) {
        this.value17 = value17;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue8(String value8) {
        this.value8 = value8;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue9(String value9) {
        this.value9 = value9;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue10(String value10) {
        this.value10 = value10;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue11(String value11) {
        this.value11 = value11;
    }

    public String getValue5() {
        return value5;
    }

    public void setValue13(String value13) {
        this.value13 = value13;
    }

    public String getValue6() {
        return value6;
    }

    public void setValue14(String value14) {
        this.value14 = value14;
    }

    public String getValue7() {
        return value7;
    }

    public void setValue15(String value15) {
        this.value15 = value15;
    }

    public String getValue12() {
        return value12;
    }

    public void setValue16(String value16) {
        this.value16 = value16;
    }

    public String getValue17() {
        return value17;
    }

    public String getValue8() {
        return value8;
    }

    public String getValue9() {
        return value9;
    }

    public String getValue10() {
        return value10;
    }

    public String getValue11() {
        return value11;
    }

    public String getValue13() {
        return value13;
    }

    public String getValue14() {
        return value14;
    }

    public String getValue15() {
        return value15;
    }

    public String getValue16() {
        return value16;
    }

    /**
     * The UserSession mobile number is value46, which only setValue46 supplies.
     */
    @Override
    public String getMobileNumber() {
        return value46;
    }

    public void setValue101(String value101) {
        this.value101 = value101;
    }

    /**
     * Setting this to true makes getUserId report re-verification regardless of value36.
     */
    public void setValue97(boolean value97) {
        this.value97 = value97;
    }

    /**
     * The UserSession email address is value47, which only setValue47 supplies.
     */
    @Override
    public String getEmailAddress() {
        return value47;
    }

    public void setValue102(String value102) {
        this.value102 = value102;
    }

    public String getValue99() {
        return value99;
    }

    /**
     * The auth token lands in value51, and getValue51 reads it back.
     */
    @Override
    public void setAuthToken(String value51) {
        this.value51 = value51;
    }

    public String getValue100() {
        return value100;
    }

    /**
     * The session id lands in value52, and getValue52 reads it back.
     */
    @Override
    public void setSessionId(String value52) {
        this.value52 = value52;
    }

    public String getValue101() {
        return value101;
    }

    public void setValue69(String value69) {
        this.value69 = value69;
    }

    public String getValue102() {
        return value102;
    }

    public void setValue30(String value30) {
        this.value30 = value30;
    }

    public String getValue69() {
        return value69;
    }

    public void setValue31(String value31) {
        this.value31 = value31;
    }

    public String getValue30() {
        return value30;
    }

    public void setValue32(String value32) {
        this.value32 = value32;
    }

    public String getValue32() {
        return value32;
    }

    public void setValue33(String value33) {
        this.value33 = value33;
    }

    public String getValue75() {
        return value75;
    }

    public void setValue75(String value75) {
        this.value75 = value75;
    }

    public String getValue76() {
        return value76;
    }

    public void setValue76(String value76) {
        this.value76 = value76;
    }

    /**
     * Returns 0 when never set, which looks the same as an explicit 0.
     */
    public int getValue29() {
        return value29;
    }

    public void setValue77(String value77) {
        this.value77 = value77;
    }

    public String getValue28() {
        return value28;
    }

    public void setValue74(String value74) {
        this.value74 = value74;
    }

    public String getValue77() {
        return value77;
    }

    public void setValue73(String value73) {
        this.value73 = value73;
    }

    public String getValue74() {
        return value74;
    }

    public void setValue64(String value64) {
        this.value64 = value64;
    }

    public String getValue73() {
        return value73;
    }

    public void setValue65(String value65) {
        this.value65 = value65;
    }

    public String getValue64() {
        return value64;
    }

    public void setValue66(String value66) {
        this.value66 = value66;
    }

    public String getValue65() {
        return value65;
    }

    public void setValue67(String value67) {
        this.value67 = value67;
    }

    public String getValue66() {
        return value66;
    }

    public void setValue70(String value70) {
        this.value70 = value70;
    }

    public String getValue67() {
        return value67;
    }

    public void setValue71(String value71) {
        this.value71 = value71;
    }

    public String getValue70() {
        return value70;
    }

    public void setValue72(String value72) {
        this.value72 = value72;
    }

    public String getValue71() {
        return value71;
    }

    public void setValue68(String value68) {
        this.value68 = value68;
    }

    public String getValue72() {
        return value72;
    }

    public void setValue62(String value62) {
        this.value62 = value62;
    }

    public String getValue68() {
        return value68;
    }

    public void setValue63(String value63) {
        this.value63 = value63;
    }
}
