package com.sylerix.shihuisx.api.https;

import com.sylerix.shihuisx.api.base.ResultsData;
import com.sylerix.shihuisx.api.base.ResultsList;
import com.sylerix.shihuisx.api.base.ResultsListToPagination;
import com.sylerix.shihuisx.api.model.AddressBean;
import com.sylerix.shihuisx.api.model.AddressPostBean;
import com.sylerix.shihuisx.api.model.CityAreaStreetBean;
import com.sylerix.shihuisx.api.model.CouponBean;
import com.sylerix.shihuisx.api.model.CouponTakeBean;
import com.sylerix.shihuisx.api.model.GoodsFirstLevelBean;
import com.sylerix.shihuisx.api.model.GoodsInfoBean;
import com.sylerix.shihuisx.api.model.GoodsSecondLevelBean;
import com.sylerix.shihuisx.api.model.HomeBean;
import com.sylerix.shihuisx.api.model.MessageBean;
import com.sylerix.shihuisx.api.model.MsgAndCouponBean;
import com.sylerix.shihuisx.api.model.OrderDetailInfo;
import com.sylerix.shihuisx.api.model.OrderListInfo;
import com.sylerix.shihuisx.api.model.ProtocolBean;
import com.sylerix.shihuisx.api.model.SearchHotBean;
import com.sylerix.shihuisx.api.model.ShopDetailBean;
import com.sylerix.shihuisx.api.model.StartImageBean;
import com.sylerix.shihuisx.api.model.SysConfigBean;
import com.sylerix.shihuisx.api.model.UserInforBean;
import com.sylerix.shihuisx.api.model.VersionBean;
import com.sylerix.shihuisx.api.model.WebsiteBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * REST接口
 */
public interface ApiServiceInterface {
    /**
     * 启动页面
     */
    @POST("actionpageads/get")
    Observable<ResultsData<StartImageBean>> getStartImage(@Query("websiteNode") String websiteNode);

    /**
     * 获取网站列表
     */
    @POST("home/websiteNode")
    Observable<ResultsList<WebsiteBean>> getWebsiteList();

    /**
     * 发送验证码
     */
    @POST("cuser/sendMsg")
    Observable<ResultsData<String>> sendMsg(@Query("mobile") String tel);

    /**
     * 手机号密码登入
     */
    @POST("cuser/login")
    Observable<ResultsData<UserInforBean>> loginToPwd(@Query("mobile") String tel,@Query("passwd") String pwd);

    /**
     * 手机号动态密码登入
     */
    @POST("cuser/loginDynamic")
    Observable<ResultsData<UserInforBean>> loginToDynamic(@Query("mobile") String tel,@Query("smsCode") String code);

    /**
     * token登入
     */
    @POST("cuser/loginAuto")
    Observable<ResultsData<UserInforBean>> loginAuto(@Query("tokenId") String tokenId);

    /**
     * 退出登录
     */
    @POST("cuser/logout")
    Observable<ResultsData<String>> logOut(@Query("tokenId") String token);

    /**
     * 完整信息
     */
    @POST("shop/add")
    Observable<ResultsData<Object>> reg(@Query("shopName") String shopName,@Query("linkMan") String linkMan,@Query("linkTel") String linkTel,
                                 @Query("faceImgUrl") String faceImgUrl,@Query("angle") String angle,@Query("longitude") String longitude,@Query("latitude") String latitude,
                                 @Query("street") String street,@Query("address") String address,@Query("invitedCode") String invitedCode, @Query("desc") String desc);
    /**
     * 获取所有的 信息，老板联系电话 图片地址，地址
     */
    @POST("shop/get")
    Observable<ResultsData<ShopDetailBean>> shopDetails(@Query("shopId") String shopId, @Query("tokenId") String tokenId);


    /**
     * 首页
     */
    @POST("home/page")
    Observable<ResultsData<HomeBean>> getHome(@Query("websiteNode") String websiteNode);

