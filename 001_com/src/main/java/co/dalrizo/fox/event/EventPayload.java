/*
 * Holds one tracked event's fields and turns them into a single comma-separated record for
 * sending. Callers fill the public fields, then buildQueryString joins them with SDK settings,
 * identifiers, network and device details read at that moment, URL-encoding the free-text fields
 * and encrypting the extra JSON. The result is kept in cachedQuery. toString reuses that cache
 * whenever it is non-empty, so later field changes are not seen unless buildQueryString is called
 * again.
 */
package co.dalrizo.fox.event;

import android.content.Context;
import android.os.Build;

import co.dalrizo.common.ids.DeviceIdentifier;
import co.dalrizo.common.ids.IdentifierInfo;
import co.dalrizo.common.setting.SdkSetting;
import co.dalrizo.fox.FoxCore;
import co.dalrizo.util.crypto.CryptoKey;
import co.dalrizo.util.crypto.CryptoUtil;
import co.dalrizo.util.network.NetworkInfo;
import co.dalrizo.util.network.NetworkUtil;
import co.dalrizo.util.string.StringUtil;
import co.dalrizo.util.system.SystemInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * イベント送信データ
 * 
 */
public final class EventPayload
{

  /**
   * シーケンス番号
   */
  public int           sequence     = 0;

  /**
   * イベント種別
   */
  public EventType     eventType    = null;

  /**
   * イベント名
   */
  public String        eventName    = "";

  /**
   * イベントの発生時刻
   */
  public String        timestamp    = null;

  /**
   * セッションID
   */
  public String        sessionId    = null;

  /**
   * イベントID
   */
  public String        eventId      = null;

  /**
   * ランチid
   */
  public String        launchId     = null;

  /**
   * アプリのバージョン
   */
  public String        appVersion   = null;

  /**
   * 値
   */
  public int           value        = 0;

  /**
   * 注文ID
   */
  public String        orderId      = null;

  /**
   * 商品ID
   */
  public String        sku          = null;

  /**
   * 商品名
   */
  public String        itemName     = null;

  /**
   * 単価
   */
  public double        price;

  /**
   * 数量
   */
  public int           quantity;

  /**
   * 通貨
   */
  public String        currency     = null;

  /**
   * 接続種別
   */
  public int           connectionType    = 0;

  /**
   * ユーザーID
   */
  public String        userId;

  /**
   * デバイスID
   */
  public String        deviceId;

  /**
   * カスタムデータ
   */
  public String        customData = null;

  /**
   * イベント情報
   */
  public JSONObject    eventInfo = null;

  /**
   * 送信情報(コンバージョンログ)
   */
  public JSONObject    extraInfo    = null;

  /**
   * クエリストリング（キャッシュ）
   */
  public String cachedQuery;

  /**
   * 送信情報の文字列表現（暗号化処理）
   * 
   * @return 送信情報の文字列表現（暗号化）
   */
  private String encryptExtras()
  {
    // Stays empty when extraInfo is null or encryption throws, so the record's slot is then blank
    // rather than absent; the comma after it is added by the caller.
    String extrasString = "";

    try {
      if(extraInfo != null)
      {
        final String raw = extraInfo.toString();
        // The JSON text, not the object, is encrypted, using a fixed key from CryptoKey.
        extrasString = CryptoUtil.encrypt(raw, CryptoKey.XUNIQ);
      }
    } catch (final Exception e) {
      e.printStackTrace();
    }

    return extrasString;
  }

