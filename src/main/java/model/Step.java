/*
 * Ordered steps, each with an index and a terminal mark; precedes compares two steps and next
 * moves along STEPS. Each step sits at its own index in STEPS, and STEP_10_ALT follows at position
 * 11.
 */
package model;

public class Step {

    public final static Step STEP_0 = new Step(0, false);

    public final static Step STEP_1 = new Step(1, true);

    public final static Step STEP_2 = new Step(2, false);

    public final static Step STEP_3 = new Step(3, true);

    public final static Step STEP_4 = new Step(4, false);

    public final static Step STEP_5 = new Step(5, true);

    public final static Step STEP_6 = new Step(6, false);

    public final static Step STEP_7 = new Step(7, true);

    public final static Step STEP_8 = new Step(8, false);

    public final static Step STEP_9 = new Step(9, true);

    public final static Step STEP_10 = new Step(10, false);

    public final static Step STEP_10_ALT = new Step(10, true);

    public static final Step[] STEPS = new Step[]{STEP_0, STEP_1, STEP_2 ,STEP_3 ,STEP_4 ,STEP_5, STEP_6, STEP_7, STEP_8, STEP_9, STEP_10, STEP_10_ALT};

    public final int index;

    public final boolean terminal;

    public Step(final int index, final boolean terminal) {
        this.index = index;
        this.terminal = terminal;
    }

    public boolean precedes(final Step other) {
        // && binds before ||: a lower index always precedes, and an equal index precedes only from
        // a non-terminal step or STEP_9. So STEP_10 precedes STEP_10_ALT but not the reverse, and
        // STEP_9 precedes itself.
        return this.index < other.index || (!this.terminal || STEP_9 == this) && this.index == other.index;
    }

    public Step next() {
        // Terminal steps stay where they are; STEP_10 (index 10, non-terminal) moves to STEPS[11],
        // which is STEP_10_ALT.
        return this.terminal ? this : STEPS[this.index + 1];
    }

}
