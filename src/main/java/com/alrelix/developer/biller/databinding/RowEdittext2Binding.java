/*
 * Wraps the row_edittext_2 layout, a LinearLayout with two Material input fields, each an edit
 * text plus its TextInputLayout container. Inflation hands the root to bind. bind searches four
 * ids in the order edt_item1, edt_item2, til_item1, til_item2 and throws with the name of the
 * first one absent. The til fields give access to the containers, for example for hints or errors,
 * while the edt fields hold the text; both pairs must exist for the holder to be built.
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
import com.google.android.material.textfield.TextInputLayout;

public final class RowEdittext2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText edtItem1;

  @NonNull
  public final TextInputEditText edtItem2;

  @NonNull
  public final TextInputLayout tilItem1;

  @NonNull
  public final TextInputLayout tilItem2;

  private RowEdittext2Binding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText edtItem1, @NonNull TextInputEditText edtItem2,
      @NonNull TextInputLayout tilItem1, @NonNull TextInputLayout tilItem2) {
    this.rootView = rootView;
    this.edtItem1 = edtItem1;
    this.edtItem2 = edtItem2;
    this.tilItem1 = tilItem1;
    this.tilItem2 = tilItem2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEdittext2Binding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row without parent layout params; the caller is responsible for adding
    // getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEdittext2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; with attachToParent true the explicit addView
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.row_edittext_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEdittext2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out keeps id at the value that failed, so the thrown message names that view; for
    // example a layout missing only til_item2 passes three lookups and then reports til_item2.
    missingId: {
      id = R.id.edt_item1;
      TextInputEditText edtItem1 = ViewBindings.findChildViewById(rootView, id);
      if (edtItem1 == null) {
        break missingId;
      }

      id = R.id.edt_item2;
      TextInputEditText edtItem2 = ViewBindings.findChildViewById(rootView, id);
      if (edtItem2 == null) {
        break missingId;
      }

      id = R.id.til_item1;
      // The found view is assigned as a TextInputLayout, so a view with this id of another type
      // fails with ClassCastException instead of the missing-view message.
      TextInputLayout tilItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tilItem1 == null) {
        break missingId;
      }

      id = R.id.til_item2;
      TextInputLayout tilItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tilItem2 == null) {
        break missingId;
      }

      // All four references are non-null at this point; the root must be a LinearLayout or the
      // cast throws.
      return new RowEdittext2Binding((LinearLayout) rootView, edtItem1, edtItem2, tilItem1,
          tilItem2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
