/*
 * Lazily created singleton that picks which of the twelve activity classes the lock-screen feed
 * opens. The choice is the position in activities given by the remote config value news_index,
 * read through UMRemoteConfig. Any empty, non-numeric or out-of-range value falls back to the
 * first entry, NewsActivity.
 */
package com.braritor.cleanmaster.lock;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.umeng.cconfig.UMRemoteConfig;
import com.braritor.cleanmaster.baidu.news.News2Activity;
import com.braritor.cleanmaster.baidu.news.News3Activity;
import com.braritor.cleanmaster.baidu.news.NewsActivity;
import com.braritor.cleanmaster.common.NP1Activity;
import com.braritor.cleanmaster.common.NP2Activity;
import com.braritor.cleanmaster.common.NP3Activity;
import com.braritor.cleanmaster.test.Test1Activity;
import com.braritor.cleanmaster.test.Test2Activity;
import com.braritor.cleanmaster.test.Test3Activity;

public class NewsRouter {

    private static NewsRouter instance;

    public static NewsRouter getInstance() {
        if (instance == null) {
            synchronized (NewsRouter.class) {
                if (instance == null) {
                    instance = new NewsRouter();
                }
            }
        }
        return instance;
    }

    /**
     * The order is part of the contract, because news_index is a position in this array: 0 is
     * NewsActivity, 3 is Proxy1Activity, 11 is Test3Activity.
     */
    public static Class[] activities = new Class[]{
            NewsActivity.class, News2Activity.class, News3Activity.class,
            Proxy1Activity.class, Proxy2Activity.class, Proxy3Activity.class,
            NP1Activity.class, NP2Activity.class, NP3Activity.class,
            Test1Activity.class, Test2Activity.class, Test3Activity.class};

    @NonNull
    public Class getTargetActivity() {
        String newsIndex = UMRemoteConfig.getInstance().getConfigValue("news_index");
        if (!TextUtils.isEmpty(newsIndex)) {
            try {
                int index = Integer.parseInt(newsIndex);
                // Example: "4" returns Proxy2Activity, while "12" fails this check and falls
                // through to activities[0]. A negative value such as "-1" passes the check but
                // throws ArrayIndexOutOfBoundsException, which the catch below turns into the same
                // fallback.
                if (index < activities.length) {
                    return activities[index];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return activities[0];
    }
}
