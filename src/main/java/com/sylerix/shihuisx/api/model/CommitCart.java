/*
 * Plain holder for one cart line being submitted. It carries goods identity and images, price text
 * for a small and a large unit, and integer quantities. Every member is a getter or setter pair
 * with no checks, so nothing here keeps count within maxBuyCount. Unlike the other beans it is not
 * Serializable, so it cannot go into an Intent as a Serializable extra.
 */
package com.sylerix.shihuisx.api.model;

public class CommitCart {

    /**
     * goodsId : 402880f26ea29618016ea3e5b1520001
     * goodsName : 大中华
     * goodsLogo : upfile/images/fileUp/1045480099/2017/09/f6dbe3c3-c8e1-47bd-aa2f-8c257b8e67f6.jpg
     * priceDesc : 一件是2kg,两件及以上是3kg
     * count : 5
     * maxBuyCount : 10
     * saleNum : 8
     * isChoose : 1
     * initNum : 0
     */

    private String goodsId;
    /**
     * Display text only; the sample value shows the kind of name stored.
     */
    private String goodsName;
    private String goodsLogo;
    /**
     * Free text describing price or weight rules, as in the sample, not a value to compute with.
     */
    private String priceDesc;
    //小单位
    private String littleUnit;
    //大单位
    private String bigUnit;
    //小单价
    private String littlePrice;
    //大单价
    private String bigPrice;
    /**
     * Quantity chosen for this line, for example 5 against a maxBuyCount of 10; the setter accepts
     * any int, including 0 or values above the cap.
     */
    private int count;
    /**
     * Upper limit for count that callers must apply themselves, because setCount does not compare
     * against it.
     */
    private int maxBuyCount;
    /**
     * Sales counter for the goods, sample 8, kept apart from the chosen count.
     */
    private int saleNum;
    /**
     * Not part of the sample block above, so it may be absent and stay null after parsing.
     */
    private String goodsPics;
    /**
     * Sample value 0; it is an int, so it also reads 0 when the source omits it.
     */
    private int initNum;
    /**
     * Selection flag stored as an int, sample 1, rather than a boolean.
     */
    private int isChoose;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsLogo() {
        return goodsLogo;
    }

    public void setGoodsLogo(String goodsLogo) {
        this.goodsLogo = goodsLogo;
    }

    public String getGoodsPics() {
        return goodsPics;
    }

    public void setGoodsPics(String goodsPics) {
        this.goodsPics = goodsPics;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getLittleUnit() {
        return littleUnit;
    }

    public void setLittleUnit(String littleUnit) {
        this.littleUnit = littleUnit;
    }

    public String getBigUnit() {
        return bigUnit;
    }

    public void setBigUnit(String bigUnit) {
        this.bigUnit = bigUnit;
    }

    public String getLittlePrice() {
        return littlePrice;
    }

    public void setLittlePrice(String littlePrice) {
        this.littlePrice = littlePrice;
    }

    public String getBigPrice() {
        return bigPrice;
    }

    public void setBigPrice(String bigPrice) {
        this.bigPrice = bigPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMaxBuyCount() {
        return maxBuyCount;
    }

    public void setMaxBuyCount(int maxBuyCount) {
        this.maxBuyCount = maxBuyCount;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public int getInitNum() {
        return initNum;
    }

    public void setInitNum(int initNum) {
        this.initNum = initNum;
    }

    public int getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(int isChoose) {
        this.isChoose = isChoose;
    }
}
