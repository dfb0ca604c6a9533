/*
 * Wraps the row_change_password layout, a LinearLayout holding three Material text inputs for the
 * old password, the new password and its confirmation. The inflate overloads build the view tree
 * and pass its root to bind. bind finds the three inputs by id in the order confirm, new, old, and
 * throws a NullPointerException naming the first one it cannot find. The returned holder only
 * exposes the inputs as final fields; reading, comparing or validating their text is left to the
 * caller.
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

public final class RowChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText edtConfirmPassword;

  @NonNull
  public final TextInputEditText edtNewPassword;

  @NonNull
  public final TextInputEditText edtOldPassword;

  private RowChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText edtConfirmPassword,
      @NonNull TextInputEditText edtNewPassword, @NonNull TextInputEditText edtOldPassword) {
    this.rootView = rootView;
    this.edtConfirmPassword = edtConfirmPassword;
    this.edtNewPassword = edtNewPassword;
    this.edtOldPassword = edtOldPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent layout params; getRoot must be added to a container by
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done only by the explicit addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChangePasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it identifies the input that was
    // missing; if edt_confirm_password is absent, the others are never searched.
    missingId: {
      id = R.id.edt_confirm_password;
      TextInputEditText edtConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtConfirmPassword == null) {
        break missingId;
      }

      id = R.id.edt_new_password;
      TextInputEditText edtNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtNewPassword == null) {
        break missingId;
      }

      id = R.id.edt_old_password;
      TextInputEditText edtOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtOldPassword == null) {
        break missingId;
      }

      // Reached only when all three inputs were found, so every field of the new holder is
      // non-null; the root must be a LinearLayout or the cast throws.
      return new RowChangePasswordBinding((LinearLayout) rootView, edtConfirmPassword,
          edtNewPassword, edtOldPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
