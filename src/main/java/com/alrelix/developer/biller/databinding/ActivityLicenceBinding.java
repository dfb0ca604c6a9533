/*
 * Holds typed references to the licence layout's views so callers can use them without looking
 * each one up. Callers get an instance in one of two ways: from inflate, which builds the layout
 * and passes its root to bind, or from bind on a root that already exists. bind resolves each
 * child by id in a fixed order. It either returns a binding with every field set or throws, naming
 * the first id it could not find.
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

public final class ActivityLicenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final TextInputEditText edtLicenceKey;

  @NonNull
  public final TextInputEditText edtSerialKey;

  @NonNull
  public final LinearLayout lnrSplash;

  /**
   * This is the nested binding for the toolbar view, not a View itself, so the toolbar's own
   * children are reached through this object.
   */
  @NonNull
  public final ToolbarHeaderBinding toolbar;

  /**
   * Private, so every instance comes from bind, which sets each argument only after checking that
   * it is non-null.
   */
  private ActivityLicenceBinding(@NonNull LinearLayout rootView, @NonNull Button btnRegister,
      @NonNull Button btnSkip, @NonNull TextInputEditText edtLicenceKey,
      @NonNull TextInputEditText edtSerialKey, @NonNull LinearLayout lnrSplash,
      @NonNull ToolbarHeaderBinding toolbar) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.btnSkip = btnSkip;
    this.edtLicenceKey = edtLicenceKey;
    this.edtSerialKey = edtSerialKey;
    this.lnrSplash = lnrSplash;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLicenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLicenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters that suit it. Passing false
    // keeps the inflater from attaching the root, and the addView below does that instead, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_licence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLicenceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block while id still holds the id that failed. Code after
    // the block runs only on that failure path.
    missingId: {
      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.edt_licence_key;
      TextInputEditText edtLicenceKey = ViewBindings.findChildViewById(rootView, id);
      if (edtLicenceKey == null) {
        break missingId;
      }

      id = R.id.edt_serial_key;
      TextInputEditText edtSerialKey = ViewBindings.findChildViewById(rootView, id);
      if (edtSerialKey == null) {
        break missingId;
      }

      id = R.id.lnr_splash;
      LinearLayout lnrSplash = ViewBindings.findChildViewById(rootView, id);
      if (lnrSplash == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Wraps the found toolbar view in its own binding, which does its lookups within that
      // subtree.
      ToolbarHeaderBinding binding_toolbar = ToolbarHeaderBinding.bind(toolbar);

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new ActivityLicenceBinding((LinearLayout) rootView, btnRegister, btnSkip,
          edtLicenceKey, edtSerialKey, lnrSplash, binding_toolbar);
    }
    // For example, if btn_register and btn_skip are found but edt_licence_key is not, id still
    // holds R.id.edt_licence_key. Its full resource name goes into the message, and the later ids
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
