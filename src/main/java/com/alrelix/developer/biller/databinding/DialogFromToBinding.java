/*
 * Binds the dialog_from_to layout, a ScrollView root containing three EditText fields for from, to
 * and password input. inflate builds the views and delegates to bind, which finds the three fields
 * by id in order. bind returns a binding only when all three are present, and throws with the
 * first missing id otherwise.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

public final class DialogFromToBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText edtFrom;

  @NonNull
  public final EditText edtPassword;

  @NonNull
  public final EditText edtTo;

  private DialogFromToBinding(@NonNull ScrollView rootView, @NonNull EditText edtFrom,
      @NonNull EditText edtPassword, @NonNull EditText edtTo) {
    this.rootView = rootView;
    this.edtFrom = edtFrom;
    this.edtPassword = edtPassword;
    this.edtTo = edtTo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFromToBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFromToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passing false means the inflater returns the ScrollView root for bind. Attaching is
    // left to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_from_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFromToBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in the order edt_from, edt_password, edt_to, with id updated first each time.
      // If edt_password and edt_to are both absent, only edt_password is reported.
      id = R.id.edt_from;
      EditText edtFrom = ViewBindings.findChildViewById(rootView, id);
      if (edtFrom == null) {
        break missingId;
      }

      id = R.id.edt_password;
      EditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }

      id = R.id.edt_to;
      EditText edtTo = ViewBindings.findChildViewById(rootView, id);
      if (edtTo == null) {
        break missingId;
      }

      // The root must be a ScrollView or this cast throws ClassCastException.
      return new DialogFromToBinding((ScrollView) rootView, edtFrom, edtPassword, edtTo);
    }
    // getResourceName maps the id that failed to a name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
