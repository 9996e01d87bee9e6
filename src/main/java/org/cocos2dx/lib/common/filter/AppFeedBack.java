/*
 * Keeps a stored open counter with a date and uses it to ask the user for feedback. checkFeedBack
 * creates the record on first run or when the stored date cannot be read. Otherwise it increments
 * the counter and asks CommonMgr to show the prompt at counts 5, 15 and 25. showFeedBack builds
 * that dialog, whose confirm button opens the market.
 */
package org.cocos2dx.lib.common.filter;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * app反馈，判断是否需要反馈，记录反馈的日期和累计打开次数
 */
public class AppFeedBack {
    private static AppFeedBack  instance = null;
    private CommonDataBase db = null;

    private AppFeedBack() {
    }

    public static AppFeedBack getInstance() {
        if (instance == null) {
            instance = new AppFeedBack();
            instance.db = CommonDataBase.getInstance();
        }
        return instance;
    }

    public void checkFeedBack() {
        FeedBack  feed = db.getLocalFeedBack();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date        date = new Date();
        if (feed == null)  {
            newFeedBack();
        }else {
            try{
                // The record is written with date and time but parsed with the date-only pattern;
                // parse ignores the trailing time, so feedDate is midnight of the saved day, and a
                // record saved that afternoon already counts as before now.
                Date feedDate = sdf.parse(feed.getDateTime());
                if(feedDate.before(date)) {
                    int openTimes = feed.getOpenTimes() + 1;
                    // Stored 99 gives openTimes 100, which is not saved, so the stored count stays
                    // at 99 and each later call computes 100 again.
                    if(openTimes < 100) {
                        feed.setOpenTimes(openTimes);
                        db.saveLocalFeedBack(feed);
                    }

                    //第5、15、25次，弹出反馈
                    if(openTimes == 5 || openTimes == 15 || openTimes == 25) {
                        CommonMgr.getInstance().commonCall("showFeedBack", "", 0);
                    }
                }
            }catch (Exception exception) {
                // Any parse problem, including a null date string, restarts the record at count 1.
                newFeedBack();
            }
        }
    }

    public void newFeedBack() {
        SimpleDateFormat    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date                date = new Date();
        String              sDate = sdf.format(date);
        FeedBack            feed  = new FeedBack();
        feed.setDateTime(sDate);
        // A new record counts the current open as 1, so the next call that passes the date check
        // makes it 2.
        feed.setOpenTimes(1);
        db.saveLocalFeedBack(feed);
    }

    public void showFeedBack() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CommonMgr.getInstance().getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage("你能给我们一些建议么？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.out.println("open market");
                CommonMgr.getInstance().openMarket();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // Touching outside does not close the dialog, so the user has to choose a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
