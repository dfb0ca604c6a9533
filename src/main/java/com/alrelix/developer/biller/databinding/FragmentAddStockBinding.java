/*
 * Gives typed access to the stock-entry layout: a save button, stock quantity and price inputs,
 * and category, product and unit spinners. Each is fetched once by bind and kept as a final field.
 * Both inflate overloads end in bind. bind returns an instance only when all six children exist
 * under a ScrollView root, and otherwise throws naming the first missing id.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentAddStockBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextInputEditText edtStock;

  @NonNull
  public final TextInputEditText edtStockPrice;

  @NonNull
  public final Spinner spCategory;

  @NonNull
  public final Spinner spProduct;

  @NonNull
  public final Spinner spUnit;

  /**
   * Private, so it is reached only through bind, after every view has been checked for null.
   */
  private FragmentAddStockBinding(@NonNull ScrollView rootView, @NonNull Button btnSave,
      @NonNull TextInputEditText edtStock, @NonNull TextInputEditText edtStockPrice,
      @NonNull Spinner spCategory, @NonNull Spinner spProduct, @NonNull Spinner spUnit) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.edtStock = edtStock;
    this.edtStockPrice = edtStockPrice;
    this.spCategory = spCategory;
    this.spProduct = spProduct;
    this.spUnit = spUnit;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root rather than parent, while parent
    // still supplies layout params. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_add_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddStockBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup jumps past this block with id left at the failing id. Lookups run button,
    // inputs, then spinners, and only the first gap is reported.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edt_stock;
      TextInputEditText edtStock = ViewBindings.findChildViewById(rootView, id);
      if (edtStock == null) {
        break missingId;
      }

      id = R.id.edt_stock_price;
      TextInputEditText edtStockPrice = ViewBindings.findChildViewById(rootView, id);
      if (edtStockPrice == null) {
        break missingId;
      }

      id = R.id.sp_category;
      Spinner spCategory = ViewBindings.findChildViewById(rootView, id);
      if (spCategory == null) {
        break missingId;
      }

      id = R.id.sp_product;
      Spinner spProduct = ViewBindings.findChildViewById(rootView, id);
      if (spProduct == null) {
        break missingId;
      }

      id = R.id.sp_unit;
      Spinner spUnit = ViewBindings.findChildViewById(rootView, id);
      if (spUnit == null) {
        break missingId;
      }

      // rootView must be a ScrollView, or this cast throws ClassCastException.
      return new FragmentAddStockBinding((ScrollView) rootView, btnSave, edtStock, edtStockPrice,
          spCategory, spProduct, spUnit);
    }
    // Converts the failing numeric id to its resource name, so the exception message shows the
    // readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
