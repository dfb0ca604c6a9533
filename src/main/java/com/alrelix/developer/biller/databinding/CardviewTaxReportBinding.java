/*
 * Binds the cardview_tax_report layout, a CardView root with an item row and three text views for
 * tax, cess and tax amount. inflate creates the views and passes the root to bind. bind resolves
 * the children by id in a fixed sequence and returns a binding only when every one is found;
 * otherwise it throws naming the first absent id. cardView refers to the root.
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

public final class CardviewTaxReportBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout lnrItem;

  @NonNull
  public final TextView tvCess;

  @NonNull
  public final TextView tvTax;

  @NonNull
  public final TextView tvTaxAmount;

  private CardviewTaxReportBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout lnrItem, @NonNull TextView tvCess, @NonNull TextView tvTax,
      @NonNull TextView tvTaxAmount) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.lnrItem = lnrItem;
    this.tvCess = tvCess;
    this.tvTax = tvTax;
    this.tvTaxAmount = tvTaxAmount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewTaxReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewTaxReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never allowed to attach, so bind receives the inflated root. Attaching is
    // done afterwards with addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cardview_tax_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewTaxReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // A non-CardView root throws ClassCastException here; otherwise the root doubles as
      // cardView.
      CardView cardView = (CardView) rootView;

      // id always holds the id currently being searched, so a break leaves it at the failing view.
      // Example: lnr_item and tv_cess found, tv_tax missing, gives a message naming tv_tax, and
      // tv_tax_amount is not checked.
      id = R.id.lnr_item;
      LinearLayout lnrItem = ViewBindings.findChildViewById(rootView, id);
      if (lnrItem == null) {
        break missingId;
      }

      id = R.id.tv_cess;
      TextView tvCess = ViewBindings.findChildViewById(rootView, id);
      if (tvCess == null) {
        break missingId;
      }

      id = R.id.tv_tax;
      TextView tvTax = ViewBindings.findChildViewById(rootView, id);
      if (tvTax == null) {
        break missingId;
      }

      id = R.id.tv_tax_amount;
      TextView tvTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxAmount == null) {
        break missingId;
      }

      return new CardviewTaxReportBinding((CardView) rootView, cardView, lnrItem, tvCess, tvTax,
          tvTaxAmount);
    }
    // getResourceName gives a name in package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
