/*
 * Groups a media file path, a thumbnail path and an int type in public fields; type defaults to 0.
 */
package com.telrolia.module_tornezo.api.bean;

public class PublishMediaItem {
  /**
   * 媒体文件路径
   */
  public String path;
  /**
   * 缩略图路径
   */
  public String thumbImagePath;
  /**
   * 媒体类型
   */
  public int type;
}
