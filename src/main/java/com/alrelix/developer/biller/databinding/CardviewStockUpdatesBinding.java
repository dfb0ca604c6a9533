/*
 * Binds the cardview_stock_updates layout: a CardView root containing an editable stock field, an
 * image, an item row and a product name text view. inflate produces the view tree and delegates to
 * bind. bind looks up each child by id in order, and on the first miss throws with that id's
 * resource name instead of returning a partial binding. cardView and the root are one object.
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

public final class CardviewStockUpdatesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Editable field for the stock value; this is the only EditText in the layout.
   */
  @NonNull
  public final EditText edtStock;

  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final LinearLayout lnrItem;

  @NonNull
  public final TextView tvProductName;

  private CardviewStockUpdatesBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull EditText edtStock, @NonNull ImageView ivItem, @NonNull LinearLayout lnrItem,
      @NonNull TextView tvProductName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.edtStock = edtStock;
    this.ivItem = ivItem;
    this.lnrItem = lnrItem;
    this.tvProductName = tvProductName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewStockUpdatesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root receives no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewStockUpdatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the returned view as the layout root, not the parent. Attachment,
    // if requested, is a separate addView call that fails when parent is null.
    View root = inflater.inflate(R.layout.cardview_stock_updates, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewStockUpdatesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Casting the root both checks that it is a CardView, throwing ClassCastException otherwise,
      // and provides cardView without a lookup.
      CardView cardView = (CardView) rootView;

      // The order of these lookups decides which id is reported when several are missing. If both
      // edt_stock and iv_item are absent, only edt_stock is named, because the block exits at the
      // first null.
      id = R.id.edt_stock;
      EditText edtStock = ViewBindings.findChildViewById(rootView, id);
      if (edtStock == null) {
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

      return new CardviewStockUpdatesBinding((CardView) rootView, cardView, edtStock, ivItem,
          lnrItem, tvProductName);
    }
    // Builds a readable id name from resources so the exception states which required view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
