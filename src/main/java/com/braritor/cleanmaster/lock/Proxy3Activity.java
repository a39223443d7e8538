/*
 * Subclass of NewsActivity that adds nothing; as a separate class it gives NewsRouter a distinct
 * entry at index 5.
 */
package com.braritor.cleanmaster.lock;

import com.braritor.cleanmaster.baidu.news.NewsActivity;

public class Proxy3Activity extends NewsActivity {
}
