/*
 * Wraps the row_edittext layout, a LinearLayout root holding one plain EditText found by the id
 * edt_item. Inflation passes the root to bind, which throws a NullPointerException naming edt_item
 * if that child is absent and otherwise returns the holder.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class RowEdittextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtItem;

  private RowEdittextBinding(@NonNull LinearLayout rootView, @NonNull EditText edtItem) {
    this.rootView = rootView;
    this.edtItem = edtItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the XML root's layout params are not applied and the caller attaches
    // getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the addView below attaches instead and requires parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.row_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEdittextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, a break here can only mean edt_item was not found under rootView.
    missingId: {
      id = R.id.edt_item;
      EditText edtItem = ViewBindings.findChildViewById(rootView, id);
      if (edtItem == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a different root type throws ClassCastException here.
      return new RowEdittextBinding((LinearLayout) rootView, edtItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
