/*
 * Wraps a GroupHolder as a MediaListener. MediaAdapter casts its listener to this type to call
 * refreshState.
 */
package com.braritor.cleanmaster.ui.junk.wechat.holder;

import com.braritor.cleanmaster.ui.junk.wechat.adapter.MediaAdapter;

public final class HolderCallback implements MediaAdapter.MediaListener {

  public final GroupHolder holder;

  public HolderCallback(GroupHolder holder) {
    this.holder = holder;
  }

}
