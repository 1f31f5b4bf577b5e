/*
 * Holds 89 ints in public static fields without the final modifier, so none of them is a
 * compile-time constant. javac emits a field read at each use instead of copying the number into
 * the caller. The first such read initializes the class, which runs all 89 initializers at once.
 * The values run from 2131230746 to 2131232668, but they are not declared in sorted order.
 */
package com.telrolia.module_tornezo;

public final class R$id {
    /**
     * Every field is public and writable, so any class can overwrite an entry, and later readers
     * get the new number; nothing here checks or restores the values.
     */
    public static int id_7f080245 = 2131231301;
    public static int id_7f0806e3 = 2131232483;
    public static int id_7f080266 = 2131231334;
    public static int id_7f0806e9 = 2131232489;
    public static int id_7f080289 = 2131231369;
    public static int id_7f0806eb = 2131232491;
    public static int id_7f08028b = 2131231371;
    public static int id_7f080709 = 2131232521;
    public static int id_7f08028d = 2131231373;
    public static int id_7f08070a = 2131232522;
    public static int id_7f080291 = 2131231377;
    public static int id_7f08075c = 2131232604;
    public static int id_7f0802a1 = 2131231393;
    public static int id_7f08075d = 2131232605;
    public static int id_7f0802a7 = 2131231399;
    public static int id_7f080787 = 2131232647;
    public static int id_7f0802a9 = 2131231401;
    public static int id_7f08078b = 2131232651;
    public static int id_7f0802ae = 2131231406;
    public static int id_7f080793 = 2131232659;
    public static int id_7f0802e3 = 2131231459;
    public static int id_7f08079c = 2131232668;
    public static int id_7f08030b = 2131231499;
    public static int id_7f08033d = 2131231549;
    public static int id_7f080345 = 2131231557;
    public static int id_7f0803c7 = 2131231687;
    public static int id_7f080412 = 2131231762;
    public static int id_7f080418 = 2131231768;
    public static int id_7f080420 = 2131231776;
    public static int id_7f080421 = 2131231777;
    public static int id_7f080422 = 2131231778;
    public static int id_7f08042d = 2131231789;
    public static int id_7f080432 = 2131231794;
    public static int id_7f080437 = 2131231799;
    public static int id_7f08045a = 2131231834;
    public static int id_7f080531 = 2131232049;
    public static int id_7f080536 = 2131232054;
    /**
     * Declaration order does not follow value order: 2131230746, the smallest value in the class,
     * is declared right after 2131232054, and code that needs the values sorted must sort them
     * itself.
     */
    public static int id_7f08001a = 2131230746;
    public static int id_7f08053d = 2131232061;
    public static int id_7f08001b = 2131230747;
    public static int id_7f08057b = 2131232123;
    public static int id_7f08001c = 2131230748;
    public static int id_7f08058f = 2131232143;
    public static int id_7f080059 = 2131230809;
    public static int id_7f080593 = 2131232147;
    public static int id_7f08005a = 2131230810;
    public static int id_7f0805ab = 2131232171;
    public static int id_7f08006b = 2131230827;
    public static int id_7f0805cf = 2131232207;
    public static int id_7f08006c = 2131230828;
    public static int id_7f0805d7 = 2131232215;
    public static int id_7f08006d = 2131230829;
    public static int id_7f0805db = 2131232219;
    public static int id_7f080099 = 2131230873;
    public static int id_7f0805e2 = 2131232226;
    public static int id_7f08009d = 2131230877;
    public static int id_7f0805e7 = 2131232231;
    public static int id_7f0800a2 = 2131230882;
    public static int id_7f0805ea = 2131232234;
    public static int id_7f0800cd = 2131230925;
    public static int id_7f0805f1 = 2131232241;
    public static int id_7f0800cf = 2131230927;
    public static int id_7f080628 = 2131232296;
    public static int id_7f0800e5 = 2131230949;
    public static int id_7f08065c = 2131232348;
    public static int id_7f080111 = 2131230993;
    public static int id_7f08065e = 2131232350;
    public static int id_7f08013e = 2131231038;
    public static int id_7f080670 = 2131232368;
    public static int id_7f080141 = 2131231041;
    public static int id_7f08068d = 2131232397;
    public static int id_7f08017f = 2131231103;
    public static int id_7f08068e = 2131232398;
    public static int id_7f080183 = 2131231107;
    public static int id_7f08068f = 2131232399;
    public static int id_7f08018c = 2131231116;
    public static int id_7f08069c = 2131232412;
    public static int id_7f080196 = 2131231126;
    public static int id_7f0806c1 = 2131232449;
    public static int id_7f08020d = 2131231245;
    public static int id_7f0806c7 = 2131232455;
    public static int id_7f080212 = 2131231250;
    public static int id_7f0806cd = 2131232461;
    public static int id_7f08021a = 2131231258;
    public static int id_7f0806d3 = 2131232467;
    public static int id_7f080229 = 2131231273;
    public static int id_7f0806dd = 2131232477;
    public static int id_7f080231 = 2131231281;
    public static int id_7f0806de = 2131232478;
}
