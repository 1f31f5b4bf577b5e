/*
 * Fixed flag values, each with a numeric code, a hidden bit and an enabled bit. FLAGS lists them
 * in code order, so FLAGS[code] finds a flag by its code from 0 to 4.
 */
package model;

public class Flags {

    public final static Flags FLAG_A = new Flags(0, true, false);

    @Deprecated
    public final static Flags FLAG_B = new Flags(1, true, true);

    public final static Flags FLAG_C = new Flags(2, false, false);

    public final static Flags FLAG_D = new Flags(3, true, false);

    public final static Flags FLAG_E = new Flags(4, true, false);

    public final static Flags[] FLAGS = new Flags[]{FLAG_A, FLAG_B, FLAG_C, FLAG_D, FLAG_E};

    public final int code;

    public final boolean enabled;

    public final boolean hidden;

    /**
     * Arguments come as code, hidden, enabled: FLAG_B (1, true, true) is hidden and enabled,
     * FLAG_A (0, true, false) hidden but not enabled.
     */
    public Flags(final int code, final boolean hidden, final boolean enabled) {
        this.code = code;
        this.enabled = enabled;
        this.hidden = hidden;
    }

}
