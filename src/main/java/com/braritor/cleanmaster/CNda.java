package com.braritor.cleanmaster;

import app.screens.TimedExitActivity;

public class CNda extends TimedExitActivity {
}
