/*
 * Binds the cart screen's views to typed fields. inflate builds fragment_cart and passes its root
 * to bind. bind looks up twelve required ids in a fixed order: buttons, the barcode field, images,
 * the bottom container, the list and the text views. It returns an instance only when all are
 * present; otherwise it throws, naming the first absent id. The instance only holds references and
 * sets no text, listeners or adapters on them.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

/**
 * Typed handle to the views of the cart layout. Every public field is non-null once built,
 * because bind refuses to build an instance while any required view is absent.
 */
public final class FragmentCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCheckout;

  @NonNull
  public final Button btnClearCart;

  @NonNull
  public final Button btnMakePending;

  @NonNull
  public final Button btnShopMore;

  @NonNull
  public final EditText edtBarcode;

  @NonNull
  public final ImageView ivBarcode;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final LinearLayout lnrBottom;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAddToCart;

  @NonNull
  public final TextView tvRecordNotFound;

  @NonNull
  public final TextView tvTotal;

  /**
   * Parameters are positional and several share a type, so passing two Buttons in swapped order
   * would compile but wire the wrong views. The order here must match the call in bind.
   */
  private FragmentCartBinding(@NonNull LinearLayout rootView, @NonNull Button btnCheckout,
      @NonNull Button btnClearCart, @NonNull Button btnMakePending, @NonNull Button btnShopMore,
      @NonNull EditText edtBarcode, @NonNull ImageView ivBarcode, @NonNull ImageView ivClear,
      @NonNull LinearLayout lnrBottom, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvAddToCart, @NonNull TextView tvRecordNotFound,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.btnCheckout = btnCheckout;
    this.btnClearCart = btnClearCart;
    this.btnMakePending = btnMakePending;
    this.btnShopMore = btnShopMore;
    this.edtBarcode = edtBarcode;
    this.ivBarcode = ivBarcode;
    this.ivClear = ivClear;
    this.lnrBottom = lnrBottom;
    this.recyclerView = recyclerView;
    this.tvAddToCart = tvAddToCart;
    this.tvRecordNotFound = tvRecordNotFound;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so this form never reaches addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attach set to false returns the layout root itself, which bind needs; attaching
    // afterwards with addView has the same end result as inflating attached. attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCartBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break skips the return at the end of this block. The lines after it therefore run only
    // on failure, with id still holding the failed lookup.
    missingId: {
      id = R.id.btn_checkout;
      Button btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.btn_clear_cart;
      Button btnClearCart = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCart == null) {
        break missingId;
      }

      id = R.id.btn_make_pending;
      Button btnMakePending = ViewBindings.findChildViewById(rootView, id);
      if (btnMakePending == null) {
        break missingId;
      }

      id = R.id.btn_shop_more;
      Button btnShopMore = ViewBindings.findChildViewById(rootView, id);
      if (btnShopMore == null) {
        break missingId;
      }

      id = R.id.edt_barcode;
      EditText edtBarcode = ViewBindings.findChildViewById(rootView, id);
      if (edtBarcode == null) {
        break missingId;
      }

      id = R.id.iv_barcode;
      ImageView ivBarcode = ViewBindings.findChildViewById(rootView, id);
      if (ivBarcode == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      // Views inside this container are not bound through it; any view that the binding exposes
      // needs its own lookup here.
      id = R.id.lnr_bottom;
      LinearLayout lnrBottom = ViewBindings.findChildViewById(rootView, id);
      if (lnrBottom == null) {
        break missingId;
      }

      // bind attaches no adapter or layout manager to the list; whoever holds the binding must
      // supply them before rows appear.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_add_to_cart;
      TextView tvAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (tvAddToCart == null) {
        break missingId;
      }

      id = R.id.tv_record_not_found;
      TextView tvRecordNotFound = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordNotFound == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A layout whose root is another type fails here with
      // ClassCastException even after every lookup has passed.
      return new FragmentCartBinding((LinearLayout) rootView, btnCheckout, btnClearCart,
          btnMakePending, btnShopMore, edtBarcode, ivBarcode, ivClear, lnrBottom, recyclerView,
          tvAddToCart, tvRecordNotFound, tvTotal);
    }
    // Only the first gap in check order is reported. If fragment_cart lacked both iv_clear and
    // tv_total, the message would name iv_clear. tv_total would surface on a later run once
    // iv_clear is restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
