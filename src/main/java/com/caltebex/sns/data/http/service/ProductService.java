/*
 * A Retrofit interface that lists products through a form POST whose only field is a timestamp.
 */
package com.caltebex.sns.data.http.service;

import com.caltebex.sns.data.http.model.ApiBean;
import com.caltebex.sns.data.http.model.Product;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ProductService {

    /**
     * The reply is parsed as an ApiBean-wrapped List of Product.
     */
    @FormUrlEncoded
    @POST("product/list")
    Call<ApiBean<List<Product>>> list(@Field("long") long time);
}
