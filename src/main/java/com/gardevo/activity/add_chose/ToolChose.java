/*
 * Keeps selection state in one process-wide instance shared by picker screens: a map of chosen
 * contacts keyed by id, a single chosen contact, a tag id and a clicked location. choseUser
 * toggles a contact in the map. When choseType is 111 it instead stores that one contact and posts
 * EventFinish(111) on the default EventBus. The map keeps its contents until cleanChoseMap is
 * called.
 */
package com.gardevo.activity.add_chose;

import com.gardevo.entity.Contacts;
import com.gardevo.entity.MyLocationInfo;
import com.gardevo.eventbus.EventFinish;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ToolChose {
    private static ToolChose instatnce;
    private ToolChose() {
    }

    /**
     * Creates the instance on the first call; later calls return the same one.
     */
    public static ToolChose getInstance() {
        if (instatnce == null) {
            instatnce = new ToolChose();
        }
        return instatnce;
    }

    public String tagId;
    public void setTagId(String tag) {
            tagId=tag;
    }

    /**
     * Keyed by getId, so a contact appears at most once and a later put with the same id replaces
     * it.
     */
    private Map<Integer, Contacts> listSelect = new HashMap<>();

    public void setChoseType(int includeChoseTayp) {
        this.choseType=includeChoseTayp;
    }

    public int getSelectSize() {
        return listSelect.size();
    }

    public boolean hasId(int userId) {
        return listSelect.containsKey(userId);
    }

    /**
     * The order follows HashMap iteration, not the order in which contacts were chosen.
     */
    public List<Contacts> getUserAllUser() {
        List<Contacts> listuser = new ArrayList<>();
        for (Integer key : listSelect.keySet()) {
            Contacts user = listSelect.get(key);
            listuser.add(user);
        }
        return listuser;
    }

    public void removeChoseUser(Contacts user) {
        if (hasId(user.getId())) {
            listSelect.remove(user.getId());
        }
    }
    public void taldeTecUser(Contacts user) {
        listSelect.put(user.getId(), user);
    }

    public int choseType;
    public Contacts choseIdCard;

    public void choseUser(Contacts user) {
        // type 111 picks a single contact instead of toggling the selection
        if(choseType==111){
            setChoseIdCard(user);
        }else{
            if (!hasId(user.getId())) {
                listSelect.put(user.getId(), user);
            } else {
                listSelect.remove(user.getId());
            }
        }
    }

    public Contacts getChoseUser() {
            return choseIdCard;
    }

    public void setChoseIdCard(Contacts choseIdCard) {
        EventBus.getDefault().post(new EventFinish(111));
        this.choseIdCard = choseIdCard;
    }

    public Map<Integer, Contacts> getChoseList() {
        // Returns the live map, so changes made by the caller alter the selection.
        return listSelect;
    }

    public void cleanChoseMap() {
        listSelect.clear();
    }

    private MyLocationInfo itenClick;

    public void setClickPoi(MyLocationInfo it) {
        itenClick = it;
    }

    public MyLocationInfo getChoseLocation() {
        return itenClick;
    }
}
