/*
 * Keeps a short list of recent play records as a JSON queue in the common database. getPlayRecord
 * returns the stored JSON unchanged, and savePlayRecord rewrites that list with the new record at
 * its head.
 */
package org.cocos2dx.lib.common.filter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.Queue;

/**
 * app播放视频的记录
 */
public class AppPlayRecord {
    private static AppPlayRecord instance = null;
    private CommonDataBase db = null;

    private AppPlayRecord() {
    }

    public static AppPlayRecord getInstance() {
        if (instance== null) {
            instance = new AppPlayRecord();
            instance.db = CommonDataBase.getInstance();
        }
        return instance;
    }

    public String getPlayRecord() {

        return db.getLocalPlayRecord();
    }

    public void savePlayRecord(PlayRecord record) {
        String url = record.getUrl();

        //从本地数据库读取访问记录，然后新增record，最后更新本地数据库
        String records = db.getLocalPlayRecord();
        Gson gson = new Gson();
        Queue<PlayRecord> data = gson.fromJson(records, new TypeToken<Queue<PlayRecord>>(){}.getType());
        Queue<PlayRecord> newData = new LinkedList<>();
        // The new record goes in first, so the saved queue is newest first and the kept older
        // entries follow in their stored order.
        newData.offer(record);
        //最多保留3条，跳过与新纪录url相同的历史记录
        for(PlayRecord data1 : data) {
            // The match is by substring, so any older record whose URL contains the new URL is
            // dropped, not only an exact match.
            if(!data1.getUrl().contains(url)) {
                newData.offer(data1);
            }
            if(newData.size() >= 3) {
                break;
            }
        }

        db.savePlayRecord(gson.toJson(newData,  new TypeToken<Queue<PlayRecord>>(){}.getType()));
    }
}
