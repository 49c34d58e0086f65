/*
 * Maps the reply of the loss and unhook number query: datas wraps a list. Each item pairs a
 * service number with a status code and two numeric ids.
 */
package com.lannora.huax.telecom.bean;

import java.util.List;

/**
 * 挂失解挂号码查询返回。lossAndUnhookStatus：0 可挂失，1 可解挂，2 暂不可办理
 */
public class ReportLossResultBean {

    /**
     * datas : {"list":[{"serviceNum":"String","lossAndUnhookStatus":0,"custId":0,"subsId":0}]}
     */

    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        /**
         * Null until set, so it needs a null check before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String serviceNum;
            /**
             * A primitive int, so a missing value reads as 0, which the status table above reads
             * as "can be reported lost".
             */
            private int lossAndUnhookStatus;
            /**
             * Like the status, these ids are ints and read 0 when never set.
             */
            private int custId;
            private int subsId;

            public String getServiceNum() {
                return serviceNum;
            }

            public void setServiceNum(String serviceNum) {
                this.serviceNum = serviceNum;
            }

            public int getLossAndUnhookStatus() {
                return lossAndUnhookStatus;
            }

            public void setLossAndUnhookStatus(int lossAndUnhookStatus) {
                this.lossAndUnhookStatus = lossAndUnhookStatus;
            }

            public int getCustId() {
                return custId;
            }

            public void setCustId(int custId) {
                this.custId = custId;
            }

            public int getSubsId() {
                return subsId;
            }

            public void setSubsId(int subsId) {
                this.subsId = subsId;
            }
        }
    }
}
