/*
 * Binds the cardview_sales_report layout, a LinearLayout root holding a CardView, to typed fields
 * for thirteen descendants. These are the card, one LinearLayout, ten TextViews (tvBill, tvItem1
 * to tvItem8 and tvTaxName) and one plain View. inflate builds the tree and delegates to bind.
 * bind checks each id in alphabetical order and returns an instance only when all thirteen are
 * found. Otherwise it throws naming the first absent id, so callers never see a partly bound card.
 * The class only holds references, and setting text or visibility is the caller's job.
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

public final class CardviewSalesReportBinding implements ViewBinding {
  /**
   * The outer LinearLayout. The CardView is found beneath it and is a separate object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout lnrItem;

  @NonNull
  public final TextView tvBill;

  /**
   * One of eight numbered TextViews, each bound to its own id from tv_item1 to tv_item8. They are
   * separate fields, not an array, so code must address each one by name.
   */
  @NonNull
  public final TextView tvItem1;

  @NonNull
  public final TextView tvItem2;

  @NonNull
  public final TextView tvItem3;

  @NonNull
  public final TextView tvItem4;

  @NonNull
  public final TextView tvItem5;

  @NonNull
  public final TextView tvItem6;

  @NonNull
  public final TextView tvItem7;

  @NonNull
  public final TextView tvItem8;

  @NonNull
  public final TextView tvTaxName;

  /**
   * Typed as plain View, so any view type at view_divider passes the lookup, and callers get only
   * View methods through this field.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Private, and called only from bind after all thirteen lookups succeed, so no field can be
   * null.
   */
  private CardviewSalesReportBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull LinearLayout lnrItem, @NonNull TextView tvBill, @NonNull TextView tvItem1,
      @NonNull TextView tvItem2, @NonNull TextView tvItem3, @NonNull TextView tvItem4,
      @NonNull TextView tvItem5, @NonNull TextView tvItem6, @NonNull TextView tvItem7,
      @NonNull TextView tvItem8, @NonNull TextView tvTaxName, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.lnrItem = lnrItem;
    this.tvBill = tvBill;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
    this.tvItem3 = tvItem3;
    this.tvItem4 = tvItem4;
    this.tvItem5 = tvItem5;
    this.tvItem6 = tvItem6;
    this.tvItem7 = tvItem7;
    this.tvItem8 = tvItem8;
    this.tvTaxName = tvTaxName;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewSalesReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewSalesReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false lets the inflater create fitting layout
    // params and still returns this layout's own root.
    View root = inflater.inflate(R.layout.cardview_sales_report, parent, false);
    // Only this branch reads parent, so attachToParent true needs a non-null parent or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewSalesReportBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // card_view must sit on a descendant, because findChildViewById searches the root's children
      // and not the root itself.
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.lnr_item;
      LinearLayout lnrItem = ViewBindings.findChildViewById(rootView, id);
      if (lnrItem == null) {
        break missingId;
      }

      id = R.id.tv_bill;
      TextView tvBill = ViewBindings.findChildViewById(rootView, id);
      if (tvBill == null) {
        break missingId;
      }

      // The eight tv_item lookups run in numeric order, tv_item1 to tv_item8, and each one can end
      // binding on its own.
      id = R.id.tv_item1;
      TextView tvItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem1 == null) {
        break missingId;
      }

      id = R.id.tv_item2;
      TextView tvItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem2 == null) {
        break missingId;
      }

      id = R.id.tv_item3;
      TextView tvItem3 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem3 == null) {
        break missingId;
      }

      id = R.id.tv_item4;
      TextView tvItem4 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem4 == null) {
        break missingId;
      }

      id = R.id.tv_item5;
      TextView tvItem5 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem5 == null) {
        break missingId;
      }

      id = R.id.tv_item6;
      TextView tvItem6 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem6 == null) {
        break missingId;
      }

      id = R.id.tv_item7;
      TextView tvItem7 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem7 == null) {
        break missingId;
      }

      id = R.id.tv_item8;
      TextView tvItem8 = ViewBindings.findChildViewById(rootView, id);
      if (tvItem8 == null) {
        break missingId;
      }

      id = R.id.tv_tax_name;
      TextView tvTaxName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxName == null) {
        break missingId;
      }

      // Any View subclass matches here, since the variable's type is View.
      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every lookup succeeds, so a root of another
      // type throws ClassCastException here.
      return new CardviewSalesReportBinding((LinearLayout) rootView, cardView, lnrItem, tvBill,
          tvItem1, tvItem2, tvItem3, tvItem4, tvItem5, tvItem6, tvItem7, tvItem8, tvTaxName,
          viewDivider);
    }
    // For example, if tv_item3 and tv_tax_name are both absent, the checks stop at tv_item3, and
    // the message names id/tv_item3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
