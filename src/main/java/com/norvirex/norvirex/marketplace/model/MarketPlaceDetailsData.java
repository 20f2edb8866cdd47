package com.norvirex.norvirex.marketplace.model;

import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Media;

import java.util.ArrayList;

/**
 * An ad's detail as the detail screen loads it: the ad's data, its seller, its cities and its media.
 */
public class MarketPlaceDetailsData {
    @SerializedName("market_place_data") public MarketPlaceData marketPlaceData;
    @SerializedName("seller_info") public SellerInfo sellerInfo;
    @SerializedName("cities") public ArrayList<City> cities;
    @SerializedName("market_place_media") public ArrayList<Media> marketPlaceMedia;
}
