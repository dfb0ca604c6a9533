/*
 * Binds the row_spinner_home layout, where the root itself is the one TextView, also exposed as
 * tvItem. Both inflate overloads funnel into bind, which casts the root and searches no children.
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

public final class RowSpinnerHomeBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvItem;

    private RowSpinnerHomeBinding(@NonNull TextView rootView, @NonNull TextView tvItem) {
        this.rootView = rootView;
        this.tvItem = tvItem;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowSpinnerHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowSpinnerHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but not attaching lets parent decide the layout params; attaching
        // afterwards requires a non-null parent.
        View root = inflater.inflate(R.layout.row_spinner_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowSpinnerHomeBinding bind(@NonNull View rootView) {
        // A null root would pass the cast, so the check here throws NullPointerException with the
        // message rootView instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Same object as the root; any root that is not a TextView fails this cast.
        TextView tvItem = (TextView) rootView;

        return new RowSpinnerHomeBinding((TextView) rootView, tvItem);
    }
}
