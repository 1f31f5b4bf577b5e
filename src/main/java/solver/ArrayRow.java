/*
 * Stores the terms of one linear row as a singly linked list threaded through three parallel
 * arrays: slot i holds a variable id, its coefficient and the index of the next slot. Terms are
 * kept in ascending id order, and near-zero coefficients are dropped. Adding or removing a single
 * term also updates the variable's usage count and its link to the owning row. pivotFrom uses
 * removeVariable and addWithUpdate to substitute another row's definition, and the arrays double
 * in size when no free slot is left.
 */
package solver;

import java.util.Arrays;

public class ArrayRow implements LinearRow.RowStorage {
    /**
     * The row passed to each variable's addToRow and removeFromRow, so the variable knows which
     * rows use it.
     */
    public final LinearRow owner;
    public int currentSize = 0;
    /**
     * Mirrors the array length and is doubled whenever the arrays grow.
     */
    public int capacity = 8;
    /**
     * Cleared only in removeVariable, when that same variable is removed.
     */
    public SolverVariable lastVariable = null;

    /**
     * A next index of -1 ends the list; removeVariable writes id -1 into a freed slot so the
     * free-slot scan can find it.
     */
    public int[] variableIds = new int[8];
    public int[] nextIndices = new int[8];
    public float[] values = new float[8];
    /**
     * First slot of the list, or -1 when the row is empty.
     */
    public int head = -1;
    /**
     * Highest slot handed out so far; once tailFull is set, it points instead at a slot that may
     * be reused.
     */
    public int tail = -1;
    public boolean tailFull = false;
    /**
     * Maps variable ids back to SolverVariable objects through indexedVariables.
     */
    public final ArrayLinkedVariables cache;

    /**
     * Coefficients strictly between -EPSILON and EPSILON count as zero in addWithUpdate.
     */
    public static float EPSILON = 0.001f;

    public ArrayRow(LinearRow owner, ArrayLinkedVariables cache) {
        this.owner = owner;
        this.cache = cache;
    }

    /**
     * Adds constant to the variable's coefficient, inserting a new term when the variable is
     * absent and unlinking the term when the sum falls into the zero band. updateVariable only
     * decides whether a removed variable is detached from the owner row.
     */
    @Override
    public void addWithUpdate(SolverVariable variable, float constant, boolean updateVariable) {
        // A near-zero change is ignored entirely, so it never creates a term.
        if (constant > -EPSILON && constant < EPSILON) {
            return;
        }
        if (head == -1) {
            head = 0;
            values[head] = constant;
            variableIds[head] = variable.id;
            nextIndices[head] = -1;
            variable.usageCount ++;
            variable.addToRow(owner);
            currentSize ++;
            if (!tailFull) {
                tail ++;
            }
            if (tail >= variableIds.length) {
                tailFull = true;
                tail = variableIds.length - 1;
            }
            return;
        }
        int current = head;
        int previous = -1;
        // While searching, previous ends on the last node with a smaller id, which is where a new
        // term will be linked in.
        for (int i = 0; current != -1 && i < currentSize; i ++) {
            if (variableIds[current] == variable.id) {
                float value = values[current] + constant;
                // Example: 0.5 plus -0.4995 gives 0.0005, which is snapped to 0 and removes the
                // term.
                if (value > -EPSILON && value < EPSILON) {
                    value = 0;
                }
                values[current] = value;
                if (value == 0) {
                    if (current == head) {
                        head = nextIndices[current];
                    } else {
                        nextIndices[previous] = nextIndices[current];
                    }
                    if (updateVariable) {
                        variable.removeFromRow(owner);
                    }
                    if (tailFull) {
                        tail = current;
                    }
                    variable.usageCount --;
                    currentSize --;
                }
                return;
            } else if (variableIds[current] < variable.id) {
                previous = current;
            }
            current = nextIndices[current];
        }
        // a full tail slot is reused when it has been freed
        int tailIndex = tail + 1;
        // When the arrays are full, the slot at tail is used only if it is marked -1; otherwise
        // tailIndex is pushed past the end.
        if (tailFull) {
            tailIndex = tail;
            if (variableIds[tail] != -1) {
                tailIndex = variableIds.length;
            }
        }
        // If the index is past the end but there are fewer live terms than slots, the first slot
        // marked -1 is taken instead.
        if (tailIndex >= variableIds.length && currentSize < variableIds.length) {
            for (int i = 0; i < variableIds.length; i ++) {
                if (variableIds[i] == -1) {
                    tailIndex = i;
                    break;
                }
            }
        }
        // With no free slot, capacity doubles and the term goes into the first new slot. Example:
        // with 8 slots full, the arrays grow to 16 and the term lands in slot 8, which then
        // becomes tail.
        if (tailIndex >= variableIds.length) {
            tailIndex = variableIds.length;
            capacity *= 2;
            tailFull = false;
            tail = tailIndex - 1;
            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }
        variableIds[tailIndex] = variable.id;
        values[tailIndex] = constant;
        // Linking after previous keeps ascending id order; when no id is smaller, the term becomes
        // the new head.
        if (previous != -1) {
            nextIndices[tailIndex] = nextIndices[previous];
            nextIndices[previous] = tailIndex;
        } else {
            nextIndices[tailIndex] = head;
            head = tailIndex;
        }
        variable.usageCount ++;
        variable.addToRow(owner);
        currentSize ++;
        if (!tailFull) {
            tail ++;
        }
        if (tail >= variableIds.length) {
            tailFull = true;
            tail = variableIds.length - 1;
        }
    }

