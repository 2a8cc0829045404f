/*
 * Holds one share poster's settings: preview and source image addresses, a share URL, an id, a
 * title string, a status and x and y values for a QR code. Each getter returns its field as last
 * set, with ints defaulting to 0 and strings to null.
 */
package com.caltebex.sns.data.http.model;

public class SharePosterBean {

    /**
     * previewImgUrl : 预览图
     * qrCodeX : 15
     * qrCodeY : 15
     * shareUrl : 地址
     * id : 1
     * sourceImgUrl : 原图
     * tilte : 标题
     * status : 状态

     */

    private String previewImgUrl;
    /**
     * No range or unit is enforced here, and any int, negatives included, is stored as given.
     */
    private int qrCodeX;
    private int qrCodeY;
    private String shareUrl;
    private int id;
    private String sourceImgUrl;
    /**
     * getTilte and setTilte follow this field's spelling exactly, so callers and any name-based
     * mapping must use that spelling.
     */
    private String tilte;
    private int status;

    public void setPreviewImgUrl(String previewImgUrl) {
        this.previewImgUrl = previewImgUrl;
    }

    public void setQrCodeX(int qrCodeX) {
        this.qrCodeX = qrCodeX;
    }

    public void setQrCodeY(int qrCodeY) {
        this.qrCodeY = qrCodeY;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSourceImgUrl(String sourceImgUrl) {
        this.sourceImgUrl = sourceImgUrl;
    }

    public void setTilte(String tilte) {
        this.tilte = tilte;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPreviewImgUrl() {
        return previewImgUrl;
    }

    public int getQrCodeX() {
        return qrCodeX;
    }

    public int getQrCodeY() {
        return qrCodeY;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getId() {
        return id;
    }

    public String getSourceImgUrl() {
        return sourceImgUrl;
    }

    public String getTilte() {
        return tilte;
    }

    public int getStatus() {
        return status;
    }
}
