/*
 * Wraps each backend call in a static method that starts the request at once and reports back only
 * through a ReadDataCallBack, without returning anything to the caller. Every method except reg
 * takes an Observable from Api.Instance().mApiServiceInterface and adds values read from
 * ConfigUtil at call time (token, shop id, user id or website node). Its flatMap unwraps the
 * ResultsData or ResultsList envelope, so only status code 100000 emits the payload and any other
 * code becomes an error carrying the status text. The work runs on the RxJava IO scheduler and
 * results come back on the Android main thread through an RxProgress subscriber. reg instead
 * builds a multipart form, sends it with its own OkHttp client and hands back the raw reply text
 * on an OkHttp thread.
 */
package com.sylerix.shihuisx.api.https;

import android.util.Log;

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
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 *    desc :对外提供数据接口
 */
public class ApiManager {

    /**
     * Sends the stored token and the fixed client tag "Android_APP", then hands the VersionBean to
     * the callback. As in every Rx method here, subscribe is called inside this method, so the
     * request starts right away and the method returns before any answer; the outcome arrives
     * later through the callback.
     */
    public static void VersionCheck(final ReadDataCallBack<VersionBean> readDataCallBack) {
        // ConfigUtil is read once, when this call is made, so a token saved after this point is
        // not used by this request.
        Api.Instance().mApiServiceInterface
                .VersionCheck(ConfigUtil.getInstance().getString(SpCode.tokenId), "Android_APP")
                .flatMap(new Function<ResultsData<VersionBean>, ObservableSource<VersionBean>>() {
                    // flatMap turns the server envelope into either one payload item or an error.
                    // Transport failures and server-side rejections therefore both end in
                    // onOverError, and callers see one path for all failures.
                    @Override
                    public ObservableSource<VersionBean> apply(ResultsData<VersionBean> data) throws Exception {
                        // Only the exact string 100000 takes the success branch. A null status
                        // code makes equals throw here, and RxJava passes an exception thrown
                        // inside a flatMap function on as an error, so that case also reaches
                        // onOverError.
                        if (data.getStatusCode().equals("100000")) {
                            // RxJava 2 rejects null items, so if a success response has no data,
                            // Observable.just throws and the subscriber gets an error instead of
                            // onOverNext.
                            return Observable.just(data.getData());
                        } else {
                            // The Throwable's message is the server's status text, which
                            // RxProgress can pass on as errorMsg; how it extracts that text is
                            // decided in RxProgress.
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<VersionBean>() {
                    // Runs on the main thread because observeOn(AndroidSchedulers.mainThread())
                    // sits before subscribe, while the flatMap above it still runs on the IO
                    // scheduler chosen by subscribeOn.
                    @Override
                    protected void onOverNext(VersionBean data) {
                        // The null check lets a caller pass null when it only needs the request
                        // sent and does not care about the result; the same guard appears in every
                        // callback use in this class.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    // statusCode is not passed on; only the message text reaches onRequestFail, so
                    // a caller can tell a network error from a rejected request only by its text.
                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });



    }

    //获取系统配置
    public static void getSysConfig( final ReadDataCallBack<List<SysConfigBean>> readDataCallBack) {
        // Sends just the stored website node, read with ConfigUtil.WEBSITE_NODE as the second
        // argument of getString; no token or shop id goes with this request.
        Api.Instance().mApiServiceInterface
                .getSysConfig( ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE))
                .flatMap(new Function<ResultsList<SysConfigBean>, ObservableSource<List<SysConfigBean>>>() {
                    // The envelope is a ResultsList, so the whole List is emitted as one single
                    // item, not one item per entry, and the callback is called once.
                    @Override
                    public ObservableSource<List<SysConfigBean>> apply(ResultsList<SysConfigBean> list) throws Exception {
                        // Same test as VersionCheck: any status other than 100000 becomes an
                        // error, whatever the data field holds.
                        if (list.getStatusCode().equals("100000")) {
                            // An empty list still counts as success and reaches onRequestSuccess;
                            // only a null list fails, because Observable.just refuses null.
                            return Observable.just(list.getData());
                        } else {
                            return Observable.error(new Throwable(list.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<List<SysConfigBean>>() {
                    // Receives the whole configuration list at once on the main thread.
                    @Override
                    protected void onOverNext(List<SysConfigBean> list) {
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(list);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Both network errors and a non-100000 status from the flatMap above
                        // arrive here as text only.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });



    }

    //获取起始页
    public static void getStartImage( final ReadDataCallBack<StartImageBean> readDataCallBack) {
        // Requests the start-image record for the stored website node; the chain matches
        // getSysConfig except that a single StartImageBean is unwrapped from a ResultsData.
        Api.Instance().mApiServiceInterface
                .getStartImage( ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE))
                .flatMap(new Function<ResultsData<StartImageBean>, ObservableSource<StartImageBean>>() {
                    // Runs on the IO scheduler, so the check below happens before the result is
                    // moved to the main thread.
                    @Override
                    public ObservableSource<StartImageBean> apply(ResultsData<StartImageBean> data) throws Exception {
                        // The server's status code is the only thing that decides success; the
                        // content of the data field is not inspected.
                        if (data.getStatusCode().equals("100000")) {
                            // A success reply with null data ends in onRequestFail rather than in
                            // onRequestSuccess with null, so a null StartImageBean does not come
                            // through this chain.
                            return Observable.just(data.getData());
                        } else {
                            // The status text becomes the error message; a null status text makes
                            // a Throwable with a null message.
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<StartImageBean>() {
                    @Override
                    protected void onOverNext(StartImageBean data) {
                        // Guarded like every callback use here, so a screen that passed null still
                        // lets the request finish quietly.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Failure text only; the Throwable itself does not reach the caller.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });



    }

    //获取所有助力站点列表
    public static void getWebsiteList( final ReadDataCallBack< List<WebsiteBean>> readDataCallBack) {
        // Takes no arguments at all, neither website node nor token, so this request does not
        // depend on anything saved in ConfigUtil.
        Api.Instance().mApiServiceInterface
                .getWebsiteList()
                .flatMap(new Function<ResultsList<WebsiteBean>, ObservableSource<List<WebsiteBean>>>() {
                    // Same list unwrapping as getSysConfig: one emission holding the whole List.
                    @Override
                    public ObservableSource<List<WebsiteBean>> apply(ResultsList<WebsiteBean> list) throws Exception {
                        // The list is passed on as the server sent it, in the server's order, with
                        // no filtering or sorting here.
                        if (list.getStatusCode().equals("100000")) {
                            return Observable.just(list.getData());
                        } else {
                            // A rejected request yields no partial list; the caller only gets the
                            // status text.
                            return Observable.error(new Throwable(list.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress< List<WebsiteBean>>() {
                    @Override
                    protected void onOverNext(List<WebsiteBean> list) {
                        // Called once with the full list, on the main thread.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(list);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Reached for network failures, non-100000 statuses and a null list alike.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });



    }

    //首页数据
    public static void getHome( final ReadDataCallBack<HomeBean> readDataCallBack) {
        // Loads home data for the stored website node as one HomeBean; only the node is sent, no
        // token or shop id.
        Api.Instance().mApiServiceInterface
                .getHome(ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE))
                .flatMap(new Function<ResultsData<HomeBean>, ObservableSource<HomeBean>>() {
                    // Unwraps a ResultsData, so exactly one HomeBean or one error comes out.
                    @Override
                    public ObservableSource<HomeBean> apply(ResultsData<HomeBean> data) throws Exception {
                        // Success is decided by the status string alone; a 100000 reply with null
                        // data still fails one line later inside Observable.just.
                        if (data.getStatusCode().equals("100000")) {
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<HomeBean>() {
                    @Override
                    protected void onOverNext(HomeBean data) {
                        // The HomeBean arrives on the main thread, after the network work has
                        // finished on the IO scheduler.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Any failure of the home request surfaces here as text.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });



    }



    //分类
    public static void getCategoryFirst( final ReadDataCallBack< List<GoodsFirstLevelBean>> readDataCallBack) {
        // Fetches top-level goods categories for the stored website node; like getHome it sends
        // only the node.
        Api.Instance().mApiServiceInterface
                .getCategoryFirst(ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE))
                .flatMap(new Function<ResultsList<GoodsFirstLevelBean>, ObservableSource<List<GoodsFirstLevelBean>>>() {
                    // One emission carrying the whole category list, the same list unwrapping as
                    // getSysConfig.
                    @Override
                    public ObservableSource<List<GoodsFirstLevelBean>> apply(ResultsList<GoodsFirstLevelBean> list) throws Exception {
                        // The status check is the same as everywhere else in this class, so an
                        // empty category list with status 100000 is a success.
                        if (list.getStatusCode().equals("100000")) {
                            return Observable.just(list.getData());
                        } else {
                            return Observable.error(new Throwable(list.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress< List<GoodsFirstLevelBean>>() {
                    @Override
                    protected void onOverNext(List<GoodsFirstLevelBean> list) {
                        // Receives the categories in server order.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(list);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Error text only; statusCode from RxProgress is not passed on.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });



    }


    //二级分类
    public static void getCategorySecond(String categoryId, final ReadDataCallBack< List<GoodsSecondLevelBean>> readDataCallBack) {
        // categoryId is sent after the website node and is not checked here; an empty or unknown
        // id is left to the server, and if the server rejects it the status text comes back
        // through onRequestFail.
        Api.Instance().mApiServiceInterface
                .getCategorySecond(ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE),categoryId)
                .flatMap(new Function<ResultsList<GoodsSecondLevelBean>, ObservableSource<List<GoodsSecondLevelBean>>>() {
                    // Same list unwrapping as getCategoryFirst, with second-level beans.
                    @Override
                    public ObservableSource<List<GoodsSecondLevelBean>> apply(ResultsList<GoodsSecondLevelBean> list) throws Exception {
                        // Whatever categoryId was sent, only the status code decides between
                        // success and error.
                        if (list.getStatusCode().equals("100000")) {
                            return Observable.just(list.getData());
                        } else {
                            return Observable.error(new Throwable(list.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress< List<GoodsSecondLevelBean>>() {
                    @Override
                    protected void onOverNext(List<GoodsSecondLevelBean> list) {
                        // The second-level list arrives once, on the main thread.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(list);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // A rejection for a bad categoryId lands here with the server's text.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });



    }








    //商品列表
    public static void getCategoryList(String categoryId, String pageNo, String pageSize, final ReadDataCallBack<ResultsListToPagination< GoodsInfoBean>> readDataCallBack) {
        // Paging values are strings passed through unchanged; for example pageNo "2" with pageSize
        // "20" is sent as those two strings. No number parsing or bounds check happens here, so
        // page arithmetic is left to the caller and the server.
        Api.Instance().mApiServiceInterface
                .getCategoryList(ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE),categoryId, pageNo, pageSize)
                .flatMap(new Function<ResultsData<ResultsListToPagination<GoodsInfoBean>>, ObservableSource<ResultsListToPagination<GoodsInfoBean>>>() {
                    // The envelope is nested: the outer ResultsData holds the status, its data is
                    // a ResultsListToPagination, and that wrapper is handed over whole rather than
                    // only its list.
                    @Override
                    public ObservableSource<ResultsListToPagination<GoodsInfoBean>> apply(ResultsData<ResultsListToPagination<GoodsInfoBean>> data) throws Exception {
                        // The status test applies to the outer envelope only; nothing inside the
                        // pagination wrapper is checked here.
                        if (data.getStatusCode().equals("100000")) {
                            // A null pagination wrapper fails in Observable.just, so a success
                            // callback always gets a wrapper object from this chain.
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<ResultsListToPagination< GoodsInfoBean>>() {
                    @Override
                    protected void onOverNext(ResultsListToPagination<GoodsInfoBean> data) {
                        // The caller receives the pagination wrapper itself and reads the goods
                        // and paging data from it.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // A failed page load reports only text, so the caller has to keep its own
                        // page number to retry.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });



    }





    //搜索关键字
    public static void getSearch(String keyword, String pageNo, String pageSize, final ReadDataCallBack<ResultsListToPagination< GoodsInfoBean>> readDataCallBack) {
        // keyword goes out as given, without trimming or checks here; the node, paging values and
        // unwrapping follow getCategoryList exactly.
        Api.Instance().mApiServiceInterface
                .getSearch(ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE),keyword, pageNo, pageSize)
                .flatMap(new Function<ResultsData<ResultsListToPagination<GoodsInfoBean>>, ObservableSource<ResultsListToPagination<GoodsInfoBean>>>() {
                    // Same nested unwrapping as getCategoryList: the ResultsListToPagination of
                    // goods is emitted as one item.
                    @Override
                    public ObservableSource<ResultsListToPagination<GoodsInfoBean>> apply(ResultsData<ResultsListToPagination<GoodsInfoBean>> data) throws Exception {
                        // A search with no hits is still a success as long as the status is
                        // 100000.
                        if (data.getStatusCode().equals("100000")) {
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<ResultsListToPagination< GoodsInfoBean>>() {
                    @Override
                    protected void onOverNext(ResultsListToPagination<GoodsInfoBean> data) {
                        // The search page arrives on the main thread as the whole pagination
                        // wrapper.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Network errors and server rejections of the search both come here.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });



    }





    //热门搜索
    public static void getHot( final ReadDataCallBack<List<SearchHotBean>> readDataCallBack) {
        // Fetches the hot search terms for the stored website node; only the node is sent.
        Api.Instance().mApiServiceInterface
                .getHot(ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE))
                .flatMap(new Function<ResultsList<SearchHotBean>, ObservableSource<List<SearchHotBean>>>() {
                    // One emission with the whole SearchHotBean list.
                    @Override
                    public ObservableSource<List<SearchHotBean>> apply(ResultsList<SearchHotBean> list) throws Exception {
                        // An empty hot list with status 100000 is still passed to
                        // onRequestSuccess.
                        if (list.getStatusCode().equals("100000")) {
                            return Observable.just(list.getData());
                        } else {
                            return Observable.error(new Throwable(list.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<List<SearchHotBean>>() {
                    @Override
                    protected void onOverNext(List<SearchHotBean> list) {
                        // The list arrives once, in server order.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(list);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Failure text only.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });



    }

    //用户反馈和协议
    public static void getProtocol(String type, final ReadDataCallBack<ProtocolBean> readDataCallBack) {
        // Here the type value is sent before the website node, unlike the other node-based calls
        // where the node comes first; type is passed on unchecked.
        Api.Instance().mApiServiceInterface
                .getProtocol(type, ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE))
                .flatMap(new Function<ResultsData<ProtocolBean>, ObservableSource<ProtocolBean>>() {
                    // Unwraps one ProtocolBean from a ResultsData.
                    @Override
                    public ObservableSource<ProtocolBean> apply(ResultsData<ProtocolBean> data) throws Exception {
                        // Only the status code is checked; the type that was asked for is not
                        // compared with the reply.
                        if (data.getStatusCode().equals("100000")) {
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<ProtocolBean>() {
                    @Override
                    protected void onOverNext(ProtocolBean data) {
                        // The ProtocolBean arrives on the main thread.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // An unknown type that the server rejects shows up here as its status
                        // text.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }


    //注册
    public static void reg(String shopName, String linkman, String linkTel, String faceImgUrl, String angle, String longitude,
                           String latitude, String street, String address, String receiverTime, String invitedCode, String desc,
                           final ReadDataCallBack<String> readDataCallBack){
        // new File only wraps the path; the file is not opened until OkHttp writes the body, so a
        // missing file shows up later as a failed call, while a null path makes the File
        // constructor throw a NullPointerException right here, before anything is sent.
        File file = new File(faceImgUrl);//图片地址
        // The FORM type makes the body multipart/form-data, so the server receives named text
        // fields plus one file part.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The uploaded file name is the last segment of the path, e.g. /sdcard/a/face.jpg is sent
        // as face.jpg, while the form key stays faceImgUrl.
        builder.addFormDataPart("faceImgUrl", file.getName(), imageBody);
        // Form keys are the server's names and differ in places from the parameter names, e.g.
        // linkman is sent under linkMan; renaming a key changes what the server receives.
        builder.addFormDataPart("shopName", shopName);
        builder.addFormDataPart("linkMan", linkman);
        builder.addFormDataPart("linkTel", linkTel);
        builder.addFormDataPart("angle", "");//角度固定传空
        // Longitude and latitude stay strings, so their precision is whatever text the caller
        // built.
        builder.addFormDataPart("longitude", longitude);
        builder.addFormDataPart("latitude", latitude);
        builder.addFormDataPart("street", street);
        builder.addFormDataPart("address", address);
        builder.addFormDataPart("receiverTime", receiverTime);
        // invitedCode and desc are added as given, empty strings included.
        builder.addFormDataPart("invitedCode", invitedCode);
        builder.addFormDataPart("desc", desc);

        // This request does not go through Api.Instance(), so nothing set up for the shared
        // service interface applies to it; a new client is made on every call.
        OkHttpClient client = new OkHttpClient();
        // The endpoint is fixed here rather than taken from the service interface, and the method
        // is POST with the multipart body.
        Request request = new Request.Builder()
                .url("http://api.example/shop/add")
                .post(builder.build())
                .build();
        // newBuilder derives a client with a 5000 ms read timeout, so 5 seconds without data while
        // reading the response ends the call through onFailure; the other timeouts keep OkHttp's
        // defaults. enqueue returns at once and runs the call on OkHttp's own threads.
        client.newBuilder().readTimeout(5000, TimeUnit.MILLISECONDS).build()
                .newCall(request).enqueue(new Callback() {
            // OkHttp calls this when the request cannot complete, for example on a timeout, no
            // network or an unreadable file.
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException is dropped and a fixed text is reported, so all those causes
                // look the same to the caller.
                if (readDataCallBack != null) {
                    readDataCallBack.onRequestFail("注册失败");
                }
            }

            // Runs on an OkHttp background thread, not the main thread, so unlike the Rx methods,
            // a callback that touches views has to switch threads itself.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it; the body can be read
                // only once, so result is the only copy.
                String result=response.body().string();
                // The raw server reply is written to Logcat at error level on every registration,
                // success or not.
                Log.e("demoapp--注册店铺-----", result);

                // Any HTTP response counts as success here, error statuses included, and the
                // unparsed text is passed on; the caller has to parse it to learn whether
                // registration worked.
                if (readDataCallBack != null) {
                    readDataCallBack.onRequestSuccess(result);

                }
            }
        });


    }

    //城市，县城，街道
    public static void getCityCountyStreet( final ReadDataCallBack<CityAreaStreetBean> readDataCallBack) {
        // Requests the city, county and street data for the stored website node; only the node is
        // sent.
        Api.Instance().mApiServiceInterface
                .getCityCountyStreet(ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE))
                .flatMap(new Function<ResultsData<CityAreaStreetBean>, ObservableSource<CityAreaStreetBean>>() {
                    // Unwraps one CityAreaStreetBean that holds the whole area data.
                    @Override
                    public ObservableSource<CityAreaStreetBean> apply(ResultsData<CityAreaStreetBean> data) throws Exception {
                        // Only the status code decides; the bean's nested content is not checked
                        // here.
                        if (data.getStatusCode().equals("100000")) {
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<CityAreaStreetBean>() {
                    @Override
                    protected void onOverNext(CityAreaStreetBean data) {
                        // The area data arrives once, on the main thread.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Failure text only.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });



    }

    //添加地址   编辑
    public static void editAddress(String id, String linkman, String linkTel, String provinceId, String cityId,
                                   String countyId, String streetId, String address, String isDefault, final ReadDataCallBack<AddressBean> readDataCallBack){
        // Along with the given fields, the stored shopId is sent first and the stored token last. All
        // ids and isDefault are strings passed through as given, without checks.
        Api.Instance().mApiServiceInterface
                .editAddress(ConfigUtil.getInstance().getString(SpCode.shopId),id,linkman,linkTel,provinceId,cityId,countyId,streetId,address,isDefault,
                        ConfigUtil.getInstance().getString(SpCode.tokenId))
                .flatMap(new Function<ResultsData<AddressBean>, ObservableSource<AddressBean>>() {
                    // Runs on the IO scheduler and unwraps the AddressBean from the reply.
                    @Override
                    public ObservableSource<AddressBean> apply(ResultsData<AddressBean> data) throws Exception {
                        // A server rejection, for example of a missing required field, is known
                        // only from the status code and arrives as text.
                        if (data.getStatusCode().equals("100000")) {
                            // The saved address is passed on; a success reply with null data fails
                            // in Observable.just instead.
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<AddressBean>() {
                    @Override
                    protected void onOverNext(AddressBean data) {
                        // The AddressBean arrives on the main thread.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Both add and edit failures are reported through this one path.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });



    }





    //删除地址
    public static void delAddress(String id, final ReadDataCallBack<String> readDataCallBack) {
        // Sends only the address id and the stored token; no shop id goes with this request.
        Api.Instance().mApiServiceInterface
                .delAddress(id,ConfigUtil.getInstance().getString(SpCode.tokenId))
                .flatMap(new Function<ResultsData<String>, ObservableSource<String>>() {
                    // The reply's data field is ignored entirely.
                    @Override
                    public ObservableSource<String> apply(ResultsData<String> data) throws Exception {
                        // Success is judged from the status code alone.
                        if (data.getStatusCode().equals("100000")) {
                            // On success a fixed message is emitted instead of the reply data, so
                            // a body with null data still succeeds here, unlike the data-returning
                            // methods.
                            return Observable.just("删除成功");
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<String>() {
                    @Override
                    protected void onOverNext(String data) {
                        // The callback receives that fixed text, not anything from the server.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // The server's status text comes here when the delete is refused.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }



    //获取当前默认地址
    public static void getDefaultAddress(final ReadDataCallBack<AddressBean> readDataCallBack) {
        // Sends the stored shop id and token; if either was never saved, whatever ConfigUtil
        // returns for that key is sent as is.
        Api.Instance().mApiServiceInterface
                .getDefaultAddress( ConfigUtil.getInstance().getString(SpCode.shopId), ConfigUtil.getInstance().getString(SpCode.tokenId))
                .flatMap(new Function<ResultsData<AddressBean>, ObservableSource<AddressBean>>() {
                    // Unwraps a single AddressBean.
                    @Override
                    public ObservableSource<AddressBean> apply(ResultsData<AddressBean> data) throws Exception {
                        // The status code alone decides; the bean is not inspected.
                        if (data.getStatusCode().equals("100000")) {
                            // If the server answers success with no data, for example when there
                            // is no default address, the call ends in onRequestFail rather than in
                            // success with null.
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<AddressBean>() {
                    @Override
                    protected void onOverNext(AddressBean addressBean) {
                        if (readDataCallBack != null) {
                            // The default address arrives on the main thread.
                            readDataCallBack.onRequestSuccess(addressBean);

                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Failure text only.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);

                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }



    //获取地址列表
    public static void getAddress(final ReadDataCallBack<List<AddressBean>> readDataCallBack) {
        // Same stored shop id and token as getDefaultAddress, but the reply is the full list.
        Api.Instance().mApiServiceInterface
                .getAddress( ConfigUtil.getInstance().getString(SpCode.shopId), ConfigUtil.getInstance().getString(SpCode.tokenId))
                .flatMap(new Function<ResultsList<AddressBean>, ObservableSource<List<AddressBean>>>() {
                    // One emission with the whole address list.
                    @Override
                    public ObservableSource<List<AddressBean>> apply(ResultsList<AddressBean> data) throws Exception {
                        // An empty list with status 100000 counts as success.
                        if (data.getStatusCode().equals("100000")) {
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<List<AddressBean>>() {
                    @Override
                    protected void onOverNext(List<AddressBean> addressBeans) {
                        // The caller gets the whole list once.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(addressBeans);

                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Network and server failures both arrive here.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);

                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }









    //获取店铺卡券
    public static void getCouponList(final ReadDataCallBack<List<CouponBean>> readDataCallBack) {
        // Lists the shop's coupons using the stored shop id and token.
        Api.Instance().mApiServiceInterface
                .getCouponList( ConfigUtil.getInstance().getString(SpCode.shopId), ConfigUtil.getInstance().getString(SpCode.tokenId))
                .flatMap(new Function<ResultsList<CouponBean>, ObservableSource<List<CouponBean>>>() {
                    // One emission carrying the whole CouponBean list.
                    @Override
                    public ObservableSource<List<CouponBean>> apply(ResultsList<CouponBean> data) throws Exception {
                        // Only the status code is checked; an empty coupon list is still a
                        // success.
                        if (data.getStatusCode().equals("100000")) {
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<List<CouponBean>>() {
                    @Override
                    protected void onOverNext(List<CouponBean> couponBeans) {
                        // The full list arrives on the main thread.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(couponBeans);

                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Failure text only.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);

                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }


    //获取订单卡券
    public static void getOrderCoupon(String orderId, final ReadDataCallBack<List<CouponBean>> readDataCallBack) {
        // orderId is sent with the stored token, but without the shop id.
        Api.Instance().mApiServiceInterface
                .getOrderCoupon( orderId, ConfigUtil.getInstance().getString(SpCode.tokenId))
                .flatMap(new Function<ResultsList<CouponBean>, ObservableSource<List<CouponBean>>>() {
                    // Same CouponBean list unwrapping as getCouponList.
                    @Override
                    public ObservableSource<List<CouponBean>> apply(ResultsList<CouponBean> data) throws Exception {
                        // Only the status code decides; the returned coupons are not checked
                        // against the order here.
                        if (data.getStatusCode().equals("100000")) {
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<List<CouponBean>>() {
                    @Override
                    protected void onOverNext(List<CouponBean> couponBeans) {
                        // The coupons arrive on the main thread, once.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(couponBeans);

                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // The server's text arrives here when the order is rejected.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);

                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }




    //查询在线卡券
    public static void getOnlineCoupon( final ReadDataCallBack<List<CouponTakeBean>> readDataCallBack) {
        // The only coupon call that sends all three stored values: shop id, token and website
        // node, in that order.
        Api.Instance().mApiServiceInterface
                .getOnlineCoupon( ConfigUtil.getInstance().getString(SpCode.shopId),
                        ConfigUtil.getInstance().getString(SpCode.tokenId),
                        ConfigUtil.getInstance().getString(SpCode.websiteNode, ConfigUtil.WEBSITE_NODE))
                .flatMap(new Function<ResultsList<CouponTakeBean>, ObservableSource<List<CouponTakeBean>>>() {
                    // Unwraps a list of CouponTakeBean rather than CouponBean.
                    @Override
                    public ObservableSource<List<CouponTakeBean>> apply(ResultsList<CouponTakeBean> list) throws Exception {
                        // An empty list with status 100000 is a success.
                        if (list.getStatusCode().equals("100000")) {
                            return Observable.just(list.getData());
                        } else {
                            return Observable.error(new Throwable(list.getStatusStr()));
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<List<CouponTakeBean>>() {
                    @Override
                    protected void onOverNext(List<CouponTakeBean> list) {
                        // The whole list arrives at once on the main thread.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(list);

                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Failure text only.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);

                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }




    //获取卡券
    public static void getTakeCoupon(String couponId, final ReadDataCallBack<CouponTakeBean> readDataCallBack) {
        // couponId is placed between the stored shop id and the token; the argument order has to
        // match the service interface.
        Api.Instance().mApiServiceInterface
                .getTakeCoupon( ConfigUtil.getInstance().getString(SpCode.shopId),
                        couponId,
                        ConfigUtil.getInstance().getString(SpCode.tokenId))
                .flatMap(new Function<ResultsData<CouponTakeBean>, ObservableSource<CouponTakeBean>>() {
                    // Unwraps one CouponTakeBean.
                    @Override
                    public ObservableSource<CouponTakeBean> apply(ResultsData<CouponTakeBean> data) throws Exception {
                        // Success is decided by the status code alone.
                        if (data.getStatusCode().equals("100000")) {
                            // A success reply with null data fails in Observable.just instead of
                            // reaching the callback.
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<CouponTakeBean>() {
                    @Override
                    protected void onOverNext(CouponTakeBean data) {
                        // The single CouponTakeBean arrives on the main thread.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);

                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // A refusal arrives here as the server's status text.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);

                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }


    //商品详情
    public static void getGoodsDetail(String goodsId, final ReadDataCallBack<GoodsInfoBean> readDataCallBack) {
        // Sends only goodsId; nothing from ConfigUtil is added, so no token, shop id or website
        // node goes with it.
        Api.Instance().mApiServiceInterface
                .getGoodsDetail(goodsId)
                .flatMap(new Function<ResultsData<GoodsInfoBean>, ObservableSource<GoodsInfoBean>>() {
                    // Unwraps one GoodsInfoBean, the same type the list methods return for each
                    // item.
                    @Override
                    public ObservableSource<GoodsInfoBean> apply(ResultsData<GoodsInfoBean> data) throws Exception {
                        // Status code only; the returned goods are not compared with goodsId.
                        if (data.getStatusCode().equals("100000")) {
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<GoodsInfoBean>() {
                    @Override
                    protected void onOverNext(GoodsInfoBean data) {
                        // The goods detail arrives on the main thread.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);

                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // An unknown goodsId that the server rejects shows up here as text.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);

                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }














    //发送验证码
    public static void sendMsg(String mobile, final ReadDataCallBack<String> readDataCallBack) {
        // mobile is sent unchecked, and nothing from ConfigUtil is added.
        Api.Instance().mApiServiceInterface
                .sendMsg(mobile)
                .flatMap(new Function<ResultsData<String>, ObservableSource<String>>() {
                    // The reply's data is ignored; only the status matters.
                    @Override
                    public ObservableSource<String> apply(ResultsData<String> data) throws Exception {
                        // Success means the server accepted the send request; the status code is
                        // the only sign of it.
                        if (data.getStatusCode().equals("100000")) {
                            // A fixed text is emitted on success instead of server data, so null
                            // data does not matter here.
                            return Observable.just("发送成功");
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<String>() {
                    @Override
                    protected void onOverNext(String data) {
                        if (readDataCallBack != null) {
                            // The callback gets that fixed text.
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        if (readDataCallBack != null) {
                            // A rejection, such as one for a bad number, arrives as the server's
                            // text.
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }

    //动态登录
    public static void loginToDynamic(String linkTel, String randomCode, final ReadDataCallBack<UserInforBean> readDataCallBack) {
        // Sends phone and code only. The returned UserInforBean is handed over without being
        // saved; nothing in this class writes to ConfigUtil, so the token-based calls here see a
        // token only once something else stores it.
        Api.Instance().mApiServiceInterface
                .loginToDynamic(linkTel, randomCode)
                .flatMap(new Function<ResultsData<UserInforBean>, ObservableSource<UserInforBean>>() {
                    // Unwraps one UserInforBean.
                    @Override
                    public ObservableSource<UserInforBean> apply(ResultsData<UserInforBean> data) throws Exception {
                        // A wrong code and an unknown phone both end in the error branch, told
                        // apart only by the status text.
                        if (data.getStatusCode().equals("100000")) {
                            // A success reply with null user data fails in Observable.just.
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<UserInforBean>() {
                    @Override
                    protected void onOverNext(UserInforBean data) {
                        // The user data arrives on the main thread.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Login failure text only.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }


    //密码登录
    public static void loginToPwd(String linkTel, String password, final ReadDataCallBack<UserInforBean> readDataCallBack) {
        // linkTel and password are sent as given; nothing is hashed or checked in this class.
        Api.Instance().mApiServiceInterface
                .loginToPwd(linkTel, password)
                .flatMap(new Function<ResultsData<UserInforBean>, ObservableSource<UserInforBean>>() {
                    // Same UserInforBean unwrapping as loginToDynamic.
                    @Override
                    public ObservableSource<UserInforBean> apply(ResultsData<UserInforBean> data) throws Exception {
                        // The status code is the only test of whether the login worked.
                        if (data.getStatusCode().equals("100000")) {
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<UserInforBean>() {
                    @Override
                    protected void onOverNext(UserInforBean data) {
                        // The user data arrives on the main thread, unsaved.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Failure text only.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }

    //自动登录
    public static void loginAuto( final ReadDataCallBack<UserInforBean> readDataCallBack) {
        // Sends only the stored token; if the server rejects it, the status text arrives through
        // onRequestFail.
        Api.Instance().mApiServiceInterface
                .loginAuto(ConfigUtil.getInstance().getString(SpCode.tokenId))
                .flatMap(new Function<ResultsData<UserInforBean>, ObservableSource<UserInforBean>>() {
                    // Unwraps a fresh UserInforBean for the token's owner.
                    @Override
                    public ObservableSource<UserInforBean> apply(ResultsData<UserInforBean> data) throws Exception {
                        // Status code only.
                        if (data.getStatusCode().equals("100000")) {
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<UserInforBean>() {
                    @Override
                    protected void onOverNext(UserInforBean data) {
                        // The user data arrives on the main thread and is not stored here.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // A rejected token and a network failure both come here as text.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }




    //修改密码
    public static void changePassword(String oldPassword, String newPassword, String confirmPassword,
                                      final ReadDataCallBack<UserInforBean> readDataCallBack) {
        // The stored token goes first, then the three password strings; newPassword and
        // confirmPassword are not compared here, so any match check is left to the caller or the
        // server.
        Api.Instance().mApiServiceInterface
                .changePassword(  ConfigUtil.getInstance().getString(SpCode.tokenId),oldPassword,newPassword,confirmPassword)
                .flatMap(new Function<ResultsData<UserInforBean>, ObservableSource<UserInforBean>>() {
                    // Unwraps a UserInforBean from the reply.
                    @Override
                    public ObservableSource<UserInforBean> apply(ResultsData<UserInforBean> data) throws Exception {
                        // Status code only.
                        if (data.getStatusCode().equals("100000")) {
                            // A success reply with null data fails in Observable.just.
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<UserInforBean>() {
                    @Override
                    protected void onOverNext(UserInforBean data) {
                        // The updated user data arrives on the main thread.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // A wrong old password, if the server refuses it, shows up here as text.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }


//退出登录
    public static void logOut( final ReadDataCallBack<String> readDataCallBack) {
        // Sends only the stored token. Nothing in this method clears the token or shop id, so they
        // stay in ConfigUtil after a successful logout.
        Api.Instance().mApiServiceInterface
                .logOut(  ConfigUtil.getInstance().getString(SpCode.tokenId))
                .flatMap(new Function<ResultsData<String>, ObservableSource<String>>() {
                    // The reply's data is ignored.
                    @Override
                    public ObservableSource<String> apply(ResultsData<String> data) throws Exception {
                        // Only the status code decides.
                        if (data.getStatusCode().equals("100000")) {
                            // A fixed text is emitted on success, so null data does not matter.
                            return Observable.just("退出成功");
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<String>() {
                    @Override
                    protected void onOverNext(String data) {
                        // The callback receives that fixed text.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Failure text only; the stored values stay as they were.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }


    //获取店铺消息和卡券数量
    public static void getMsgAndCoupon( final ReadDataCallBack<MsgAndCouponBean> readDataCallBack) {
        // Sends the stored shop id and token to get the message and coupon counts together in one
        // bean.
        Api.Instance().mApiServiceInterface
                .getMsgAndCoupon( ConfigUtil.getInstance().getString(SpCode.shopId),
                        ConfigUtil.getInstance().getString(SpCode.tokenId))
                .flatMap(new Function<ResultsData<MsgAndCouponBean>, ObservableSource<MsgAndCouponBean>>() {
                    // Unwraps one MsgAndCouponBean.
                    @Override
                    public ObservableSource<MsgAndCouponBean> apply(ResultsData<MsgAndCouponBean> data) throws Exception {
                        // Status code only; the counts are not checked.
                        if (data.getStatusCode().equals("100000")) {
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<MsgAndCouponBean>() {
                    @Override
                    protected void onOverNext(MsgAndCouponBean data) {
                        // The counts arrive on the main thread.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);

                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Failure text only.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);

                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }



    //店铺详情
    public static void shopDetails( final ReadDataCallBack<ShopDetailBean> readDataCallBack) {
        // Uses the stored shop id and token; only the current shop can be asked for, since there
        // is no id parameter.
        Api.Instance().mApiServiceInterface
                .shopDetails( ConfigUtil.getInstance().getString(SpCode.shopId), ConfigUtil.getInstance().getString(SpCode.tokenId))
                .flatMap(new Function<ResultsData<ShopDetailBean>, ObservableSource<ShopDetailBean>>() {
                    // Unwraps one ShopDetailBean.
                    @Override
                    public ObservableSource<ShopDetailBean> apply(ResultsData<ShopDetailBean> data) throws Exception {
                        // Status code only.
                        if (data.getStatusCode().equals("100000")) {
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<ShopDetailBean>() {
                    @Override
                    protected void onOverNext(ShopDetailBean data) {
                        // Shop details arrive on the main thread.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);

                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Failure text only.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);

                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }

    // 查询消息列表
    public static void getMessage(String pageNo, String pageSize, final ReadDataCallBack<ResultsListToPagination< MessageBean>> readDataCallBack) {
        // Stored shop id and token come first, then the paging strings as given, as in
        // getCategoryList.
        Api.Instance().mApiServiceInterface
                .getMessage(ConfigUtil.getInstance().getString(SpCode.shopId), ConfigUtil.getInstance().getString(SpCode.tokenId), pageNo, pageSize)
                .flatMap(new Function<ResultsData<ResultsListToPagination<MessageBean>>, ObservableSource<ResultsListToPagination<MessageBean>>>() {
                    // Same nested unwrapping: the MessageBean pagination wrapper is emitted as one
                    // item.
                    @Override
                    public ObservableSource<ResultsListToPagination<MessageBean>> apply(ResultsData<ResultsListToPagination<MessageBean>> data) throws Exception {
                        // An empty message page is a success if the status is 100000.
                        if (data.getStatusCode().equals("100000")) {
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<ResultsListToPagination<MessageBean>>() {
                    @Override
                    protected void onOverNext(ResultsListToPagination<MessageBean> data) {
                        // The caller gets the whole pagination wrapper.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Failure text only, so the caller keeps track of which page failed.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }



    //获取订单列表
    public static void getOrderList(String status, String pageNo, String pageSize, final ReadDataCallBack<ResultsListToPagination< OrderListInfo>> readDataCallBack) {
        // status is sent between the token and the paging values, and it is not checked here; the
        // meaning of each value is left to the server.
        Api.Instance().mApiServiceInterface
                .getOrderList(ConfigUtil.getInstance().getString(SpCode.shopId), ConfigUtil.getInstance().getString(SpCode.tokenId), status, pageNo, pageSize)
                .flatMap(new Function<ResultsData<ResultsListToPagination<OrderListInfo>>, ObservableSource<ResultsListToPagination<OrderListInfo>>>() {
                    // Nested unwrapping as in getMessage, with OrderListInfo items.
                    @Override
                    public ObservableSource<ResultsListToPagination<OrderListInfo>> apply(ResultsData<ResultsListToPagination<OrderListInfo>> data) throws Exception {
                        // Only the outer status is checked.
                        if (data.getStatusCode().equals("100000")) {
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<ResultsListToPagination<OrderListInfo>>() {
                    @Override
                    protected void onOverNext(ResultsListToPagination<OrderListInfo> data) {
                        // The order page arrives on the main thread as one wrapper.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Failure text only.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }

    //订单详情
    public static void getOrderDetails(String orderId, final ReadDataCallBack<OrderDetailInfo> readDataCallBack) {
        // orderId is sent with the stored token, without a shop id.
        Api.Instance().mApiServiceInterface
                .getOrderDetails( orderId, ConfigUtil.getInstance().getString(SpCode.tokenId))
                .flatMap(new Function<ResultsData<OrderDetailInfo>, ObservableSource<OrderDetailInfo>>() {
                    // Unwraps one OrderDetailInfo.
                    @Override
                    public ObservableSource<OrderDetailInfo> apply(ResultsData<OrderDetailInfo> data) throws Exception {
                        // Status code only; the reply is not compared with orderId.
                        if (data.getStatusCode().equals("100000")) {
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<OrderDetailInfo>() {
                    @Override
                    protected void onOverNext(OrderDetailInfo data) {
                        // The order detail arrives on the main thread.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Failure text only.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }


    //取消订单
    public static void cancelOrder(String orderId, final ReadDataCallBack<OrderDetailInfo> readDataCallBack) {
        // Same arguments as getOrderDetails; unlike delOrder, it returns the order's
        // OrderDetailInfo on success.
        Api.Instance().mApiServiceInterface
                .cancelOrder( orderId, ConfigUtil.getInstance().getString(SpCode.tokenId))
                .flatMap(new Function<ResultsData<OrderDetailInfo>, ObservableSource<OrderDetailInfo>>() {
                    // Unwraps the updated order.
                    @Override
                    public ObservableSource<OrderDetailInfo> apply(ResultsData<OrderDetailInfo> data) throws Exception {
                        // Status code only.
                        if (data.getStatusCode().equals("100000")) {
                            // A success reply without data fails in Observable.just, even when the
                            // cancel may have gone through on the server.
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<OrderDetailInfo>() {
                    @Override
                    protected void onOverNext(OrderDetailInfo data) {
                        // The updated order arrives on the main thread.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // A refused cancel arrives here as text.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }

    //删除订单
    public static void delOrder(String orderId, final ReadDataCallBack<String> readDataCallBack) {
        // orderId and the stored token only.
        Api.Instance().mApiServiceInterface
                .delOrder( orderId, ConfigUtil.getInstance().getString(SpCode.tokenId))
                .flatMap(new Function<ResultsData<String>, ObservableSource<String>>() {
                    // The reply's data is ignored.
                    @Override
                    public ObservableSource<String> apply(ResultsData<String> data) throws Exception {
                        // Status code only.
                        if (data.getStatusCode().equals("100000")) {
                            // A fixed text is emitted on success, so null data still counts as
                            // success.
                            return Observable.just("订单删除成功");
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<String>() {
                    @Override
                    protected void onOverNext(String data) {
                        // The callback receives that fixed text.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Failure text only.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }



    //结算
    public static void submitCart(String addressId, String goodsList, final ReadDataCallBack<AddressPostBean> readDataCallBack) {
        // goodsList is one string sent as given, so joining several cart rows into it is up to
        // the caller.
        Api.Instance().mApiServiceInterface
                .submitCart( ConfigUtil.getInstance().getString(SpCode.shopId),addressId,goodsList, ConfigUtil.getInstance().getString(SpCode.tokenId))
                .flatMap(new Function<ResultsData<AddressPostBean>, ObservableSource<AddressPostBean>>() {
                    // Unwraps one AddressPostBean from the checkout reply.
                    @Override
                    public ObservableSource<AddressPostBean> apply(ResultsData<AddressPostBean> data) throws Exception {
                        // Status code only; goodsList is not checked against the reply.
                        if (data.getStatusCode().equals("100000")) {
                            // A success reply with null data fails in Observable.just.
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<AddressPostBean>() {
                    @Override
                    protected void onOverNext(AddressPostBean data) {
                        // The checkout result arrives on the main thread.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Failure text only.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }

    //提交订单
    public static void submitOrder(String addressId, String goodsList, String postCost, String customRequest, String orderFrom,
                                   final ReadDataCallBack<OrderDetailInfo> readDataCallBack) {
        // The stored shop id and user id go first, then the given values, then the token; this is
        // the only method here that reads SpCode.userId. postCost is a string, so its number
        // format is whatever the caller built.
        Api.Instance().mApiServiceInterface
                .submitOrder( ConfigUtil.getInstance().getString(SpCode.shopId), ConfigUtil.getInstance().getString(SpCode.userId),
                        addressId,goodsList,postCost,customRequest,orderFrom, ConfigUtil.getInstance().getString(SpCode.tokenId))
                .flatMap(new Function<ResultsData<OrderDetailInfo>, ObservableSource<OrderDetailInfo>>() {
                    // Unwraps the created order as OrderDetailInfo.
                    @Override
                    public ObservableSource<OrderDetailInfo> apply(ResultsData<OrderDetailInfo> data) throws Exception {
                        // Status code only.
                        if (data.getStatusCode().equals("100000")) {
                            // A success reply without data fails in Observable.just, even though
                            // the server reported success.
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<OrderDetailInfo>() {
                    @Override
                    protected void onOverNext(OrderDetailInfo data) {
                        // The new order arrives on the main thread and is the input that gotoPay
                        // expects.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Failure text only.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }


    //获取id然后支付
    public static void gotoPay(String orderInfoId, String couponId,  final ReadDataCallBack<OrderDetailInfo> readDataCallBack) {
        // couponId is passed through unchecked. The returned OrderDetailInfo is what the caller uses
        // to go on to payment.
        Api.Instance().mApiServiceInterface
                .gotoPay(orderInfoId,couponId,ConfigUtil.getInstance().getString(SpCode.tokenId))
                .flatMap(new Function<ResultsData<OrderDetailInfo>, ObservableSource<OrderDetailInfo>>() {
                    // Unwraps one OrderDetailInfo.
                    @Override
                    public ObservableSource<OrderDetailInfo> apply(ResultsData<OrderDetailInfo> data) throws Exception {
                        // Status code only.
                        if (data.getStatusCode().equals("100000")) {
                            // A success reply with null data fails in Observable.just.
                            return Observable.just(data.getData());
                        } else {
                            return Observable.error(new Throwable(data.getStatusStr()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxProgress<OrderDetailInfo>() {
                    @Override
                    protected void onOverNext(OrderDetailInfo data) {
                        // The order data for payment arrives on the main thread.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestSuccess(data);
                        }
                    }

                    @Override
                    protected void onOverError(int statusCode, String errorMsg) {
                        // Failure text only.
                        if (readDataCallBack != null) {
                            readDataCallBack.onRequestFail(errorMsg);
                        }
                    }

                    @Override
                    protected void onOverSubscribe(Disposable d) {

                    }
                });


    }



    /**
     * Callback shape shared by every method here, with one method for success and one for failure.
     * The Rx-based methods call it on the main thread; reg calls it from an OkHttp thread.
     */
    public interface ReadDataCallBack<T> {

        /**
         * dataT is the unwrapped payload, or a String for delAddress, sendMsg, logOut, delOrder
         * and reg.
         */
        void onRequestSuccess(T dataT);

        /**
         * message is the server's status text passed through RxProgress, or a fixed text from
         * reg's onFailure.
         */
        void onRequestFail(String message);

    }


}
