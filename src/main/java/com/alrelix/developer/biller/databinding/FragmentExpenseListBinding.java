/*
 * Wraps the inflated expense-list layout and exposes its widgets as typed final fields, so callers
 * reach them without doing their own lookups. inflate builds R.layout.fragment_expense_list and
 * passes the tree to bind. bind finds each required child by id and wraps the search panel in its
 * own ViewSearchFromToKeyBinding. It then either returns a fully populated instance or throws,
 * naming the first id it could not find.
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

public final class FragmentExpenseListBinding implements ViewBinding {
  /**
   * This is the same object as flFloating, because bind passes the root for both; getRoot returns
   * it.
   */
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
   * Holds a nested binding rather than the raw view, so the search panel's children are reached
   * through it.
   */
  @NonNull
  public final ViewSearchFromToKeyBinding viewSearch;

  private FragmentExpenseListBinding(@NonNull FrameLayout rootView, @NonNull ImageView fabAdd,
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
  public static FragmentExpenseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so the parent only supplies layout params, and then adds the
   * root itself when asked. parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static FragmentExpenseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_expense_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpenseListBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still names the view that was missing.
    int id;
    missingId: {
      id = R.id.fab_add;
      ImageView fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      // The root view itself serves as the floating frame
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
      ViewSearchFromToKeyBinding binding_viewSearch = ViewSearchFromToKeyBinding.bind(viewSearch);

      return new FragmentExpenseListBinding((FrameLayout) rootView, fabAdd, flFloating,
          recyclerView, tvRecordNotFound, binding_viewSearch);
    }
    // For example, if fab_add exists but recycler_view does not, the block breaks with id equal to
    // R.id.recycler_view, and getResourceName yields its package-qualified name for the message.
    // Lookups after the first missing one never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