  /**
   * クエリ文字列の作成
   * 
   * @return クエリ文字列
   */
  public final String buildQueryString()
  {
    // Any exception is swallowed, including the one raised when eventType is null and
    // eventType.code is read. cachedQuery then keeps its previous value, which is null on a fresh
    // payload, and that value is returned.
    try
    {
      final SdkSetting sdkInfo = SdkSetting.getInstance();
      final Context context = FoxCore.getContext();
      final IdentifierInfo identifiersInfo = IdentifierInfo.get(3);
      final NetworkInfo networkInfo = NetworkUtil.getNetworkInfo(3, sdkInfo.applicationContext);
      // タイムゾーン
      final String gmtHourOffset = new SimpleDateFormat("Z").format(new Date());

      // Values carry no names, only their position between commas, so columns must not be
      // inserted, removed or reordered. The bare commas below keep empty columns in place.
      final StringBuffer buffer = new StringBuffer();
      buffer.append(StringUtil.nvl(sequence)).append(",");
      buffer.append(StringUtil.nvl(eventType.code)).append(",");
      // Free-text fields such as the event name pass through urlEncode; identifiers and numbers
      // are appended as nvl returns them.
      buffer.append(StringUtil.urlEncode(StringUtil.nvl(eventName))).append(",");
      buffer.append(StringUtil.nvl(timestamp)).append(",");
      buffer.append(StringUtil.nvl(sdkInfo.foxConfig.getAppId())).append(",");
      buffer.append(StringUtil.nvl(sdkInfo.foxConfig.getAppKey())).append(",");
      buffer.append(StringUtil.nvl(sessionId)).append(",");
      buffer.append(StringUtil.nvl(eventId)).append(",");
      buffer.append(StringUtil.nvl(identifiersInfo.id)).append(",");
      buffer.append(StringUtil.nvl(launchId)).append(",");
      buffer.append(StringUtil.nvl(DeviceIdentifier.get(context).id)).append(",");
      buffer.append(",");
      buffer.append(",");
      buffer.append(StringUtil.nvl(value)).append(",");
      buffer.append(StringUtil.urlEncode(StringUtil.nvl(orderId))).append(",");
      buffer.append(StringUtil.urlEncode(StringUtil.nvl(sku))).append(",");
      buffer.append(StringUtil.urlEncode(StringUtil.nvl(itemName))).append(",");
      buffer.append(StringUtil.nvl(price)).append(",");
      buffer.append(StringUtil.nvl(quantity)).append(",");
      buffer.append(StringUtil.nvl(currency)).append(",");
      buffer.append(StringUtil.urlEncode(sdkInfo.appVersionName)).append(",");
      buffer.append(StringUtil.nvl("4.0.0")).append(",");
      buffer.append(StringUtil.nvl(connectionType)).append(",");
      buffer.append(StringUtil.urlEncode(StringUtil.nvl(Build.MODEL))).append(",");
      buffer.append(StringUtil.urlEncode(StringUtil.nvl(Build.VERSION.RELEASE))).append(",");
      buffer.append(StringUtil.nvl(gmtHourOffset)).append(",");
      buffer.append(",,2,");
      buffer.append(StringUtil.urlEncode(StringUtil.nvl(deviceId))).append(",");
      buffer.append(StringUtil.urlEncode(StringUtil.nvl(userId))).append(",");
      buffer.append(StringUtil.nvl(networkInfo.operatorName)).append(",");
      buffer.append(StringUtil.nvl(networkInfo.networkType)).append(",");
      buffer.append(",");
      // eventInfo is sent as encoded JSON text, or as an empty column when it is null.
      buffer.append(eventInfo!=null ? StringUtil.urlEncode(eventInfo.toString()) : "").append(",");
      // encryptExtras never throws and returns an empty string when there is nothing to send, so
      // this column is always present.
      buffer.append(encryptExtras()).append(",");
      buffer.append(StringUtil.nvl(SystemInfo.getPrimary())).append(",");
      buffer.append(StringUtil.nvl(SystemInfo.getSecondary())).append(",");
      buffer.append(StringUtil.nvl(sdkInfo.extraParam));
      // The cache is assigned only after the whole record is built, so a failure midway leaves the
      // earlier cache untouched.
      cachedQuery = buffer.toString();
    }catch(final Exception e) {
    }
    return cachedQuery;
  }

  /**
   * クエリ文字列の取得
   * 
   * @return クエリ文字列
   */
  @Override
  public final String toString()
  {
    // Builds the record on first use, when the cache is null or empty. After that it returns the
    // cached record as it stands, even if fields have since changed.
    return StringUtil.isEmpty(cachedQuery) ? buildQueryString() : cachedQuery;
  }
}
