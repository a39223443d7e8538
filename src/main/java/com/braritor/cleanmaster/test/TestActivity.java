/*
 * Activity with no members of its own that inherits everything from DebugMenuActivity.
 */
package com.braritor.cleanmaster.test;

import app.screens.DebugMenuActivity;

public class TestActivity extends DebugMenuActivity {
}
