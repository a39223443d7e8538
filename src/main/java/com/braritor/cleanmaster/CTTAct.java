package com.braritor.cleanmaster;

import com.yy.richsdk.adsdk.activity.AutoCloseActivity;

public class CTTAct extends AutoCloseActivity {
}
