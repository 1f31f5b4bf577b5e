/*
 * Holds eight string resource identifiers as mutable static ints, declared alphabetically; by
 * value they run One, Two, Three, Four, Five, Six, Seven, Eight.
 */
package com.telrolia.module_hezhangmainpage;

public final class R$string {
    
    public static int stringEight = 2131821028;
    
    public static int stringFive = 2131821017;
    
    public static int stringFour = 2131821015;
    
    public static int stringOne = 2131821008;
    
    public static int stringSeven = 2131821019;
    
    public static int stringSix = 2131821018;
    
    public static int stringThree = 2131821014;
    
    public static int stringTwo = 2131821009;
}
