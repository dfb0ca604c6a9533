/*
 * Binds the payment card layout to an object holding its root card, an item container and six text
 * views for bill number, date, name, paid amount, payment type and receipt number. Both inflate
 * methods build the view tree and hand its root to bind. bind casts the root, resolves the seven
 * children by id in a fixed order and throws on the first that is absent, so every field of a
 * returned binding is set.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class CardviewPaymentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same CardView as rootView, since bind fills both from one cast.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout lnrItem;

  @NonNull
  public final TextView tvBillNo;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPaidAmount;

  @NonNull
  public final TextView tvPaymentType;

  @NonNull
  public final TextView tvReceiptNo;

  private CardviewPaymentBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout lnrItem, @NonNull TextView tvBillNo, @NonNull TextView tvDate,
      @NonNull TextView tvName, @NonNull TextView tvPaidAmount, @NonNull TextView tvPaymentType,
      @NonNull TextView tvReceiptNo) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.lnrItem = lnrItem;
    this.tvBillNo = tvBillNo;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvPaidAmount = tvPaidAmount;
    this.tvPaymentType = tvPaymentType;
    this.tvReceiptNo = tvReceiptNo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent or attaching; the caller places the returned root itself.
   */
  @NonNull
  public static CardviewPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must not be null when attachToParent is true, because it is used for addView without a
   * check.
   */
  @NonNull
  public static CardviewPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches the view; a non-null parent only supplies
    // layout params, and attaching happens through the flag below.
    View root = inflater.inflate(R.layout.cardview_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a CardView, and NullPointerException naming the
   * first of the seven child ids not found beneath rootView.
   */
  @NonNull
  public static CardviewPaymentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      CardView cardView = (CardView) rootView;

      // id is set before each lookup so it names the failure on a break. The order runs lnr_item,
      // tv_bill_no, tv_date, tv_name, tv_paid_amount, tv_payment_type, tv_receipt_no; if
      // tv_paid_amount is missing, the four views found before it are dropped and id ends as
      // R.id.tv_paid_amount.
      id = R.id.lnr_item;
      LinearLayout lnrItem = ViewBindings.findChildViewById(rootView, id);
      if (lnrItem == null) {
        break missingId;
      }

      id = R.id.tv_bill_no;
      TextView tvBillNo = ViewBindings.findChildViewById(rootView, id);
      if (tvBillNo == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_paid_amount;
      TextView tvPaidAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidAmount == null) {
        break missingId;
      }

      id = R.id.tv_payment_type;
      TextView tvPaymentType = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentType == null) {
        break missingId;
      }

      id = R.id.tv_receipt_no;
      TextView tvReceiptNo = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptNo == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed.
      return new CardviewPaymentBinding((CardView) rootView, cardView, lnrItem, tvBillNo, tvDate,
          tvName, tvPaidAmount, tvPaymentType, tvReceiptNo);
    }
    // getResourceName gives the failing id in package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
