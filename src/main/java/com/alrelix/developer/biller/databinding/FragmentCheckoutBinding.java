/*
 * Gives typed, non-null references to the views of the fragment_checkout layout: buttons, text
 * inputs, spinners, payment and total rows, and their labels. Either inflate overload builds the
 * layout and passes its root to bind, which is also called directly on a view that is already
 * inflated. bind looks up each required view by id in a fixed order and stops at the first one
 * missing, throwing an exception that names its resource. Only when every lookup succeeds does the
 * private constructor run, so a binding never holds a null field.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

/**
 * Each instance fixes its views at creation, so a binding is tied to one inflated view tree and
 * must not be reused for another.
 */
@SuppressWarnings("all")
public final class FragmentCheckoutBinding implements ViewBinding {
  /**
   * Kept apart from the public fields and exposed only through getRoot; it is the same view that
   * was passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText edtChange;

  @NonNull
  public final EditText edtCustomerGstNumber;

  /**
   * Customer name and number are AutoCompleteTextView, not plain EditText, so code that fills them
   * with suggestions relies on these exact types.
   */
  @NonNull
  public final AutoCompleteTextView edtCustomerName;

  @NonNull
  public final AutoCompleteTextView edtCustomerNumber;

  @NonNull
  public final EditText edtDeliveryCharge;

  @NonNull
  public final EditText edtDiscount;

  @NonNull
  public final EditText edtPackingCharge;

  @NonNull
  public final ImageView ivAddPartialPayment;

  @NonNull
  public final LinearLayout lnrBottom;

  @NonNull
  public final LinearLayout lnrPartialPayment;

  @NonNull
  public final LinearLayout lnrPaymentCash;

  @NonNull
  public final LinearLayout lnrPaymentCredit;

  @NonNull
  public final LinearLayout lnrTotalBalanceAmount;

  @NonNull
  public final LinearLayout lnrTotalCess;

  @NonNull
  public final Spinner spCustomerName;

  @NonNull
  public final Spinner spPayment;

  @NonNull
  public final Spinner spVatPerc;

  @NonNull
  public final TextView tvCustomerGstNumberTitle;

  @NonNull
  public final TextView tvGrandTotal;

  @NonNull
  public final TextView tvPartialPayments;

  @NonNull
  public final TextView tvReturn;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalBalanceAmount;

  @NonNull
  public final TextView tvTotalCess;

  @NonNull
  public final TextView tvTotalDiscount;

  @NonNull
  public final TextView tvTotalExtraTax;

  @NonNull
  public final TextView tvTotalGst;

  @NonNull
  public final TextView tvTotalItems;

  @NonNull
  public final TextView tvTotalTax;

  @NonNull
  public final TextView tvVatRs;

