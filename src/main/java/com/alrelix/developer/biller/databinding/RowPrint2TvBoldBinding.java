/*
 * Wraps the row_print_2_tv_bold layout, a LinearLayout with two AppCompatTextView columns found by
 * the ids tv_column1 and tv_column2. Inflation hands the root to bind, which returns the holder
 * when both columns exist. Otherwise it throws a NullPointerException with the name of the first
 * absent id. Filling the column text is left to callers.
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

public final class RowPrint2TvBoldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvColumn1;

  @NonNull
  public final AppCompatTextView tvColumn2;

  private RowPrint2TvBoldBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvColumn1, @NonNull AppCompatTextView tvColumn2) {
    this.rootView = rootView;
    this.tvColumn1 = tvColumn1;
    this.tvColumn2 = tvColumn2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPrint2TvBoldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, dropping the XML root's layout params; the caller attaches getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPrint2TvBoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView does, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.row_print_2_tv_bold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPrint2TvBoldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups are limited to this rootView, so the tv_column ids shared with the other print rows
    // do not clash; a break leaves id on the column that was missing, tv_column1 first.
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

      // Both columns are non-null here; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new RowPrint2TvBoldBinding((LinearLayout) rootView, tvColumn1, tvColumn2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
