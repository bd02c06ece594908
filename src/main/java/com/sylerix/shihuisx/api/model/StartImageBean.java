/*
 * Launch screen ad holding one picture address.
 */
package com.sylerix.shihuisx.api.model;

/**
 * 启动页广告图
 */
public class StartImageBean {
    private String adPic;

    public String getAdPic() {
        return adPic;
    }
}
