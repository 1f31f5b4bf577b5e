/*
 * Holds int ids as public static fields in ascending order, and each field's name carries its own
 * value in hexadecimal. For example, id_7f08001d is 0x7f080000 (2131230720) plus 0x1d (29), which
 * gives 2131230749. The fields are not final, so they are not compile-time constants: code that
 * reads them loads the current value at run time, and they cannot be used as switch case labels.
 */
package com.telrolia.inspect_for_bralabex;

public final class R$id {
  /**
   * Every value in this class lies between 2131230720 (0x7f080000) and 2131230720 + 0xffff, so
   * fields differ only in their low 16 bits. This field is the smallest, at offset 29.
   */
  public static int id_7f08001d = 2131230749;

  /**
   * Values are not contiguous: this field sits at offset 0x94 (148), not 0x1e. No id can be
   * derived by adding a fixed step to its neighbour.
   */
  public static int id_7f080094 = 2131230868;

  /**
   * Offsets 0xaa to 0xac give three consecutive values, 2131230890 to 2131230892.
   */
  public static int id_7f0800aa = 2131230890;

  public static int id_7f0800ab = 2131230891;

  public static int id_7f0800ac = 2131230892;

  public static int id_7f0800b5 = 2131230901;

  public static int id_7f0800b6 = 2131230902;

  public static int id_7f0800bc = 2131230908;

  public static int id_7f0800be = 2131230910;

  public static int id_7f0800bf = 2131230911;

  public static int id_7f0800c1 = 2131230913;

  public static int id_7f0800c6 = 2131230918;

  public static int id_7f0800c7 = 2131230919;

  public static int id_7f0800cc = 2131230924;

  public static int id_7f0800db = 2131230939;

  public static int id_7f0800de = 2131230942;

  public static int id_7f0800e2 = 2131230946;

  public static int id_7f0800e4 = 2131230948;

  public static int id_7f0800e7 = 2131230951;

  public static int id_7f0800e9 = 2131230953;

  public static int id_7f0800ea = 2131230954;

  public static int id_7f0800ed = 2131230957;

  public static int id_7f080101 = 2131230977;

  public static int id_7f080104 = 2131230980;

  public static int id_7f080107 = 2131230983;

  public static int id_7f080112 = 2131230994;

  public static int id_7f080114 = 2131230996;

  public static int id_7f080115 = 2131230997;

  public static int id_7f080116 = 2131230998;

  public static int id_7f080118 = 2131231000;

  public static int id_7f08013d = 2131231037;

  public static int id_7f08013f = 2131231039;

  public static int id_7f080142 = 2131231042;

  public static int id_7f08018b = 2131231115;

  public static int id_7f08018d = 2131231117;

  public static int id_7f0801ab = 2131231147;

  public static int id_7f0801ac = 2131231148;

  public static int id_7f0801b2 = 2131231154;

  public static int id_7f0801b3 = 2131231155;

  public static int id_7f0801b5 = 2131231157;

  public static int id_7f0801b6 = 2131231158;

  public static int id_7f0801bf = 2131231167;

  public static int id_7f0801d6 = 2131231190;

  public static int id_7f0801eb = 2131231211;

  public static int id_7f080244 = 2131231300;

  public static int id_7f080249 = 2131231305;

  public static int id_7f080252 = 2131231314;

  public static int id_7f080255 = 2131231317;

  public static int id_7f080258 = 2131231320;

  public static int id_7f080259 = 2131231321;

  public static int id_7f08025b = 2131231323;

  public static int id_7f08025c = 2131231324;

  public static int id_7f080261 = 2131231329;

  public static int id_7f080263 = 2131231331;

  public static int id_7f080264 = 2131231332;

  public static int id_7f080265 = 2131231333;

  public static int id_7f080266 = 2131231334;

  public static int id_7f080267 = 2131231335;

  public static int id_7f08026c = 2131231340;

  public static int id_7f08026d = 2131231341;

  public static int id_7f080270 = 2131231344;

  public static int id_7f080271 = 2131231345;

  public static int id_7f080272 = 2131231346;

  public static int id_7f080274 = 2131231348;

  public static int id_7f080277 = 2131231351;

  public static int id_7f080278 = 2131231352;

  public static int id_7f08027c = 2131231356;

  public static int id_7f08027d = 2131231357;

  public static int id_7f080280 = 2131231360;

  public static int id_7f080281 = 2131231361;

  public static int id_7f080282 = 2131231362;

  public static int id_7f080286 = 2131231366;

