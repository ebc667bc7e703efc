/*
 * Contract for a panel cell that can show or clear its highlight.
 */
package com.pelbelia.im.activity.test.test2;

public interface ItemView {

    void setFocus(boolean focus);
}
