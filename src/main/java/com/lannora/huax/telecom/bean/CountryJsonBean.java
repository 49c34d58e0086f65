/*
 * Maps the country list JSON into a list of entries, each with a Chinese name, English name and
 * dial code as strings. Each entry also has firstLetter, which the JSON does not carry and which
 * is filled in after parsing.
 */
package com.lannora.huax.telecom.bean;

import java.util.List;

/**
 * assets/country.json：{"list":[{"chn":"中文名","eng":"英文名","countryCode":"国家码"}]}，
 * firstLetter 由 CountryDialog 按英文名填入
 */
public class CountryJsonBean {

    /**
     * Null until setList is called.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String chn;
        private String eng;
        private String countryCode;
        /**
         * Stays null after parsing until it is set, so grouping or sorting by it before then meets
         * null values.
         */
        private String firstLetter;

        public String getChn() {
            return chn;
        }

        public void setChn(String chn) {
            this.chn = chn;
        }

        public String getEng() {
            return eng;
        }

        public void setEng(String eng) {
            this.eng = eng;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }
    }
}
