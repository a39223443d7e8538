/*
 * Activity with no members of its own that behaves exactly like NewsActivity.
 */
package com.braritor.cleanmaster.test;

import com.braritor.cleanmaster.baidu.news.NewsActivity;

public class Test3Activity extends NewsActivity {
}
