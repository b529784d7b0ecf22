/*
 * Reads the carrier name and the active connection type, chosen by a bit mask.
 */
package co.dalrizo.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/**
 * ネットワーク情報の取得
 * 
 */
public final class NetworkUtil
{
  public static final int OPERATOR = 1;

  public static final int TYPE     = 2;

  /**
   * @param items 取得する項目（OPERATOR、TYPEの組み合わせ）
   * @param context コンテキスト
   * @return ネットワーク情報（取得できない項目はnull）
   */
  public static NetworkInfo getNetworkInfo(final int items, final Context context)
  {
    final NetworkInfo info = new NetworkInfo();
    // Any exception stops reading and keeps the fields filled so far; e.g. items 3 reads both,
    // items 2 only the type.
    try {
      if((items & OPERATOR) != 0) {
        info.operatorName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
      }
      if((items & TYPE) != 0) {
        final android.net.NetworkInfo active = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Null when no network is active.
        info.networkType = active != null ? active.getTypeName() : null;
      }
    } catch (final Exception e) {
    }
    return info;
  }
}
