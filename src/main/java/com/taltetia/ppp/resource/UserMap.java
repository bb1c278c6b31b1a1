/*
 * Stores user records in a TreeMap keyed by user ID. getInstance must create the map before any
 * other method is called.
 */
package com.taltetia.ppp.resource;

import java.util.SortedMap;
import java.util.TreeMap;

/**************************************************************************************
 *【ClassName】UserMap
 *【ClassAbstract】ユーザーマップクラス。
 *【Description】
 *  ユーザー情報を格納するクラス。(クライアントでSingletonなので1インスタンスのみ)
 **************************************************************************************/
public class UserMap {

    /**ユーザーIDを保持するマップ*/
    private static SortedMap<Long,UserObject> map;
    
    private UserMap(){}

    public static void getInstance(){
        if(map == null){
            map = new TreeMap<Long,UserObject>();
        }
    }
    
    public static UserObject getUser(long prmUserID) {
        // An unknown ID gives null.
        if (map.containsKey(prmUserID)) {
            return map.get(prmUserID);
        } else {
            return null;
        }
    }

    public static int getSize(){
        return map.size();
    }

    /**
     * Returns the existing record only when prmCreateTime is newer than its stored time, and
     * returns null when it is not newer. For an unknown ID it stores and returns a new record with
     * only the time set. Example: stored time 100 gives null for a call with 100 and the record
     * for a call with 150; the stored time is not changed.
     */
    public static UserObject checkCreateTime(Long prmUserID ,long prmCreateTime){
        UserObject user = null;
        synchronized(map){
            if(map.containsKey(prmUserID)){
                user = map.get(prmUserID);

                if(prmCreateTime <= user.getCreatetime()){
                    user = null;
                }else{
                    user = map.get(prmUserID);
                }
            }else{
                user = new UserObject();
                user.setCreatetime(prmCreateTime);
                map.put(prmUserID, user);
            }
        }//synchronized(map)
        return user;
    }
}
