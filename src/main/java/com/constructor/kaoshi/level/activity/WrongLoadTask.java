/*
 * Runs on a background thread: it queries WrongModel rows with the given where clause, eagerly
 * loading associations, then posts the adapter setup to the UI thread.
 */
package com.constructor.kaoshi.level.activity;

import com.constructor.kaoshi.level.adapter.WrongAdapter;
import com.constructor.kaoshi.level.entity.WrongModel;

import org.litepal.LitePal;

final class WrongLoadTask implements Runnable {
   final WrongActivity wrongActivity;
   final String query;
   final WrongAdapter adapter;

   WrongLoadTask(WrongActivity wrongActivity, String query, WrongAdapter adapter) {
      this.wrongActivity = wrongActivity;
      this.query = query;
      this.adapter = adapter;
   }

   @Override
   public final void run() {
      WrongActivity.setWrongList(this.wrongActivity, LitePal.where(this.query).find(WrongModel.class, true));
      // The list is stored before posting, so the setup sees it.
      this.wrongActivity.runOnUiThread(new WrongAdapterSetup(this));
      this.wrongActivity.dismissLoadingDialog();
   }
}
