/*
 * Pairs a row type number with optional data, so one list can hold rows of several kinds; the
 * no-arg constructor leaves type 0 and data null.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

public class SceneEditItem<T> {

  private int type;
  private T data;

  public SceneEditItem() {
  }

  /**
   * Used for rows that carry no data; data stays null.
   */
  public SceneEditItem(int type) {
    this.type = type;
  }

  public SceneEditItem(T data, int type) {
    this.data = data;
    this.type = type;
  }

  public T getData() {
    return data;
  }

  public int getType() {
    return type;
  }
}
