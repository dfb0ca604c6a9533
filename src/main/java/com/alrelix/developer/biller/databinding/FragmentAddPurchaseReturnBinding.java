/*
 * Binds the fragment_add_purchase_return layout to typed view references for the purchase-return
 * screen. inflate turns the layout into a view tree and passes its root to bind. bind finds each
 * of the fifteen child views by id, casts the root to the AndroidX NestedScrollView and hands
 * everything to the private constructor. Callers use the public final fields for the widgets and
 * getRoot for the scrolling root. bind throws as soon as one required id is missing, so no binding
 * ever holds a null view.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentAddPurchaseReturnBinding implements ViewBinding {
  /**
   * The root's type is NestedScrollView, not the framework ScrollView. Code that treats this
   * screen's root as a plain ScrollView would not compile against getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextInputEditText edtAmount;

  @NonNull
  public final TextInputEditText edtDateTime;

  @NonNull
  public final TextInputEditText edtNotes;

  @NonNull
  public final TextInputEditText edtOtherCost;

  @NonNull
  public final TextInputEditText edtPurchaseNo;

  @NonNull
  public final TextInputEditText edtQty;

  @NonNull
  public final TextInputEditText edtTaxAmount;

  @NonNull
  public final LinearLayout lnrPurchaseDetails;

  @NonNull
  public final Spinner spUnit;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvPurchaseDate;

  @NonNull
  public final TextView tvPurchaseNo;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvVendorName;

  /**
   * Private, so instances exist only after bind has confirmed that all fifteen child views are
   * present.
   */
  private FragmentAddPurchaseReturnBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnSave, @NonNull TextInputEditText edtAmount,
      @NonNull TextInputEditText edtDateTime, @NonNull TextInputEditText edtNotes,
      @NonNull TextInputEditText edtOtherCost, @NonNull TextInputEditText edtPurchaseNo,
      @NonNull TextInputEditText edtQty, @NonNull TextInputEditText edtTaxAmount,
      @NonNull LinearLayout lnrPurchaseDetails, @NonNull Spinner spUnit,
      @NonNull TextView tvProductName, @NonNull TextView tvPurchaseDate,
      @NonNull TextView tvPurchaseNo, @NonNull TextView tvSearch, @NonNull TextView tvVendorName) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.edtAmount = edtAmount;
    this.edtDateTime = edtDateTime;
    this.edtNotes = edtNotes;
    this.edtOtherCost = edtOtherCost;
    this.edtPurchaseNo = edtPurchaseNo;
    this.edtQty = edtQty;
    this.edtTaxAmount = edtTaxAmount;
    this.lnrPurchaseDetails = lnrPurchaseDetails;
    this.spUnit = spUnit;
    this.tvProductName = tvProductName;
    this.tvPurchaseDate = tvPurchaseDate;
    this.tvPurchaseNo = tvPurchaseNo;
    this.tvSearch = tvSearch;
    this.tvVendorName = tvVendorName;
  }

  /**
   * Returns the NestedScrollView that bind received, typed narrowly so callers need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so layout_* attributes on the root have nothing to build params from. The
   * caller is responsible for attaching getRoot().
   */
  @NonNull
  public static FragmentAddPurchaseReturnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the returned view is this layout's root, then calls addView
   * itself when attachToParent is true. That path needs a non-null parent.
   */
  @NonNull
  public static FragmentAddPurchaseReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_purchase_return, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views in a fixed order inside a labeled block and breaks on the first null. The
   * last value written to id is the view that failed, which the code after the block turns into
   * the exception message.
   */
  @NonNull
  public static FragmentAddPurchaseReturnBinding bind(@NonNull View rootView) {
    // Declared before the block so the failing id is still in scope after break.
    int id;
    missingId: {
      // Setting id before every lookup is what lets the exception name the right view.
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edt_amount;
      TextInputEditText edtAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtAmount == null) {
        break missingId;
      }

      id = R.id.edt_date_time;
      TextInputEditText edtDateTime = ViewBindings.findChildViewById(rootView, id);
      if (edtDateTime == null) {
        break missingId;
      }

      id = R.id.edt_notes;
      TextInputEditText edtNotes = ViewBindings.findChildViewById(rootView, id);
      if (edtNotes == null) {
        break missingId;
      }

      id = R.id.edt_other_cost;
      TextInputEditText edtOtherCost = ViewBindings.findChildViewById(rootView, id);
      if (edtOtherCost == null) {
        break missingId;
      }

      id = R.id.edt_purchase_no;
      TextInputEditText edtPurchaseNo = ViewBindings.findChildViewById(rootView, id);
      if (edtPurchaseNo == null) {
        break missingId;
      }

      id = R.id.edt_qty;
      TextInputEditText edtQty = ViewBindings.findChildViewById(rootView, id);
      if (edtQty == null) {
        break missingId;
      }

      id = R.id.edt_tax_amount;
      TextInputEditText edtTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtTaxAmount == null) {
        break missingId;
      }

      id = R.id.lnr_purchase_details;
      LinearLayout lnrPurchaseDetails = ViewBindings.findChildViewById(rootView, id);
      if (lnrPurchaseDetails == null) {
        break missingId;
      }

      id = R.id.sp_unit;
      Spinner spUnit = ViewBindings.findChildViewById(rootView, id);
      if (spUnit == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_purchase_date;
      TextView tvPurchaseDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseDate == null) {
        break missingId;
      }

      id = R.id.tv_purchase_no;
      TextView tvPurchaseNo = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseNo == null) {
        break missingId;
      }

      // Example: if tv_search were the only id missing, all thirteen earlier lookups succeed, the
      // break leaves id at R.id.tv_search, and tv_vendor_name is never looked up.
      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_vendor_name;
      TextView tvVendorName = ViewBindings.findChildViewById(rootView, id);
      if (tvVendorName == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast throws ClassCastException if the
      // root is not a NestedScrollView.
      return new FragmentAddPurchaseReturnBinding((NestedScrollView) rootView, btnSave, edtAmount,
          edtDateTime, edtNotes, edtOtherCost, edtPurchaseNo, edtQty, edtTaxAmount,
          lnrPurchaseDetails, spUnit, tvProductName, tvPurchaseDate, tvPurchaseNo, tvSearch,
          tvVendorName);
    }
    // Converts the numeric id to its full resource name so the message reads as an id such as one
    // ending in id/edt_purchase_no rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
