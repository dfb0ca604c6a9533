/*
 * Wraps the row_edittext_password layout, a LinearLayout with one Material TextInputEditText under
 * the id edt_item. It uses the same id name as the plain edit-text row but expects a different
 * view type. Inflation passes the root to bind, which returns the holder or throws naming edt_item
 * when that child is absent.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;
import com.google.android.material.textfield.TextInputEditText;

public final class RowEdittextPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText edtItem;

  private RowEdittextPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText edtItem) {
    this.rootView = rootView;
    this.edtItem = edtItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEdittextPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the XML root's layout params are dropped and getRoot
    // must be attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEdittextPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by addView below, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.row_edittext_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEdittextPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.edt_item;
      // The lookup is searched only under this rootView, so the edt_item id reused in other
      // layouts does not conflict; a view here that is not a TextInputEditText fails with
      // ClassCastException.
      TextInputEditText edtItem = ViewBindings.findChildViewById(rootView, id);
      if (edtItem == null) {
        break missingId;
      }

      // Reached only when edt_item exists; the root must be a LinearLayout or the cast throws.
      return new RowEdittextPasswordBinding((LinearLayout) rootView, edtItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
