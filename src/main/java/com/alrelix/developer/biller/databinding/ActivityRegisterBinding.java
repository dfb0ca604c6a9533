/*
 * Binds the register screen's views to typed fields. inflate builds activity_register and hands
 * its root to bind. bind checks each required id in a fixed order and either returns an instance
 * holding all of them or throws, naming the first id it could not find. The included toolbar is
 * exposed through its own ToolbarHeaderBinding, and the private constructor leaves bind as the
 * only way to get an instance.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Typed handle to the views of the register layout. Every public field is non-null once built,
 * because bind refuses to build an instance while any required view is absent.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final TextInputEditText edtConfirmPassword;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextInputEditText edtFirstName;

  @NonNull
  public final TextInputEditText edtLastName;

  @NonNull
  public final TextInputEditText edtPassword;

  @NonNull
  public final ToolbarHeaderBinding toolbar;

  /**
   * Only bind calls this, and only after every lookup has succeeded.
   */
  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button btnRegister,
      @NonNull TextInputEditText edtConfirmPassword, @NonNull TextInputEditText edtEmail,
      @NonNull TextInputEditText edtFirstName, @NonNull TextInputEditText edtLastName,
      @NonNull TextInputEditText edtPassword, @NonNull ToolbarHeaderBinding toolbar) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.edtConfirmPassword = edtConfirmPassword;
    this.edtEmail = edtEmail;
    this.edtFirstName = edtFirstName;
    this.edtLastName = edtLastName;
    this.edtPassword = edtPassword;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the caller must add it
    // to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout's own root rather than the parent, and
    // bind needs that root; attaching is then done by hand. A true attachToParent requires a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump past the return to the error path below. That
    // path runs only when a view was missing, and id then holds the id that failed.
    missingId: {
      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.edt_confirm_password;
      TextInputEditText edtConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtConfirmPassword == null) {
        break missingId;
      }

      id = R.id.edt_email;
      TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_first_name;
      TextInputEditText edtFirstName = ViewBindings.findChildViewById(rootView, id);
      if (edtFirstName == null) {
        break missingId;
      }

      id = R.id.edt_last_name;
      TextInputEditText edtLastName = ViewBindings.findChildViewById(rootView, id);
      if (edtLastName == null) {
        break missingId;
      }

      id = R.id.edt_password;
      TextInputEditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is an included layout, so its own binding is built from the found view; any
      // checks it makes happen inside that call.
      ToolbarHeaderBinding binding_toolbar = ToolbarHeaderBinding.bind(toolbar);

      return new ActivityRegisterBinding((LinearLayout) rootView, btnRegister, edtConfirmPassword,
          edtEmail, edtFirstName, edtLastName, edtPassword, binding_toolbar);
    }
    // getResourceName turns the numeric id into a readable name such as package:id/edt_email for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
