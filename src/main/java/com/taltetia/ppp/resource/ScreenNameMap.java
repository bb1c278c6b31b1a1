/*
 * Keeps a sorted set of screen names in a TreeMap whose key and value are the same name, for
 * completion. getInstance must be called before anything else, because every other method uses the
 * map.
 */
package com.taltetia.ppp.resource;

import java.util.SortedMap;
import java.util.TreeMap;

/**************************************************************************************
 *【ClassName】ScreenNameMap
 *【ClassAbstract】スクリーンネームの補完クラス
 *【Description】
 *  スクリーンネームの補完(クライアントでSingletonなので1インスタンスのみ)
 **************************************************************************************/
public class ScreenNameMap {

    private static SortedMap<String,String> map;
    
    private ScreenNameMap(){}

    public static void getInstance(){
        if(map == null){
            map = new TreeMap<String, String>();
        }
    }
    
    public static SortedMap<String,String> getNameMap(String prmName){
        // tailMap returns a live view of every name sorted at or after prmName. For "ab" it
        // returns "abc" but also "b", so callers must stop once names no longer start with the
        // prefix.
        return map.tailMap(prmName);
    }

    public static int getSize(){
        return map.size();
    }

    public static void putUser(String name){
        synchronized(map){
            // Duplicates are skipped, so each name appears once.
            if(!map.containsKey(name)){
                map.put(name, name);
            }
        }
    }
}
