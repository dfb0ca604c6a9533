/*
 * Binds the categories layout. inflate builds R.layout.fragment_categories, and bind collects a
 * search box, an add image, a list and a not-found label inside a FrameLayout root. The root is
 * stored twice, as rootView and as flFloating, so both fields refer to the same FrameLayout
 * object. A missing required id stops bind with a NullPointerException that names the first absent
 * view in lookup order.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class FragmentCategoriesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final ImageView fabAdd;

  /**
   * Same object as the root: bind assigns it from rootView instead of finding it by id.
   */
  @NonNull
  public final FrameLayout flFloating;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvRecordNotFound;

  private FragmentCategoriesBinding(@NonNull FrameLayout rootView, @NonNull EditText edtSearch,
      @NonNull ImageView fabAdd, @NonNull FrameLayout flFloating, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvRecordNotFound) {
    this.rootView = rootView;
    this.edtSearch = edtSearch;
    this.fabAdd = fabAdd;
    this.flFloating = flFloating;
    this.recyclerView = recyclerView;
    this.tvRecordNotFound = tvRecordNotFound;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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

      // The floating frame is the root itself, so it is cast instead of searched. This step cannot
      // fail for a missing id and leaves id unchanged, still fab_add, until the next lookup
      // reassigns it. If the root is not a FrameLayout, the cast throws ClassCastException.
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

      // The root goes in twice: directly as rootView and again through flFloating.
      return new FragmentCategoriesBinding((FrameLayout) rootView, edtSearch, fabAdd, flFloating,
          recyclerView, tvRecordNotFound);
    }
    // Reached only through a break. At that point id holds whichever of edt_search, fab_add,
    // recycler_view or tv_record_not_found was checked first and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
