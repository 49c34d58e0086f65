/*
 * Holds the datas part of the industry-category reply as two lists of name/value pairs. The item
 * classes for the two lists have the same fields but are separate types.
 */
package com.lannora.huax.telecom.bean;

import java.util.List;

/**
 * 短信行业类别查询返回：未添加（unOrderedList）和已添加（orderedList）的行业类别
 */
public class AddIndustryReceiveBean {

    /**
     * unOrderedList : [{"name":"String","value":"String"}]
     * orderedList : [{"name":"String","value":"String"}]
     */

    private DatasBean datas;

    /**
     * Returns null when datas was never set.
     */
    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Holds the two lists; a list stays null when it was never set.
     */
    public static class DatasBean {
        private List<UnOrderedListBean> unOrderedList;
        private List<OrderedListBean> orderedList;

        public List<UnOrderedListBean> getUnOrderedList() {
            return unOrderedList;
        }

        public void setUnOrderedList(List<UnOrderedListBean> unOrderedList) {
            this.unOrderedList = unOrderedList;
        }

        public List<OrderedListBean> getOrderedList() {
            return orderedList;
        }

        public void setOrderedList(List<OrderedListBean> orderedList) {
            this.orderedList = orderedList;
        }

        /**
         * name and value are kept as the strings received.
         */
        public static class UnOrderedListBean {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Same shape as UnOrderedListBean but a distinct type, so the two lists can't be mixed.
         */
        public static class OrderedListBean {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
