/*
 * Binds the view_search_from_to layout: a LinearLayout root holding three Buttons and two
 * AppCompatEditText fields, named btnPdf, btnPrint, btnSearch, edtFrom and edtTo. inflate creates
 * the tree and hands it to bind, or a caller passes an inflated view to bind directly. bind checks
 * for all five children before building the object, so each public field is non-null once an
 * instance exists.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class ViewSearchFromToBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each Button and edit field is a view found below the root by id, never the root itself.
     */
    @NonNull
    public final Button btnPdf;

    @NonNull
    public final Button btnPrint;

    @NonNull
    public final Button btnSearch;

    @NonNull
    public final AppCompatEditText edtFrom;

    @NonNull
    public final AppCompatEditText edtTo;

    private ViewSearchFromToBinding(@NonNull LinearLayout rootView, @NonNull Button btnPdf,
            @NonNull Button btnPrint, @NonNull Button btnSearch,
            @NonNull AppCompatEditText edtFrom, @NonNull AppCompatEditText edtTo) {
        this.rootView = rootView;
        this.btnPdf = btnPdf;
        this.btnPrint = btnPrint;
        this.btnSearch = btnSearch;
        this.edtFrom = edtFrom;
        this.edtTo = edtTo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSearchFromToBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root has no container to take layout params from until a caller
        // adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSearchFromToBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent while attaching false lets the inflater build layout params suited to
        // parent; attachToParent true then needs a non-null parent or addView throws.
        View root = inflater.inflate(R.layout.view_search_from_to, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSearchFromToBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // Lookup order decides what is reported: if btn_search and edt_to are both absent, the
        // block stops at btn_search, the third lookup, and edt_to is never checked.
        missingId: {
            id = R.id.btn_pdf;
            Button btnPdf = ViewBindings.findChildViewById(rootView, id);
            if (btnPdf == null) {
                break missingId;
            }

            id = R.id.btn_print;
            Button btnPrint = ViewBindings.findChildViewById(rootView, id);
            if (btnPrint == null) {
                break missingId;
            }

            id = R.id.btn_search;
            Button btnSearch = ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.edt_from;
            // The lookup's generic return is cast on assignment, so a view with id edt_from of a
            // different class throws ClassCastException rather than being reported as missing.
            AppCompatEditText edtFrom = ViewBindings.findChildViewById(rootView, id);
            if (edtFrom == null) {
                break missingId;
            }

            id = R.id.edt_to;
            AppCompatEditText edtTo = ViewBindings.findChildViewById(rootView, id);
            if (edtTo == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, even after all
            // five children were found.
            return new ViewSearchFromToBinding((LinearLayout) rootView, btnPdf, btnPrint, btnSearch,
                    edtFrom, edtTo);
        }
        // Reached only by a break, with id still holding the failed lookup; getResourceName gives
        // a name of the form package:id/edt_to for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
