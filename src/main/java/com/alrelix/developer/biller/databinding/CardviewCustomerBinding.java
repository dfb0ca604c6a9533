/*
 * Wraps the customer card layout in an object that holds direct references to its root card, two
 * image views, an item container and three text views. Both inflate methods end in bind, and bind
 * can also be called on a view tree built elsewhere. bind looks up each child by id in a fixed
 * order and either returns a fully filled binding or throws, so a returned instance never holds a
 * null view.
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

public final class CardviewCustomerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as the root view: bind gets it by casting the root, so cardView and rootView
   * always refer to one CardView.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final LinearLayout lnrItem;

  @NonNull
  public final TextView tvBillingName;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvName;

  private CardviewCustomerBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ImageView ivDelete, @NonNull ImageView ivEdit, @NonNull LinearLayout lnrItem,
      @NonNull TextView tvBillingName, @NonNull TextView tvCity, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.lnrItem = lnrItem;
    this.tvBillingName = tvBillingName;
    this.tvCity = tvCity;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the card gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static CardviewCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it without
   * a check.
   */
  @NonNull
  public static CardviewCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view itself, while a non-null parent
    // still supplies layout params; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.cardview_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a CardView, and NullPointerException naming the
   * first child id that cannot be found under rootView.
   */
  @NonNull
  public static CardviewCustomerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      CardView cardView = (CardView) rootView;

      // id is set before each lookup so that after a break it holds the id that failed. For
      // example, if iv_edit is absent, control leaves the block with id equal to R.id.iv_edit, and
      // the ivDelete already found is dropped.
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

      id = R.id.lnr_item;
      LinearLayout lnrItem = ViewBindings.findChildViewById(rootView, id);
      if (lnrItem == null) {
        break missingId;
      }

      id = R.id.tv_billing_name;
      TextView tvBillingName = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingName == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new CardviewCustomerBinding((CardView) rootView, cardView, ivDelete, ivEdit, lnrItem,
          tvBillingName, tvCity, tvName);
    }
    // getResourceName turns the numeric id into its package:type/name form so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
