package com.alrelix.developer.biller.listeners;

import android.view.View;

// Java, so that Kotlin implementers may take the view and the object as nullable or not.
public interface OnItemClickListener {
    /**
     * `object` is the item at `position`. viewType tells callers which row layout was clicked.
     */
    void onItemClickListener(View view, int position, Object object, int viewType);
}
