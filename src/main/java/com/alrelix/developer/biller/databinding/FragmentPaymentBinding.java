/*
 * Binds the payment form, rooted in a ScrollView, into one object. It gathers the text inputs for
 * bill, customer, cheque and bank details, amounts, dates and notes, plus four spinners and two
 * save buttons. inflate builds R.layout.fragment_payment and hands the tree to bind. bind looks up
 * each child by id in declaration order, then returns an instance built through the private
 * constructor, or throws naming the first id it could not find. Fields are final, so an instance
 * keeps the widgets it was bound with.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentPaymentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to ScrollView, so the layout's root must be
   * one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnSavePrint;

  /**
   * These inputs are Material TextInputEditText, so each id below must resolve to that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextInputEditText edtBankName;

  @NonNull
  public final TextInputEditText edtBillNo;

  @NonNull
  public final TextInputEditText edtChequeDate;

  @NonNull
  public final TextInputEditText edtChequeNumber;

  @NonNull
  public final TextInputEditText edtChequeOtherDetails;

  @NonNull
  public final TextInputEditText edtCustomerName;

  @NonNull
  public final TextInputEditText edtCustomerNumber;

  @NonNull
  public final TextInputEditText edtNotes;

  @NonNull
  public final TextInputEditText edtPaidAmount;

  @NonNull
  public final TextInputEditText edtPaymentDate;

  @NonNull
  public final TextInputEditText edtRemainedAmount;

  @NonNull
  public final LinearLayout lnrChequeBank;

  /**
   * Each spinner has a text field of similar name, such as spBillNo and edtBillNo. Both are
   * required, so removing either from the layout makes bind fail.
   */
  @NonNull
  public final Spinner spBillNo;

  @NonNull
  public final Spinner spCustomerName;

  @NonNull
  public final Spinner spCustomerNumber;

  @NonNull
  public final Spinner spPaymentType;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private FragmentPaymentBinding(@NonNull ScrollView rootView, @NonNull Button btnSave,
      @NonNull Button btnSavePrint, @NonNull TextInputEditText edtBankName,
      @NonNull TextInputEditText edtBillNo, @NonNull TextInputEditText edtChequeDate,
      @NonNull TextInputEditText edtChequeNumber, @NonNull TextInputEditText edtChequeOtherDetails,
      @NonNull TextInputEditText edtCustomerName, @NonNull TextInputEditText edtCustomerNumber,
      @NonNull TextInputEditText edtNotes, @NonNull TextInputEditText edtPaidAmount,
      @NonNull TextInputEditText edtPaymentDate, @NonNull TextInputEditText edtRemainedAmount,
      @NonNull LinearLayout lnrChequeBank, @NonNull Spinner spBillNo,
      @NonNull Spinner spCustomerName, @NonNull Spinner spCustomerNumber,
      @NonNull Spinner spPaymentType) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnSavePrint = btnSavePrint;
    this.edtBankName = edtBankName;
    this.edtBillNo = edtBillNo;
    this.edtChequeDate = edtChequeDate;
    this.edtChequeNumber = edtChequeNumber;
    this.edtChequeOtherDetails = edtChequeOtherDetails;
    this.edtCustomerName = edtCustomerName;
    this.edtCustomerNumber = edtCustomerNumber;
    this.edtNotes = edtNotes;
    this.edtPaidAmount = edtPaidAmount;
    this.edtPaymentDate = edtPaymentDate;
    this.edtRemainedAmount = edtRemainedAmount;
    this.lnrChequeBank = lnrChequeBank;
    this.spBillNo = spBillNo;
    this.spCustomerName = spCustomerName;
    this.spCustomerNumber = spCustomerNumber;
    this.spPaymentType = spPaymentType;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no parent-derived layout params and stays
   * detached.
   */
  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on it.
   */
  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because the next step adds the view. The
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // However the tree was made, bind performs the same lookups.
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentBinding bind(@NonNull View rootView) {
    // Holds the id most recently searched, so that after a break it names the absent view.
    int id;
    // Any break leaves this block and skips the return, landing on the exception.
    missingId: {
      id = R.id.btn_save;
      // Searches rootView's descendants, not rootView itself, for this id and yields null if none
      // matches.
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_save_print;
      Button btnSavePrint = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePrint == null) {
        break missingId;
      }

      id = R.id.edt_bank_name;
      TextInputEditText edtBankName = ViewBindings.findChildViewById(rootView, id);
      if (edtBankName == null) {
        break missingId;
      }

      id = R.id.edt_bill_no;
      TextInputEditText edtBillNo = ViewBindings.findChildViewById(rootView, id);
      if (edtBillNo == null) {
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

      id = R.id.edt_customer_name;
      TextInputEditText edtCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (edtCustomerName == null) {
        break missingId;
      }

      id = R.id.edt_customer_number;
      TextInputEditText edtCustomerNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtCustomerNumber == null) {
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

      id = R.id.edt_payment_date;
      TextInputEditText edtPaymentDate = ViewBindings.findChildViewById(rootView, id);
      if (edtPaymentDate == null) {
        break missingId;
      }

      id = R.id.edt_remained_amount;
      TextInputEditText edtRemainedAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtRemainedAmount == null) {
        break missingId;
      }

      id = R.id.lnr_cheque_bank;
      LinearLayout lnrChequeBank = ViewBindings.findChildViewById(rootView, id);
      if (lnrChequeBank == null) {
        break missingId;
      }

      id = R.id.sp_bill_no;
      Spinner spBillNo = ViewBindings.findChildViewById(rootView, id);
      if (spBillNo == null) {
        break missingId;
      }

      id = R.id.sp_customer_name;
      Spinner spCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (spCustomerName == null) {
        break missingId;
      }

      id = R.id.sp_customer_number;
      Spinner spCustomerNumber = ViewBindings.findChildViewById(rootView, id);
      if (spCustomerNumber == null) {
        break missingId;
      }

      // This is the last lookup; passing this check means every required view exists.
      id = R.id.sp_payment_type;
      Spinner spPaymentType = ViewBindings.findChildViewById(rootView, id);
      if (spPaymentType == null) {
        break missingId;
      }

      // Argument order must match the constructor's. Many neighbours share the TextInputEditText
      // type, so a swap would compile yet bind the wrong field.
      return new FragmentPaymentBinding((ScrollView) rootView, btnSave, btnSavePrint, edtBankName,
          edtBillNo, edtChequeDate, edtChequeNumber, edtChequeOtherDetails, edtCustomerName,
          edtCustomerNumber, edtNotes, edtPaidAmount, edtPaymentDate, edtRemainedAmount,
          lnrChequeBank, spBillNo, spCustomerName, spCustomerNumber, spPaymentType);
    }
    // For instance, if edt_cheque_date is present but edt_cheque_number is missing, id is
    // R.id.edt_cheque_number here, and its package-qualified name completes the message. Lookups
    // after the first missing id do not run.
    String missingId = rootView.getResources().getResourceName(id);
    // Ends binding with an exception instead of a partial object, so a returned instance never
    // holds null views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
