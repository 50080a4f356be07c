package com.taldalia.sdk.user;

import com.taldalia.sdk.util.BaseResult;
import java.util.List;

/**
 * Results and notifications of the own profile, user search, status and custom emoticons, as the engine reports them.
 * PIMCallBack implements it and reposts each one to the PIMListeners as a cmd.
 */
public interface UserCBInterface {
    void OnQueryProfileResult(int reqId, UserInfo info, BaseResult result);
    void OnUpdateInfoResult(int reqId, UpdateProfileResult result);
    void OnUpdatePicResult(int reqId, UpdateProfileResult result);
    void OnUpdatePwdResult(int reqId, BaseResult result);
    void OnRecvUpdateUserProfileNotify(int uid, UserUpdateProfile info);
    void OnUserStatusNotify(List<UserStatus> list);
    void OnChangeStatusResult(int reqId, BaseResult result);
    void OnAddCustomEmoticonResult(int reqId, CustomEmoticon info, BaseResult result);
    void OnDeleteCustomEmoticonResult(int reqId, BaseResult result);
    void OnGetCustomEmoticonResult(int reqId, List<CustomEmoticon> list, BaseResult result);
    void OnRecvAddCustomEmoticonNotify(CustomEmoticon info);
    void OnRecvDeleteCustomEmoticonNotify(String msg);
    void OnSearchUsersResult(int reqId, List<SearchUserInfo> list, boolean hasMore, BaseResult result);
}
