/*
 * Wraps the payment list screen's view tree in typed, final references. Either inflate overload
 * builds R.layout.fragment_payment_list and hands the root to bind. bind finds the RecyclerView,
 * the record-not-found TextView and the search row, and wraps the row in a
 * ViewSearchFromToKeyBinding. A binding is returned only when all three children exist; otherwise
 * bind throws a NullPointerException naming the first absent ID.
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

public final class FragmentPaymentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvRecordNotFound;

  @NonNull
  public final ViewSearchFromToKeyBinding viewSearch;

  private FragmentPaymentListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvRecordNotFound,
      @NonNull ViewSearchFromToKeyBinding viewSearch) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvRecordNotFound = tvRecordNotFound;
    this.viewSearch = viewSearch;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so bind receives the layout's own root; parent only supplies
    // layout parameters, and attaching is done below.
    View root = inflater.inflate(R.layout.fragment_payment_list, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends up in the exception.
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
      View viewSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewSearch == null) {
        break missingId;
      }
      ViewSearchFromToKeyBinding binding_viewSearch = ViewSearchFromToKeyBinding.bind(viewSearch);

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentPaymentListBinding((LinearLayout) rootView, recyclerView,
          tvRecordNotFound, binding_viewSearch);
    }
    // Example: with recycler_view and tv_record_not_found present but view_search absent, id still
    // holds R.id.view_search when the break lands here, so that name fills the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
