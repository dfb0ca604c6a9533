/*
 * Binds the report details layout. inflate creates the view tree from fragment_report_details, and
 * bind looks up twelve required children by id in a fixed order. The private constructor keeps
 * them in final public fields next to the LinearLayout root. A holder is returned only when all
 * lookups succeed; otherwise bind throws with the name of the first missing id.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class FragmentReportDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPdf;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as AppCompatTextView, so the view under tv_amount must be that class or a subclass, or
   * the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tvAmount;

  @NonNull
  public final TextView tvBills;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDeliveryCharge;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvGstRs;

  @NonNull
  public final TextView tvPackingCharge;

  @NonNull
  public final TextView tvTax;

  @NonNull
  public final AppCompatTextView tvTotal;

  /**
   * Private; bind is its only caller and passes only views it has checked for null.
   */
  private FragmentReportDetailsBinding(@NonNull LinearLayout rootView, @NonNull Button btnPdf,
      @NonNull Button btnPrint, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView tvAmount, @NonNull TextView tvBills, @NonNull TextView tvDate,
      @NonNull TextView tvDeliveryCharge, @NonNull TextView tvDiscount, @NonNull TextView tvGstRs,
      @NonNull TextView tvPackingCharge, @NonNull TextView tvTax,
      @NonNull AppCompatTextView tvTotal) {
    this.rootView = rootView;
    this.btnPdf = btnPdf;
    this.btnPrint = btnPrint;
    this.recyclerView = recyclerView;
    this.tvAmount = tvAmount;
    this.tvBills = tvBills;
    this.tvDate = tvDate;
    this.tvDeliveryCharge = tvDeliveryCharge;
    this.tvDiscount = tvDiscount;
    this.tvGstRs = tvGstRs;
    this.tvPackingCharge = tvPackingCharge;
    this.tvTax = tvTax;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here, so the explicit addView below is the single place where the root joins
    // parent.
    View root = inflater.inflate(R.layout.fragment_report_details, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes this call throw before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportDetailsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; its id is reported below.
    int id;
    // On a break, id still names the view that was not found; only a failed lookup reaches the
    // code after this block.
    missingId: {
      // If btn_pdf and tv_total were both missing, only btn_pdf would be reported, because the
      // search stops at the first gap.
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      AppCompatTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_bills;
      TextView tvBills = ViewBindings.findChildViewById(rootView, id);
      if (tvBills == null) {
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
      // As with tv_amount, the view must be an AppCompatTextView or a subclass for the implicit
      // cast to succeed.
      AppCompatTextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The root cast runs only after all twelve lookups, so a wrong root type surfaces as a
      // ClassCastException instead of the missing-view message.
      return new FragmentReportDetailsBinding((LinearLayout) rootView, btnPdf, btnPrint,
          recyclerView, tvAmount, tvBills, tvDate, tvDeliveryCharge, tvDiscount, tvGstRs,
          tvPackingCharge, tvTax, tvTotal);
    }
    // getResourceName gives the package:type/entry form of the failing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
