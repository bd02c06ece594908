/*
 * Home screen payload: a site name, a search hint, and lists for the banner, notices, category
 * entries and activity sections, each list item being a nested static class. All members are read
 * through getters only, and each list stays null unless it was assigned.
 */
package com.sylerix.shihuisx.api.model;

import java.util.List;

/**
 * 首页数据
 */
public class HomeBean {
    private String websiteName;
    //搜索框提示词
    private String hotData;
    //轮播图
    private List<TopListBean> topList;
    //公告
    private List<NoticeInfoListBean> noticeInfoList;
    //中部分类入口
    private List<CenterListBean> centerList;
    //活动商品版块
    private List<MainActivityListBean> mainActivityList;

    public String getWebsiteName() {
        return websiteName;
    }

    public String getHotData() {
        return hotData;
    }

    public List<TopListBean> getTopList() {
        return topList;
    }

    public List<NoticeInfoListBean> getNoticeInfoList() {
        return noticeInfoList;
    }

    public List<CenterListBean> getCenterList() {
        return centerList;
    }

    public List<MainActivityListBean> getMainActivityList() {
        return mainActivityList;
    }

    /**
     * Banner entry; jumpType is a string, so the codes in its comment are compared as "1" to "4",
     * with linkUrl carrying the target.
     */
    public static class TopListBean {
        private String adLogo;
        private String adTheme;
        //跳转类型 1：分类 2：商品详情 3：H5 4：领券中心
        private String jumpType;
        private String linkUrl;

        public String getAdLogo() {
            return adLogo;
        }

        public String getAdTheme() {
            return adTheme;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }

    /**
     * Notice with a title and its content text.
     */
    public static class NoticeInfoListBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * Category entry: theme text and a logo, plus linkUrl used as noted on that field.
     */
    public static class CenterListBean {
        private String adTheme;
        private String adLogo;
        //分类编码
        private String linkUrl;

        public String getAdTheme() {
            return adTheme;
        }

        public String getAdLogo() {
            return adLogo;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }

    /**
     * Activity section: a title, a per-row count, its own jumpType and linkUrl, and the list of
     * goods shown in it.
     */
    public static class MainActivityListBean {
        private String name;
        //每行商品数 1/2/3
        private int perRowGoodsNum;
        private String jumpType;
        private String linkUrl;
        private List<ActivityGoodsListBean> activityGoodsList;

        public String getName() {
            return name;
        }

        public int getPerRowGoodsNum() {
            return perRowGoodsNum;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public List<ActivityGoodsListBean> getActivityGoodsList() {
            return activityGoodsList;
        }

        /**
         * Each entry wraps one GoodsInfoBean, so the goods data sits one level below the list.
         */
        public static class ActivityGoodsListBean {
            private GoodsInfoBean goodsInfo;

            public GoodsInfoBean getGoodsInfo() {
                return goodsInfo;
            }
        }
    }
}
