/*
 * Binds the cardview_stock_report layout, a CardView root holding an item row and two text views,
 * so callers reach them as final fields. inflate creates the tree and hands its root to bind. bind
 * checks the three children in a fixed order and builds the binding only if all are present;
 * otherwise it throws with the first missing id. cardView is the root itself.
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

public final class CardviewStockReportBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout lnrItem;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvQty;

  private CardviewStockReportBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout lnrItem, @NonNull TextView tvProductName, @NonNull TextView tvQty) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.lnrItem = lnrItem;
    this.tvProductName = tvProductName;
    this.tvQty = tvQty;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewStockReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewStockReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout root, which bind needs.
    // Attaching then happens through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.cardview_stock_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewStockReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root must be a CardView or this cast throws; the same object serves as cardView.
      CardView cardView = (CardView) rootView;

      // Setting id before each lookup means a break leaves it at the first absent child. Example:
      // with lnr_item present and tv_product_name absent, the loop stops there and tv_qty is never
      // searched.
      id = R.id.lnr_item;
      LinearLayout lnrItem = ViewBindings.findChildViewById(rootView, id);
      if (lnrItem == null) {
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

      return new CardviewStockReportBinding((CardView) rootView, cardView, lnrItem, tvProductName,
          tvQty);
    }
    // The resource name replaces the raw integer id in the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
