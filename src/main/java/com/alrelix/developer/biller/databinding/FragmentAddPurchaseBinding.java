/*
 * Binds the fragment_add_purchase layout to typed view references for the add-purchase screen.
 * inflate builds the view tree and hands its root to bind. bind looks up each of the fifteen child
 * views by id, casts the root to ScrollView and passes everything to the private constructor.
 * Callers then read the public final fields and getRoot. If any required id is absent from the
 * tree, bind throws rather than return a binding.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentAddPurchaseBinding implements ViewBinding {
  /**
   * Private and returned through getRoot, whose ScrollView type matches the cast made in bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextInputEditText edtAmount;

  @NonNull
  public final TextInputEditText edtCategory;

  @NonNull
  public final TextInputEditText edtOtherCost;

  @NonNull
  public final TextInputEditText edtProduct;

  @NonNull
  public final TextInputEditText edtQty;

  @NonNull
  public final TextInputEditText edtTaxAmount;

  @NonNull
  public final TextInputEditText edtUnit;

  @NonNull
  public final TextInputEditText edtVendor;

  @NonNull
  public final LinearLayout lnrBottom;

  @NonNull
  public final Spinner spCategory;

  @NonNull
  public final Spinner spProduct;

  @NonNull
  public final Spinner spUnit;

  @NonNull
  public final Spinner spVendor;

  /**
   * Private, so every instance comes from bind with each argument already checked for null.
   */
  private FragmentAddPurchaseBinding(@NonNull ScrollView rootView, @NonNull Button btnPrint,
      @NonNull Button btnSave, @NonNull TextInputEditText edtAmount,
      @NonNull TextInputEditText edtCategory, @NonNull TextInputEditText edtOtherCost,
      @NonNull TextInputEditText edtProduct, @NonNull TextInputEditText edtQty,
      @NonNull TextInputEditText edtTaxAmount, @NonNull TextInputEditText edtUnit,
      @NonNull TextInputEditText edtVendor, @NonNull LinearLayout lnrBottom,
      @NonNull Spinner spCategory, @NonNull Spinner spProduct, @NonNull Spinner spUnit,
      @NonNull Spinner spVendor) {
    this.rootView = rootView;
    this.btnPrint = btnPrint;
    this.btnSave = btnSave;
    this.edtAmount = edtAmount;
    this.edtCategory = edtCategory;
    this.edtOtherCost = edtOtherCost;
    this.edtProduct = edtProduct;
    this.edtQty = edtQty;
    this.edtTaxAmount = edtTaxAmount;
    this.edtUnit = edtUnit;
    this.edtVendor = edtVendor;
    this.lnrBottom = lnrBottom;
    this.spCategory = spCategory;
    this.spProduct = spProduct;
    this.spUnit = spUnit;
    this.spVendor = spVendor;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the root gets no parent-derived layout params and
   * must be added to a container by the caller.
   */
  @NonNull
  public static FragmentAddPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned view is the layout root itself, then attaches
   * it manually when requested. parent must be non-null when attachToParent is true, because
   * addView is called on it directly.
   */
  @NonNull
  public static FragmentAddPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order inside a labeled block and stops at the first null. id keeps
   * the value of the failing lookup, so only the earliest missing view is named in the exception.
   */
  @NonNull
  public static FragmentAddPurchaseBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so its value is still readable after the break.
    int id;
    missingId: {
      // Each id is stored before its lookup. This keeps the reported id in step with the view that
      // was not found.
      id = R.id.btn_print;
      Button btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edt_amount;
      TextInputEditText edtAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtAmount == null) {
        break missingId;
      }

      id = R.id.edt_category;
      TextInputEditText edtCategory = ViewBindings.findChildViewById(rootView, id);
      if (edtCategory == null) {
        break missingId;
      }

      id = R.id.edt_other_cost;
      TextInputEditText edtOtherCost = ViewBindings.findChildViewById(rootView, id);
      if (edtOtherCost == null) {
        break missingId;
      }

      id = R.id.edt_product;
      TextInputEditText edtProduct = ViewBindings.findChildViewById(rootView, id);
      if (edtProduct == null) {
        break missingId;
      }

      id = R.id.edt_qty;
      TextInputEditText edtQty = ViewBindings.findChildViewById(rootView, id);
      if (edtQty == null) {
        break missingId;
      }

      id = R.id.edt_tax_amount;
      TextInputEditText edtTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtTaxAmount == null) {
        break missingId;
      }

      id = R.id.edt_unit;
      TextInputEditText edtUnit = ViewBindings.findChildViewById(rootView, id);
      if (edtUnit == null) {
        break missingId;
      }

      id = R.id.edt_vendor;
      TextInputEditText edtVendor = ViewBindings.findChildViewById(rootView, id);
      if (edtVendor == null) {
        break missingId;
      }

      // A missing lnr_bottom breaks out with id equal to R.id.lnr_bottom only if the ten views
      // checked before it were all found.
      id = R.id.lnr_bottom;
      LinearLayout lnrBottom = ViewBindings.findChildViewById(rootView, id);
      if (lnrBottom == null) {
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

      id = R.id.sp_vendor;
      Spinner spVendor = ViewBindings.findChildViewById(rootView, id);
      if (spVendor == null) {
        break missingId;
      }

      // Runs only after all fifteen lookups succeed. A root that is not a ScrollView still fails
      // here with ClassCastException.
      return new FragmentAddPurchaseBinding((ScrollView) rootView, btnPrint, btnSave, edtAmount,
          edtCategory, edtOtherCost, edtProduct, edtQty, edtTaxAmount, edtUnit, edtVendor,
          lnrBottom, spCategory, spProduct, spUnit, spVendor);
    }
    // Resolves the numeric id to its resource name so the message shows a readable id. For
    // example, with edt_vendor missing the message ends in id/edt_vendor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
