/*
 * Binds the cardview_return_product layout, a CardView root with a checkbox, two EditTexts, a
 * TextView at edt_rate and minus and plus images, to final typed fields. inflate creates the tree
 * and passes it to bind. bind casts the root to the card and then checks nine children in
 * alphabetical id order. The first absent child stops binding with an exception, so an instance
 * always carries every view. Listeners and values for these views are set by callers, not here.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class CardviewReturnProductBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The root itself, cast in bind, and the same object that getRoot returns.
   */
  @NonNull
  public final CardView cardView;

  /**
   * A CheckBox, so its checked state is held by the view and read by callers.
   */
  @NonNull
  public final CheckBox cbItem;

  /**
   * Editable, unlike edtRate, which is a plain TextView.
   */
  @NonNull
  public final EditText edtAmount;

  @NonNull
  public final EditText edtQty;

  /**
   * Declared as TextView, so any TextView at edt_rate, EditText included, passes the lookup, and
   * callers see only TextView methods through this field.
   */
  @NonNull
  public final TextView edtRate;

  /**
   * Plain ImageViews. The class attaches no click handling to ivMinus or ivPlus.
   */
  @NonNull
  public final ImageView ivMinus;

  @NonNull
  public final ImageView ivPlus;

  @NonNull
  public final LinearLayout lnrItem;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvUnit;

  /**
   * Eleven references, all checked as non-null by bind before this runs.
   */
  private CardviewReturnProductBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull CheckBox cbItem, @NonNull EditText edtAmount, @NonNull EditText edtQty,
      @NonNull TextView edtRate, @NonNull ImageView ivMinus, @NonNull ImageView ivPlus,
      @NonNull LinearLayout lnrItem, @NonNull TextView tvProductName, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cbItem = cbItem;
    this.edtAmount = edtAmount;
    this.edtQty = edtQty;
    this.edtRate = edtRate;
    this.ivMinus = ivMinus;
    this.ivPlus = ivPlus;
    this.lnrItem = lnrItem;
    this.tvProductName = tvProductName;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewReturnProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The caller decides where the card goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewReturnProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the inflated CardView. The parent, when given, only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.cardview_return_product, parent, false);
    // Only this branch reads parent, so a null parent is allowed only with attachToParent false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewReturnProductBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // A root that is not a CardView throws ClassCastException here, before any of the nine
      // lookups.
      CardView cardView = (CardView) rootView;

      id = R.id.cb_item;
      CheckBox cbItem = ViewBindings.findChildViewById(rootView, id);
      if (cbItem == null) {
        break missingId;
      }

      id = R.id.edt_amount;
      EditText edtAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtAmount == null) {
        break missingId;
      }

      id = R.id.edt_qty;
      EditText edtQty = ViewBindings.findChildViewById(rootView, id);
      if (edtQty == null) {
        break missingId;
      }

      // The variable type matches the field, so an EditText in the layout is kept as a TextView
      // reference.
      id = R.id.edt_rate;
      TextView edtRate = ViewBindings.findChildViewById(rootView, id);
      if (edtRate == null) {
        break missingId;
      }

      id = R.id.iv_minus;
      ImageView ivMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivMinus == null) {
        break missingId;
      }

      id = R.id.iv_plus;
      ImageView ivPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlus == null) {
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

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // rootView and cardView receive the same object.
      return new CardviewReturnProductBinding((CardView) rootView, cardView, cbItem, edtAmount,
          edtQty, edtRate, ivMinus, ivPlus, lnrItem, tvProductName, tvUnit);
    }
    // For example, if iv_minus and tv_unit are both absent, the checks stop at iv_minus, and the
    // message ends in id/iv_minus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
