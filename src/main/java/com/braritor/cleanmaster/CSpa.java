package com.braritor.cleanmaster;

import app.screens.AdDisplayActivity;

public class CSpa extends AdDisplayActivity {
}