    @Override
    public boolean hasVariable(SolverVariable variable) {
        if (head == -1) {
            return false;
        }
        int current = head;
        for (int i = 0; current != -1 && i < currentSize; i ++) {
            if (variableIds[current] == variable.id) {
                return true;
            }
            current = nextIndices[current];
        }
        return false;
    }

    /**
     * Indexes by list position, not array slot, walking from head on each call; positions past
     * currentSize return null.
     */
    @Override
    public SolverVariable getVariable(int index) {
        int currentIndex = 0;
        int current = head;
        while (current != -1 && currentIndex < currentSize) {
            if (currentIndex == index) {
                return cache.indexedVariables[variableIds[current]];
            }
            current = nextIndices[current];
            currentIndex ++;
        }
        return null;
    }

    /**
     * Detaches the owner row from each listed variable and empties the list by resetting head,
     * tail and size; the old slot contents stay in the arrays but can no longer be reached.
     */
    @Override
    public final void clear() {
        for (int i = head, j = 0; i != -1 && j < currentSize; i = nextIndices[i], j ++) {
            SolverVariable variable = cache.indexedVariables[variableIds[i]];
            if (variable != null) {
                variable.removeFromRow(owner);
            }
        }
        head = -1;
        tail = -1;
        tailFull = false;
        currentSize = 0;
    }

    @Override
    public final void putVariable(SolverVariable variable, float value) {
        // An exact zero removes the term and also detaches the owner row; unlike addWithUpdate,
        // there is no epsilon test.
        if (value == 0) {
            removeVariable(variable, true);
            return;
        }
        if (head == -1) {
            head = 0;
            values[head] = value;
            variableIds[head] = variable.id;
            nextIndices[head] = -1;
            variable.usageCount ++;
            variable.addToRow(owner);
            currentSize ++;
            if (!tailFull) {
                tail ++;
            }
            if (tail >= variableIds.length) {
                tailFull = true;
                tail = variableIds.length - 1;
            }
            return;
        }
        int current = head;
        int previous = -1;
        for (int i = 0; current != -1 && i < currentSize; i ++) {
            // An existing term is overwritten, and its usage count and row links stay unchanged.
            if (variableIds[current] == variable.id) {
                values[current] = value;
                return;
            } else if (variableIds[current] < variable.id) {
                previous = current;
            }
            current = nextIndices[current];
        }
        // a full tail slot is reused when it has been freed
        int tailIndex = tail + 1;
        if (tailFull) {
            tailIndex = tail;
            if (variableIds[tail] != -1) {
                tailIndex = variableIds.length;
            }
        }
        if (tailIndex >= variableIds.length && currentSize < variableIds.length) {
            for (int i = 0; i < variableIds.length; i ++) {
                if (variableIds[i] == -1) {
                    tailIndex = i;
                    break;
                }
            }
        }
        if (tailIndex >= variableIds.length) {
            tailIndex = variableIds.length;
            capacity *= 2;
            tailFull = false;
            tail = tailIndex - 1;
            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }
        variableIds[tailIndex] = variable.id;
        values[tailIndex] = value;
        if (previous != -1) {
            nextIndices[tailIndex] = nextIndices[previous];
            nextIndices[previous] = tailIndex;
        } else {
            nextIndices[tailIndex] = head;
            head = tailIndex;
        }
        variable.usageCount ++;
        variable.addToRow(owner);
        currentSize ++;
        if (!tailFull) {
            tail ++;
        }
        // Here tailFull is also set once live terms fill every slot.
        if (currentSize >= variableIds.length) {
            tailFull = true;
        }
        if (tail >= variableIds.length) {
            tailFull = true;
            tail = variableIds.length - 1;
        }
    }

