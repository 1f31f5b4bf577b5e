/*
 * Holds 44 ints in public static fields that are not final, so each use is a run-time field read
 * that any class's assignment can change. The fields form two ascending runs. The first run goes
 * from 2131821429 to 2131821457, and the second, declared after it, lies wholly below it.
 */
package com.telrolia.module_tornezo;

public final class R$string {
    public static int string_7f110375 = 2131821429;
    public static int string_7f110376 = 2131821430;
    public static int string_7f110378 = 2131821432;
    public static int string_7f110379 = 2131821433;
    public static int string_7f11037b = 2131821435;
    public static int string_7f11037e = 2131821438;
    public static int string_7f11037f = 2131821439;
    public static int string_7f110386 = 2131821446;
    public static int string_7f110387 = 2131821447;
    public static int string_7f110388 = 2131821448;
    public static int string_7f110389 = 2131821449;
    public static int string_7f11038b = 2131821451;
    public static int string_7f11038c = 2131821452;
    public static int string_7f11038d = 2131821453;
    public static int string_7f11038e = 2131821454;
    public static int string_7f11038f = 2131821455;
    public static int string_7f110390 = 2131821456;
    public static int string_7f110391 = 2131821457;
    /**
     * From here the values restart at 2131821390 and climb to 2131821428, just below the first
     * run's start of 2131821429. Code that needs all 44 values in sorted order must sort them
     * itself.
     */
    public static int string_7f11034e = 2131821390;
    public static int string_7f11034f = 2131821391;
    public static int string_7f110353 = 2131821395;
    public static int string_7f110356 = 2131821398;
    public static int string_7f110358 = 2131821400;
    public static int string_7f110359 = 2131821401;
    public static int string_7f11035a = 2131821402;
    public static int string_7f11035d = 2131821405;
    public static int string_7f11035f = 2131821407;
    public static int string_7f110360 = 2131821408;
    public static int string_7f110361 = 2131821409;
    public static int string_7f110362 = 2131821410;
    public static int string_7f110363 = 2131821411;
    public static int string_7f110364 = 2131821412;
    public static int string_7f110366 = 2131821414;
    public static int string_7f110368 = 2131821416;
    public static int string_7f110369 = 2131821417;
    public static int string_7f11036a = 2131821418;
    public static int string_7f11036b = 2131821419;
    public static int string_7f11036c = 2131821420;
    public static int string_7f11036d = 2131821421;
    public static int string_7f11036f = 2131821423;
    public static int string_7f110371 = 2131821425;
    public static int string_7f110372 = 2131821426;
    public static int string_7f110373 = 2131821427;
    public static int string_7f110374 = 2131821428;
}
