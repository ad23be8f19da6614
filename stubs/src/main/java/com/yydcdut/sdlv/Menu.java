// Stand-in for com.yydcdut.sdlv.Menu (SlideAndDragListView is not served): the buttons a row
// offers when swiped or long-pressed.
package com.yydcdut.sdlv;

import java.util.ArrayList;
import java.util.List;

public class Menu {
    final List<MenuItem> items = new ArrayList<>();

    /**
     * The arguments choose the real library's looks (buttons over the row, a see-through
     * background, the row type); this stand-in shows the buttons beside the row whatever they are.
     */
    public Menu(boolean wannaOver, boolean wannaTransparentBackground, int menuViewType) {
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }
}