    @Override
    public int getCurrentSize() {
        return currentSize;
    }

    /**
     * Like getVariable, indexes by list position and returns 0 past the end.
     */
    @Override
    public float getValueAt(int index) {
        int currentIndex = 0;
        int current = head;
        while (current != -1 && currentIndex < currentSize) {
            if (currentIndex == index) {
                return values[current];
            }
            current = nextIndices[current];
            currentIndex ++;
        }
        return 0;
    }

    /**
     * Unlinks the variable's term, marks its slot free with id -1 and returns the removed
     * coefficient, or 0 if the variable is absent.
     */
    @Override
    public final float removeVariable(SolverVariable variable, boolean removeFromDefinition) {
        if (lastVariable == variable) {
            lastVariable = null;
        }
        if (head == -1) {
            return 0;
        } else {
            int current = head;
            int previous = -1;
            for (int i = 0; current != -1 && i < currentSize; previous = current, current = nextIndices[current], i ++) {
                if (variableIds[current] == variable.id) {
                    if (current == head) {
                        head = nextIndices[current];
                    } else {
                        nextIndices[previous] = nextIndices[current];
                    }
                    if (removeFromDefinition) {
                        variable.removeFromRow(owner);
                    }
                    variable.usageCount --;
                    currentSize --;
                    variableIds[current] = -1;
                    // With tailFull set, tail now points at this freed slot, so the next insert
                    // reuses it before scanning.
                    if (tailFull) {
                        tail = current;
                    }
                    return values[current];
                }
            }
        }
        return 0;
    }

    /**
     * Substitutes a definition row into this one: the coefficient c of definition.variable is
     * removed, and c times each term of the definition is added. Example: this row 3 x + 2 y with
     * definition terms 1 y and 4 z gives 5 y + 12 z and returns 3.
     */
    @Override
    public float pivotFrom(LinearRow definition, boolean removeFromDefinition) {// 假设将约束中的x1替换成x2
        float value = getVariableValue(definition.variable); //获取x1的系数，如3x1=4中的3
        removeVariable(definition.variable, removeFromDefinition); // 移除x1
        LinearRow.RowStorage definitionVariables = definition.variables; // 将x2带入 ↓
        int definitionsSize = definitionVariables.getCurrentSize();
        // Sums that cancel to near zero drop out through addWithUpdate, and a zero c adds nothing.
        for (int i = 0; i < definitionsSize; i ++) {
            SolverVariable variable = definitionVariables.getVariable(i);
            float amount = definitionVariables.getVariableValue(variable);
            addWithUpdate(variable, value * amount, removeFromDefinition);
        }
        return value;
    }

    /**
     * Divides each coefficient in place; an amount of 0 gives infinite or NaN values under float
     * rules.
     */
    @Override
    public void divideByAmount(float amount) {
        int current = head;
        int currentIndex = 0;
        while (current != -1 && currentIndex < currentSize) {
            values[current] /= amount;
            current = nextIndices[current];
            currentIndex ++;
        }
    }

    /**
     * Negates each coefficient, flipping the sign of the whole row.
     */
    @Override
    public void invert() {
        int current = head;
        int currentIndex = 0;
        while (current != -1 && currentIndex < currentSize) {
            values[current] *= -1;
            current = nextIndices[current];
            currentIndex ++;
        }
    }

    /**
     * An absent variable reads as 0, the same as a zero coefficient.
     */
    @Override
    public final float getVariableValue(SolverVariable variable) {
        int current = head;
        int currentIndex = 0;
        while (current != -1 && currentIndex < currentSize) {
            if (variableIds[current] == variable.id) {
                return values[current];
            }
            current = nextIndices[current];
            currentIndex ++;
        }
        return 0;
    }

    @Override
    public String toString() {
        // Lists the terms in link order, each as " -> value : variable".
        String s = "";
        int current = head;
        int currentIndex = 0;
        while (current != -1 && currentIndex < currentSize) {
            s += " -> ";
            s += values[current] + " : ";
            s += cache.indexedVariables[variableIds[current]];
            current = nextIndices[current];
            currentIndex ++;
        }
        return s;
    }
}
