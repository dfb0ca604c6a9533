/*
 * Binds the purchase return list layout, R.layout.fragment_purchase_return_list, to final fields
 * for its add ImageView, RecyclerView, record-not-found TextView and search row under a
 * FrameLayout root. Both inflate overloads end in bind, which requires every looked-up child and
 * otherwise throws a NullPointerException built from the missing ID's resource name. flFloating
 * and getRoot() return the same FrameLayout, and the search row is exposed as a nested
 * ViewSearchFromToKeyBinding.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class FragmentPurchaseReturnListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView fabAdd;

  @NonNull
  public final FrameLayout flFloating;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvRecordNotFound;

  /**
   * Wraps the view_search container; the search row's inner views are reached through this nested
   * binding.
   */
  @NonNull
  public final ViewSearchFromToKeyBinding viewSearch;

  private FragmentPurchaseReturnListBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView fabAdd, @NonNull FrameLayout flFloating,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvRecordNotFound,
      @NonNull ViewSearchFromToKeyBinding viewSearch) {
    this.rootView = rootView;
    this.fabAdd = fabAdd;
    this.flFloating = flFloating;
    this.recyclerView = recyclerView;
    this.tvRecordNotFound = tvRecordNotFound;
    this.viewSearch = viewSearch;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseReturnListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach set to false, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseReturnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching is wanted, so the inflater returns the layout root
    // itself; parent contributes layout parameters only.
    View root = inflater.inflate(R.layout.fragment_purchase_return_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseReturnListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the exception.
    int id;
    missingId: {
      id = R.id.fab_add;
      ImageView fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      // Taken from rootView instead of from a child search, since findChildViewById only looks
      // among descendants; the cast fails with ClassCastException if the root is not a
      // FrameLayout.
      FrameLayout flFloating = (FrameLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_record_not_found;
      TextView tvRecordNotFound = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordNotFound == null) {
        break missingId;
      }

      id = R.id.view_search;
      View viewSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewSearch == null) {
        break missingId;
      }
      // The nested bind runs only after view_search was confirmed to exist.
      ViewSearchFromToKeyBinding binding_viewSearch = ViewSearchFromToKeyBinding.bind(viewSearch);

      return new FragmentPurchaseReturnListBinding((FrameLayout) rootView, fabAdd, flFloating,
          recyclerView, tvRecordNotFound, binding_viewSearch);
    }
    // Example: with fab_add and recycler_view found but tv_record_not_found absent, the break
    // leaves id at R.id.tv_record_not_found and view_search is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
