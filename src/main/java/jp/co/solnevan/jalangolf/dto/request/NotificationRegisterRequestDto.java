/*
 * Extends the push settings with three String flags for a registration request: adding a device,
 * club list only, and notify only.
 */
package jp.co.solnevan.jalangolf.dto.request;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;
import jp.co.solnevan.jalangolf.dto.PushSettingDto;

public class NotificationRegisterRequestDto extends PushSettingDto {

    @SuppressSonar
    public String isAdd;// 新規機種追加

    @SuppressSonar
    public String isClubListOnly;// クラブリストOnly

    @SuppressSonar
    public String isNotify;// 通知だけ
}
