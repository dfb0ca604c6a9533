/*
 * Gives typed access to the child views of one search layout: three text inputs of two kinds, an
 * autocomplete field, a spinner inside a frame, and three buttons. Callers either call inflate,
 * which inflates the layout and passes its root to bind, or call bind on a view that is already
 * inflated. bind looks up each child by id and builds the object only when all nine are found;
 * otherwise it throws and names the first id that failed. The constructor assigns every field
 * once, and the fields never change.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class ViewSearchFromToKeyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView actvSearch;

  @NonNull
  public final Button btnPdf;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final AppCompatEditText edtFrom;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final AppCompatEditText edtTo;

  @NonNull
  public final FrameLayout flReportType;

  @NonNull
  public final Spinner spReportType;

  private ViewSearchFromToKeyBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView actvSearch, @NonNull Button btnPdf, @NonNull Button btnPrint,
      @NonNull Button btnSearch, @NonNull AppCompatEditText edtFrom, @NonNull EditText edtSearch,
      @NonNull AppCompatEditText edtTo, @NonNull FrameLayout flReportType,
      @NonNull Spinner spReportType) {
    this.rootView = rootView;
    this.actvSearch = actvSearch;
    this.btnPdf = btnPdf;
    this.btnPrint = btnPrint;
    this.btnSearch = btnSearch;
    this.edtFrom = edtFrom;
    this.edtSearch = edtSearch;
    this.edtTo = edtTo;
    this.flReportType = flReportType;
    this.spReportType = spReportType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchFromToKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the view is not attached and no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchFromToKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachment is wanted. LayoutInflater
    // would return the parent if it attached, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.view_search_from_to_key, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchFromToKeyBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that after a break the error can name the view that was
    // not found.
    int id;
    // Any break out of this labeled block skips the return and falls through to the exception
    // below.
    missingId: {
      id = R.id.actv_search;
      AutoCompleteTextView actvSearch = ViewBindings.findChildViewById(rootView, id);
      if (actvSearch == null) {
        break missingId;
      }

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
      AppCompatEditText edtFrom = ViewBindings.findChildViewById(rootView, id);
      if (edtFrom == null) {
        break missingId;
      }

      id = R.id.edt_search;
      EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.edt_to;
      AppCompatEditText edtTo = ViewBindings.findChildViewById(rootView, id);
      if (edtTo == null) {
        break missingId;
      }

      id = R.id.fl_report_type;
      FrameLayout flReportType = ViewBindings.findChildViewById(rootView, id);
      if (flReportType == null) {
        break missingId;
      }

      id = R.id.sp_report_type;
      Spinner spReportType = ViewBindings.findChildViewById(rootView, id);
      if (spReportType == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewSearchFromToKeyBinding((LinearLayout) rootView, actvSearch, btnPdf, btnPrint,
          btnSearch, edtFrom, edtSearch, edtTo, flReportType, spReportType);
    }
    // For example, if btn_print is absent, the first three lookups succeed and id still holds
    // R.id.btn_print. The message then ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
