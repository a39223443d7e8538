package com.braritor.cleanmaster.common;

import com.braritor.cleanmaster.baidu.news.NewsActivity;

/**
 * Adds nothing to NewsActivity. It is a separate class so NewsRouter index 6 can target it.
 */
public class NP1Activity extends NewsActivity {
}
