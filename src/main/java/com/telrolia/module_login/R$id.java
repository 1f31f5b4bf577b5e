/*
 * Holds 82 view identifiers as public static ints, named by the single letters A–Z and a–z plus
 * the digit-zero forms A0–D0 and a0–z0. The fields are not final, so they are not compile-time
 * constants. They cannot serve as switch case labels, every read goes through a field access, and
 * any code can reassign them. Nothing in the class ties one field to another, and each value is an
 * opaque handle.
 */
package com.telrolia.module_login;

public final class R$id {
  public static int A = 2131231316;

  /**
   * A0 through D0 hold the largest values in the class, above z0, so the uppercase digit-zero run
   * sits after every lowercase field.
   */
  public static int A0 = 2131232509;

  public static int B = 2131231319;

  public static int B0 = 2131232511;

  public static int C = 2131231326;

  public static int C0 = 2131232519;

  public static int D = 2131231328;

  public static int D0 = 2131232616;

  public static int E = 2131231330;

  public static int F = 2131231338;

  public static int G = 2131231342;

  public static int H = 2131231349;

  public static int I = 2131231353;

  public static int J = 2131231375;

  public static int K = 2131231382;

  public static int L = 2131231383;

  public static int M = 2131231384;

  public static int N = 2131231395;

  public static int O = 2131231397;

  public static int P = 2131231398;

  public static int Q = 2131231411;

  public static int R = 2131231436;

  public static int S = 2131231437;

  public static int T = 2131231453;

  public static int U = 2131231471;

  public static int V = 2131231481;

  public static int W = 2131231482;

  public static int X = 2131231526;

  public static int Y = 2131231545;

  public static int Z = 2131231777;

  /**
   * Within each run, values rise with the letter order: a is below b, and a0 is below b0. The
   * digit-zero run starts above z, and A starts above z as well.
   */
  public static int a = 2131230896;

  public static int a0 = 2131231786;

  public static int b = 2131230909;

  public static int b0 = 2131231997;

  public static int c = 2131230915;

  public static int c0 = 2131232048;

  public static int d = 2131230917;

  public static int d0 = 2131232061;

  public static int e = 2131230926;

  public static int e0 = 2131232100;

  public static int f = 2131230930;

  public static int f0 = 2131232123;

  public static int g = 2131230940;

  public static int g0 = 2131232162;

  public static int h = 2131230960;

  public static int h0 = 2131232170;

  public static int i = 2131231020;

  public static int i0 = 2131232184;

  public static int j = 2131231105;

  public static int j0 = 2131232208;

  public static int k = 2131231109;

  public static int k0 = 2131232233;

  public static int l = 2131231112;

  public static int l0 = 2131232245;

  public static int m = 2131231113;

  public static int m0 = 2131232251;

  public static int n = 2131231120;

  public static int n0 = 2131232252;

  public static int o = 2131231121;

  public static int o0 = 2131232256;

  public static int p = 2131231151;

  public static int p0 = 2131232278;

  public static int q = 2131231204;

  public static int q0 = 2131232308;

  public static int r = 2131231205;

  public static int r0 = 2131232324;

  public static int s = 2131231206;

  public static int s0 = 2131232325;

  public static int t = 2131231239;

  public static int t0 = 2131232329;

  public static int u = 2131231240;

  public static int u0 = 2131232372;

  public static int v = 2131231246;

  public static int v0 = 2131232376;

  public static int w = 2131231247;

  public static int w0 = 2131232395;

  public static int x = 2131231250;

  public static int x0 = 2131232409;

  public static int y = 2131231256;

  public static int y0 = 2131232418;

  public static int z = 2131231265;

  public static int z0 = 2131232489;
}
