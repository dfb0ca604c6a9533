/*
 * Binds the billings list layout. inflate builds R.layout.fragment_billings, and bind resolves a
 * list, a not-found label and a search section under a LinearLayout root. The search section is
 * wrapped in its own nested binding, so callers reach its views through viewSearch. A missing
 * required id aborts with a NullPointerException naming that id.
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

public final class FragmentBillingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvRecordNotFound;

  /**
   * A binding for an included section, not a single view. bind builds it from the view found with
   * id view_search.
   */
  @NonNull
  public final ViewSearchFromToKeyBinding viewSearch;

  private FragmentBillingsBinding(@NonNull LinearLayout rootView,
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
  public static FragmentBillingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. Attaching is a separate step, so the binding's root
    // stays the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.fragment_billings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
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
      // Looked up as a plain View and handed to the nested binding, which does its own binding of
      // that section.
      View viewSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewSearch == null) {
        break missingId;
      }
      // Any exception raised inside the nested bind passes straight out of this method and is not
      // turned into the missing-view message below.
      ViewSearchFromToKeyBinding binding_viewSearch = ViewSearchFromToKeyBinding.bind(viewSearch);

      // Requires the layout root to be a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new FragmentBillingsBinding((LinearLayout) rootView, recyclerView, tvRecordNotFound,
          binding_viewSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
