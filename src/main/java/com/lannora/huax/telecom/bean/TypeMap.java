/*
 * Holds a String-to-String map that starts with three entries under the keys "1", "2" and "3".
 * Callers can remove entries by key or replace the whole map.
 */
package com.lannora.huax.telecom.bean;

import java.util.HashMap;
import java.util.Map;

public class TypeMap{

    private Map<String,String> map=new HashMap<>();
    public TypeMap(){
        map.put("1","上传照片读取");
        map.put("2","设备识别");
        map.put("3","开户预约");
    }

    /**
     * Removing a key that is not present, including null, leaves the map unchanged.
     */
    public void mapRemove(String strs){
       map.remove(strs);

    }

    /**
     * Returns the live map, so changes the caller makes through it affect this TypeMap.
     */
    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
