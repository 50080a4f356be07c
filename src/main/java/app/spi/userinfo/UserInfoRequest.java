/*
 * Request carrying a user's profile fields: buildParams copies each of the eleven public fields
 * into the inherited pairs list and params map under the same key names, and getPath picks the
 * service by code.
 */
package app.spi.userinfo;

import api.base.BaseRequest;
import app.util.StringHelper;
import app.http.RequestParam;

import java.util.List;

public class UserInfoRequest extends BaseRequest {
    public String reqUserId;        //用户ID
    public String userName;         //用户名称
    public String sex;              //性别
    public String tel;              //手机号码
    public String birthDay;         //出生日期
    public String remark;           //用户描述
    public String isValidate;       //用户状态
    public String email;            //用户邮箱
    public String address;          //用户地址
    public String area;             //用户所属区域
    public String userPhoto;        //用户图片

    @Override
    public List<RequestParam> buildParams() {
        // Clearing the list first means a reused request sends only this build's eleven entries
        // rather than piling them onto earlier ones.
        pairs.clear();
        // Each value is added twice, once through StringHelper.addParam to pairs and once to
        // params, so a new field needs both lines.
        StringHelper.addParam("reqUserId",reqUserId,pairs);        //用户ID
        params.put("reqUserId",reqUserId);        //用户ID
        StringHelper.addParam("userName", userName,pairs);         //用户名称
        params.put("userName", userName);         //用户名称
        StringHelper.addParam("sex", sex,pairs);              //性别
        params.put("sex", sex);              //性别
        StringHelper.addParam("tel", tel,pairs);              //手机号码
        params.put("tel", tel);              //手机号码
        StringHelper.addParam("birthDay", birthDay,pairs);         //出生日期
        params.put("birthDay", birthDay);         //出生日期
        StringHelper.addParam("remark", remark,pairs);           //用户描述
        params.put("remark", remark);           //用户描述
        StringHelper.addParam("isValidate", isValidate,pairs);       //用户状态
        params.put("isValidate", isValidate);       //用户状态
        // Entries go into pairs in call order, so address comes before email here even though the
        // fields are declared the other way round.
        StringHelper.addParam("address", address,pairs);          //用户地址
        params.put("address", address);          //用户地址
        StringHelper.addParam("email", email,pairs);            //用户邮箱
        params.put("email", email);            //用户邮箱
        StringHelper.addParam("area", area,pairs);             //用户所属区域
        params.put("area", area);             //用户所属区域
        StringHelper.addParam("userPhoto", userPhoto,pairs);        //用户图片
        params.put("userPhoto", userPhoto);        //用户图片
        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20190611002";
    }
}
