package com.braritor.cleanmaster.common;

import com.braritor.cleanmaster.baidu.news.NewsActivity;

/**
 * Adds nothing to NewsActivity. It is a separate class so NewsRouter index 7 can target it.
 */
public class NP2Activity extends NewsActivity {
}
