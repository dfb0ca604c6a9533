/*
 * Binds the row_spinner layout, whose root is a single TextView that doubles as tvItem. inflate
 * creates the view and hands it to bind, which casts it without looking for any child.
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

public final class RowSpinnerBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvItem;

    private RowSpinnerBinding(@NonNull TextView rootView, @NonNull TextView tvItem) {
        this.rootView = rootView;
        this.tvItem = tvItem;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowSpinnerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only to give the root fitting layout params; attachToParent true then
        // needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.row_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowSpinnerBinding bind(@NonNull View rootView) {
        // Null would pass the cast below, so this check rejects a null root, with the message
        // rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // tvItem and the root are one TextView; a root of another type throws ClassCastException.
        TextView tvItem = (TextView) rootView;

        return new RowSpinnerBinding((TextView) rootView, tvItem);
    }
}
