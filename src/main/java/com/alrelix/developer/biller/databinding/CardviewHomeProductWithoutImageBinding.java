/*
 * Binds the home product card variant whose name view is a square text view, holding its root
 * card, a square image view, an item container and that text view. Both inflate methods inflate
 * the layout and pass the root to bind. bind resolves the three children in order and either
 * returns a complete binding or throws naming the first absent id.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;
import com.alrelix.developer.biller.widget.SquareImageView;
import com.alrelix.developer.biller.widget.SquareTextView;

public final class CardviewHomeProductWithoutImageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SquareImageView ivItem;

  @NonNull
  public final LinearLayout lnrItem;

  /**
   * Typed as the app's SquareTextView instead of a plain TextView, so the view under
   * tv_product_name in this layout must be that widget.
   */
  @NonNull
  public final SquareTextView tvProductName;

  /**
   * bind passes the root already cast to CardView, so the cast happens only when a binding is
   * built.
   */
  private CardviewHomeProductWithoutImageBinding(@NonNull CardView rootView,
      @NonNull SquareImageView ivItem, @NonNull LinearLayout lnrItem,
      @NonNull SquareTextView tvProductName) {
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
  public static CardviewHomeProductWithoutImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent reaches addView on null, so a parent is needed in that
   * case.
   */
  @NonNull
  public static CardviewHomeProductWithoutImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.cardview_home_product_without_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The CardView cast of the root happens only after all three lookups succeed, so a root of
   * another type is reported by ClassCastException at construction.
   */
  @NonNull
  public static CardviewHomeProductWithoutImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup. If tv_product_name is missing, the image and container views
      // already found are dropped and the message names tv_product_name.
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
      SquareTextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      return new CardviewHomeProductWithoutImageBinding((CardView) rootView, ivItem, lnrItem,
          tvProductName);
    }
    // getResourceName gives the package:type/name form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
