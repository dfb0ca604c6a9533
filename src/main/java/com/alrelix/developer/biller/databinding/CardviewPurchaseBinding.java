/*
 * Holds typed references to the CardView root of the cardview_purchase layout, one LinearLayout
 * inside it and six TextViews. The layout has no image or input views, so filling in the text is
 * the caller's only job. inflate creates the tree and delegates to bind. bind verifies seven
 * children by id and throws on the first one that is absent, so an instance is never partly bound.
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

public final class CardviewPurchaseBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as the root. No card_view id is looked up in this layout.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout lnrItem;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvPurchaseNo;

  @NonNull
  public final TextView tvQty;

  @NonNull
  public final TextView tvVendor;

  /**
   * Reached only from bind, after all seven lookups have succeeded.
   */
  private CardviewPurchaseBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout lnrItem, @NonNull TextView tvAmount, @NonNull TextView tvDate,
      @NonNull TextView tvProductName, @NonNull TextView tvPurchaseNo, @NonNull TextView tvQty,
      @NonNull TextView tvVendor) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.lnrItem = lnrItem;
    this.tvAmount = tvAmount;
    this.tvDate = tvDate;
    this.tvProductName = tvProductName;
    this.tvPurchaseNo = tvPurchaseNo;
    this.tvQty = tvQty;
    this.tvVendor = tvVendor;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with a null parent and no attaching. The root keeps the layout params
    // declared on the layout's own root element, if any, without a container's params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attachToRoot false lets the inflater create the parent's type of
    // layout params while leaving attachment to the addView call below. That call needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.cardview_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewPurchaseBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // A cast, not a search, so a non-CardView root throws ClassCastException before any id is
      // checked.
      CardView cardView = (CardView) rootView;

      // The lookups run in alphabetical id order. If both tv_date and tv_vendor are absent, the
      // error names tv_date.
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

      id = R.id.tv_purchase_no;
      TextView tvPurchaseNo = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseNo == null) {
        break missingId;
      }

      id = R.id.tv_qty;
      TextView tvQty = ViewBindings.findChildViewById(rootView, id);
      if (tvQty == null) {
        break missingId;
      }

      id = R.id.tv_vendor;
      TextView tvVendor = ViewBindings.findChildViewById(rootView, id);
      if (tvVendor == null) {
        break missingId;
      }

      // The same root reference fills both rootView and cardView.
      return new CardviewPurchaseBinding((CardView) rootView, cardView, lnrItem, tvAmount, tvDate,
          tvProductName, tvPurchaseNo, tvQty, tvVendor);
    }
    // id still holds the value set just before the failing lookup, which turns into a name such as
    // package:id/tv_qty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
