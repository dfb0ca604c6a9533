/*
 * Builds a typed holder for the report screen layout. The inflate methods turn the fragment_report
 * resource into a view tree, bind resolves each required child in that tree by id, and the private
 * constructor stores the results in final public fields. Because callers can only get an instance
 * through inflate or bind, each field of a returned object refers to a view that was actually
 * found. A nested binding for the view_search include is also built during bind and kept in
 * viewSearch. If a required view is absent, bind throws rather than return a partly filled object.
 */
package com.alrelix.developer.biller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;

/**
 * All references are final and set once from bind, so a holder stays tied to the single view tree
 * it was bound to.
 */
public final class FragmentReportBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind casts the given root to LinearLayout, so a
   * layout whose top element is of another class fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lnrCustomersHeading;

  @NonNull
  public final LinearLayout lnrItemSalesHeading;

  @NonNull
  public final LinearLayout lnrOtherSalesList;

  @NonNull
  public final LinearLayout lnrSalesHeading;

  @NonNull
  public final LinearLayout lnrTaxHeading;

  @NonNull
  public final LinearLayout lnrTotalSales;

  @NonNull
  public final NestedScrollView nsvReports;

  /**
   * The lookup is scoped to this layout's tree, so the same recycler_view id used in other layouts
   * does not collide here.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvBankAmount;

  @NonNull
  public final TextView tvCashSell;

  @NonNull
  public final TextView tvCess;

  @NonNull
  public final TextView tvChequeAmount;

  @NonNull
  public final TextView tvCreditCardSell;

  @NonNull
  public final TextView tvCreditSell;

  @NonNull
  public final TextView tvDebitCardSell;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvExpensesAmount;

  @NonNull
  public final TextView tvGpaySell;

  @NonNull
  public final TextView tvNotes;

  @NonNull
  public final TextView tvOtherSell;

  @NonNull
  public final TextView tvPaytmSell;

  @NonNull
  public final TextView tvPhonePeSell;

  @NonNull
  public final TextView tvReceivedAmount;

  @NonNull
  public final TextView tvRecordNotFound;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvTax;

  @NonNull
  public final TextView tvTotalAmount;

  @NonNull
  public final TextView tvUpiSell;

  /**
   * Holds the binding of the included search layout rather than a view, which gives one more level
   * of typed access.
   */
  @NonNull
  public final ViewSearchFromToKeyBinding viewSearch;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FragmentReportBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lnrCustomersHeading, @NonNull LinearLayout lnrItemSalesHeading,
      @NonNull LinearLayout lnrOtherSalesList, @NonNull LinearLayout lnrSalesHeading,
      @NonNull LinearLayout lnrTaxHeading, @NonNull LinearLayout lnrTotalSales,
      @NonNull NestedScrollView nsvReports, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvBankAmount, @NonNull TextView tvCashSell, @NonNull TextView tvCess,
      @NonNull TextView tvChequeAmount, @NonNull TextView tvCreditCardSell,
      @NonNull TextView tvCreditSell, @NonNull TextView tvDebitCardSell,
      @NonNull TextView tvEndDate, @NonNull TextView tvExpensesAmount,
      @NonNull TextView tvGpaySell, @NonNull TextView tvNotes, @NonNull TextView tvOtherSell,
      @NonNull TextView tvPaytmSell, @NonNull TextView tvPhonePeSell,
      @NonNull TextView tvReceivedAmount, @NonNull TextView tvRecordNotFound,
      @NonNull TextView tvStartDate, @NonNull TextView tvTax, @NonNull TextView tvTotalAmount,
      @NonNull TextView tvUpiSell, @NonNull ViewSearchFromToKeyBinding viewSearch) {
    // Plain assignments; no view is read or changed, so building the holder has no side effect on
    // the layout.
    this.rootView = rootView;
    this.lnrCustomersHeading = lnrCustomersHeading;
    this.lnrItemSalesHeading = lnrItemSalesHeading;
    this.lnrOtherSalesList = lnrOtherSalesList;
    this.lnrSalesHeading = lnrSalesHeading;
    this.lnrTaxHeading = lnrTaxHeading;
    this.lnrTotalSales = lnrTotalSales;
    this.nsvReports = nsvReports;
    this.recyclerView = recyclerView;
    this.tvBankAmount = tvBankAmount;
    this.tvCashSell = tvCashSell;
    this.tvCess = tvCess;
    this.tvChequeAmount = tvChequeAmount;
    this.tvCreditCardSell = tvCreditCardSell;
    this.tvCreditSell = tvCreditSell;
    this.tvDebitCardSell = tvDebitCardSell;
    this.tvEndDate = tvEndDate;
    this.tvExpensesAmount = tvExpensesAmount;
    this.tvGpaySell = tvGpaySell;
    this.tvNotes = tvNotes;
    this.tvOtherSell = tvOtherSell;
    this.tvPaytmSell = tvPaytmSell;
    this.tvPhonePeSell = tvPhonePeSell;
    this.tvReceivedAmount = tvReceivedAmount;
    this.tvRecordNotFound = tvRecordNotFound;
    this.tvStartDate = tvStartDate;
    this.tvTax = tvTax;
    this.tvTotalAmount = tvTotalAmount;
    this.tvUpiSell = tvUpiSell;
    this.viewSearch = viewSearch;
  }

  /**
   * Returns the LinearLayout that was passed to bind, the top of the bound tree and the view added
   * to a parent when attachToParent is true.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attaching is always false here, so the inflater can still derive
    // the root's layout params from the parent while attaching happens explicitly below.
    View root = inflater.inflate(R.layout.fragment_report, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; with null this call throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // Runs after the optional addView, so a missing child still throws even though the root has
    // already joined the parent.
    return bind(root);
  }

  /**
   * Accepts any view, whether inflated here or obtained elsewhere, and resolves the children in a
   * fixed order; the first one not found ends the search.
   */
  @NonNull
  public static FragmentReportBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; its id is reported below.
    int id;
    // Only the successful path reaches the return inside this block, so the code after it runs on
    // failure alone.
    missingId: {
      // Each id is assigned before its lookup so that on a break it still holds the id just tried.
      id = R.id.lnr_customers_heading;
      // findChildViewById searches beneath rootView, not rootView itself, and yields null on no
      // match; its generic result is cast to the local's type, so a view of another class under
      // this id throws a ClassCastException.
      LinearLayout lnrCustomersHeading = ViewBindings.findChildViewById(rootView, id);
      if (lnrCustomersHeading == null) {
        break missingId;
      }

      id = R.id.lnr_item_sales_heading;
      LinearLayout lnrItemSalesHeading = ViewBindings.findChildViewById(rootView, id);
      if (lnrItemSalesHeading == null) {
        break missingId;
      }

      id = R.id.lnr_other_sales_list;
      LinearLayout lnrOtherSalesList = ViewBindings.findChildViewById(rootView, id);
      if (lnrOtherSalesList == null) {
        break missingId;
      }

      id = R.id.lnr_sales_heading;
      LinearLayout lnrSalesHeading = ViewBindings.findChildViewById(rootView, id);
      if (lnrSalesHeading == null) {
        break missingId;
      }

      id = R.id.lnr_tax_heading;
      LinearLayout lnrTaxHeading = ViewBindings.findChildViewById(rootView, id);
      if (lnrTaxHeading == null) {
        break missingId;
      }

      id = R.id.lnr_total_sales;
      LinearLayout lnrTotalSales = ViewBindings.findChildViewById(rootView, id);
      if (lnrTotalSales == null) {
        break missingId;
      }

      // Found as a descendant like any other child; the root of this layout is the LinearLayout
      // cast at the end.
      id = R.id.nsv_reports;
      NestedScrollView nsvReports = ViewBindings.findChildViewById(rootView, id);
      if (nsvReports == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_bank_amount;
      TextView tvBankAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvBankAmount == null) {
        break missingId;
      }

      id = R.id.tv_cash_sell;
      TextView tvCashSell = ViewBindings.findChildViewById(rootView, id);
      if (tvCashSell == null) {
        break missingId;
      }

      // Example: if every earlier view is present but tv_cess is absent, the break leaves id equal
      // to R.id.tv_cess and the message ends in id/tv_cess, even if later views are also missing.
      id = R.id.tv_cess;
      TextView tvCess = ViewBindings.findChildViewById(rootView, id);
      if (tvCess == null) {
        break missingId;
      }

      id = R.id.tv_cheque_amount;
      TextView tvChequeAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvChequeAmount == null) {
        break missingId;
      }

      id = R.id.tv_credit_card_sell;
      TextView tvCreditCardSell = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditCardSell == null) {
        break missingId;
      }

      id = R.id.tv_credit_sell;
      TextView tvCreditSell = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditSell == null) {
        break missingId;
      }

      id = R.id.tv_debit_card_sell;
      TextView tvDebitCardSell = ViewBindings.findChildViewById(rootView, id);
      if (tvDebitCardSell == null) {
        break missingId;
      }

      id = R.id.tv_end_date;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tv_expenses_amount;
      TextView tvExpensesAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvExpensesAmount == null) {
        break missingId;
      }

      id = R.id.tv_gpay_sell;
      TextView tvGpaySell = ViewBindings.findChildViewById(rootView, id);
      if (tvGpaySell == null) {
        break missingId;
      }

      id = R.id.tv_notes;
      TextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      id = R.id.tv_other_sell;
      TextView tvOtherSell = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherSell == null) {
        break missingId;
      }

      id = R.id.tv_paytm_sell;
      TextView tvPaytmSell = ViewBindings.findChildViewById(rootView, id);
      if (tvPaytmSell == null) {
        break missingId;
      }

      id = R.id.tv_phonePe_sell;
      TextView tvPhonePeSell = ViewBindings.findChildViewById(rootView, id);
      if (tvPhonePeSell == null) {
        break missingId;
      }

      id = R.id.tv_received_amount;
      TextView tvReceivedAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvReceivedAmount == null) {
        break missingId;
      }

      id = R.id.tv_record_not_found;
      TextView tvRecordNotFound = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordNotFound == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tv_tax;
      TextView tvTax = ViewBindings.findChildViewById(rootView, id);
      if (tvTax == null) {
        break missingId;
      }

      id = R.id.tv_total_amount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.tv_upi_sell;
      TextView tvUpiSell = ViewBindings.findChildViewById(rootView, id);
      if (tvUpiSell == null) {
        break missingId;
      }

      // Only the id of the included layout's root is known at this level, so it is fetched as a
      // plain View.
      id = R.id.view_search;
      View viewSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewSearch == null) {
        break missingId;
      }
      // Turns the found view into the nested binding kept in viewSearch; this runs only after
      // every other lookup in this method has succeeded.
      ViewSearchFromToKeyBinding binding_viewSearch = ViewSearchFromToKeyBinding.bind(viewSearch);

      // The cast to LinearLayout is the last check, so a wrong root type shows up as a
      // ClassCastException, not as the missing-view message.
      return new FragmentReportBinding((LinearLayout) rootView, lnrCustomersHeading,
          lnrItemSalesHeading, lnrOtherSalesList, lnrSalesHeading, lnrTaxHeading, lnrTotalSales,
          nsvReports, recyclerView, tvBankAmount, tvCashSell, tvCess, tvChequeAmount,
          tvCreditCardSell, tvCreditSell, tvDebitCardSell, tvEndDate, tvExpensesAmount, tvGpaySell,
          tvNotes, tvOtherSell, tvPaytmSell, tvPhonePeSell, tvReceivedAmount, tvRecordNotFound,
          tvStartDate, tvTax, tvTotalAmount, tvUpiSell, binding_viewSearch);
    }
    // Turns the numeric id into its full resource name, in the package:type/entry form, so the
    // message names the view; rootView's Resources must know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Every absent child yields the same exception type, and only the message tells which one was
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