  public static int id_7f080287 = 2131231367;

  public static int id_7f080288 = 2131231368;

  public static int id_7f08028a = 2131231370;

  public static int id_7f08028e = 2131231374;

  public static int id_7f080294 = 2131231380;

  public static int id_7f08029b = 2131231387;

  public static int id_7f08029e = 2131231390;

  public static int id_7f08029f = 2131231391;

  public static int id_7f0802a0 = 2131231392;

  public static int id_7f0802a2 = 2131231394;

  public static int id_7f0802a8 = 2131231400;

  public static int id_7f0802a9 = 2131231401;

  public static int id_7f0802ad = 2131231405;

  public static int id_7f0802af = 2131231407;

  public static int id_7f0802b1 = 2131231409;

  public static int id_7f0802b5 = 2131231413;

  public static int id_7f0802e0 = 2131231456;

  public static int id_7f0802f0 = 2131231472;

  public static int id_7f080313 = 2131231507;

  public static int id_7f080317 = 2131231511;

  public static int id_7f080333 = 2131231539;

  public static int id_7f08033b = 2131231547;

  public static int id_7f08033c = 2131231548;

  public static int id_7f08033e = 2131231550;

  public static int id_7f080345 = 2131231557;

  public static int id_7f080347 = 2131231559;

  public static int id_7f080348 = 2131231560;

  public static int id_7f08036c = 2131231596;

  public static int id_7f08039d = 2131231645;

  public static int id_7f0803b2 = 2131231666;

  public static int id_7f0803b8 = 2131231672;

  public static int id_7f0803b9 = 2131231673;

  public static int id_7f08040d = 2131231757;

  public static int id_7f08040f = 2131231759;

  public static int id_7f080410 = 2131231760;

  public static int id_7f080411 = 2131231761;

  public static int id_7f080414 = 2131231764;

  public static int id_7f080447 = 2131231815;

  public static int id_7f08044f = 2131231823;

  public static int id_7f080456 = 2131231830;

  public static int id_7f080458 = 2131231832;

  public static int id_7f080478 = 2131231864;

  public static int id_7f080479 = 2131231865;

  public static int id_7f08047c = 2131231868;

  public static int id_7f08047d = 2131231869;

  public static int id_7f08047e = 2131231870;

  public static int id_7f080486 = 2131231878;

  public static int id_7f080488 = 2131231880;

  public static int id_7f080489 = 2131231881;

  public static int id_7f08048a = 2131231882;

  public static int id_7f08048e = 2131231886;

  public static int id_7f08049c = 2131231900;

  public static int id_7f08049d = 2131231901;

  public static int id_7f0804a0 = 2131231904;

  public static int id_7f0804a2 = 2131231906;

  public static int id_7f0804f4 = 2131231988;

  public static int id_7f080500 = 2131232000;

  public static int id_7f080501 = 2131232001;

  public static int id_7f080510 = 2131232016;

  public static int id_7f08053c = 2131232060;

  public static int id_7f08056f = 2131232111;

  public static int id_7f080570 = 2131232112;

  public static int id_7f080571 = 2131232113;

  public static int id_7f080572 = 2131232114;

  /**
   * Seven consecutive values follow, offsets 0x593 to 0x599, which is 2131230720 + 1427 =
   * 2131232147 up to 2131232153.
   */
  public static int id_7f080593 = 2131232147;

  public static int id_7f080594 = 2131232148;

  public static int id_7f080595 = 2131232149;

  public static int id_7f080596 = 2131232150;

  public static int id_7f080597 = 2131232151;

  public static int id_7f080598 = 2131232152;

  public static int id_7f080599 = 2131232153;

  public static int id_7f08059f = 2131232159;

  public static int id_7f0805a0 = 2131232160;

  public static int id_7f0805a7 = 2131232167;

  public static int id_7f0805a8 = 2131232168;

  public static int id_7f0805ae = 2131232174;

  /**
   * Eight consecutive values follow, 0x5c0 to 0x5c7, which is 2131232192 to 2131232199.
   */
  public static int id_7f0805c0 = 2131232192;

  public static int id_7f0805c1 = 2131232193;

  public static int id_7f0805c2 = 2131232194;

  public static int id_7f0805c3 = 2131232195;

  public static int id_7f0805c4 = 2131232196;

  public static int id_7f0805c5 = 2131232197;

  public static int id_7f0805c6 = 2131232198;

  public static int id_7f0805c7 = 2131232199;

  public static int id_7f0805d3 = 2131232211;

  public static int id_7f0805d4 = 2131232212;

