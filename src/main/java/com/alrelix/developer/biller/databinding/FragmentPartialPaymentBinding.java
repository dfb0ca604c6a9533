/*
 * Binds the partial-payment layout, rooted in a LinearLayout. It exposes two buttons, a payments
 * container, and the total and remaining text views. inflate builds
 * R.layout.fragment_partial_payment, and bind resolves each child by id, then either returns a
 * complete instance or throws with the name of the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class FragmentPartialPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddPayment;

  @NonNull
  public final Button btnPaymentDone;

  /**
   * Found by id under the root, so it is separate from rootView even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout lnrPayments;

  @NonNull
  public final TextView tvRemain;

  @NonNull
  public final TextView tvTotal;

  /**
   * Only bind calls this, after all five views are confirmed, so no field is ever null.
   */
  private FragmentPartialPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAddPayment, @NonNull Button btnPaymentDone,
      @NonNull LinearLayout lnrPayments, @NonNull TextView tvRemain, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnAddPayment = btnAddPayment;
    this.btnPaymentDone = btnPaymentDone;
    this.lnrPayments = lnrPayments;
    this.tvRemain = tvRemain;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPartialPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null. The root is added only after inflation,
   * and the parent still supplies layout params.
   */
  @NonNull
  public static FragmentPartialPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_partial_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPartialPaymentBinding bind(@NonNull View rootView) {
    // Reassigned just before each lookup so the error path can report exactly which id failed.
    int id;
    missingId: {
      id = R.id.btn_add_payment;
      Button btnAddPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPayment == null) {
        break missingId;
      }

      id = R.id.btn_payment_done;
      Button btnPaymentDone = ViewBindings.findChildViewById(rootView, id);
      if (btnPaymentDone == null) {
        break missingId;
      }

      id = R.id.lnr_payments;
      LinearLayout lnrPayments = ViewBindings.findChildViewById(rootView, id);
      if (lnrPayments == null) {
        break missingId;
      }

      id = R.id.tv_remain;
      TextView tvRemain = ViewBindings.findChildViewById(rootView, id);
      if (tvRemain == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentPartialPaymentBinding((LinearLayout) rootView, btnAddPayment,
          btnPaymentDone, lnrPayments, tvRemain, tvTotal);
    }
    // Suppose btn_add_payment is found but btn_payment_done is not. Then id holds
    // R.id.btn_payment_done, and getResourceName turns it into the readable name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
