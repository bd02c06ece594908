/*
 * Serializable description of one product for display. It holds identity, images and detail text,
 * a category path, shelf times, ordering and status codes, stock and sales counters, and pricing,
 * size and weight data. Prices, weights and multiples are strings, so any arithmetic needs parsing
 * first. Counts, order number and status are ints that default to 0 when unset. Every member is a
 * plain getter or setter with no validation or derived value. Being Serializable lets the whole
 * object travel in an Intent extra or Bundle.
 */
package com.sylerix.shihuisx.api.model;

import java.io.Serializable;

/**
 * 商品
 */

public class GoodsInfoBean implements Serializable{
    private String id;//商品id
    private String goodsCode;//商品编码
    private String goodsName;//商品名称
    private String goodsLogo;//商品LOGO
    private String goodsPics;//海报图
    private String goodsContext;//详情
    private String goodsShows;//详情展示
    private String planOfOrigin;//原产地
    /**
     * Levels come in order, so splitting "a,b" on commas gives the first level then the second; a
     * value with no comma names one level only.
     */
    private String goodTypes;//商品分类，一级二级...逗号分隔
    /**
     * The three times are kept as raw strings in whatever format the source sends; nothing here
     * parses or compares them.
     */
    private String onTime;//上架时间
    private String offTime;//下架时间
    private String createTime;//创建时间
    /**
     * Sort ascending to follow the ordering rule; an unset value is 0 and so sorts ahead of any
     * positive order number.
     */
    private int orderNo;//排序号(值越小越靠前)
    /**
     * Only 0 means on sale; the setter takes any int, so values outside 0 to 2 pass through
     * unchanged.
     */
    private int status;//商品状态（0：上架；1：下架；2：随心购商品）
    private int initNum;//初始买货数
    /**
     * Nothing in the bean ties remaining stock to initNum or saleNum; each is stored as given.
     */
    private int surplusNum;//剩余库存
    private int saleNum;//累计销量
    private String websiteNode;//网站节点
    private String websiteName;//网站来源
    private String goodsWholeCount;//整件数量
    /**
     * Read together with priceUnit: a price of "12.5" with unit "斤" is 12.5 per jin, while a unit
     * of "斤/件" prices per whole piece.
     */
    private String ggguoPrice;//单价
    private String priceUnit;//价格单位（斤、斤/件）
    /**
     * Pairs with wholeGgguoPrice, which gives the whole-piece price for the size named here.
     */
    private String wholePriceSize;//整件价格对应尺寸（超级一级）
    private String wholeGgguoPrice;//整件价格（单位元）
    private String priceDesc;//售货折扣信息
    private String sizeDesc;//规格：大果 中果 小果
    private String outPeel;//去 外壳 皮 小份
    private String singleNutWeight;//单粒坚果的重量(g)
    /**
     * Read with goodsGeUnit: the number here only has meaning next to its unit string.
     */
    private String goodsGe;//倍数
    private String goodsGeUnit;//倍数单位
    /**
     * Both weights are strings in kilograms, for example "2.5", and must be parsed before
     * comparing gross with net.
     */
    private String roughWeight;//毛重(千克)
    private String netWeight;//净重(千克)
    /**
     * Cap on pieces per purchase; 0 when unset, and nothing here compares it with buyCount.
     */
    private int maxCount;//最大购买件数
    /**
     * Pieces already in the cart; it is not updated by anything in this class.
     */
    private int buyCount;//购物车件数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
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

    public String getGoodsContext() {
        return goodsContext;
    }

    public void setGoodsContext(String goodsContext) {
        this.goodsContext = goodsContext;
    }

    public String getGoodsShows() {
        return goodsShows;
    }

    public void setGoodsShows(String goodsShows) {
        this.goodsShows = goodsShows;
    }

    public String getPlanOfOrigin() {
        return planOfOrigin;
    }

    public void setPlanOfOrigin(String planOfOrigin) {
        this.planOfOrigin = planOfOrigin;
    }

    public String getGoodTypes() {
        return goodTypes;
    }

    public void setGoodTypes(String goodTypes) {
        this.goodTypes = goodTypes;
    }

    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public String getOffTime() {
        return offTime;
    }

    public void setOffTime(String offTime) {
        this.offTime = offTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getInitNum() {
        return initNum;
    }

    public void setInitNum(int initNum) {
        this.initNum = initNum;
    }

    public int getSurplusNum() {
        return surplusNum;
    }

    public void setSurplusNum(int surplusNum) {
        this.surplusNum = surplusNum;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public String getWebsiteNode() {
        return websiteNode;
    }

    public void setWebsiteNode(String websiteNode) {
        this.websiteNode = websiteNode;
    }

    public String getWebsiteName() {
        return websiteName;
    }

    public void setWebsiteName(String websiteName) {
        this.websiteName = websiteName;
    }

    public String getGoodsWholeCount() {
        return goodsWholeCount;
    }

    public void setGoodsWholeCount(String goodsWholeCount) {
        this.goodsWholeCount = goodsWholeCount;
    }

    public String getGgguoPrice() {
        return ggguoPrice;
    }

    public void setGgguoPrice(String ggguoPrice) {
        this.ggguoPrice = ggguoPrice;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    /**
     * Whole-piece price text, in yuan by the field note, returned exactly as set.
     */
    public String getWholeGgguoPrice() {
        return wholeGgguoPrice;
    }

    public void setWholeGgguoPrice(String wholeGgguoPrice) {
        this.wholeGgguoPrice = wholeGgguoPrice;
    }

    public String getWholePriceSize() {
        return wholePriceSize;
    }

    public void setWholePriceSize(String wholePriceSize) {
        this.wholePriceSize = wholePriceSize;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getSizeDesc() {
        return sizeDesc;
    }

    public void setSizeDesc(String sizeDesc) {
        this.sizeDesc = sizeDesc;
    }

    public String getOutPeel() {
        return outPeel;
    }

    public void setOutPeel(String outPeel) {
        this.outPeel = outPeel;
    }

    public String getSingleNutWeight() {
        return singleNutWeight;
    }

    public void setSingleNutWeight(String singleNutWeight) {
        this.singleNutWeight = singleNutWeight;
    }

    public String getGoodsGe() {
        return goodsGe;
    }

    public void setGoodsGe(String goodsGe) {
        this.goodsGe = goodsGe;
    }

    public String getGoodsGeUnit() {
        return goodsGeUnit;
    }

    public void setGoodsGeUnit(String goodsGeUnit) {
        this.goodsGeUnit = goodsGeUnit;
    }

    public String getRoughWeight() {
        return roughWeight;
    }

    public void setRoughWeight(String roughWeight) {
        this.roughWeight = roughWeight;
    }

    public String getNetWeight() {
        return netWeight;
    }

    public void setNetWeight(String netWeight) {
        this.netWeight = netWeight;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getBuyCount() {
        return buyCount;
    }

    /**
     * Accepts any int, including negatives or values above maxCount, so callers keep it in range.
     */
    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }
}
