/*
 * Binds the fragment_customer_orders layout: a LinearLayout root holding a RecyclerView, a
 * not-found label and an included search view. bind finds each id in turn, wraps the included view
 * in its own ViewSearchFromToKeyBinding, and throws, naming the id, on the first one that is
 * missing.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

@SuppressWarnings("all")
public final class FragmentCustomerOrdersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvRecordNotFound;

  /**
   * A nested binding, not a raw view, so the search view's own children are reached through
   * viewSearch's fields.
   */
  @NonNull
  public final ViewSearchFromToKeyBinding viewSearch;

  private FragmentCustomerOrdersBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvRecordNotFound,
      @NonNull ViewSearchFromToKeyBinding viewSearch) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvRecordNotFound = tvRecordNotFound;
    this.viewSearch = viewSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true the parent must be non-null for the
    // addView call below.
    View root = inflater.inflate(R.layout.fragment_customer_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerOrdersBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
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
      // Looked up as a plain View because the id marks the root of an included layout; its type is
      // settled by the nested bind on the next line.
      View viewSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewSearch == null) {
        break missingId;
      }
      // The nested bind runs only after the included view is found, so a missing view_search is
      // reported by this class with its own id.
      ViewSearchFromToKeyBinding binding_viewSearch = ViewSearchFromToKeyBinding.bind(viewSearch);

      // The root is cast to LinearLayout only after every lookup succeeds.
      return new FragmentCustomerOrdersBinding((LinearLayout) rootView, recyclerView,
          tvRecordNotFound, binding_viewSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
