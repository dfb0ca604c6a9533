/*
 * Binds the row_spinner_white layout, whose root is itself the only TextView and is exposed again
 * as tvItem. Both inflate overloads end in bind, which casts the root without searching for
 * children.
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

public final class RowSpinnerWhiteBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvItem;

    private RowSpinnerWhiteBinding(@NonNull TextView rootView, @NonNull TextView tvItem) {
        this.rootView = rootView;
        this.tvItem = tvItem;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowSpinnerWhiteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowSpinnerWhiteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params for that parent;
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.row_spinner_white, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowSpinnerWhiteBinding bind(@NonNull View rootView) {
        // A null root would get through the cast unchanged, so this check throws first, with the
        // message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // tvItem is the root itself; a root that is not a TextView throws ClassCastException here.
        TextView tvItem = (TextView) rootView;

        return new RowSpinnerWhiteBinding((TextView) rootView, tvItem);
    }
}
