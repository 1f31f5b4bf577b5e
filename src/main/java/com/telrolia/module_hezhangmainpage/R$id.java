/*
 * Holds 63 view identifiers as mutable static ints in three named sets: 26 lowercase letters, 26
 * uppercase letters, and eleven zero-suffixed lowercase letters from A to K. Within each set the
 * values rise with the letter, and the three sets do not overlap in range.
 */
package com.telrolia.module_hezhangmainpage;

public final class R$id {
    
    /**
     * Lowercase set, viewIdLowerA to viewIdLowerZ; every value here is below viewIdUpperA, so by
     * value this set comes first.
     */
    public static int viewIdLowerA = 2131230811;
    
    /**
     * Zero-suffixed fields sit next to their plain letter by name, but by value they form the
     * highest set, all above viewIdUpperZ.
     */
    public static int viewIdLowerA0 = 2131232469;
    
    public static int viewIdLowerB = 2131230823;
    
    public static int viewIdLowerB0 = 2131232483;
    
    public static int viewIdLowerC = 2131230858;
    
    public static int viewIdLowerC0 = 2131232489;
    
    public static int viewIdLowerD = 2131230860;
    
    public static int viewIdLowerD0 = 2131232490;
    
    public static int viewIdLowerE = 2131230967;
    
    public static int viewIdLowerE0 = 2131232494;
    
    public static int viewIdLowerF = 2131231025;
    
    public static int viewIdLowerF0 = 2131232495;
    
    public static int viewIdLowerG = 2131231083;
    
    public static int viewIdLowerG0 = 2131232517;
    
    public static int viewIdLowerH = 2131231084;
    
    public static int viewIdLowerH0 = 2131232520;
    
    public static int viewIdLowerI = 2131231161;
    
    public static int viewIdLowerI0 = 2131232560;
    
    public static int viewIdLowerJ = 2131231242;
    
    public static int viewIdLowerJ0 = 2131232669;
    
    public static int viewIdLowerK = 2131231313;
    
    public static int viewIdLowerK0 = 2131232679;
    
    public static int viewIdLowerL = 2131231355;
    
    public static int viewIdLowerM = 2131231377;
    
    public static int viewIdLowerN = 2131231385;
    
    public static int viewIdLowerO = 2131231403;
    
    public static int viewIdLowerP = 2131231412;
    
    public static int viewIdLowerQ = 2131231450;
    
    public static int viewIdLowerR = 2131231483;
    
    public static int viewIdLowerS = 2131231488;
    
    public static int viewIdLowerT = 2131231489;
    
    public static int viewIdLowerU = 2131231492;
    
    public static int viewIdLowerV = 2131231515;
    
    public static int viewIdLowerW = 2131231516;
    
    public static int viewIdLowerX = 2131231589;
    
    public static int viewIdLowerY = 2131231630;
    
    public static int viewIdLowerZ = 2131231746;
    
    /**
     * Uppercase set, A to Z, lies by value between viewIdLowerZ and viewIdLowerA0; for example
     * viewIdUpperZ is just three below viewIdLowerA0.
     */
    public static int viewIdUpperA = 2131231771;
    
    public static int viewIdUpperB = 2131231772;
    
    public static int viewIdUpperC = 2131231781;
    
    public static int viewIdUpperD = 2131231784;
    
    public static int viewIdUpperE = 2131231810;
    
    public static int viewIdUpperF = 2131231814;
    
    public static int viewIdUpperG = 2131231821;
    
    public static int viewIdUpperH = 2131231874;
    
    public static int viewIdUpperI = 2131232031;
    
    public static int viewIdUpperJ = 2131232058;
    
    public static int viewIdUpperK = 2131232156;
    
    public static int viewIdUpperL = 2131232220;
    
    public static int viewIdUpperM = 2131232239;
    
    public static int viewIdUpperN = 2131232287;
    
    public static int viewIdUpperO = 2131232288;
    
    public static int viewIdUpperP = 2131232333;
    
    public static int viewIdUpperQ = 2131232353;
    
    public static int viewIdUpperR = 2131232362;
    
    public static int viewIdUpperS = 2131232396;
    
    public static int viewIdUpperT = 2131232411;
    
    public static int viewIdUpperU = 2131232414;
    
    public static int viewIdUpperV = 2131232432;
    
    public static int viewIdUpperW = 2131232433;
    
    public static int viewIdUpperX = 2131232447;
    
    public static int viewIdUpperY = 2131232463;
    
    /**
     * Highest of the uppercase set; every zero-suffixed field declared above holds a larger value.
     */
    public static int viewIdUpperZ = 2131232466;
}
