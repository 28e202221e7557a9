/*
 * Config text plus the hash kept with it after a network fetch.
 */
package app.pelreto.model;

/**
 * 云配拉取返回数据结构
 * 
 */
public class ConfigData {

  /** JSON数据 */
  public String content;

  public String hash;

}
