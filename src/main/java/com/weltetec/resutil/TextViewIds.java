/*
 * Exposes the title and state view ids used by the adapter's view holder.
 */
package com.weltetec.resutil;

public final class TextViewIds {
    public static final int stateViewId = R.id.state_view;
    public static final int titleViewId = R.id.title_view;
}
