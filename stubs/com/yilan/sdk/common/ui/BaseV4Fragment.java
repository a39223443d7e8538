// Stand-in for the Yilan content SDK (not on Maven Central): base class of the SDK's fragments.
package com.yilan.sdk.common.ui;

import androidx.fragment.app.Fragment;

public class BaseV4Fragment extends Fragment {
}
