package com.taldalia.sdk.util;

import java.io.Serializable;

/**
 * 错误返回的上层类
 */
public class BaseResult implements Serializable {
		/**
		 * Defaults are code 0, empty msg and reqId 0. Subclasses add their own public result
		 * fields on top of these.
		 */
		public int code= 0;
		public String msg= "";
		/**
		 * Ties a result to the request that produced it. It stays 0 unless set.
		 */
		public int reqId= 0; //当前请求的ID号


    /**
     * 创建BaseResult对象
     *
     * @return BaseResult对象
     */
    static public BaseResult CreateBaseResultObj(){
				return new BaseResult();
		}


    /**
     * 获取错误码
     *
     * @return 错误码
     */
		public int getCode() {
        return code;
    }

    /**
     * 获取错误信息
     *
     * @return 错误信息
     */
    public String getMsg() {
        return msg;
    }

    /**
     * 获取当前的请求ID
     *
     * @return 请求ID
     */
    public int getReqId() {
        return reqId;
    }

    /**
     * 设置错误码
     *
     * @param code 错误码
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 设置错误信息
     *
     * @param msg 错误信息
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Sets value of reqId
     *
     * @param reqId 请求ID
     */
    public void setReqId(int reqId) {
        this.reqId = reqId;
    }

}
