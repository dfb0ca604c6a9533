/*
 * Gives typed, non-null references to the views of the fragment_contact_us layout, whose root is a
 * ScrollView: a company-edit check box, company detail inputs and image, two switches, and contact
 * text labels. inflate builds the layout and hands its root to bind, which looks up each id in
 * turn and throws on the first one missing. Only a full set of lookups reaches the private
 * constructor, so every field is set once and never null.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

@SuppressWarnings("all")
public final class FragmentContactUsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox cbCompanyEdit;

  @NonNull
  public final EditText edtCompanyAddress;

  @NonNull
  public final EditText edtCompanyContact;

  @NonNull
  public final EditText edtCompanyEmail;

  @NonNull
  public final EditText edtCompanyName;

  @NonNull
  public final ImageView ivCompanyImage;

  @NonNull
  public final LinearLayout lnrCompanyInfo;

  /**
   * SwitchCompat comes from AppCompat, so the view in the layout must be that class, or the typed
   * lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final SwitchCompat swShowCompanyLogo;

  @NonNull
  public final SwitchCompat swShowCompanyName;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvEmail1;

  @NonNull
  public final TextView tvEmail2;

  @NonNull
  public final TextView tvWebsite;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every view
   * has been found.
   */
  private FragmentContactUsBinding(@NonNull ScrollView rootView, @NonNull CheckBox cbCompanyEdit,
      @NonNull EditText edtCompanyAddress, @NonNull EditText edtCompanyContact,
      @NonNull EditText edtCompanyEmail, @NonNull EditText edtCompanyName,
      @NonNull ImageView ivCompanyImage, @NonNull LinearLayout lnrCompanyInfo,
      @NonNull SwitchCompat swShowCompanyLogo, @NonNull SwitchCompat swShowCompanyName,
      @NonNull TextView tvAddress, @NonNull TextView tvContact, @NonNull TextView tvEmail1,
      @NonNull TextView tvEmail2, @NonNull TextView tvWebsite) {
    this.rootView = rootView;
    this.cbCompanyEdit = cbCompanyEdit;
    this.edtCompanyAddress = edtCompanyAddress;
    this.edtCompanyContact = edtCompanyContact;
    this.edtCompanyEmail = edtCompanyEmail;
    this.edtCompanyName = edtCompanyName;
    this.ivCompanyImage = ivCompanyImage;
    this.lnrCompanyInfo = lnrCompanyInfo;
    this.swShowCompanyLogo = swShowCompanyLogo;
    this.swShowCompanyName = swShowCompanyName;
    this.tvAddress = tvAddress;
    this.tvContact = tvContact;
    this.tvEmail1 = tvEmail1;
    this.tvEmail2 = tvEmail2;
    this.tvWebsite = tvWebsite;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters; the inflater never attaches, and
    // attaching is done below when asked for.
    View root = inflater.inflate(R.layout.fragment_contact_us, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactUsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // A failed lookup breaks out of this labelled block and skips the constructor call, leaving id
    // set to the view that was not found.
    missingId: {
      // The order of these checks decides which id the error names: if cb_company_edit and
      // tv_website were both absent, only cb_company_edit is reported.
      id = R.id.cb_company_edit;
      CheckBox cbCompanyEdit = ViewBindings.findChildViewById(rootView, id);
      if (cbCompanyEdit == null) {
        break missingId;
      }

      id = R.id.edt_company_address;
      EditText edtCompanyAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtCompanyAddress == null) {
        break missingId;
      }

      id = R.id.edt_company_contact;
      EditText edtCompanyContact = ViewBindings.findChildViewById(rootView, id);
      if (edtCompanyContact == null) {
        break missingId;
      }

      id = R.id.edt_company_email;
      EditText edtCompanyEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtCompanyEmail == null) {
        break missingId;
      }

      id = R.id.edt_company_name;
      EditText edtCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (edtCompanyName == null) {
        break missingId;
      }

      id = R.id.iv_company_image;
      ImageView ivCompanyImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCompanyImage == null) {
        break missingId;
      }

      id = R.id.lnr_company_info;
      LinearLayout lnrCompanyInfo = ViewBindings.findChildViewById(rootView, id);
      if (lnrCompanyInfo == null) {
        break missingId;
      }

      id = R.id.sw_show_company_logo;
      SwitchCompat swShowCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (swShowCompanyLogo == null) {
        break missingId;
      }

      id = R.id.sw_show_company_name;
      SwitchCompat swShowCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (swShowCompanyName == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_email1;
      TextView tvEmail1 = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail1 == null) {
        break missingId;
      }

      id = R.id.tv_email2;
      TextView tvEmail2 = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail2 == null) {
        break missingId;
      }

      id = R.id.tv_website;
      TextView tvWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsite == null) {
        break missingId;
      }

      // Casting rootView to ScrollView happens only after all lookups pass; another root type
      // throws a ClassCastException here.
      return new FragmentContactUsBinding((ScrollView) rootView, cbCompanyEdit, edtCompanyAddress,
          edtCompanyContact, edtCompanyEmail, edtCompanyName, ivCompanyImage, lnrCompanyInfo,
          swShowCompanyLogo, swShowCompanyName, tvAddress, tvContact, tvEmail1, tvEmail2, tvWebsite);
    }
    // The id is turned into its package:type/entry resource name, such as
    // com.alrelix.developer.biller:id/tv_email2, and thrown as a NullPointerException, so no
    // partial binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
