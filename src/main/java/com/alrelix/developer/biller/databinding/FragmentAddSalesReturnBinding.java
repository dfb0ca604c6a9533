/*
 * Gives typed access to the views of the sales-return entry layout: the save button, the bill,
 * date, discount and notes inputs, the bill-details container, the item list, and the customer,
 * tax, charge and total labels. Both inflate overloads build the layout and pass its root to bind.
 * bind looks up every required child id in a fixed order. It returns a fully populated instance,
 * or throws and names the first id it could not find. Every reference is final and set once, so an
 * instance stays tied to one inflated view tree, and each new inflate gives a new instance.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentAddSalesReturnBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to NestedScrollView, so the layout's top
   * element must be that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextInputEditText edtBillNo;

  @NonNull
  public final TextInputEditText edtDateTime;

  @NonNull
  public final TextInputEditText edtDiscount;

  @NonNull
  public final TextInputEditText edtNotes;

  @NonNull
  public final LinearLayout lnrBillDetails;

  /**
   * No adapter or layout manager is attached here, so the caller must supply both before the list
   * shows anything.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvBillNo;

  @NonNull
  public final TextView tvCess;

  @NonNull
  public final TextView tvCessRs;

  @NonNull
  public final TextView tvCustomerGstNumber;

  @NonNull
  public final TextView tvCustomerGstNumberTitle;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvCustomerNumber;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDeliveryCharge;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvGrandTotal;

  @NonNull
  public final TextView tvGstRs;

  @NonNull
  public final TextView tvPackingCharge;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvTax;

  @NonNull
  public final TextView tvTotal;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor only stores the references.
   */
  private FragmentAddSalesReturnBinding(@NonNull NestedScrollView rootView, @NonNull Button btnSave,
      @NonNull TextInputEditText edtBillNo, @NonNull TextInputEditText edtDateTime,
      @NonNull TextInputEditText edtDiscount, @NonNull TextInputEditText edtNotes,
      @NonNull LinearLayout lnrBillDetails, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvBillNo, @NonNull TextView tvCess, @NonNull TextView tvCessRs,
      @NonNull TextView tvCustomerGstNumber, @NonNull TextView tvCustomerGstNumberTitle,
      @NonNull TextView tvCustomerName, @NonNull TextView tvCustomerNumber,
      @NonNull TextView tvDate, @NonNull TextView tvDeliveryCharge, @NonNull TextView tvDiscount,
      @NonNull TextView tvGrandTotal, @NonNull TextView tvGstRs, @NonNull TextView tvPackingCharge,
      @NonNull TextView tvSearch, @NonNull TextView tvTax, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.edtBillNo = edtBillNo;
    this.edtDateTime = edtDateTime;
    this.edtDiscount = edtDiscount;
    this.edtNotes = edtNotes;
    this.lnrBillDetails = lnrBillDetails;
    this.recyclerView = recyclerView;
    this.tvBillNo = tvBillNo;
    this.tvCess = tvCess;
    this.tvCessRs = tvCessRs;
    this.tvCustomerGstNumber = tvCustomerGstNumber;
    this.tvCustomerGstNumberTitle = tvCustomerGstNumberTitle;
    this.tvCustomerName = tvCustomerName;
    this.tvCustomerNumber = tvCustomerNumber;
    this.tvDate = tvDate;
    this.tvDeliveryCharge = tvDeliveryCharge;
    this.tvDiscount = tvDiscount;
    this.tvGrandTotal = tvGrandTotal;
    this.tvGstRs = tvGstRs;
    this.tvPackingCharge = tvPackingCharge;
    this.tvSearch = tvSearch;
    this.tvTax = tvTax;
    this.tvTotal = tvTotal;
  }

  /**
   * Meets the ViewBinding contract and returns the concrete root type, so callers can use
   * NestedScrollView methods without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach. The root gets no layout params from a parent, and
   * the caller must place the returned root in a hierarchy.
   */
  @NonNull
  public static FragmentAddSalesReturnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the addView call below would
   * otherwise throw NullPointerException.
   */
  @NonNull
  public static FragmentAddSalesReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes LayoutInflater return the layout's own root rather than
    // parent. bind needs that root, both to search its children and to cast it. A non-null parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_add_sales_return, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout itself, not a container holding it. The lookups
   * search below it, and the final cast applies to rootView directly.
   */
  @NonNull
  public static FragmentAddSalesReturnBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block to the error path, and id still holds the
    // id that failed. Reaching the return inside means all 23 children were found.
    missingId: {
      // Lookups run in field-declaration order. If several ids are missing, only the first one in
      // this sequence is reported.
      id = R.id.btn_save;
      // The result is cast to the declared type. A view that has this id but a different class
      // causes a ClassCastException here, not the missing-view error.
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edt_bill_no;
      TextInputEditText edtBillNo = ViewBindings.findChildViewById(rootView, id);
      if (edtBillNo == null) {
        break missingId;
      }

      id = R.id.edt_date_time;
      TextInputEditText edtDateTime = ViewBindings.findChildViewById(rootView, id);
      if (edtDateTime == null) {
        break missingId;
      }

      id = R.id.edt_discount;
      TextInputEditText edtDiscount = ViewBindings.findChildViewById(rootView, id);
      if (edtDiscount == null) {
        break missingId;
      }

      id = R.id.edt_notes;
      TextInputEditText edtNotes = ViewBindings.findChildViewById(rootView, id);
      if (edtNotes == null) {
        break missingId;
      }

      id = R.id.lnr_bill_details;
      LinearLayout lnrBillDetails = ViewBindings.findChildViewById(rootView, id);
      if (lnrBillDetails == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_bill_no;
      TextView tvBillNo = ViewBindings.findChildViewById(rootView, id);
      if (tvBillNo == null) {
        break missingId;
      }

      id = R.id.tv_cess;
      TextView tvCess = ViewBindings.findChildViewById(rootView, id);
      if (tvCess == null) {
        break missingId;
      }

      id = R.id.tv_cess_rs;
      TextView tvCessRs = ViewBindings.findChildViewById(rootView, id);
      if (tvCessRs == null) {
        break missingId;
      }

      id = R.id.tv_customer_gst_number;
      TextView tvCustomerGstNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerGstNumber == null) {
        break missingId;
      }

      id = R.id.tv_customer_gst_number_title;
      TextView tvCustomerGstNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerGstNumberTitle == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      TextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tv_customer_number;
      TextView tvCustomerNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerNumber == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_delivery_charge;
      TextView tvDeliveryCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryCharge == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_grand_total;
      TextView tvGrandTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvGrandTotal == null) {
        break missingId;
      }

      id = R.id.tv_gst_rs;
      TextView tvGstRs = ViewBindings.findChildViewById(rootView, id);
      if (tvGstRs == null) {
        break missingId;
      }

      id = R.id.tv_packing_charge;
      TextView tvPackingCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvPackingCharge == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_tax;
      TextView tvTax = ViewBindings.findChildViewById(rootView, id);
      if (tvTax == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView. If it is not, a
      // ClassCastException is thrown even after every child was found.
      return new FragmentAddSalesReturnBinding((NestedScrollView) rootView, btnSave, edtBillNo,
          edtDateTime, edtDiscount, edtNotes, lnrBillDetails, recyclerView, tvBillNo, tvCess,
          tvCessRs, tvCustomerGstNumber, tvCustomerGstNumberTitle, tvCustomerName,
          tvCustomerNumber, tvDate, tvDeliveryCharge, tvDiscount, tvGrandTotal, tvGstRs,
          tvPackingCharge, tvSearch, tvTax, tvTotal);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, for example one ending in id/tv_total, so the message names the
    // view in layout terms.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means a caller never gets a binding with a
    // missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
