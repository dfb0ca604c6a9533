/*
 * Binds the main screen layout, whose root is a DrawerLayout holding a NavigationView, an image, a
 * cart container and the side-menu text views. inflate builds the layout and passes its root to
 * bind, and bind can also be given an existing root. bind first takes the root itself as the
 * drawer. It then finds twenty-six child views by id in a fixed order, stopping at the first
 * missing one. A returned binding always has every field non-null. A failure throws a
 * NullPointerException naming the resource that was not found.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Refers to the same object as drawerLayout, because bind passes the root for both.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Not looked up by id: bind casts the root itself into this field.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView imageView;

  /**
   * A LinearLayout container for the cart entry, kept apart from the tvSidemenuCart text view.
   */
  @NonNull
  public final LinearLayout lnrSidemenuCart;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  /**
   * All side-menu entries are plain TextView fields. Their lookups in bind follow the same order
   * as these declarations.
   */
  @NonNull
  public final TextView tvSidemenuBillList;

  @NonNull
  public final TextView tvSidemenuCart;

  @NonNull
  public final TextView tvSidemenuCategory;

  @NonNull
  public final TextView tvSidemenuContactUs;

  @NonNull
  public final TextView tvSidemenuCustomers;

  @NonNull
  public final TextView tvSidemenuDepartment;

  @NonNull
  public final TextView tvSidemenuExpenses;

  @NonNull
  public final TextView tvSidemenuHome;

  @NonNull
  public final TextView tvSidemenuLogout;

  @NonNull
  public final TextView tvSidemenuManual;

  @NonNull
  public final TextView tvSidemenuPayment;

  @NonNull
  public final TextView tvSidemenuPaymentList;

  @NonNull
  public final TextView tvSidemenuPendingCart;

  @NonNull
  public final TextView tvSidemenuProducts;

  @NonNull
  public final TextView tvSidemenuPurchase;

  @NonNull
  public final TextView tvSidemenuPurchaseReturn;

  @NonNull
  public final TextView tvSidemenuReport;

  @NonNull
  public final TextView tvSidemenuSalesReturn;

  @NonNull
  public final TextView tvSidemenuSettings;

  @NonNull
  public final TextView tvSidemenuStocks;

  @NonNull
  public final TextView tvSidemenuVendor;

  /**
   * Private, so every instance comes from bind. Twenty-one side-menu arguments are all TextView,
   * so passing two of them in swapped order still compiles and silently wires each field to the
   * other's view. Keep the argument order matching the parameter list.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView imageView, @NonNull LinearLayout lnrSidemenuCart,
      @NonNull NavigationView navView, @NonNull TextView tvEmail, @NonNull TextView tvName,
      @NonNull TextView tvSidemenuBillList, @NonNull TextView tvSidemenuCart,
      @NonNull TextView tvSidemenuCategory, @NonNull TextView tvSidemenuContactUs,
      @NonNull TextView tvSidemenuCustomers, @NonNull TextView tvSidemenuDepartment,
      @NonNull TextView tvSidemenuExpenses, @NonNull TextView tvSidemenuHome,
      @NonNull TextView tvSidemenuLogout, @NonNull TextView tvSidemenuManual,
      @NonNull TextView tvSidemenuPayment, @NonNull TextView tvSidemenuPaymentList,
      @NonNull TextView tvSidemenuPendingCart, @NonNull TextView tvSidemenuProducts,
      @NonNull TextView tvSidemenuPurchase, @NonNull TextView tvSidemenuPurchaseReturn,
      @NonNull TextView tvSidemenuReport, @NonNull TextView tvSidemenuSalesReturn,
      @NonNull TextView tvSidemenuSettings, @NonNull TextView tvSidemenuStocks,
      @NonNull TextView tvSidemenuVendor) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.imageView = imageView;
    this.lnrSidemenuCart = lnrSidemenuCart;
    this.navView = navView;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvSidemenuBillList = tvSidemenuBillList;
    this.tvSidemenuCart = tvSidemenuCart;
    this.tvSidemenuCategory = tvSidemenuCategory;
    this.tvSidemenuContactUs = tvSidemenuContactUs;
    this.tvSidemenuCustomers = tvSidemenuCustomers;
    this.tvSidemenuDepartment = tvSidemenuDepartment;
    this.tvSidemenuExpenses = tvSidemenuExpenses;
    this.tvSidemenuHome = tvSidemenuHome;
    this.tvSidemenuLogout = tvSidemenuLogout;
    this.tvSidemenuManual = tvSidemenuManual;
    this.tvSidemenuPayment = tvSidemenuPayment;
    this.tvSidemenuPaymentList = tvSidemenuPaymentList;
    this.tvSidemenuPendingCart = tvSidemenuPendingCart;
    this.tvSidemenuProducts = tvSidemenuProducts;
    this.tvSidemenuPurchase = tvSidemenuPurchase;
    this.tvSidemenuPurchaseReturn = tvSidemenuPurchaseReturn;
    this.tvSidemenuReport = tvSidemenuReport;
    this.tvSidemenuSalesReturn = tvSidemenuSalesReturn;
    this.tvSidemenuSettings = tvSidemenuSettings;
    this.tvSidemenuStocks = tvSidemenuStocks;
    this.tvSidemenuVendor = tvSidemenuVendor;
  }

  /**
   * Declares DrawerLayout rather than View as the return type, so callers can use drawer methods
   * on the root without casting.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters, and attaching happens through the explicit
    // addView. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id still set to the id that failed. The code
    // after the block runs only on that path and reports that id.
    missingId: {
      // The root is taken directly instead of through a child lookup. If the layout root is not a
      // DrawerLayout, this cast throws ClassCastException before any id is checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // The lookups run in this order, and only the first missing id is reported. For example, if
      // imageView exists but lnr_sidemenu_cart does not, the remaining twenty-four ids are never
      // checked.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lnr_sidemenu_cart;
      LinearLayout lnrSidemenuCart = ViewBindings.findChildViewById(rootView, id);
      if (lnrSidemenuCart == null) {
        break missingId;
      }

      // The generic result is cast to NavigationView on assignment. If the view with this id is of
      // another type, that assignment throws ClassCastException, not the missing-view error below.
      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_bill_list;
      TextView tvSidemenuBillList = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuBillList == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_cart;
      TextView tvSidemenuCart = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuCart == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_category;
      TextView tvSidemenuCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuCategory == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_contact_us;
      TextView tvSidemenuContactUs = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuContactUs == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_customers;
      TextView tvSidemenuCustomers = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuCustomers == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_department;
      TextView tvSidemenuDepartment = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuDepartment == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_expenses;
      TextView tvSidemenuExpenses = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuExpenses == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_home;
      TextView tvSidemenuHome = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuHome == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_logout;
      TextView tvSidemenuLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuLogout == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_manual;
      TextView tvSidemenuManual = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuManual == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_payment;
      TextView tvSidemenuPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuPayment == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_payment_list;
      TextView tvSidemenuPaymentList = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuPaymentList == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_pending_cart;
      TextView tvSidemenuPendingCart = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuPendingCart == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_products;
      TextView tvSidemenuProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuProducts == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_purchase;
      TextView tvSidemenuPurchase = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuPurchase == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_purchase_return;
      TextView tvSidemenuPurchaseReturn = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuPurchaseReturn == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_report;
      TextView tvSidemenuReport = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuReport == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_sales_return;
      TextView tvSidemenuSalesReturn = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuSalesReturn == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_settings;
      TextView tvSidemenuSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuSettings == null) {
        break missingId;
      }

      id = R.id.tv_sidemenu_stocks;
      TextView tvSidemenuStocks = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuStocks == null) {
        break missingId;
      }

      // This is the last check. Reaching the return below means every one of the twenty-six
      // lookups found a view.
      id = R.id.tv_sidemenu_vendor;
      TextView tvSidemenuVendor = ViewBindings.findChildViewById(rootView, id);
      if (tvSidemenuVendor == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as drawerLayout. The arguments follow
      // the constructor's parameter order exactly, which the compiler does not check among the
      // TextView arguments.
      return new ActivityMainBinding((DrawerLayout) rootView, drawerLayout, imageView,
          lnrSidemenuCart, navView, tvEmail, tvName, tvSidemenuBillList, tvSidemenuCart,
          tvSidemenuCategory, tvSidemenuContactUs, tvSidemenuCustomers, tvSidemenuDepartment,
          tvSidemenuExpenses, tvSidemenuHome, tvSidemenuLogout, tvSidemenuManual,
          tvSidemenuPayment, tvSidemenuPaymentList, tvSidemenuPendingCart, tvSidemenuProducts,
          tvSidemenuPurchase, tvSidemenuPurchaseReturn, tvSidemenuReport, tvSidemenuSalesReturn,
          tvSidemenuSettings, tvSidemenuStocks, tvSidemenuVendor);
    }
    // Resolves the failing numeric id to its full resource name for the message. For example, a
    // layout without tv_sidemenu_vendor fails only after all twenty-five earlier lookups succeed,
    // and names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
