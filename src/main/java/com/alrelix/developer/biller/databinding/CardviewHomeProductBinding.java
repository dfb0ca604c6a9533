/*
 * Binds the home product card layout to an object holding its root card, a square image view, an
 * item container and a product name text view. The inflate methods inflate the layout and then
 * call bind, which finds the three children by id and throws if one is absent. Unlike the other
 * card bindings here, no separate cardView field is kept.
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
import com.alrelix.developer.biller.widget.SquareImageView;

public final class CardviewHomeProductBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SquareImageView ivItem;

  @NonNull
  public final LinearLayout lnrItem;

  @NonNull
  public final TextView tvProductName;

  /**
   * The root is typed as CardView here, but bind casts it only when calling this constructor.
   */
  private CardviewHomeProductBinding(@NonNull CardView rootView, @NonNull SquareImageView ivItem,
      @NonNull LinearLayout lnrItem, @NonNull TextView tvProductName) {
    this.rootView = rootView;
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
  public static CardviewHomeProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because addView is called on it
   * unchecked.
   */
  @NonNull
  public static CardviewHomeProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cardview_home_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to CardView only at construction, after all lookups. A root with every child
   * present but of another type therefore fails with ClassCastException, while a missing child
   * fails first with NullPointerException.
   */
  @NonNull
  public static CardviewHomeProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookup order is iv_item, lnr_item, tv_product_name; the first null stops the block with id
      // set to that entry.
      id = R.id.iv_item;
      SquareImageView ivItem = ViewBindings.findChildViewById(rootView, id);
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

      return new CardviewHomeProductBinding((CardView) rootView, ivItem, lnrItem, tvProductName);
    }
    // Converts the failing id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
