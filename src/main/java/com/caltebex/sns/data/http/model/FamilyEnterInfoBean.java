package com.caltebex.sns.data.http.model;

import java.util.List;

public class FamilyEnterInfoBean {
    /** 今日进群领取的免费礼物（已放入背包），没有时为 null */
    private FreeGiftEntity freeGift;
    /** 还没有抢的红包 */
    private List<RedPacksEntity> redPacks;

    public FreeGiftEntity getFreeGift() {
        return freeGift;
    }

    public List<RedPacksEntity> getRedPacks() {
        return redPacks;
    }

    public static class FreeGiftEntity {
        private String name;
        private String imgUrl;
        private int num;

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getNum() {
            return num;
        }
    }

    public static class RedPacksEntity {
        private int rid;
        private String nickName;
        private String headImgUrl;
        private String remark;

        public int getRid() {
            return rid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getRemark() {
            return remark;
        }
    }
}
