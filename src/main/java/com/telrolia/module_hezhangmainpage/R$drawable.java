/*
 * Holds seven drawable resource identifiers as static ints; none is final, so any code can
 * reassign them.
 */
package com.telrolia.module_hezhangmainpage;

public final class R$drawable {
    
    public static int drawableFive = 2131165386;
    
    public static int drawableFour = 2131165385;
    
    public static int drawableOne = 2131165382;
    
    public static int drawableSeven = 2131165391;
    
    public static int drawableSix = 2131165388;
    
    public static int drawableThree = 2131165384;
    
    public static int drawableTwo = 2131165383;
}
