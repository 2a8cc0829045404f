package com.caltebex.sns.data.vo;

import java.util.ArrayList;
import java.util.List;

public class BannerList {
    private List<BannerInfo> list = new ArrayList<>();

    public List<BannerInfo> getList() {
        return list;
    }

    public void addItem(String imgUrl, String actionUrl) {
        list.add(new BannerInfo(imgUrl, actionUrl));
    }
}
