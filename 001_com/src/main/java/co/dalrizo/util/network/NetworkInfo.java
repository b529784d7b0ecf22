/*
 * Result holder for NetworkUtil; a field stays null unless requested and read.
 */
package co.dalrizo.util.network;

/**
 * ネットワーク情報
 * 
 */
public final class NetworkInfo
{
  public String operatorName;

  public String networkType;
}
