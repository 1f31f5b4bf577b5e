/*
 * Holds nineteen layout resource identifiers as mutable static ints, declared in alphabetical
 * order rather than by value.
 */
package com.telrolia.module_hezhangmainpage;

public final class R$layout {
    
    public static int layoutEight = 2131427552;
    
    public static int layoutEighteen = 2131427565;
    
    public static int layoutEleven = 2131427555;
    
    public static int layoutFifteen = 2131427559;
    
    public static int layoutFive = 2131427549;
    
    public static int layoutFour = 2131427548;
    
    public static int layoutFourteen = 2131427558;
    
    public static int layoutNine = 2131427553;
    
    public static int layoutNineteen = 2131427566;
    
    /**
     * By value, layoutOne through layoutSeventeen run consecutively, each one above the last;
     * layoutEighteen then jumps four above layoutSeventeen, and layoutNineteen is one above
     * layoutEighteen.
     */
    public static int layoutOne = 2131427545;
    
    public static int layoutSeven = 2131427551;
    
    public static int layoutSeventeen = 2131427561;
    
    public static int layoutSix = 2131427550;
    
    public static int layoutSixteen = 2131427560;
    
    public static int layoutTen = 2131427554;
    
    public static int layoutThirteen = 2131427557;
    
    public static int layoutThree = 2131427547;
    
    public static int layoutTwelve = 2131427556;
    
    public static int layoutTwo = 2131427546;
}
