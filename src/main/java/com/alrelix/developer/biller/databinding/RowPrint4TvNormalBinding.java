/*
 * Binds the row_print_4_tv_normal layout: a LinearLayout root with four AppCompatTextView children
 * exposed as tvColumn1 to tvColumn4. Either inflate creates the view tree and passes it to bind,
 * or a caller hands an already inflated view straight to bind. bind finds all four children before
 * it builds the object, so an instance never holds a null field.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class RowPrint4TvNormalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each tvColumn field is a view found below the root by its id, never the root itself.
     */
    @NonNull
    public final AppCompatTextView tvColumn1;

    @NonNull
    public final AppCompatTextView tvColumn2;

    @NonNull
    public final AppCompatTextView tvColumn3;

    @NonNull
    public final AppCompatTextView tvColumn4;

    private RowPrint4TvNormalBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatTextView tvColumn1, @NonNull AppCompatTextView tvColumn2,
            @NonNull AppCompatTextView tvColumn3, @NonNull AppCompatTextView tvColumn4) {
        this.rootView = rootView;
        this.tvColumn1 = tvColumn1;
        this.tvColumn2 = tvColumn2;
        this.tvColumn3 = tvColumn3;
        this.tvColumn4 = tvColumn4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowPrint4TvNormalBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params from, so the root
        // keeps only what the layout itself declares.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowPrint4TvNormalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent while attaching false lets parent supply matching layout params and leaves
        // attaching to the next step; with attachToParent true, parent must not be null or addView
        // throws.
        View root = inflater.inflate(R.layout.row_print_4_tv_normal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowPrint4TvNormalBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // For example, if tv_column2 and tv_column4 are both absent, the block stops at tv_column2
        // and only that one is named.
        missingId: {
            id = R.id.tv_column1;
            AppCompatTextView tvColumn1 = ViewBindings.findChildViewById(rootView, id);
            if (tvColumn1 == null) {
                break missingId;
            }

            id = R.id.tv_column2;
            AppCompatTextView tvColumn2 = ViewBindings.findChildViewById(rootView, id);
            if (tvColumn2 == null) {
                break missingId;
            }

            id = R.id.tv_column3;
            AppCompatTextView tvColumn3 = ViewBindings.findChildViewById(rootView, id);
            if (tvColumn3 == null) {
                break missingId;
            }

            id = R.id.tv_column4;
            AppCompatTextView tvColumn4 = ViewBindings.findChildViewById(rootView, id);
            if (tvColumn4 == null) {
                break missingId;
            }

            // The cast expects a LinearLayout root; any other root type throws ClassCastException
            // even after all four children were found.
            return new RowPrint4TvNormalBinding((LinearLayout) rootView, tvColumn1, tvColumn2,
                    tvColumn3, tvColumn4);
        }
        // getResourceName turns the int id into a full name of the form package:id/tv_column3, so
        // the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
