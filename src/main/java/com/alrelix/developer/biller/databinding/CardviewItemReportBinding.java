/*
 * Binds the item report card layout, exposing its root card, an item container and text views for
 * amount, product name, quantity and rate. The inflate methods inflate the layout and delegate to
 * bind, which casts the root and then finds the five children by id. The first child that cannot
 * be found stops the process with an exception, so a returned binding is always complete.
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

public final class CardviewItemReportBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; both come from one cast of the root in bind.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout lnrItem;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvQty;

  @NonNull
  public final TextView tvRate;

  private CardviewItemReportBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout lnrItem, @NonNull TextView tvAmount, @NonNull TextView tvProductName,
      @NonNull TextView tvQty, @NonNull TextView tvRate) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.lnrItem = lnrItem;
    this.tvAmount = tvAmount;
    this.tvProductName = tvProductName;
    this.tvQty = tvQty;
    this.tvRate = tvRate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the card has no container layout params until it
   * is added elsewhere.
   */
  @NonNull
  public static CardviewItemReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false, since addView is otherwise called
   * on it.
   */
  @NonNull
  public static CardviewItemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps attaching under the flag below, while a given parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.cardview_item_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a CardView, before any lookup, and
   * NullPointerException for the first missing child id.
   */
  @NonNull
  public static CardviewItemReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      CardView cardView = (CardView) rootView;

      // Children are looked up as lnr_item, tv_amount, tv_product_name, tv_qty, tv_rate. For
      // example, if tv_qty is absent, the three views already found are discarded and id ends as
      // R.id.tv_qty.
      id = R.id.lnr_item;
      LinearLayout lnrItem = ViewBindings.findChildViewById(rootView, id);
      if (lnrItem == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_qty;
      TextView tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new CardviewItemReportBinding((CardView) rootView, cardView, lnrItem, tvAmount,
          tvProductName, tvQty, tvRate);
    }
    // Turns the id left in id, the one that failed, into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
