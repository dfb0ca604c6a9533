/*
 * Holds one customer as Gson maps it: int ids and a loyality int, plus name, number, billing,
 * tax-number, email, address and job details as strings. Each field binds to a snake_case JSON key
 * and is read and written only through plain getters and setters, which neither check nor change
 * values.
 */
package com.alrelix.developer.biller.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A customer with contact and billing details.
 */
public class CustomerData {
    /**
     * Ints take 0 when their key is absent and strings stay null; the accessors substitute no
     * defaults.
     */
    @Expose
    @SerializedName("customer_id")
    private int customerId;

    /**
     * The SerializedName value, not the field name, decides which JSON key matches, so both must
     * keep the spelling loyality.
     */
    @Expose
    @SerializedName("loyality")
    private int loyality;

    @Expose
    @SerializedName("user_id")
    private int userId;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Held as text, so leading zeros and characters such as a plus sign survive a round trip.
     */
    @Expose
    @SerializedName("number")
    private String number;

    @Expose
    @SerializedName("billing_name")
    private String billingName;

    /**
     * Kept as the text received; its format is not checked here.
     */
    @Expose
    @SerializedName("gst_number")
    private String gstNumber;

    /**
     * Stored as given, with no format check.
     */
    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Address parts stay separate fields; no combined address is built here.
     */
    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("region")
    private String region;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("postal")
    private String postal;

    @Expose
    @SerializedName("job_title")
    private String jobTitle;

    /**
     * Free text, which may be null.
     */
    @Expose
    @SerializedName("description")
    private String description;

    public int getCustomerId() {
        return customerId;
    }

    /**
     * Any int is accepted, 0 and negatives included.
     */
    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getLoyality() {
        return loyality;
    }

    public void setLoyality(int loyality) {
        this.loyality = loyality;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBillingName() {
        return billingName;
    }

    public void setBillingName(String billingName) {
        this.billingName = billingName;
    }

    public String getGstNumber() {
        return gstNumber;
    }

    public void setGstNumber(String gstNumber) {
        this.gstNumber = gstNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostal() {
        return postal;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
