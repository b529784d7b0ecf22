/*
 * Plain mutable record of one app event, filled by direct field assignment; fields not set keep
 * Java's defaults.
 */
package co.dalrizo.fox.service;

import org.json.JSONObject;

/**
 * アプリが送るイベント
 * 
 */
public final class FoxEvent
{
  public String     eventName;
  public int        value;
  public boolean    isPurchase;
  public double     price;
  public String     orderId;
  public String     sku;
  public String     itemName;
  public int        quantity;
  public String     currency;
  public JSONObject eventInfo;
}
