/*
 * Same lock-screen news feed as NewsActivity, under a separate activity class.
 */
package com.braritor.cleanmaster.baidu.news;

public class News2Activity extends NewsActivity {
}
