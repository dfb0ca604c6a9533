/*
 * Wraps the row_print_3_tv_normal layout, a LinearLayout with three AppCompatTextView columns
 * found by tv_column1, tv_column2 and tv_column3. Inflation hands the root to bind, which searches
 * the three ids in that order. It returns the holder when all three exist and otherwise throws a
 * NullPointerException naming the first one not found. Callers set the column text through the
 * final fields and display getRoot.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class RowPrint3TvNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvColumn1;

  @NonNull
  public final AppCompatTextView tvColumn2;

  @NonNull
  public final AppCompatTextView tvColumn3;

  private RowPrint3TvNormalBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvColumn1, @NonNull AppCompatTextView tvColumn2,
      @NonNull AppCompatTextView tvColumn3) {
    this.rootView = rootView;
    this.tvColumn1 = tvColumn1;
    this.tvColumn2 = tvColumn2;
    this.tvColumn3 = tvColumn3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPrint3TvNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params; the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPrint3TvNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater never attaches; the explicit addView does, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_print_3_tv_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPrint3TvNormalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break keeps id at the failing lookup, so a layout with only tv_column1 and tv_column2
    // passes two lookups and reports tv_column3; each id is searched only under this rootView.
    missingId: {
      id = R.id.tv_column1;
      AppCompatTextView tvColumn1 = ViewBindings.findChildViewById(rootView, id);
      if (tvColumn1 == null) {
        break missingId;
      }

      id = R.id.tv_column2;
      AppCompatTextView tvColumn2 = ViewBindings.findChildViewById(rootView, id);
      if (tvColumn2 == null) {
        break missingId;
      }

      id = R.id.tv_column3;
      AppCompatTextView tvColumn3 = ViewBindings.findChildViewById(rootView, id);
      if (tvColumn3 == null) {
        break missingId;
      }

      // All three columns are non-null here; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new RowPrint3TvNormalBinding((LinearLayout) rootView, tvColumn1, tvColumn2, tvColumn3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
