/*
 * Builds one record from three nested parts and a desc string: a GiftEntity with imgUrl and name,
 * and a ToUserEntity and a FromUserEntity, each holding uid, headImgUrl and nickName. All three
 * nested classes are non-static inner classes, so each instance needs an enclosing GifListBean.
 * Accessors only store and return references, and each part is null until its setter runs.
 */
package com.caltebex.sns.data.http.model;

public class GifListBean {
    /**
     * The getters return the same nested objects that were set, so changing one obtained through
     * getGift or the other getters alters this bean's state.
     */
    private GiftEntity gift;
    private ToUserEntity toUser;
    private FromUserEntity fromUser;
    private String desc;

    public void setGift(GiftEntity gift) {
        this.gift = gift;
    }

    public void setToUser(ToUserEntity toUser) {
        this.toUser = toUser;
    }

    public void setFromUser(FromUserEntity fromUser) {
        this.fromUser = fromUser;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public GiftEntity getGift() {
        return gift;
    }

    public ToUserEntity getToUser() {
        return toUser;
    }

    public FromUserEntity getFromUser() {
        return fromUser;
    }

    public String getDesc() {
        return desc;
    }

    public class GiftEntity {
        private String imgUrl;
        private String name;

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Same fields and accessors as FromUserEntity but a separate type, so one can't be assigned
     * where the other is expected.
     */
    public class ToUserEntity {
        private int uid;
        private String headImgUrl;
        private String nickName;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getUid() {
            return uid;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getNickName() {
            return nickName;
        }
    }

    public class FromUserEntity {
        private int uid;
        private String headImgUrl;
        private String nickName;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getUid() {
            return uid;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
