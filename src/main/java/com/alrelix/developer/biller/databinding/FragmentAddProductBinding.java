/*
 * Binds the fragment_add_product layout to typed view references for the add-product screen.
 * inflate builds the view tree from that layout and passes its root to bind. bind looks up each of
 * the twenty-five child views by id and hands them, with the root cast to ScrollView, to the
 * private constructor. Callers then use the widgets through the public final fields and the root
 * through getRoot. Each successful call returns a new object over the tree it was given. A tree
 * lacking any required id makes bind throw rather than return a partly filled binding.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAddProductBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so the ScrollView type the layout root must
   * have is fixed by the cast in bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final CheckBox cbCessApplicable;

  @NonNull
  public final CheckBox cbGstIncluded;

  @NonNull
  public final CheckBox cbIgstApplicable;

  @NonNull
  public final CheckBox cbProduct0GstSlab;

  @NonNull
  public final TextInputEditText edtBarcode;

  @NonNull
  public final TextInputEditText edtCess;

  @NonNull
  public final TextInputEditText edtCgst;

  @NonNull
  public final TextInputEditText edtDiscount;

  @NonNull
  public final TextInputEditText edtDiscountMinQty;

  @NonNull
  public final TextInputEditText edtExpiresInDays;

  @NonNull
  public final TextInputEditText edtHsn;

  @NonNull
  public final TextInputEditText edtIgst;

  @NonNull
  public final TextInputEditText edtMrp;

  @NonNull
  public final TextInputEditText edtProductName;

  @NonNull
  public final TextInputEditText edtQty;

  @NonNull
  public final TextInputEditText edtRate;

  @NonNull
  public final TextInputEditText edtSgst;

  @NonNull
  public final ImageView ivBarcode;

  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final Spinner spCategory;

  @NonNull
  public final Spinner spUnit;

  @NonNull
  public final TextInputLayout tilCess;

  @NonNull
  public final TextInputLayout tilCgst;

  @NonNull
  public final TextInputLayout tilSgst;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The fields can therefore be read without null checks for the life of the binding.
   */
  private FragmentAddProductBinding(@NonNull ScrollView rootView, @NonNull Button btnSave,
      @NonNull CheckBox cbCessApplicable, @NonNull CheckBox cbGstIncluded,
      @NonNull CheckBox cbIgstApplicable, @NonNull CheckBox cbProduct0GstSlab,
      @NonNull TextInputEditText edtBarcode, @NonNull TextInputEditText edtCess,
      @NonNull TextInputEditText edtCgst, @NonNull TextInputEditText edtDiscount,
      @NonNull TextInputEditText edtDiscountMinQty, @NonNull TextInputEditText edtExpiresInDays,
      @NonNull TextInputEditText edtHsn, @NonNull TextInputEditText edtIgst,
      @NonNull TextInputEditText edtMrp, @NonNull TextInputEditText edtProductName,
      @NonNull TextInputEditText edtQty, @NonNull TextInputEditText edtRate,
      @NonNull TextInputEditText edtSgst, @NonNull ImageView ivBarcode, @NonNull ImageView ivItem,
      @NonNull Spinner spCategory, @NonNull Spinner spUnit, @NonNull TextInputLayout tilCess,
      @NonNull TextInputLayout tilCgst, @NonNull TextInputLayout tilSgst) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.cbCessApplicable = cbCessApplicable;
    this.cbGstIncluded = cbGstIncluded;
    this.cbIgstApplicable = cbIgstApplicable;
    this.cbProduct0GstSlab = cbProduct0GstSlab;
    this.edtBarcode = edtBarcode;
    this.edtCess = edtCess;
    this.edtCgst = edtCgst;
    this.edtDiscount = edtDiscount;
    this.edtDiscountMinQty = edtDiscountMinQty;
    this.edtExpiresInDays = edtExpiresInDays;
    this.edtHsn = edtHsn;
    this.edtIgst = edtIgst;
    this.edtMrp = edtMrp;
    this.edtProductName = edtProductName;
    this.edtQty = edtQty;
    this.edtRate = edtRate;
    this.edtSgst = edtSgst;
    this.ivBarcode = ivBarcode;
    this.ivItem = ivItem;
    this.spCategory = spCategory;
    this.spUnit = spUnit;
    this.tilCess = tilCess;
    this.tilCgst = tilCgst;
    this.tilSgst = tilSgst;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView so callers can use scroll methods without
   * casting. It returns the same root that was passed to bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attachToParent false, so the root's layout_* attributes have no
   * parent to build layout params from. The caller must attach getRoot() to a container itself.
   */
  @NonNull
  public static FragmentAddProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and, when asked, adds the view afterwards. That way
   * inflate returns the layout's own root even when attaching, and bind still receives that root
   * rather than the parent. Passing parent still lets the inflater build layout params for it.
   * attachToParent true needs a non-null parent, since parent.addView is called directly.
   */
  @NonNull
  public static FragmentAddProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent non-null, layout params suited to that ViewGroup are applied to root even though
    // it is not attached here.
    View root = inflater.inflate(R.layout.fragment_add_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ScrollView holding all the listed ids, including one
   * inflated elsewhere. Lookups run in a fixed order inside a labeled block. The first one that
   * returns null breaks out with id still set to that view's id, so only the earliest missing view
   * is reported.
   */
  @NonNull
  public static FragmentAddProductBinding bind(@NonNull View rootView) {
    // Declared outside the block so its last value survives the break and names the view that was
    // not found.
    int id;
    missingId: {
      // Assigned before each lookup so that a break leaves id pointing at the view that just
      // failed, not the previous one.
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cb_cess_applicable;
      CheckBox cbCessApplicable = ViewBindings.findChildViewById(rootView, id);
      if (cbCessApplicable == null) {
        break missingId;
      }

      id = R.id.cb_gst_included;
      CheckBox cbGstIncluded = ViewBindings.findChildViewById(rootView, id);
      if (cbGstIncluded == null) {
        break missingId;
      }

      id = R.id.cb_igst_applicable;
      CheckBox cbIgstApplicable = ViewBindings.findChildViewById(rootView, id);
      if (cbIgstApplicable == null) {
        break missingId;
      }

      id = R.id.cb_product_0_gst_slab;
      CheckBox cbProduct0GstSlab = ViewBindings.findChildViewById(rootView, id);
      if (cbProduct0GstSlab == null) {
        break missingId;
      }

      id = R.id.edt_barcode;
      TextInputEditText edtBarcode = ViewBindings.findChildViewById(rootView, id);
      if (edtBarcode == null) {
        break missingId;
      }

      id = R.id.edt_cess;
      TextInputEditText edtCess = ViewBindings.findChildViewById(rootView, id);
      if (edtCess == null) {
        break missingId;
      }

      id = R.id.edt_cgst;
      TextInputEditText edtCgst = ViewBindings.findChildViewById(rootView, id);
      if (edtCgst == null) {
        break missingId;
      }

      id = R.id.edt_discount;
      TextInputEditText edtDiscount = ViewBindings.findChildViewById(rootView, id);
      if (edtDiscount == null) {
        break missingId;
      }

      id = R.id.edt_discount_min_qty;
      TextInputEditText edtDiscountMinQty = ViewBindings.findChildViewById(rootView, id);
      if (edtDiscountMinQty == null) {
        break missingId;
      }

      id = R.id.edt_expires_in_days;
      TextInputEditText edtExpiresInDays = ViewBindings.findChildViewById(rootView, id);
      if (edtExpiresInDays == null) {
        break missingId;
      }

      id = R.id.edt_hsn;
      TextInputEditText edtHsn = ViewBindings.findChildViewById(rootView, id);
      if (edtHsn == null) {
        break missingId;
      }

      id = R.id.edt_igst;
      TextInputEditText edtIgst = ViewBindings.findChildViewById(rootView, id);
      if (edtIgst == null) {
        break missingId;
      }

      id = R.id.edt_mrp;
      TextInputEditText edtMrp = ViewBindings.findChildViewById(rootView, id);
      if (edtMrp == null) {
        break missingId;
      }

      id = R.id.edt_product_name;
      TextInputEditText edtProductName = ViewBindings.findChildViewById(rootView, id);
      if (edtProductName == null) {
        break missingId;
      }

      id = R.id.edt_qty;
      TextInputEditText edtQty = ViewBindings.findChildViewById(rootView, id);
      if (edtQty == null) {
        break missingId;
      }

      id = R.id.edt_rate;
      TextInputEditText edtRate = ViewBindings.findChildViewById(rootView, id);
      if (edtRate == null) {
        break missingId;
      }

      id = R.id.edt_sgst;
      TextInputEditText edtSgst = ViewBindings.findChildViewById(rootView, id);
      if (edtSgst == null) {
        break missingId;
      }

      id = R.id.iv_barcode;
      ImageView ivBarcode = ViewBindings.findChildViewById(rootView, id);
      if (ivBarcode == null) {
        break missingId;
      }

      id = R.id.iv_item;
      ImageView ivItem = ViewBindings.findChildViewById(rootView, id);
      if (ivItem == null) {
        break missingId;
      }

      id = R.id.sp_category;
      Spinner spCategory = ViewBindings.findChildViewById(rootView, id);
      if (spCategory == null) {
        break missingId;
      }

      id = R.id.sp_unit;
      Spinner spUnit = ViewBindings.findChildViewById(rootView, id);
      if (spUnit == null) {
        break missingId;
      }

      // The three TextInputLayout lookups come last. If, for example, only til_cgst were missing,
      // every earlier lookup succeeds, til_cess succeeds, and the break happens with id equal to
      // R.id.til_cgst.
      id = R.id.til_cess;
      TextInputLayout tilCess = ViewBindings.findChildViewById(rootView, id);
      if (tilCess == null) {
        break missingId;
      }

      id = R.id.til_cgst;
      TextInputLayout tilCgst = ViewBindings.findChildViewById(rootView, id);
      if (tilCgst == null) {
        break missingId;
      }

      id = R.id.til_sgst;
      TextInputLayout tilSgst = ViewBindings.findChildViewById(rootView, id);
      if (tilSgst == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded. The cast throws ClassCastException if
      // the root is not a ScrollView, even though every child id was found.
      return new FragmentAddProductBinding((ScrollView) rootView, btnSave, cbCessApplicable,
          cbGstIncluded, cbIgstApplicable, cbProduct0GstSlab, edtBarcode, edtCess, edtCgst,
          edtDiscount, edtDiscountMinQty, edtExpiresInDays, edtHsn, edtIgst, edtMrp, edtProductName,
          edtQty, edtRate, edtSgst, ivBarcode, ivItem, spCategory, spUnit, tilCess, tilCgst,
          tilSgst);
    }
    // Turns the numeric id into its full resource name, whose entry part ends in id/ and the id
    // name. With edt_mrp absent from a tree that has all earlier views, the message ends in
    // id/edt_mrp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
