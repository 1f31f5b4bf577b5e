/*
 * View ids held as public static ints that are not final. Each read therefore fetches the field's
 * current value at run time instead of a constant inlined at compile time, and the fields can't be
 * used as switch case labels. Each numbered field's name repeats its own value. The two named
 * fields, mapFragment and recyclerView, match the names the address adjust activity looks up with
 * findViewById.
 */
package com.telrolia.module_signin;

public final class R$id {
    /**
     * The numbered fields are not in value order and the values leave gaps, so find an id by its
     * value rather than by its position or by arithmetic on a neighbour.
     */
    public static int id_2131231462 = 2131231462;
    public static int id_2131232189 = 2131232189;
    public static int id_2131232668 = 2131232668;
    public static int id_2131231470 = 2131231470;
    public static int id_2131232226 = 2131232226;
    public static int id_2131232674 = 2131232674;
    public static int id_2131231479 = 2131231479;
    public static int id_2131232241 = 2131232241;
    public static int id_2131231490 = 2131231490;
    public static int id_2131232242 = 2131232242;
    public static int id_2131231503 = 2131231503;
    public static int id_2131232244 = 2131232244;
    public static int id_2131231508 = 2131231508;
    public static int id_2131232248 = 2131232248;
    public static int id_2131231517 = 2131231517;
    public static int id_2131232262 = 2131232262;
    public static int id_2131231523 = 2131231523;
    public static int id_2131232272 = 2131232272;
    public static int id_2131232273 = 2131232273;
    public static int id_2131231558 = 2131231558;
    public static int id_2131232275 = 2131232275;
    public static int id_2131231561 = 2131231561;
    public static int id_2131232277 = 2131232277;
    public static int id_2131231631 = 2131231631;
    public static int id_2131232281 = 2131232281;
    public static int id_2131231689 = 2131231689;
    public static int id_2131232282 = 2131232282;
    public static int id_2131231718 = 2131231718;
    public static int id_2131232285 = 2131232285;
    public static int id_2131231719 = 2131231719;
    public static int id_2131232290 = 2131232290;
    public static int id_2131231758 = 2131231758;
    public static int id_2131232294 = 2131232294;
    public static int id_2131231762 = 2131231762;
    public static int id_2131232296 = 2131232296;
    public static int id_2131231763 = 2131231763;
    public static int id_2131232301 = 2131232301;
    public static int id_2131231765 = 2131231765;
    public static int id_2131232303 = 2131232303;
    public static int id_2131231766 = 2131231766;
    public static int id_2131232320 = 2131232320;
    public static int id_2131231767 = 2131231767;
    public static int id_2131232337 = 2131232337;
    public static int id_2131231768 = 2131231768;
    public static int id_2131232344 = 2131232344;
    public static int id_2131231769 = 2131231769;
    public static int id_2131232346 = 2131232346;
    public static int id_2131231770 = 2131231770;
    public static int id_2131232355 = 2131232355;
    public static int id_2131231775 = 2131231775;
    public static int id_2131232370 = 2131232370;
    public static int id_2131231776 = 2131231776;
    public static int id_2131232373 = 2131232373;
    public static int id_2131230806 = 2131230806;
    public static int id_2131231788 = 2131231788;
    public static int id_2131232393 = 2131232393;
    public static int id_2131230873 = 2131230873;
    public static int id_2131231789 = 2131231789;
    public static int id_2131232398 = 2131232398;
    public static int id_2131230918 = 2131230918;
    public static int id_2131232399 = 2131232399;
    public static int id_2131230925 = 2131230925;
    public static int id_2131231792 = 2131231792;
    public static int id_2131232400 = 2131232400;
    public static int id_2131230949 = 2131230949;
    public static int id_2131231793 = 2131231793;
    public static int id_2131232401 = 2131232401;
    public static int id_2131230956 = 2131230956;
    public static int id_2131231795 = 2131231795;
    public static int id_2131232412 = 2131232412;
    public static int id_2131231023 = 2131231023;
    public static int id_2131231816 = 2131231816;
    public static int id_2131232413 = 2131232413;
    public static int id_2131231026 = 2131231026;
    public static int id_2131231825 = 2131231825;
    public static int id_2131232419 = 2131232419;
    public static int id_2131231059 = 2131231059;
    public static int id_2131231856 = 2131231856;
    public static int id_2131232432 = 2131232432;
    public static int id_2131231092 = 2131231092;
    public static int id_2131231875 = 2131231875;
    public static int id_2131232461 = 2131232461;
    public static int id_2131231094 = 2131231094;
    public static int id_2131231938 = 2131231938;
    public static int id_2131232466 = 2131232466;
    public static int id_2131231103 = 2131231103;
    public static int id_2131231939 = 2131231939;
    public static int id_2131232467 = 2131232467;
    public static int id_2131231114 = 2131231114;
    public static int id_2131232034 = 2131232034;
    public static int id_2131232474 = 2131232474;
    public static int id_2131231122 = 2131231122;
    public static int id_2131232035 = 2131232035;
    public static int id_2131232478 = 2131232478;
    public static int id_2131231129 = 2131231129;
    public static int id_2131232038 = 2131232038;
    public static int id_2131232481 = 2131232481;
    public static int id_2131231137 = 2131231137;
    public static int id_2131232039 = 2131232039;
    public static int id_2131232483 = 2131232483;
    public static int id_2131231175 = 2131231175;
    public static int id_2131232053 = 2131232053;
    public static int id_2131232484 = 2131232484;
    public static int id_2131231254 = 2131231254;
    public static int id_2131232054 = 2131232054;
    public static int id_2131232485 = 2131232485;
    public static int id_2131231255 = 2131231255;
    public static int id_2131232055 = 2131232055;
    public static int id_2131232489 = 2131232489;
    public static int id_2131231263 = 2131231263;
    public static int id_2131232121 = 2131232121;
    public static int id_2131232500 = 2131232500;
    public static int id_2131231281 = 2131231281;
    public static int id_2131232143 = 2131232143;
    public static int id_2131232501 = 2131232501;
    public static int id_2131231287 = 2131231287;
    public static int id_2131232145 = 2131232145;
    public static int id_2131232587 = 2131232587;
    public static int id_2131231315 = 2131231315;
    public static int id_2131232164 = 2131232164;
    public static int id_2131232591 = 2131232591;
    public static int id_2131231444 = 2131231444;
    public static int id_2131232169 = 2131232169;
    public static int id_2131232604 = 2131232604;
    public static int id_2131231454 = 2131231454;
    public static int id_2131232171 = 2131232171;
    public static int id_2131232611 = 2131232611;
    public static int id_2131231461 = 2131231461;
    public static int id_2131232184 = 2131232184;
    public static int id_2131232650 = 2131232650;
    /**
     * Looked up with findViewById and used as a TextureMapView. The layout entry with this id must
     * be that view type, or the cast throws ClassCastException.
     */
    public static int mapFragment = 2131231557;
    /**
     * The findViewById result is cast and used without a null check, so this id must exist in
     * R.layout.activityLocaleAddrAdjust.
     */
    public static int recyclerView = 2131231791;
}