    /**
     * 版本更新
     */
    @POST("softupdate/get")
    Observable<ResultsData<VersionBean>> VersionCheck(@Query("tokenId") String tokenId, @Query("appType") String appType);

    //-----------------------------------------------------分类接口--------------------

    /**
     * 商品类型一级
     */
    @POST("goods/type/first")
    Observable<ResultsList<GoodsFirstLevelBean>> getCategoryFirst(@Query("websiteNode") String websiteNode);

    /**
     * 商品类型二级
     */
    @POST("goods/type/second")
    Observable<ResultsList<GoodsSecondLevelBean>> getCategorySecond(@Query("websiteNode") String websiteNode, @Query("typeCode") String typeCode);

    /**
     * 商品类型列表
     */
    @POST("goods/list")
    Observable<ResultsData<ResultsListToPagination<GoodsInfoBean>>> getCategoryList(@Query("websiteNode") String websiteNode, @Query("typeCode") String typeCode, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    /**
     * 商品详情
     */
    @POST("goods/get")
    Observable<ResultsData<GoodsInfoBean>> getGoodsDetail(@Query("goodsId") String goodsId);

    /**
     * 搜索商品
     */
    @POST("goods/search")
    Observable<ResultsData<ResultsListToPagination<GoodsInfoBean>>> getSearch(@Query("websiteNode") String websiteNode, @Query("searchData") String searchData, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);
    /**
     * 热门搜索
     */
    @POST("goods/hotList")
    Observable<ResultsList<SearchHotBean>> getHot(@Query("websiteNode") String websiteNode);

    /**
     * 热门商品
     */
    @POST("goods/hotOne")
    Observable<ResultsData<String>> getHotOne(@Query("websiteNode") String websiteNode);

    //-----------------------------------------------------个人中心接口-----------------------
    /**
     * 获取地址
     */
    @POST("shop/address/detail")
    Observable<ResultsList<AddressBean>> getAddress(@Query("shopId") String shopId, @Query("tokenId") String tokenId);

    /**
     * 获取默认地址
     */
    @POST("shop/address/get/default")
    Observable<ResultsData<AddressBean>> getDefaultAddress(@Query("shopId") String shopId, @Query("tokenId") String tokenId);

    /**
     * 添加修改地址
     */
    @POST("shop/address/edit")
    Observable<ResultsData<AddressBean>> editAddress(@Query("shopId") String shopId,@Query("addressId") String addressId,@Query("receiverName") String receiverName,@Query("receiverMobile") String receiverMobile
            ,@Query("receiverTime") String receiverTime,@Query("street") String street,@Query("address") String address,@Query("longitude") String longitude,@Query("latitude") String latitude
            ,@Query("isDefault") String isDefault, @Query("tokenId") String tokenId);
    /**
     * 删除地址
     */
    @POST("shop/address/delete")
    Observable<ResultsData<String>> delAddress(@Query("addressId") String addressId, @Query("tokenId") String tokenId);

    /**
     * 购物车结算
     */
    @POST("order/submit/cart")
    Observable<ResultsData<AddressPostBean>> submitCart(@Query("shopId") String shopId,@Query("addressId") String addressId,@Query("goodsList") String goodsList,@Query("tokenId") String tokenId);
    /**
     * 获取优惠券列表
     */
    @POST("coupon/list")
    Observable<ResultsList<CouponBean>> getCouponList(@Query("shopId") String shopId, @Query("tokenId") String tokenId);

    /**
     * 获取可领优惠卷
     */
    @POST("coupon/online/list")
    Observable<ResultsList<CouponTakeBean>> getOnlineCoupon(@Query("shopId") String shopId, @Query("tokenId") String tokenId,@Query("websiteNode")String websiteNode);
    /**
     * 领取优惠卷
     */
    @POST("coupon/online/get")
    Observable<ResultsData<CouponTakeBean>> getTakeCoupon(@Query("shopId") String shopId,@Query("couponId") String couponId, @Query("tokenId") String tokenId);

    /**
     * 获取对应三级地址联动
     */
    @POST("shop/address/cityCountyStreet")
    Observable<ResultsData<CityAreaStreetBean>> getCityCountyStreet(@Query("websiteNode")String websiteNode);

    /**
     * 提交代发订单
     */
    @POST("order/submit/order")
    Observable<ResultsData<OrderDetailInfo>> submitOrder(@Query("shopId") String shopId,@Query("userId") String userId,@Query("addressId") String addressId,@Query("goodsList")String goodsList,
                                                    @Query("postCost") String postCost, @Query("customRequest")String customRequest, @Query("orderFrom")String orderFrom, @Query("tokenId")String tokenId);
    /**
     * 消息和优惠券提醒
     */
    @POST("cuser/msgAndCoupon")
    Observable<ResultsData<MsgAndCouponBean>> getMsgAndCoupon(@Query("shopId") String shopId, @Query("tokenId") String tokenId);
    /**
     * 去支付
     */
    @POST("order/topay")
    Observable<ResultsData<OrderDetailInfo>> gotoPay(@Query("orderInfoId") String orderInfoId,@Query("couponId") String couponId,@Query("tokenId") String tokenId);

    /**
     * 微信支付
     */
    @POST("order/pay/wxpay")
    Observable<ResultsData<OrderDetailInfo>> gotoPayWx(@Query("orderInfoId") String orderInfoId,@Query("tokenId") String tokenId);
    /**
     * 规则协议获取
     */
    @POST("rule/get")
    Observable<ResultsData<ProtocolBean>> getProtocol(@Query("code") String code,@Query("websiteNode") String websiteNode);

    /**
     * 修改密码
     */
    @POST("cuser/updatepasswd")
    Observable<ResultsData<UserInforBean>> changePassword(@Query("tokenId") String tokenId, @Query("oldPassword") String oldPassword,@Query("newPassword") String newPassword,@Query("confirmPassword") String confirmPassword);


    /**
     * 获取订单列表
     */
    @POST("order/list")
    Observable<ResultsData<ResultsListToPagination<OrderListInfo>>> getOrderList(@Query("shopId") String shopId,@Query("tokenId") String tokenId,@Query("status") String status,@Query("pageNo") String pageNo,@Query("pageSize") String pageSize);
    /**
     * 获取订单详情
     */
    @POST("order/detail")
    Observable<ResultsData<OrderDetailInfo>> getOrderDetails(@Query("orderInfoId") String orderInfoId,@Query("tokenId") String tokenId);
    /**
     * 删除订单
     */
    @POST("order/delete")
    Observable<ResultsData<String>> delOrder(@Query("orderInfoId") String orderInfoId,@Query("tokenId") String tokenId);


    /**
     *获取订单可以使用的优惠券
     */
    @POST("order/coupon/list")
    Observable<ResultsList<CouponBean>> getOrderCoupon(@Query("orderCode") String orderCode,@Query("tokenId") String tokenId);

    /**
     * 取消订单
     */
    @POST("order/cancel")
    Observable<ResultsData<OrderDetailInfo>> cancelOrder(@Query("orderInfoId") String orderInfoId,@Query("tokenId") String tokenId);

    /**
     * 获取消息列表
     */
    @POST("cuser/messagePushRcd")
    Observable<ResultsData<ResultsListToPagination<MessageBean>>> getMessage(@Query("shopId") String shopId, @Query("tokenId") String tokenId, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);
    /**
     * 获取系统配置参数
     */
    @POST("sysconfig/get")
    Observable<ResultsList<SysConfigBean>> getSysConfig(@Query("websiteNode") String websiteNode);

    /**
     * 文件下载
     */
    @Streaming
    @GET
    Observable<ResponseBody> updateApp(@Url String url);
}
