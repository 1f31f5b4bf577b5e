/*
 * Attribute arrays paired with index fields. Each int[] lists attribute ids, and each field named
 * arrayName_attrId holds that attribute's position in the array, which is the index used to read
 * it from a TypedArray obtained with that array.
 */
package com.telrolia.module_signin;

public final class R$styleable {
    /**
     * Indices start at 1 because element 0, 2130904050, has no index field of its own; for example
     * attrs_2130904050_2130904113 is 3, and element 3 of the array is 2130904113.
     */
    public static int attrs_2130904050_2130904111 = 1;
    public static int attrs_2130904050_2130904112 = 2;
    public static int attrs_2130904050_2130904113 = 3;
    public static int attrs_2130904050_2130904114 = 4;
    public static int attrs_2130904050_2130904115 = 5;
    public static int attrs_2130904050_2130904116 = 6;
    public static int attrs_2130904050_2130904117 = 7;
    public static int attrs_2130904050_2130904118 = 8;
    public static int attrs_2130904050_2130904119 = 9;
    public static int attrs_2130904050_2130904120 = 10;

    /**
     * Reordering or inserting into this array shifts positions, so the index fields above must
     * change with it.
     */
    public static int[] attrs_2130904050 = new int[]{2130904050, 2130904111, 2130904112, 2130904113, 2130904114,
            2130904115, 2130904116, 2130904117, 2130904118, 2130904119, 2130904120};


    public static int attrs_2130904048_2130904048 = 0;
    public static int attrs_2130904048_2130904208 = 1;

    public static int[] attrs_2130904048 = new int[]{2130904048, 2130904208};

    public static int attrs_2130903111_2130903111 = 0;
    public static int attrs_2130903111_2130903229 = 1;
    public static int attrs_2130903111_2130903989 = 2;
    public static int attrs_2130903111_2130904060 = 3;
    public static int attrs_2130903111_2130904529 = 4;

    public static int[] attrs_2130903111 = new int[]{2130903111, 2130903229, 2130903989, 2130904060, 2130904529};
}
