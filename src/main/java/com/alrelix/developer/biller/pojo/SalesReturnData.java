/*
 * Carries one sales return between JSON and the app. Gson maps each field to the snake_case key in
 * its @SerializedName. The getters and setters only read and write fields, with no checks and no
 * derived values. The returned items are SoldItemData lines held in returnItems.
 */
package com.alrelix.developer.biller.pojo;

import java.util.ArrayList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A sales return against a bill, with the items returned.
 */
public class SalesReturnData {
    @Expose
    @SerializedName("return_id")
    private int returnId;

    @Expose
    @SerializedName("bill_id")
    private int billId;

    @Expose
    @SerializedName("user_id")
    private int userId;

    @Expose
    @SerializedName("amount")
    private double amount;

    @Expose
    @SerializedName("discount")
    private double discount;

    @Expose
    @SerializedName("created_date")
    private String createdDate;

    @Expose
    @SerializedName("note")
    private String note;

    /**
     * Starts as an empty list. A new return, or one Gson reads through the no-argument constructor
     * from JSON that lacks return_items, therefore has no items instead of null.
     */
    @Expose
    @SerializedName("return_items")
    private ArrayList<SoldItemData> returnItems = new ArrayList<>();

    public int getReturnId() {
        return returnId;
    }

    public void setReturnId(int returnId) {
        this.returnId = returnId;
    }

    public int getBillId() {
        return billId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns the live list, so adding to it changes this return directly.
     */
    public ArrayList<SoldItemData> getReturnItems() {
        return returnItems;
    }

    /**
     * Keeps the given list itself, null included, in place of the empty default.
     */
    public void setReturnItems(ArrayList<SoldItemData> returnItems) {
        this.returnItems = returnItems;
    }
}
