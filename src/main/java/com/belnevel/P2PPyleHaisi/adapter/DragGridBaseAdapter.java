/*
 * Declares adapter callbacks to move an item between positions and to hide one.
 */
package com.belnevel.P2PPyleHaisi.adapter;

public interface DragGridBaseAdapter {
    public void reorderItems(int oldPosition, int newPosition);

    public void setHideItem(int position);
}
