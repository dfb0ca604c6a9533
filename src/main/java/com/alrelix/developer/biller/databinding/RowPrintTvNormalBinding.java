/*
 * Binds the row_print_tv_normal layout, whose root is itself the only AppCompatTextView, so
 * tvNormal and getRoot refer to one object. Both inflate overloads end in bind, which casts the
 * root and does no child lookup.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.alrelix.developer.biller.R;

public final class RowPrintTvNormalBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView tvNormal;

    private RowPrintTvNormalBinding(@NonNull AppCompatTextView rootView,
            @NonNull AppCompatTextView tvNormal) {
        this.rootView = rootView;
        this.tvNormal = tvNormal;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowPrintTvNormalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowPrintTvNormalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params suited to that
        // parent; attaching then needs parent to be non-null.
        View root = inflater.inflate(R.layout.row_print_tv_normal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowPrintTvNormalBinding bind(@NonNull View rootView) {
        // A cast lets null through, so without this check a null root would not be rejected here;
        // the check throws with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The same object is cast twice, once for the field and once for the root; a root that is
        // not an AppCompatTextView throws ClassCastException.
        AppCompatTextView tvNormal = (AppCompatTextView) rootView;

        return new RowPrintTvNormalBinding((AppCompatTextView) rootView, tvNormal);
    }
}
