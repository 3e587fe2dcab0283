package com.elsavia.user.data;

import com.elsavia.user.entity.BusinessRecommendData;

/**
 * 附近商家：one seller of NewGetAllSellerFour's page, nearest first.
 */
public class NearbyDetails extends BusinessRecommendData {
}
