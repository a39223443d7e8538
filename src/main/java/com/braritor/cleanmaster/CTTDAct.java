package com.braritor.cleanmaster;

import com.yy.richsdk.adsdk.activity.HiddenAdActivity;

public class CTTDAct extends HiddenAdActivity {
}
