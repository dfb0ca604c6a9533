/*
 * Binds the tsnackbar_layout_include layout, whose views are inflated straight into a caller-given
 * container. That container then serves as the root, and bind looks up snackbarAction and
 * snackbarText beneath it. Only the two-argument inflate exists, because the views always need a
 * container to go into.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class TsnackbarLayoutIncludeBinding implements ViewBinding {
    /**
     * A plain View, since the root is whatever container bind receives rather than a fixed layout
     * type.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final Button snackbarAction;

    @NonNull
    public final AppCompatTextView snackbarText;

    private TsnackbarLayoutIncludeBinding(@NonNull View rootView, @NonNull Button snackbarAction,
            @NonNull AppCompatTextView snackbarText) {
        this.rootView = rootView;
        this.snackbarAction = snackbarAction;
        this.snackbarText = snackbarText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TsnackbarLayoutIncludeBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // An explicit null check, because with a null parent the views would have nowhere to go
        // and bind would be given no container.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the new views to parent at once, so there is no attach
        // flag and the returned view is not needed.
        inflater.inflate(R.layout.tsnackbar_layout_include, parent);
        // Binding parent works because findChildViewById searches the views below it; if parent
        // already held another view with either id, whichever match is found first under parent is
        // used.
        return bind(parent);
    }

    @NonNull
    public static TsnackbarLayoutIncludeBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // For example, if snackbar_action is absent, the block stops there and snackbar_text is
        // never checked.
        missingId: {
            id = R.id.snackbar_action;
            Button snackbarAction = ViewBindings.findChildViewById(rootView, id);
            if (snackbarAction == null) {
                break missingId;
            }

            id = R.id.snackbar_text;
            AppCompatTextView snackbarText = ViewBindings.findChildViewById(rootView, id);
            if (snackbarText == null) {
                break missingId;
            }

            // No cast is needed, as the root field is a plain View.
            return new TsnackbarLayoutIncludeBinding(rootView, snackbarAction, snackbarText);
        }
        // getResourceName turns the failed id into a full name of the form
        // package:id/snackbar_text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
