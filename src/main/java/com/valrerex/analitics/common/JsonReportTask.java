/*
 * Runnable that defers one upload by passing the captured JSONObject to owner.sendData when it is
 * run.
 */
package com.valrerex.analitics.common;

import org.json.JSONObject;

final class JsonReportTask implements Runnable {

  final UploadManager owner;
  final JSONObject data;
  JsonReportTask(UploadManager owner, JSONObject data) {
    this.owner = owner;
    this.data = data;
  }

  @Override public final void run() {
    owner.sendData(this.data);
  }
}
