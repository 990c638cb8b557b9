/*
 * Exposes the item layout resource id through one constant for other classes.
 */
package com.weltetec.resutil;

public final class LayoutIds {
    public static final int itemLayoutId = R.layout.item;
}