  public static int id_7f0805d7 = 2131232215;

  public static int id_7f0805d8 = 2131232216;

  public static int id_7f0805e4 = 2131232228;

  public static int id_7f0805e7 = 2131232231;

  public static int id_7f0805e8 = 2131232232;

  public static int id_7f0805ea = 2131232234;

  public static int id_7f0805ec = 2131232236;

  public static int id_7f0805f1 = 2131232241;

  public static int id_7f0805f3 = 2131232243;

  public static int id_7f0805fa = 2131232250;

  public static int id_7f0805fd = 2131232253;

  public static int id_7f080604 = 2131232260;

  public static int id_7f08060b = 2131232267;

  public static int id_7f080614 = 2131232276;

  public static int id_7f080617 = 2131232279;

  public static int id_7f080618 = 2131232280;

  public static int id_7f08061a = 2131232282;

  public static int id_7f08061b = 2131232283;

  public static int id_7f08061c = 2131232284;

  public static int id_7f08061d = 2131232285;

  public static int id_7f08061e = 2131232286;

  public static int id_7f080621 = 2131232289;

  public static int id_7f080623 = 2131232291;

  public static int id_7f080624 = 2131232292;

  public static int id_7f080625 = 2131232293;

  public static int id_7f080627 = 2131232295;

  public static int id_7f080628 = 2131232296;

  public static int id_7f080629 = 2131232297;

  public static int id_7f08062a = 2131232298;

  public static int id_7f08062e = 2131232302;

  public static int id_7f08062f = 2131232303;

  public static int id_7f080630 = 2131232304;

  public static int id_7f080631 = 2131232305;

  public static int id_7f080634 = 2131232308;

  public static int id_7f080641 = 2131232321;

  public static int id_7f080648 = 2131232328;

  public static int id_7f08064a = 2131232330;

  public static int id_7f080659 = 2131232345;

  public static int id_7f080663 = 2131232355;

  public static int id_7f080665 = 2131232357;

  public static int id_7f08066b = 2131232363;

  public static int id_7f08066c = 2131232364;

  public static int id_7f080670 = 2131232368;

  /**
   * Three consecutive values follow, 0x6ae to 0x6b0, then a gap to 0x6b5.
   */
  public static int id_7f0806ae = 2131232430;

  public static int id_7f0806af = 2131232431;

  public static int id_7f0806b0 = 2131232432;

  public static int id_7f0806b5 = 2131232437;

  public static int id_7f0806b9 = 2131232441;

  public static int id_7f0806ba = 2131232442;

  public static int id_7f0806bb = 2131232443;

  public static int id_7f0806c4 = 2131232452;

  public static int id_7f0806c5 = 2131232453;

  public static int id_7f0806c6 = 2131232454;

  public static int id_7f0806ca = 2131232458;

  public static int id_7f0806cc = 2131232460;

  public static int id_7f0806cd = 2131232461;

  public static int id_7f0806ce = 2131232462;

  public static int id_7f0806d0 = 2131232464;

  public static int id_7f0806d2 = 2131232466;

  public static int id_7f0806dc = 2131232476;

  public static int id_7f0806df = 2131232479;

  public static int id_7f0806e0 = 2131232480;

  public static int id_7f0806e2 = 2131232482;

  public static int id_7f0806e3 = 2131232483;

  public static int id_7f0806e6 = 2131232486;

  public static int id_7f0806e7 = 2131232487;

  public static int id_7f0806e9 = 2131232489;

  public static int id_7f0806eb = 2131232491;

  public static int id_7f0806ed = 2131232493;

  public static int id_7f0806f6 = 2131232502;

  public static int id_7f0806f9 = 2131232505;

  public static int id_7f0806fa = 2131232506;

  public static int id_7f0806fb = 2131232507;

  public static int id_7f0806fc = 2131232508;

  public static int id_7f08070b = 2131232523;

  public static int id_7f08070e = 2131232526;

  public static int id_7f08074c = 2131232588;

  public static int id_7f080754 = 2131232596;

  public static int id_7f080755 = 2131232597;

  public static int id_7f08075e = 2131232606;

  public static int id_7f08075f = 2131232607;

  public static int id_7f080760 = 2131232608;

  public static int id_7f080762 = 2131232610;

  public static int id_7f080764 = 2131232612;

  public static int id_7f080798 = 2131232664;

  /**
   * This is the largest value in the class: offset 0x799 (1945) above 2131230720 gives 2131232665.
   */
  public static int id_7f080799 = 2131232665;
}
