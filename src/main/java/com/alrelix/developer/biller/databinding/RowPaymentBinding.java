/*
 * Wraps the row_payment layout, a LinearLayout row with six Material text inputs, a delete
 * ImageView, a nested LinearLayout and a Spinner. Both inflate overloads end in bind, which looks
 * up all nine children one by one in a fixed order. It builds the holder only when every lookup
 * succeeds and otherwise throws a NullPointerException naming the first id it could not find. The
 * holder only supplies references; filling the spinner, reacting to the delete icon and reading
 * the amounts are done by its callers.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;
import com.google.android.material.textfield.TextInputEditText;

public final class RowPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText edtBankName;

  @NonNull
  public final TextInputEditText edtChequeDate;

  @NonNull
  public final TextInputEditText edtChequeNumber;

  @NonNull
  public final TextInputEditText edtChequeOtherDetails;

  @NonNull
  public final TextInputEditText edtNotes;

  @NonNull
  public final TextInputEditText edtPaidAmount;

  @NonNull
  public final ImageView ivDelete;

  /**
   * A LinearLayout nested inside the row and distinct from rootView; getRoot returns the outer
   * layout, not this one.
   */
  @NonNull
  public final LinearLayout lnrChequeBank;

  /**
   * Only the Spinner reference is provided here; no adapter or selection listener is attached by
   * this class.
   */
  @NonNull
  public final Spinner spPaymentType;

  private RowPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText edtBankName, @NonNull TextInputEditText edtChequeDate,
      @NonNull TextInputEditText edtChequeNumber,
      @NonNull TextInputEditText edtChequeOtherDetails,
      @NonNull TextInputEditText edtNotes, @NonNull TextInputEditText edtPaidAmount,
      @NonNull ImageView ivDelete, @NonNull LinearLayout lnrChequeBank,
      @NonNull Spinner spPaymentType) {
    this.rootView = rootView;
    this.edtBankName = edtBankName;
    this.edtChequeDate = edtChequeDate;
    this.edtChequeNumber = edtChequeNumber;
    this.edtChequeOtherDetails = edtChequeOtherDetails;
    this.edtNotes = edtNotes;
    this.edtPaidAmount = edtPaidAmount;
    this.ivDelete = ivDelete;
    this.lnrChequeBank = lnrChequeBank;
    this.spPaymentType = spPaymentType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent layout params; the caller adds getRoot to a container, such
    // as a list of payment rows.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater; the explicit addView attaches, and with
    // attachToParent true parent must be non-null.
    View root = inflater.inflate(R.layout.row_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPaymentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order edt_bank_name, edt_cheque_date, edt_cheque_number,
    // edt_cheque_other_details, edt_notes, edt_paid_amount, iv_delete, lnr_cheque_bank,
    // sp_payment_type. A break leaves id at the failing one, so a layout lacking both iv_delete
    // and sp_payment_type reports only iv_delete.
    missingId: {
      id = R.id.edt_bank_name;
      TextInputEditText edtBankName = ViewBindings.findChildViewById(rootView, id);
      if (edtBankName == null) {
        break missingId;
      }

      id = R.id.edt_cheque_date;
      TextInputEditText edtChequeDate = ViewBindings.findChildViewById(rootView, id);
      if (edtChequeDate == null) {
        break missingId;
      }

      id = R.id.edt_cheque_number;
      TextInputEditText edtChequeNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtChequeNumber == null) {
        break missingId;
      }

      id = R.id.edt_cheque_other_details;
      TextInputEditText edtChequeOtherDetails = ViewBindings.findChildViewById(rootView, id);
      if (edtChequeOtherDetails == null) {
        break missingId;
      }

      id = R.id.edt_notes;
      TextInputEditText edtNotes = ViewBindings.findChildViewById(rootView, id);
      if (edtNotes == null) {
        break missingId;
      }

      id = R.id.edt_paid_amount;
      TextInputEditText edtPaidAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtPaidAmount == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.lnr_cheque_bank;
      // Typed as LinearLayout, so a view with this id of another class throws ClassCastException
      // rather than the missing-view message.
      LinearLayout lnrChequeBank = ViewBindings.findChildViewById(rootView, id);
      if (lnrChequeBank == null) {
        break missingId;
      }

      id = R.id.sp_payment_type;
      Spinner spPaymentType = ViewBindings.findChildViewById(rootView, id);
      if (spPaymentType == null) {
        break missingId;
      }

      // All nine references are non-null here; the root itself must be a LinearLayout or the cast
      // throws.
      return new RowPaymentBinding((LinearLayout) rootView, edtBankName, edtChequeDate,
          edtChequeNumber, edtChequeOtherDetails, edtNotes, edtPaidAmount, ivDelete,
          lnrChequeBank, spPaymentType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
