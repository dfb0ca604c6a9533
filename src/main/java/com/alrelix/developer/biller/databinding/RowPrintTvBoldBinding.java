/*
 * Binds the row_print_tv_bold layout, whose root is itself the single AppCompatTextView, so
 * getRoot and tvBold return the same view. inflate creates that view and passes it to bind, which
 * only casts it and searches for no children.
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

public final class RowPrintTvBoldBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView tvBold;

    private RowPrintTvBoldBinding(@NonNull AppCompatTextView rootView,
            @NonNull AppCompatTextView tvBold) {
        this.rootView = rootView;
        this.tvBold = tvBold;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowPrintTvBoldBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowPrintTvBoldBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent while attaching false lets parent shape the layout params; attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.row_print_tv_bold, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowPrintTvBoldBinding bind(@NonNull View rootView) {
        // Casting null would succeed quietly, so this check is what rejects a null root, with the
        // message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other view type throws ClassCastException here.
        AppCompatTextView tvBold = (AppCompatTextView) rootView;

        return new RowPrintTvBoldBinding((AppCompatTextView) rootView, tvBold);
    }
}