  /**
   * Private, so the only path to an instance is bind, which calls this only after every lookup has
   * returned a non-null view; that is what makes the NonNull marks on the fields hold.
   */
  private FragmentCheckoutBinding(@NonNull RelativeLayout rootView, @NonNull Button btnPrint,
      @NonNull Button btnSave, @NonNull EditText edtChange,
      @NonNull EditText edtCustomerGstNumber, @NonNull AutoCompleteTextView edtCustomerName,
      @NonNull AutoCompleteTextView edtCustomerNumber, @NonNull EditText edtDeliveryCharge,
      @NonNull EditText edtDiscount, @NonNull EditText edtPackingCharge,
      @NonNull ImageView ivAddPartialPayment, @NonNull LinearLayout lnrBottom,
      @NonNull LinearLayout lnrPartialPayment, @NonNull LinearLayout lnrPaymentCash,
      @NonNull LinearLayout lnrPaymentCredit, @NonNull LinearLayout lnrTotalBalanceAmount,
      @NonNull LinearLayout lnrTotalCess, @NonNull Spinner spCustomerName,
      @NonNull Spinner spPayment, @NonNull Spinner spVatPerc,
      @NonNull TextView tvCustomerGstNumberTitle, @NonNull TextView tvGrandTotal,
      @NonNull TextView tvPartialPayments, @NonNull TextView tvReturn, @NonNull TextView tvTotal,
      @NonNull TextView tvTotalBalanceAmount, @NonNull TextView tvTotalCess,
      @NonNull TextView tvTotalDiscount, @NonNull TextView tvTotalExtraTax,
      @NonNull TextView tvTotalGst, @NonNull TextView tvTotalItems, @NonNull TextView tvTotalTax,
      @NonNull TextView tvVatRs) {
    // Plain one-to-one copies, done once; the fields are final, so swapping a view later means
    // binding a new view tree.
    this.rootView = rootView;
    this.btnPrint = btnPrint;
    this.btnSave = btnSave;
    this.edtChange = edtChange;
    this.edtCustomerGstNumber = edtCustomerGstNumber;
    this.edtCustomerName = edtCustomerName;
    this.edtCustomerNumber = edtCustomerNumber;
    this.edtDeliveryCharge = edtDeliveryCharge;
    this.edtDiscount = edtDiscount;
    this.edtPackingCharge = edtPackingCharge;
    this.ivAddPartialPayment = ivAddPartialPayment;
    this.lnrBottom = lnrBottom;
    this.lnrPartialPayment = lnrPartialPayment;
    this.lnrPaymentCash = lnrPaymentCash;
    this.lnrPaymentCredit = lnrPaymentCredit;
    this.lnrTotalBalanceAmount = lnrTotalBalanceAmount;
    this.lnrTotalCess = lnrTotalCess;
    this.spCustomerName = spCustomerName;
    this.spPayment = spPayment;
    this.spVatPerc = spVatPerc;
    this.tvCustomerGstNumberTitle = tvCustomerGstNumberTitle;
    this.tvGrandTotal = tvGrandTotal;
    this.tvPartialPayments = tvPartialPayments;
    this.tvReturn = tvReturn;
    this.tvTotal = tvTotal;
    this.tvTotalBalanceAmount = tvTotalBalanceAmount;
    this.tvTotalCess = tvTotalCess;
    this.tvTotalDiscount = tvTotalDiscount;
    this.tvTotalExtraTax = tvTotalExtraTax;
    this.tvTotalGst = tvTotalGst;
    this.tvTotalItems = tvTotalItems;
    this.tvTotalTax = tvTotalTax;
    this.tvVatRs = tvVatRs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view bind received, so fragment code can hand it back as the fragment's content
    // view.
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root is built without layout parameters from any container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when a parent is given: the parent is used
    // only to work out the root's layout parameters, and attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_checkout, parent, false);
    // A true attachToParent with a null parent reaches parent.addView and throws a
    // NullPointerException, so callers that attach must pass a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment, when asked for, happens before the lookups, so a missing view is reported after
    // the root has already been added to the parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds these ids, whether it came from inflate or from elsewhere;
   * the lookups find views below rootView, and a failed lookup ends in the exception at the bottom
   * instead of a null field.
   */
  @NonNull
  public static FragmentCheckoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // Every failed check uses break to leave this labelled block, skipping the constructor call
    // and landing on the throw with id still holding the id that was not found.
    missingId: {
      // The checks run in a fixed order, and id is overwritten before each one. If both btn_print
      // and tv_vat_rs were absent, the first check breaks out at once, so the error names
      // btn_print only.
      id = R.id.btn_print;
      Button btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edt_change;
      EditText edtChange = ViewBindings.findChildViewById(rootView, id);
      if (edtChange == null) {
        break missingId;
      }

      id = R.id.edt_customer_gst_number;
      EditText edtCustomerGstNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtCustomerGstNumber == null) {
        break missingId;
      }

      id = R.id.edt_customer_name;
      // The lookup's result is cast to the local's declared type, so a view with this id but of
      // another class fails with a ClassCastException here rather than with the missing-view
      // error.
      AutoCompleteTextView edtCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (edtCustomerName == null) {
        break missingId;
      }

      id = R.id.edt_customer_number;
      AutoCompleteTextView edtCustomerNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtCustomerNumber == null) {
        break missingId;
      }

      id = R.id.edt_delivery_charge;
      EditText edtDeliveryCharge = ViewBindings.findChildViewById(rootView, id);
      if (edtDeliveryCharge == null) {
        break missingId;
      }

      id = R.id.edt_discount;
      EditText edtDiscount = ViewBindings.findChildViewById(rootView, id);
      if (edtDiscount == null) {
        break missingId;
      }

      id = R.id.edt_packing_charge;
      EditText edtPackingCharge = ViewBindings.findChildViewById(rootView, id);
      if (edtPackingCharge == null) {
        break missingId;
      }

      id = R.id.iv_add_partial_payment;
      ImageView ivAddPartialPayment = ViewBindings.findChildViewById(rootView, id);
      if (ivAddPartialPayment == null) {
        break missingId;
      }

