/*
 * Wraps the cardview_product_prices layout, a CardView root that holds an editable price field, as
 * typed references to its child views. inflate builds the tree and hands it to bind. bind checks
 * five required children in turn and throws on the first one that is absent, so a returned
 * instance always has every field set. Reading or writing the EditText's content is left to
 * callers.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class CardviewProductPricesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the root itself, the same object that getRoot returns.
   */
  @NonNull
  public final CardView cardView;

  /**
   * The only editable view in this card. Its text is kept by the view, not by this class.
   */
  @NonNull
  public final EditText edtPrice;

  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final LinearLayout lnrItem;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvQtyUnit;

  private CardviewProductPricesBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull EditText edtPrice, @NonNull ImageView ivItem, @NonNull LinearLayout lnrItem,
      @NonNull TextView tvProductName, @NonNull TextView tvQtyUnit) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.edtPrice = edtPrice;
    this.ivItem = ivItem;
    this.lnrItem = lnrItem;
    this.tvProductName = tvProductName;
    this.tvQtyUnit = tvQtyUnit;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewProductPricesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params. The caller adds the root to a container
    // later if one is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewProductPricesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is the CardView root and not the
    // parent. With a null parent and attachToParent true, the addView call below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.cardview_product_prices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewProductPricesBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The card is found by casting the root, not by lookup, and a root that is not a CardView
      // fails here with ClassCastException.
      CardView cardView = (CardView) rootView;

      id = R.id.edt_price;
      EditText edtPrice = ViewBindings.findChildViewById(rootView, id);
      if (edtPrice == null) {
        break missingId;
      }

      id = R.id.iv_item;
      ImageView ivItem = ViewBindings.findChildViewById(rootView, id);
      if (ivItem == null) {
        break missingId;
      }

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

      id = R.id.tv_qty_unit;
      TextView tvQtyUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvQtyUnit == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as cardView.
      return new CardviewProductPricesBinding((CardView) rootView, cardView, edtPrice, ivItem,
          lnrItem, tvProductName, tvQtyUnit);
    }
    // If both iv_item and tv_qty_unit are absent, the checks stop at iv_item, so the message names
    // only that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
