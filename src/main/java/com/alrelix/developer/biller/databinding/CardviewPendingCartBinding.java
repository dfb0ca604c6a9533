/*
 * Binds the pending cart card layout, exposing its root card, a delete image and text views for
 * cart status, customer name and date. The inflate methods inflate the layout and pass the root to
 * bind. bind casts the root, finds the four children in order and either returns a complete
 * binding or throws naming the first id it could not find.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class CardviewPendingCartBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView, taken from the single cast in bind.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView tvCartStatus;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvDate;

  private CardviewPendingCartBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView ivDelete, @NonNull TextView tvCartStatus,
      @NonNull TextView tvCustomerName, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivDelete = ivDelete;
    this.tvCartStatus = tvCartStatus;
    this.tvCustomerName = tvCustomerName;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching.
   */
  @NonNull
  public static CardviewPendingCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it directly.
   */
  @NonNull
  public static CardviewPendingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; a non-null parent only supplies layout params, and
    // attaching is left to the flag check.
    View root = inflater.inflate(R.layout.cardview_pending_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a CardView fails with ClassCastException before any lookup. After that, the
   * lookups run iv_delete, tv_cart_status, tv_customer_name, tv_date, and the first null ends the
   * block.
   */
  @NonNull
  public static CardviewPendingCartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      CardView cardView = (CardView) rootView;

      // id is recorded before each lookup. If tv_customer_name is absent, id ends as
      // R.id.tv_customer_name and the two views found before it are discarded.
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tv_cart_status;
      TextView tvCartStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCartStatus == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      TextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      return new CardviewPendingCartBinding((CardView) rootView, cardView, ivDelete, tvCartStatus,
          tvCustomerName, tvDate);
    }
    // The name of the failing id, in package:type/name form, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
