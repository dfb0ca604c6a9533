/*
 * Binds the sales return list layout, whose root is a FrameLayout. inflate builds the tree from
 * fragment_sales_return_list, and bind resolves an image view, a recycler view, a text view and
 * the included search view before the private constructor stores them. The root is stored twice,
 * as rootView and as flFloating. bind throws with the first missing id rather than return a
 * partial holder.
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

public final class FragmentSalesReturnListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView fabAdd;

  /**
   * The same object as rootView; bind fills it by casting the root rather than by a lookup.
   */
  @NonNull
  public final FrameLayout flFloating;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvRecordNotFound;

  /**
   * Nested binding created in bind from the view found under view_search.
   */
  @NonNull
  public final ViewSearchFromToKeyBinding viewSearch;

  private FragmentSalesReturnListBinding(@NonNull FrameLayout rootView, @NonNull ImageView fabAdd,
      @NonNull FrameLayout flFloating, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvRecordNotFound, @NonNull ViewSearchFromToKeyBinding viewSearch) {
    this.rootView = rootView;
    this.fabAdd = fabAdd;
    this.flFloating = flFloating;
    this.recyclerView = recyclerView;
    this.tvRecordNotFound = tvRecordNotFound;
    this.viewSearch = viewSearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSalesReturnListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSalesReturnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; a requested attach is done by the addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_sales_return_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSalesReturnListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; its id is reported below.
    int id;
    // On a break, id names the view that was not found; only a failed lookup reaches the code
    // after this block.
    missingId: {
      id = R.id.fab_add;
      ImageView fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      // Taken from the root by cast instead of findChildViewById, which searches only beneath the
      // root, so this field can never be missing; a root of another class throws a
      // ClassCastException here, before the remaining lookups.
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
      // Fetched as a plain View, then wrapped by ViewSearchFromToKeyBinding.bind into the nested
      // binding.
      View viewSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewSearch == null) {
        break missingId;
      }
      ViewSearchFromToKeyBinding binding_viewSearch = ViewSearchFromToKeyBinding.bind(viewSearch);

      // The root is passed twice, once as rootView and once as flFloating, so both fields hold the
      // same FrameLayout.
      return new FragmentSalesReturnListBinding((FrameLayout) rootView, fabAdd, flFloating,
          recyclerView, tvRecordNotFound, binding_viewSearch);
    }
    // getResourceName turns the failing id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
