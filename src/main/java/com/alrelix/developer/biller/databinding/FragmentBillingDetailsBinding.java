/*
 * Binds the billing-details layout to typed view references. inflate builds the view tree from
 * R.layout.fragment_billing_details and hands it to bind. bind looks up each required child by id
 * under a NestedScrollView root and passes the results to the private constructor. Callers then
 * use the public final fields, which hold a print button, a list and the text fields for bill,
 * customer, charge, tax and total values. If any required id cannot be found, no binding is
 * created.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class FragmentBillingDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnPrint;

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
  public final TextView tvTax;

  @NonNull
  public final TextView tvTotal;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no field of a
   * constructed binding is null.
   */
  private FragmentBillingDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnPrint, @NonNull RecyclerView recyclerView, @NonNull TextView tvBillNo,
      @NonNull TextView tvCess, @NonNull TextView tvCessRs, @NonNull TextView tvCustomerGstNumber,
      @NonNull TextView tvCustomerGstNumberTitle, @NonNull TextView tvCustomerName,
      @NonNull TextView tvCustomerNumber, @NonNull TextView tvDate,
      @NonNull TextView tvDeliveryCharge, @NonNull TextView tvDiscount,
      @NonNull TextView tvGrandTotal, @NonNull TextView tvGstRs, @NonNull TextView tvPackingCharge,
      @NonNull TextView tvTax, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnPrint = btnPrint;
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
    this.tvTax = tvTax;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for callers with no container: no parent layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater still uses parent to build layout params
    // but returns the inflated layout itself rather than the parent. Attaching, when requested,
    // happens explicitly on the next lines, which keeps bind working on the layout's own root.
    View root = inflater.inflate(R.layout.fragment_billing_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillingDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup sets id before searching, so after a break id names the view that was not
      // found. Checks run in this fixed order: if both tv_cess and tv_date were absent, the
      // message would name tv_cess because it is checked first.
      id = R.id.btn_print;
      Button btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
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

      // The cast requires the layout root to be a NestedScrollView. Any other root type fails here
      // with ClassCastException, not with the missing-view message.
      return new FragmentBillingDetailsBinding((NestedScrollView) rootView, btnPrint, recyclerView,
          tvBillNo, tvCess, tvCessRs, tvCustomerGstNumber, tvCustomerGstNumberTitle, tvCustomerName,
          tvCustomerNumber, tvDate, tvDeliveryCharge, tvDiscount, tvGrandTotal, tvGstRs,
          tvPackingCharge, tvTax, tvTotal);
    }
    // Converts the numeric id into its full resource name for a readable message. This line is
    // reached only through a break, never after the successful return above.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial binding means callers get either every field set or
    // no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