      id = R.id.lnr_bottom;
      LinearLayout lnrBottom = ViewBindings.findChildViewById(rootView, id);
      if (lnrBottom == null) {
        break missingId;
      }

      id = R.id.lnr_partial_payment;
      LinearLayout lnrPartialPayment = ViewBindings.findChildViewById(rootView, id);
      if (lnrPartialPayment == null) {
        break missingId;
      }

      id = R.id.lnr_payment_cash;
      LinearLayout lnrPaymentCash = ViewBindings.findChildViewById(rootView, id);
      if (lnrPaymentCash == null) {
        break missingId;
      }

      id = R.id.lnr_payment_credit;
      LinearLayout lnrPaymentCredit = ViewBindings.findChildViewById(rootView, id);
      if (lnrPaymentCredit == null) {
        break missingId;
      }

      id = R.id.lnr_total_balance_amount;
      LinearLayout lnrTotalBalanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (lnrTotalBalanceAmount == null) {
        break missingId;
      }

      id = R.id.lnr_total_cess;
      LinearLayout lnrTotalCess = ViewBindings.findChildViewById(rootView, id);
      if (lnrTotalCess == null) {
        break missingId;
      }

      id = R.id.sp_customer_name;
      Spinner spCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (spCustomerName == null) {
        break missingId;
      }

      id = R.id.sp_payment;
      Spinner spPayment = ViewBindings.findChildViewById(rootView, id);
      if (spPayment == null) {
        break missingId;
      }

      id = R.id.sp_vat_perc;
      Spinner spVatPerc = ViewBindings.findChildViewById(rootView, id);
      if (spVatPerc == null) {
        break missingId;
      }

      id = R.id.tv_customer_gst_number_title;
      TextView tvCustomerGstNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerGstNumberTitle == null) {
        break missingId;
      }

      id = R.id.tv_grand_total;
      TextView tvGrandTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvGrandTotal == null) {
        break missingId;
      }

      id = R.id.tv_partial_payments;
      TextView tvPartialPayments = ViewBindings.findChildViewById(rootView, id);
      if (tvPartialPayments == null) {
        break missingId;
      }

      id = R.id.tv_return;
      TextView tvReturn = ViewBindings.findChildViewById(rootView, id);
      if (tvReturn == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_total_balance_amount;
      TextView tvTotalBalanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalBalanceAmount == null) {
        break missingId;
      }

      id = R.id.tv_total_cess;
      TextView tvTotalCess = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCess == null) {
        break missingId;
      }

      id = R.id.tv_total_discount;
      TextView tvTotalDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDiscount == null) {
        break missingId;
      }

      id = R.id.tv_total_extra_tax;
      TextView tvTotalExtraTax = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalExtraTax == null) {
        break missingId;
      }

      id = R.id.tv_total_gst;
      TextView tvTotalGst = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalGst == null) {
        break missingId;
      }

      id = R.id.tv_total_items;
      TextView tvTotalItems = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalItems == null) {
        break missingId;
      }

      id = R.id.tv_total_tax;
      TextView tvTotalTax = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTax == null) {
        break missingId;
      }

      id = R.id.tv_vat_rs;
      TextView tvVatRs = ViewBindings.findChildViewById(rootView, id);
      if (tvVatRs == null) {
        break missingId;
      }

      // The root cast comes only after all lookups succeed; a root that is not a RelativeLayout
      // fails here with a ClassCastException even though every child was found.
      return new FragmentCheckoutBinding((RelativeLayout) rootView, btnPrint, btnSave, edtChange,
          edtCustomerGstNumber, edtCustomerName, edtCustomerNumber, edtDeliveryCharge, edtDiscount,
          edtPackingCharge, ivAddPartialPayment, lnrBottom, lnrPartialPayment, lnrPaymentCash,
          lnrPaymentCredit, lnrTotalBalanceAmount, lnrTotalCess, spCustomerName, spPayment,
          spVatPerc, tvCustomerGstNumberTitle, tvGrandTotal, tvPartialPayments, tvReturn, tvTotal,
          tvTotalBalanceAmount, tvTotalCess, tvTotalDiscount, tvTotalExtraTax, tvTotalGst,
          tvTotalItems, tvTotalTax, tvVatRs);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form such as
    // com.alrelix.developer.biller:id/btn_save, so the message names the view in layout terms.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown rather than returning null, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
