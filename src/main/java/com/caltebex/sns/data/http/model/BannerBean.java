package com.caltebex.sns.data.http.model;

public class BannerBean {
}
