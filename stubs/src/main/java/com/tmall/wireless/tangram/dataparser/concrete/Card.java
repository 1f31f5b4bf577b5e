/*
 * Stand-in for Tangram's com.tmall.wireless.tangram.dataparser.concrete.Card (Tangram is not
 * served here): one card of the layout JSON, holding its cells in order.
 */
package com.tmall.wireless.tangram.dataparser.concrete;

import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

public class Card {
    public String stringType;
    public final List<BaseCell> cells = new ArrayList<>();
    Runnable onChange;

    public Card(String type, Runnable onChange) {
        this.stringType = type;
        this.onChange = onChange;
    }

    public List<BaseCell> getCells() {
        return cells;
    }

    public void removeCell(BaseCell cell) {
        if (cell != null && cells.remove(cell) && onChange != null) {
            onChange.run();
        }
    }

    @Override
    public String toString() {
        return "Card{" + stringType + ", " + cells.size() + " cells}";
    }
}
