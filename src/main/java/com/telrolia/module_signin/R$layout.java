/*
 * Layout resource ids as public static ints that are not final, so code that reads them gets the
 * field's current value at run time. Each numbered field's name repeats its value, and
 * activityLayout is the only field named after its use.
 */
package com.telrolia.module_signin;

public final class R$layout {
    /**
     * The content of IconFontTitleBar, which inflates it. The address adjust screen has its own
     * layout, R.layout.activityLocaleAddrAdjust, which holds a title bar.
     */
    public static int activityLayout = 2131427832;
    /**
     * The numbered fields aren't sorted: this run from 2131427875 to 2131427893 comes before the
     * lower run that starts at 2131427833, so scan by value rather than by position.
     */
    public static int layout_2131427875 = 2131427875;
    public static int layout_2131427876 = 2131427876;
    public static int layout_2131427877 = 2131427877;
    public static int layout_2131427878 = 2131427878;
    public static int layout_2131427882 = 2131427882;
    public static int layout_2131427883 = 2131427883;
    public static int layout_2131427884 = 2131427884;
    public static int layout_2131427885 = 2131427885;
    public static int layout_2131427886 = 2131427886;
    public static int layout_2131427887 = 2131427887;
    public static int layout_2131427888 = 2131427888;
    public static int layout_2131427893 = 2131427893;
    public static int layout_2131427833 = 2131427833;
    public static int layout_2131427834 = 2131427834;
    public static int layout_2131427835 = 2131427835;
    public static int layout_2131427838 = 2131427838;
    public static int layout_2131427839 = 2131427839;
    public static int layout_2131427840 = 2131427840;
    public static int layout_2131427842 = 2131427842;
    public static int layout_2131427844 = 2131427844;
    public static int layout_2131427845 = 2131427845;
    public static int layout_2131427846 = 2131427846;
    public static int layout_2131427849 = 2131427849;
    public static int layout_2131427850 = 2131427850;
    public static int layout_2131427851 = 2131427851;
    public static int layout_2131427852 = 2131427852;
    public static int layout_2131427853 = 2131427853;
    public static int layout_2131427856 = 2131427856;
    public static int layout_2131427857 = 2131427857;
    public static int layout_2131427860 = 2131427860;
    public static int layout_2131427862 = 2131427862;
    public static int layout_2131427866 = 2131427866;
    public static int layout_2131427867 = 2131427867;
    public static int layout_2131427868 = 2131427868;
    public static int layout_2131427869 = 2131427869;
    public static int layout_2131427872 = 2131427872;
    public static int layout_2131427873 = 2131427873;
    public static int layout_2131427894 = 2131427894;
    public static int layout_2131427895 = 2131427895;
    public static int layout_2131427898 = 2131427898;
    public static int layout_2131427899 = 2131427899;
    public static int layout_2131427900 = 2131427900;
    public static int layout_2131427902 = 2131427902;
    public static int layout_2131427903 = 2131427903;
    public static int layout_2131427905 = 2131427905;
    public static int layout_2131427906 = 2131427906;
}
