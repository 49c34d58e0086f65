/*
 * Maps the call-forwarding application progress reply: a boxed code plus a datas holder with the
 * audit status and failure reason as strings.
 */
package com.lannora.huax.telecom.calltranfer.bean;

/**
 * 呼转申请进度查询返回。auditStatus："0" 未申请，"1" 审核中，"2"-"6" 已通过，"7" 失败（failReason）
 */
public class QueryResultBean {

    /**
     * code : 200
     * datas : {"auditStatus":"String","failReason":"String"}
     */

    private Integer code;
    private DatasBean datas;

    /**
     * Boxed Integer: null when never set, and unboxing null throws.
     */
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        /**
         * A string, so the "2" to "6" range has to be matched by listing or parsing the values,
         * not by comparing strings.
         */
        private String auditStatus;
        private String failReason;

        public String getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getFailReason() {
            return failReason;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }
    }
}
