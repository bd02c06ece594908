/*
 * Three-level region tree: a city holds its counties and each county holds its streets, and only
 * the street level carries a code.
 */
package com.sylerix.shihuisx.api.model;

import java.util.List;

/**
 * 市-区县-街道
 */
public class CityAreaStreetBean {
    private String name;
    private List<CountyListBean> countyList;

    public String getName() {
        return name;
    }

    public List<CountyListBean> getCountyList() {
        return countyList;
    }

    /**
     * The nested static classes mirror the data, so walking city to county to street goes through
     * getCountyList and then getStreetList.
     */
    public static class CountyListBean {
        private String name;
        private List<StreetListBean> streetList;

        public String getName() {
            return name;
        }

        public List<StreetListBean> getStreetList() {
            return streetList;
        }

        public static class StreetListBean {
            private String name;
            //街道编码
            private String code;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }
        }
    }
}
