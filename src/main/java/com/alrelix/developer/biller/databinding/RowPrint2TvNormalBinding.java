/*
 * Wraps the row_print_2_tv_normal layout, a LinearLayout with two AppCompatTextView columns under
 * tv_column1 and tv_column2. The inflate overloads pass the root to bind, which returns the holder
 * when both are found and otherwise throws naming the first missing id. It has the same shape as
 * the bold two-column row, and only the layout resource inflated differs.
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

public final class RowPrint2TvNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvColumn1;

  @NonNull
  public final AppCompatTextView tvColumn2;

  private RowPrint2TvNormalBinding(@NonNull LinearLayout rootView,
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
  public static RowPrint2TvNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is not attached and the XML root's layout params are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPrint2TvNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by addView below; with attachToParent true a null parent cannot be
    // used.
    View root = inflater.inflate(R.layout.row_print_2_tv_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPrint2TvNormalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break reports the absent column; if tv_column1 is missing,
    // tv_column2 is never searched.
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

      // Reached only with both columns found; the root type must be LinearLayout or the cast
      // throws ClassCastException.
      return new RowPrint2TvNormalBinding((LinearLayout) rootView, tvColumn1, tvColumn2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
