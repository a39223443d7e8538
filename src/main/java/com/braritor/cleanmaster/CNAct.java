package com.braritor.cleanmaster;

import com.yy.richsdk.adsdk.activity.TransparentAdActivity;

public class CNAct extends TransparentAdActivity {
}
