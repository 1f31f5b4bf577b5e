/*
 * Pairs int arrays of attribute IDs with int index constants that give zero-based positions into
 * such an array, the shape Android's styled-attribute lookups use. No array is named beside an
 * index group here, so a pairing holds only through the order of entries.
 */
package com.telrolia.widget;

public final class R$styleable {
    /**
     * Thirty-five IDs, so any index used with this array must stay below 35.
     */
    public static int[] attrs = {
        16842766, 2130903178, 2130903179, 2130903180, 2130903181,
        2130903182, 2130903183, 2130903184, 2130903185,
        2130903186, 2130903187, 2130903188, 2130903189,
        2130903190, 2130903191, 2130903192, 2130903193,
        2130903194, 2130903195, 2130903196, 2130903197,
        2130903198, 2130903199, 2130903200, 2130903201,
        2130903202, 2130903203, 2130903204, 2130903205,
        2130903206, 2130903207, 2130903208, 2130903209,
        2130903210, 2130903211
    };

    /**
     * Indices 0 to 2 need an array of at least three entries; reordering that array's entries
     * changes what each index selects.
     */
    public static int PageIndicatorView_dot_size = 0;
    public static int PageIndicatorView_interval = 1;
    public static int PageIndicatorView_shape = 2;

    public static int[] attrs2 = {
        2130904610, 2130904627, 2130904629
    };

    public static int[] attrs3 = {
        2130904612, 2130904614, 2130904616, 2130904618,
        2130904619, 2130904620, 2130904621, 2130904622,
        2130904623, 2130904624, 2130904625
    };

    public static int[] attrs4 = {
        2130904611, 2130904626, 2130904631
    };

    public static int StickyNestedScrollLayout_selectedIndex = 0;
    public static int StickyNestedScrollLayout_total = 1;
    public static int String_string = 2;

    public static int[] attrs5 = {2130904628};

    public static int[] attrs6 = {
        2130904613, 2130904615, 2130904617
    };

    public static int RecBanner_Left_Rec_Banner = 0;
    public static int RecBanner_Right_Rec_Banner = 1;
    public static int RecBanner_space = 2;

    public static int[] attrs7 = {2130904609};
    /**
     * Index 0 is the only valid slot of a one-entry array.
     */
    public static int default_width = 0;

    public static int[] attrs8 = {
        2130904607, 2130904608, 2130904630
    };

    public static int RoundedCorner_roundCorner = 0;
    public static int RoundedCorner_showRoundCorner = 1;
    public static int RoundedCorner_srcUnselected = 2;
}
