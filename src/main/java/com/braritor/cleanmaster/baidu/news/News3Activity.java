/*
 * Another activity class running the unchanged NewsActivity lock-screen feed.
 */
package com.braritor.cleanmaster.baidu.news;

public class News3Activity extends NewsActivity {

}
