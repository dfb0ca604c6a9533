/*
 * Binds the row_spinner_report layout, whose root is a single TextView exposed both by getRoot and
 * as tvItem. inflate creates the view and passes it to bind, which casts it and does no child
 * lookup.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrelix.developer.biller.R;

public final class RowSpinnerReportBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvItem;

    private RowSpinnerReportBinding(@NonNull TextView rootView, @NonNull TextView tvItem) {
        this.rootView = rootView;
        this.tvItem = tvItem;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowSpinnerReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowSpinnerReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given only so the root gets layout params that fit it; the attach step that
        // follows needs parent to be non-null.
        View root = inflater.inflate(R.layout.row_spinner_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowSpinnerReportBinding bind(@NonNull View rootView) {
        // Casting null does not fail, so a null root is rejected here instead, with the message
        // rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // One TextView serves as both root and tvItem; a root of any other type throws
        // ClassCastException on the cast.
        TextView tvItem = (TextView) rootView;

        return new RowSpinnerReportBinding((TextView) rootView, tvItem);
    }
}
