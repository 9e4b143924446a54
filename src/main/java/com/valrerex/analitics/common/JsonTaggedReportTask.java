/*
 * Runnable that captures a JSONObject and a tag and, when run, passes both to owner.sendCusData in
 * that order.
 */
package com.valrerex.analitics.common;

import org.json.JSONObject;

final class JsonTaggedReportTask implements Runnable {

  final UploadManager owner;
  final JSONObject data;
  final String tag;
  JsonTaggedReportTask(UploadManager owner, JSONObject data, String tag) {
    this.owner = owner;
    this.data = data;
    this.tag = tag;
  }

  @Override public final void run() {
    owner.sendCusData(this.data, this.tag);
  }
}
