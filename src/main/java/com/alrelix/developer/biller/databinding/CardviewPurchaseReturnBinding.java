/*
 * Binds the cardview_purchase_return layout, whose root is a LinearLayout with a CardView nested
 * inside it, to typed fields. Because the root is not the card, bind finds card_view by id like
 * any other child. That check comes first, ahead of five text and layout children. inflate builds
 * the tree and calls bind, which either returns a complete instance or throws naming the first
 * missing id.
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

public final class CardviewPurchaseReturnBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, and the CardView is one of its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id under the root, so it is a different object from rootView.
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
  public final TextView tvProductName;

  @NonNull
  public final TextView tvQtyUnit;

  private CardviewPurchaseReturnBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull LinearLayout lnrItem, @NonNull TextView tvBillNo, @NonNull TextView tvDate,
      @NonNull TextView tvProductName, @NonNull TextView tvQtyUnit) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.lnrItem = lnrItem;
    this.tvBillNo = tvBillNo;
    this.tvDate = tvDate;
    this.tvProductName = tvProductName;
    this.tvQtyUnit = tvQtyUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewPurchaseReturnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewPurchaseReturnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done separately below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cardview_purchase_return, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewPurchaseReturnBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the root's children, so card_view must be on a
      // descendant and not on the root itself.
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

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

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_qty_unit;
      TextView tvQtyUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvQtyUnit == null) {
        break missingId;
      }

      // The cast comes after all lookups succeed, so a root of another type still reaches here and
      // throws ClassCastException.
      return new CardviewPurchaseReturnBinding((LinearLayout) rootView, cardView, lnrItem, tvBillNo,
          tvDate, tvProductName, tvQtyUnit);
    }
    // For example, if card_view is absent, no other child is checked and the message names
    // card_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
