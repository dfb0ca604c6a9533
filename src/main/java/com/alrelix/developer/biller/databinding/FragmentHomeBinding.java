/*
 * Holds the home screen's widgets as non-null final fields of one object: amount, quantity and
 * rate inputs, a search bar, a pager with tabs, an item list, and cart and checkout icons. inflate
 * builds R.layout.fragment_home and passes the tree to bind. bind looks up each child by id in the
 * same order the fields are declared, assigns them all through the private constructor, and throws
 * on the first id that is absent.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.alrelix.developer.biller.R;
import com.alrelix.developer.biller.widget.CustomEditText;
import com.google.android.material.tabs.TabLayout;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The root type of the layout; bind casts the passed view to LinearLayout, so any other root
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * These three inputs are typed as the app's CustomEditText, so the views under these ids must be
   * that class or a subclass, or the assignment in bind throws.
   */
  @NonNull
  public final CustomEditText edtAmount;

  @NonNull
  public final CustomEditText edtQty;

  @NonNull
  public final CustomEditText edtRate;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final ImageView fabAdd;

  /**
   * Found under its own id as a descendant, so it is a different object from rootView.
   */
  @NonNull
  public final FrameLayout flFloating;

  @NonNull
  public final ImageView ivAddToCart;

  @NonNull
  public final ImageView ivCheckout;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout lnrPager;

  @NonNull
  public final LinearLayout lnrSearch;

  @NonNull
  public final LinearLayout lnrSearchView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlFloating;

  @NonNull
  public final Spinner spUnit;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvCartCount;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvRecordNotFound;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Reached only from bind, after every argument has been found non-null, so no field of any
   * instance is null.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull CustomEditText edtAmount,
      @NonNull CustomEditText edtQty, @NonNull CustomEditText edtRate, @NonNull EditText edtSearch,
      @NonNull ImageView fabAdd, @NonNull FrameLayout flFloating, @NonNull ImageView ivAddToCart,
      @NonNull ImageView ivCheckout, @NonNull ImageView ivClear, @NonNull ImageView ivClose,
      @NonNull ImageView ivSearch, @NonNull LinearLayout lnrPager, @NonNull LinearLayout lnrSearch,
      @NonNull LinearLayout lnrSearchView, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlFloating, @NonNull Spinner spUnit, @NonNull TabLayout tabLayout,
      @NonNull TextView tvCartCount, @NonNull TextView tvProductName,
      @NonNull TextView tvRecordNotFound, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.edtAmount = edtAmount;
    this.edtQty = edtQty;
    this.edtRate = edtRate;
    this.edtSearch = edtSearch;
    this.fabAdd = fabAdd;
    this.flFloating = flFloating;
    this.ivAddToCart = ivAddToCart;
    this.ivCheckout = ivCheckout;
    this.ivClear = ivClear;
    this.ivClose = ivClose;
    this.ivSearch = ivSearch;
    this.lnrPager = lnrPager;
    this.lnrSearch = lnrSearch;
    this.lnrSearchView = lnrSearchView;
    this.recyclerView = recyclerView;
    this.rlFloating = rlFloating;
    this.spUnit = spUnit;
    this.tabLayout = tabLayout;
    this.tvCartCount = tvCartCount;
    this.tvProductName = tvProductName;
    this.tvRecordNotFound = tvRecordNotFound;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no parent-derived layout params are applied and the root stays
   * detached.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from the
    // parent's type without adding the view yet.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // Views inflated here and views inflated elsewhere go through the same bind checks.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Tracks the id being searched; it is read only after a break, to name what was missing.
    int id;
    // Labeled block: any break skips the return and falls through to the exception below, giving
    // one error path for every missing view.
    missingId: {
      id = R.id.edt_amount;
      // findChildViewById returns null when no descendant of rootView carries this id; the root's
      // own id is not matched. A view of the wrong type under the id throws ClassCastException at
      // this assignment.
      CustomEditText edtAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtAmount == null) {
        break missingId;
      }

      id = R.id.edt_qty;
      CustomEditText edtQty = ViewBindings.findChildViewById(rootView, id);
      if (edtQty == null) {
        break missingId;
      }

      id = R.id.edt_rate;
      CustomEditText edtRate = ViewBindings.findChildViewById(rootView, id);
      if (edtRate == null) {
        break missingId;
      }

      id = R.id.edt_search;
      EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.fab_add;
      ImageView fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.fl_floating;
      FrameLayout flFloating = ViewBindings.findChildViewById(rootView, id);
      if (flFloating == null) {
        break missingId;
      }

      id = R.id.iv_add_to_cart;
      ImageView ivAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToCart == null) {
        break missingId;
      }

      id = R.id.iv_checkout;
      ImageView ivCheckout = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckout == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.lnr_pager;
      LinearLayout lnrPager = ViewBindings.findChildViewById(rootView, id);
      if (lnrPager == null) {
        break missingId;
      }

      id = R.id.lnr_search;
      LinearLayout lnrSearch = ViewBindings.findChildViewById(rootView, id);
      if (lnrSearch == null) {
        break missingId;
      }

      id = R.id.lnr_search_view;
      LinearLayout lnrSearchView = ViewBindings.findChildViewById(rootView, id);
      if (lnrSearchView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_floating;
      RelativeLayout rlFloating = ViewBindings.findChildViewById(rootView, id);
      if (rlFloating == null) {
        break missingId;
      }

      id = R.id.sp_unit;
      Spinner spUnit = ViewBindings.findChildViewById(rootView, id);
      if (spUnit == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_cart_count;
      TextView tvCartCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCartCount == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_record_not_found;
      TextView tvRecordNotFound = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordNotFound == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means every required view was found.
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field declarations.
      // Swapping two views of the same type, such as the ImageViews, would still compile but bind
      // the wrong widgets.
      return new FragmentHomeBinding((LinearLayout) rootView, edtAmount, edtQty, edtRate, edtSearch,
          fabAdd, flFloating, ivAddToCart, ivCheckout, ivClear, ivClose, ivSearch, lnrPager,
          lnrSearch, lnrSearchView, recyclerView, rlFloating, spUnit, tabLayout, tvCartCount,
          tvProductName, tvRecordNotFound, viewPager);
    }
    // For example, if every view up to iv_clear is present but iv_close is absent, id is
    // R.id.iv_close here, and the message ends with that id's package-qualified resource name.
    // Views after iv_close are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so a returned binding is never partly filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
