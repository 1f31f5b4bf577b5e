/*
 * Pairs attribute id arrays with int positions into them: attrArrayOne has one entry at index 0,
 * attrArrayTwo two entries at 0 and 1.
 */
package com.telrolia.module_hezhangmainpage;

public final class R$styleable {
    
    public static int[] attrArrayOne = {
        2130903679
    };
    
    public static int attrIndexOne = 0;
    
    public static int[] attrArrayTwo = {
        2130903678, 
        2130903679
    };
    
    public static int attrIndexThree = 1;
    
    public static int attrIndexTwo = 0;
}
