/*
 * Carries a service's id and type with the contact number and person's name, so the contact can be
 * logged.
 */
package com.norvirex.norvirex.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Logs that the user contacted a service (a ground is type "4") before calling it.
 */
public class ServicesContactLogRequest {
    @SerializedName("service_id")
    private final String serviceId;
    @SerializedName("service_type")
    private final String serviceType;
    @SerializedName("mobile")
    private final String mobile;
    @SerializedName("contact_person_name")
    private final String contactPersonName;

    /**
     * The fields are final and set only here, so each request keeps the values it was built with.
     */
    public ServicesContactLogRequest(String serviceId, String serviceType, String mobile, String contactPersonName) {
        this.serviceId = serviceId;
        this.serviceType = serviceType;
        this.mobile = mobile;
        this.contactPersonName = contactPersonName;
    }
}
