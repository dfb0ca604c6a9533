/*
 * Binds the tsnackbar_layout layout, whose root is a SnackbarLayout and which exposes no child
 * views, only the root through getRoot. Both inflate overloads create the view and pass it to
 * bind, which only casts it.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrelix.developer.biller.R;
import com.alrelix.developer.biller.widget.TSnackBar.TSnackbar.SnackbarLayout;

public final class TsnackbarLayoutBinding implements ViewBinding {
    /**
     * Typed as SnackbarLayout so callers get that class from getRoot without casting.
     */
    @NonNull
    private final SnackbarLayout rootView;

    private TsnackbarLayoutBinding(@NonNull SnackbarLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public SnackbarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TsnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TsnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets parent supply the root's layout params;
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.tsnackbar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TsnackbarLayoutBinding bind(@NonNull View rootView) {
        // Casting null succeeds, so this check is what rejects a null root, with the message
        // rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a SnackbarLayout throws ClassCastException here.
        return new TsnackbarLayoutBinding((SnackbarLayout) rootView);
    }
}
