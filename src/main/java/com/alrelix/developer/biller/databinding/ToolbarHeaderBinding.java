/*
 * Binds the toolbar_header layout, a Toolbar root with fifteen child views exposed as public
 * fields: eight ImageViews, a LinearLayout, five TextViews and a CustomTextView. inflate creates
 * the tree and hands it to bind, which looks up each child by id in a fixed order and stops at the
 * first one missing. The toolbar field is not a child but the root cast again, so it and getRoot
 * return the same object. An instance exists only when every lookup and both casts succeed, so
 * callers can use any field without null checks.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrelix.developer.biller.R;
import com.alrelix.developer.biller.widget.CustomTextView;

public final class ToolbarHeaderBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    /**
     * Each ImageView, TextView and layout field refers to a view found below the root by id; bind
     * never builds an instance with one missing.
     */
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivConnectedStatus;

    @NonNull
    public final ImageView ivMenu;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final ImageView ivReconnect;

    @NonNull
    public final ImageView ivSave;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final LinearLayout lnrTotalAmount;

    /**
     * Holds the same Toolbar as rootView; bind takes it from the cast root, not from a child
     * lookup.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvHeader;

    @NonNull
    public final TextView tvTotalAmount;

    @NonNull
    public final TextView tvUpdatePrices;

    @NonNull
    public final TextView tvUpdateStocks;

    @NonNull
    public final CustomTextView tvWeight;

    private ToolbarHeaderBinding(@NonNull Toolbar rootView, @NonNull ImageView ivBack,
            @NonNull ImageView ivClose, @NonNull ImageView ivConnectedStatus,
            @NonNull ImageView ivMenu, @NonNull ImageView ivMore, @NonNull ImageView ivReconnect,
            @NonNull ImageView ivSave, @NonNull ImageView ivSearch,
            @NonNull LinearLayout lnrTotalAmount, @NonNull Toolbar toolbar,
            @NonNull TextView tvDelete, @NonNull TextView tvHeader, @NonNull TextView tvTotalAmount,
            @NonNull TextView tvUpdatePrices, @NonNull TextView tvUpdateStocks,
            @NonNull CustomTextView tvWeight) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivClose = ivClose;
        this.ivConnectedStatus = ivConnectedStatus;
        this.ivMenu = ivMenu;
        this.ivMore = ivMore;
        this.ivReconnect = ivReconnect;
        this.ivSave = ivSave;
        this.ivSearch = ivSearch;
        this.lnrTotalAmount = lnrTotalAmount;
        this.toolbar = toolbar;
        this.tvDelete = tvDelete;
        this.tvHeader = tvHeader;
        this.tvTotalAmount = tvTotalAmount;
        this.tvUpdatePrices = tvUpdatePrices;
        this.tvUpdateStocks = tvUpdateStocks;
        this.tvWeight = tvWeight;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root gets no container-specific layout params until a caller adds it
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed with attach false so the inflater builds layout params for it; when
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.toolbar_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarHeaderBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its id.
        int id;
        // The order below decides which id is reported: if both iv_save and tv_header are absent,
        // the block stops at iv_save, the seventh lookup, and tv_header is never checked.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_connected_status;
            ImageView ivConnectedStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivConnectedStatus == null) {
                break missingId;
            }

            id = R.id.iv_menu;
            ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
            if (ivMenu == null) {
                break missingId;
            }

            id = R.id.iv_more;
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.iv_reconnect;
            ImageView ivReconnect = ViewBindings.findChildViewById(rootView, id);
            if (ivReconnect == null) {
                break missingId;
            }

            id = R.id.iv_save;
            ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
            if (ivSave == null) {
                break missingId;
            }

            id = R.id.iv_search;
            ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.lnr_total_amount;
            LinearLayout lnrTotalAmount = ViewBindings.findChildViewById(rootView, id);
            if (lnrTotalAmount == null) {
                break missingId;
            }

            // The cast comes after the first nine lookups, so a root that is not a Toolbar throws
            // ClassCastException only once those nine children have been found; a missing earlier
            // child is reported first.
            Toolbar toolbar = (Toolbar) rootView;

            id = R.id.tv_delete;
            TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_header;
            TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
            if (tvHeader == null) {
                break missingId;
            }

            id = R.id.tv_total_amount;
            TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalAmount == null) {
                break missingId;
            }

            id = R.id.tv_update_prices;
            TextView tvUpdatePrices = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdatePrices == null) {
                break missingId;
            }

            id = R.id.tv_update_stocks;
            TextView tvUpdateStocks = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateStocks == null) {
                break missingId;
            }

            id = R.id.tv_weight;
            // findChildViewById returns a generic view type, so the assignment casts the match; a
            // view with id tv_weight that is not a CustomTextView throws ClassCastException rather
            // than reaching the missing-id path.
            CustomTextView tvWeight = ViewBindings.findChildViewById(rootView, id);
            if (tvWeight == null) {
                break missingId;
            }

            // The root is cast a second time for rootView; both casts refer to the same object as
            // the toolbar argument.
            return new ToolbarHeaderBinding((Toolbar) rootView, ivBack, ivClose, ivConnectedStatus,
                    ivMenu, ivMore, ivReconnect, ivSave, ivSearch, lnrTotalAmount, toolbar,
                    tvDelete, tvHeader, tvTotalAmount, tvUpdatePrices, tvUpdateStocks, tvWeight);
        }
        // Reached only by a break, with id still holding the failed lookup; getResourceName turns
        // it into a name of the form package:id/iv_save for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
