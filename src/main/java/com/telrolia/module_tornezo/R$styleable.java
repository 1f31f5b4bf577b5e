/*
 * Holds four int arrays together with index fields that point into them. Each field ending in _N
 * holds N, from 0 up to its array's length minus one.
 */
package com.telrolia.module_tornezo;

public final class R$styleable {
    /**
     * Has no initializer, so it holds the default 0, which is the first index of the two-element
     * array below.
     */
    public static int styleable_7f030466_0;
    /**
     * The arrays are public and mutable, so any class can replace an element or the whole array.
     */
    public static int[] styleable_7f030466 = new int[]{2130904166, 2130904167};
    public static int[] styleable_7f03045b = new int[]{2130904155, 2130904156, 2130904157, 2130904158, 2130904159, 2130904160};
    public static int[] styleable_7f03045a = new int[]{2130904154};
    public static int[] styleable_7f030461 = new int[]{2130904161, 2130904162, 2130904163, 2130904164, 2130904165};
    public static int styleable_7f030466_1 = 1;
    /**
     * Indexes 0 to 5 cover all six elements of the six-element array; this field relies on the
     * default value 0.
     */
    public static int styleable_7f03045b_0;
    public static int styleable_7f03045b_1 = 1;
    public static int styleable_7f03045b_2 = 2;
    public static int styleable_7f03045b_3 = 3;
    public static int styleable_7f03045b_4 = 4;
    public static int styleable_7f03045b_5 = 5;
    public static int styleable_7f03045a_0;
    /**
     * Indexes 0 to 4 match the five elements of the five-element array, and the one-element array
     * has only index 0, held by the default-valued field above.
     */
    public static int styleable_7f030461_0;
    public static int styleable_7f030461_1 = 1;
    public static int styleable_7f030461_2 = 2;
    public static int styleable_7f030461_3 = 3;
    public static int styleable_7f030461_4 = 4;
}
