/*
 * Holds 28 public static int fields, each named with an id_ prefix and given a fixed initial
 * value. None are final, so they aren't compile-time constant expressions. They can't be used as
 * switch case labels, and every use reads the field's current value at run time.
 */
package com.telrolia.module_location;

public final class R$id {
    public static int id_7f080710 = 2131232528;
    public static int id_7f080711 = 2131232529;
    public static int id_7f0800b2 = 2131230898;
    public static int id_7f0800b3 = 2131230899;
    public static int id_7f0800b4 = 2131230900;
    public static int id_7f0800d6 = 2131230934;
    public static int id_7f0800f2 = 2131230962;
    public static int id_7f080255 = 2131231317;
    public static int id_7f0802aa = 2131231402;
    public static int id_7f080458 = 2131231832;
    public static int id_7f08049e = 2131231902;
    public static int id_7f0804ff = 2131231999;
    public static int id_7f080501 = 2131232001;
    public static int id_7f080502 = 2131232002;
    public static int id_7f080503 = 2131232003;
    public static int id_7f080504 = 2131232004;
    public static int id_7f080505 = 2131232005;
    public static int id_7f0805ac = 2131232172;
    public static int id_7f0805ad = 2131232173;
    public static int id_7f0805b0 = 2131232176;
    public static int id_7f0805b1 = 2131232177;
    public static int id_7f0805b2 = 2131232178;
    public static int id_7f0805b3 = 2131232179;
    public static int id_7f080607 = 2131232263;
    public static int id_7f080676 = 2131232374;
    public static int id_7f080677 = 2131232375;
    public static int id_7f0806be = 2131232446;
    public static int id_7f0806e9 = 2131232489;
}
