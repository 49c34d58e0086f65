/*
 * Reply of the province, city and district lookup: a code plus datas holding the area list. Each
 * nested AreaBean adds a check flag that is not in the reply; it holds the selection state for the
 * picker list.
 */
package com.lannora.huax.telecom.bean;

import java.util.List;

/**
 * 省市区查询返回，check 为选择框的选中状态（不在返回中）
 */
public class AreaResultBean {

    /**
     * code : 200
     * datas : {"area":[{"areaName":"String","areaCode":"String","provinceCode":"String","cityCode":"String"}]}
     */

    private int code;
    /**
     * Stays null when datas is never set.
     */
    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Wraps the area list; the list is null when it was never set.
     */
    public static class DatasBean {
        private List<AreaBean> area;

        public List<AreaBean> getArea() {
            return area;
        }

        public void setArea(List<AreaBean> area) {
            this.area = area;
        }

        /**
         * This nested AreaBean is a separate class from com.lannora.huax.telecom.bean.AreaBean;
         * inside this file the name refers to the nested class.
         */
        public static class AreaBean {
            private String areaName;
            private String areaCode;
            private String provinceCode;
            private String cityCode;
            /**
             * Starts false on every new item, and only setCheck changes it.
             */
            private boolean check;

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public String getProvinceCode() {
                return provinceCode;
            }

            public void setProvinceCode(String provinceCode) {
                this.provinceCode = provinceCode;
            }

            public String getCityCode() {
                return cityCode;
            }

            public void setCityCode(String cityCode) {
                this.cityCode = cityCode;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
