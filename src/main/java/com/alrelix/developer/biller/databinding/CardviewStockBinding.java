/*
 * Binds the cardview_stock layout, whose root is itself a CardView, and exposes three image views,
 * an item row and three text views as final fields. inflate builds the view tree and delegates to
 * bind. bind resolves each child by id in a fixed order and either builds the binding or throws
 * with the name of the first absent id. The cardView field and the root are the same object,
 * because no separate card child is searched for.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class CardviewStockBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final LinearLayout lnrItem;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvStock;

  private CardviewStockBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView ivDelete, @NonNull ImageView ivEdit, @NonNull ImageView ivItem,
      @NonNull LinearLayout lnrItem, @NonNull TextView tvDate, @NonNull TextView tvProductName,
      @NonNull TextView tvStock) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.ivItem = ivItem;
    this.lnrItem = lnrItem;
    this.tvDate = tvDate;
    this.tvProductName = tvProductName;
    this.tvStock = tvStock;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewStockBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root that bind expects. A
    // given parent only contributes layout params unless attachToParent asks for addView, which
    // then needs parent to be non-null.
    View root = inflater.inflate(R.layout.cardview_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewStockBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast directly, so a root that is not a CardView throws ClassCastException
      // before any child is searched. This cast also supplies cardView.
      CardView cardView = (CardView) rootView;

      // From here on, id is set before each lookup, and the first null result breaks out with id
      // still holding that value. Only one missing view is reported per call. For example, if
      // iv_delete exists but iv_edit does not, the message names iv_edit.
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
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

      id = R.id.tv_stock;
      TextView tvStock = ViewBindings.findChildViewById(rootView, id);
      if (tvStock == null) {
        break missingId;
      }

      // This cast repeats the earlier one on the same object, so it cannot fail once execution
      // reaches this line.
      return new CardviewStockBinding((CardView) rootView, cardView, ivDelete, ivEdit, ivItem,
          lnrItem, tvDate, tvProductName, tvStock);
    }
    // Converts the failing numeric id into its resource name so the exception names the view, not
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
