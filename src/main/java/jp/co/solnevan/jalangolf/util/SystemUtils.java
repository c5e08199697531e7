/*
 * Reports whether a given Service class appears among the services that ActivityManager lists as
 * running.
 */
package jp.co.solnevan.jalangolf.util;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;

import java.util.List;

/**
 * OSの情報に関してのクラス型定義
 */
public final class SystemUtils {

  private SystemUtils() {
    // ユーティリティクラスのため、インスタンス生成不可
  }

  /**
   * サービスの起動有無チェック
   *
   * @return true:起動中 / false:未起動
   */
  public static boolean isServieceRunning(Context context, Class<? extends Service> cls) {
    ActivityManager activityManager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    // Integer.MAX_VALUE requests the list without a size cap. The loop returns true at the first
    // entry whose class name equals the class's canonical name, and false if none matches.
    List<ActivityManager.RunningServiceInfo> serviceInfo = activityManager
        .getRunningServices(Integer.MAX_VALUE);
    for (ActivityManager.RunningServiceInfo info : serviceInfo) {
      if (cls.getCanonicalName().equals(info.service.getClassName())) {
        return true;
      }
    }
    return false;
  }
}
